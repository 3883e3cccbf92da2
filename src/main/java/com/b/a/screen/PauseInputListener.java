package com.b.a.screen;

import com.game.screen.GameApp;
import com.b.b.Assets;
import com.b.b.AudioManager;
import com.b.b.SoundIds;

/**
 * Input for PauseDialog. All handlers return false, so none marks its event as handled.
 */
final class PauseInputListener extends com.badlogic.gdx.q {

    final PauseDialog owner;

    PauseInputListener(PauseDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final boolean a(int keyCode) {
        // With the sub panel open, every key goes to stateN, so the back key does not close the
        // dialog then.
        if (owner.subOpen) {
            ((GameScreen) owner.resources).stateN.b(keyCode);
        } else if (keyCode == 4) {
            // back key closes the dialog
            owner.closing = true;
            // These are the same start values as button 2, so closing steps go 40, 50, 60. Keys
            // are not gated on sliding, so a back press mid slide-in runs the sliding and closing
            // steps in the same update.
            owner.speed = 30;
            owner.offsetY = 0;

            owner.hide();
        }

        return false;
    }

    @Override
    public final boolean a(int screenX, int screenY, int pointer) {
        owner.camera.a(Assets.tempVector.a(screenX, screenY, 0.0F));

        // Pointer events are ignored while the dialog slides in or closes.
        if (!owner.closing && !owner.sliding) {
            if (owner.subOpen) {
                ((GameScreen) owner.resources).stateN.c(
                        Assets.tempVector.a, Assets.tempVector.b);
            } else {
                owner.iconGift.f(Assets.tempVector.a, Assets.tempVector.b);

                for (int i = 0; i < owner.buttons.length; i++) {
                    owner.buttons[i].f(Assets.tempVector.a, Assets.tempVector.b);
                }
            }
        }

        return false;
    }

    @Override
    public final boolean a(int screenX, int screenY, int pointer, int button) {
        owner.camera.a(Assets.tempVector.a(screenX, screenY, 0.0F));

        if (!owner.closing && !owner.sliding) {
            if (owner.subOpen) {
                ((GameScreen) owner.resources).stateN.a(
                        Assets.tempVector.a, Assets.tempVector.b);
            } else {
                owner.iconGift.e(Assets.tempVector.a, Assets.tempVector.b);

                for (int i = 0; i < owner.buttons.length; i++) {
                    owner.buttons[i].e(Assets.tempVector.a, Assets.tempVector.b);
                }
            }
        }

        return false;
    }

    @Override
    public final boolean b(int screenX, int screenY, int pointer,
            int button) {
        // Assets.tempVector is shared; the hit tests below read it right after this call.
        owner.camera.a(Assets.tempVector.a(screenX, screenY, 0.0F));

        if (!owner.closing && !owner.sliding) {
            if (owner.subOpen) {
                ((GameScreen) owner.resources).stateN.b(
                        Assets.tempVector.a, Assets.tempVector.b);
            } else {
                if (owner.iconGift.d(Assets.tempVector.a, Assets.tempVector.b)) {
                    // subOpen is set before stateN is told, and stateN gets 0 here where
                    // ResultDialog passes 1. The button loop below still runs for this release.
                    owner.subOpen = true;
                    ((GameScreen) owner.resources).stateN.a(0);
                    ((GameScreen) owner.resources).stateN.a();
                }

                for (int i = 0; i < owner.buttons.length; i++) {
                    if (owner.buttons[i].d(Assets.tempVector.a, Assets.tempVector.b)) {
                        // Indices follow the buttons array order in PauseDialog, not the
                        // menuLabels order.
                        switch (i) {
                            case 0:
                                GameApp.i();
                                AudioManager.getInstance().playEffect(SoundIds.button);
                                break;
                            case 1:
                                GameApp.j();
                                AudioManager.getInstance().playEffect(SoundIds.button);
                                break;
                            case 2:
                                // This is the same closing setup as the back key, plus the button
                                // sound.
                                owner.closing = true;
                                owner.speed = 30;
                                owner.offsetY = 0;
                                owner.hide();
                                AudioManager.getInstance().playEffect(SoundIds.button);
                                break;
                            case 3:
                                owner.screen.stateC.c();
                                owner.hide();
                                AudioManager.getInstance().playEffect(SoundIds.button);
                                break;
                            // shown is reset to 0 before the main menu screen is switched in.
                            case 4:
                                ((GameApp) ((GameScreen) owner.resources).game).mainMenuScreen.shown = 0;
                                ((GameScreen) owner.resources).a(((GameApp) ((GameScreen) owner.resources).game).mainMenuScreen);
                                AudioManager.getInstance().playEffect(SoundIds.button);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }

        return false;
    }

};
