package com.b.a.screen;

import com.game.screen.GameApp;
import com.b.b.Assets;
import com.b.b.AudioManager;
import com.b.b.SoundIds;

/**
 * Input for ResultDialog. Every handler returns false, so none marks its event as handled.
 */
final class ResultInputListener extends com.badlogic.gdx.q {

    final ResultDialog owner;

    ResultInputListener(ResultDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final boolean a(int keyCode) {
        // Keys only reach the sub panel; with it closed they are ignored.
        if (owner.subOpen) {
            ((GameScreen) owner.resources).stateN.b(keyCode);
        }
        return false;
    }

    @Override
    public final boolean a(int screenX, int screenY, int pointer) {
        // Assets.tempVector is shared. The hit tests below read it right after this call, before
        // another event can overwrite it.
        owner.camera.a(Assets.tempVector.a(screenX, screenY, 0.0F));

        // Pointer events are ignored while the dialog slides in or closes.
        if (!owner.closing && !owner.sliding) {
            if (owner.subOpen) {
                ((GameScreen) owner.resources).stateN.c(
                        Assets.tempVector.a, Assets.tempVector.b);
            } else {
                owner.giftIcon.f(Assets.tempVector.a, Assets.tempVector.b);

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
                owner.giftIcon.e(Assets.tempVector.a, Assets.tempVector.b);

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
        owner.camera.a(Assets.tempVector.a(screenX, screenY, 0.0F));

        if (!owner.closing && !owner.sliding) {
            if (owner.subOpen) {
                ((GameScreen) owner.resources).stateN.b(
                        Assets.tempVector.a, Assets.tempVector.b);
            } else {
                if (owner.giftIcon.d(Assets.tempVector.a, Assets.tempVector.b)) {
                    // subOpen is set before stateN is told. The button loop below still runs for
                    // this same release.
                    owner.subOpen = true;
                    ((GameScreen) owner.resources).stateN.a(1);
                    ((GameScreen) owner.resources).stateN.a();
                }

                for (int i = 0; i < owner.buttons.length; i++) {
                    if (owner.buttons[i].d(Assets.tempVector.a, Assets.tempVector.b)) {
                        // Indices follow the buttons array built in ResultDialog: 0 from
                        // menuLabels[1], 1 from menuLabels[2].
                        switch (i) {
                            case 0:
                                owner.screen.stateC.c();
                                owner.hide();
                                AudioManager.getInstance().playEffect(SoundIds.button);
                                break;
                            // shown is reset to 0 before switching to the main menu screen.
                            case 1:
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
