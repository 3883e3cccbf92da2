/*
 * Routes libGDX input to its ResultDialog owner through the owner's package-private fields.
 * Touches are unprojected through the owner's camera into the shared Assets.tempVector. They are
 * then ignored while the owner is sliding or closing, sent to giftDialog while subOpen is true,
 * and otherwise passed to giftIcon and both buttons. A release chooses between the gift sub panel,
 * a level restart and the main menu. Keys reach giftDialog only while the sub panel is open, and
 * every handler returns false.
 */
package com.b.a.screen;

import com.game.screen.GameApp;
import com.b.b.Assets;
import com.b.b.AudioManager;
import com.b.b.SoundIds;

final class ResultInputListener extends com.badlogic.gdx.InputAdapter {

    final ResultDialog owner;

    ResultInputListener(ResultDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final boolean keyDown(int keyCode) {
        // With no sub panel open, every key, back included, is ignored, so no key closes this
        // panel.
        if (owner.subOpen) {
            ((GameScreen) owner.resources).giftDialog.keyDown(keyCode);
        }
        return false;
    }

    @Override
    public final boolean touchDragged(int screenX, int screenY, int pointer) {
        owner.camera.unproject(Assets.tempVector.set(screenX, screenY, 0.0F));

        // The bounce counts as sliding, so the panel takes no touch until it has settled.
        if (!owner.closing && !owner.sliding) {
            if (owner.subOpen) {
                ((GameScreen) owner.resources).giftDialog.touchDragged(
                        Assets.tempVector.x, Assets.tempVector.y);
            } else {
                owner.giftIcon.touchDragged(Assets.tempVector.x, Assets.tempVector.y);

                for (int i = 0; i < owner.buttons.length; i++) {
                    owner.buttons[i].touchDragged(Assets.tempVector.x, Assets.tempVector.y);
                }
            }
        }

        return false;
    }

    @Override
    public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
        owner.camera.unproject(Assets.tempVector.set(screenX, screenY, 0.0F));

        if (!owner.closing && !owner.sliding) {
            if (owner.subOpen) {
                ((GameScreen) owner.resources).giftDialog.touchDown(
                        Assets.tempVector.x, Assets.tempVector.y);
            } else {
                owner.giftIcon.touchDown(Assets.tempVector.x, Assets.tempVector.y);

                for (int i = 0; i < owner.buttons.length; i++) {
                    owner.buttons[i].touchDown(Assets.tempVector.x, Assets.tempVector.y);
                }
            }
        }

        return false;
    }

    @Override
    public final boolean touchUp(int screenX, int screenY, int pointer,
            int button) {
        owner.camera.unproject(Assets.tempVector.set(screenX, screenY, 0.0F));

        if (!owner.closing && !owner.sliding) {
            if (owner.subOpen) {
                ((GameScreen) owner.resources).giftDialog.touchUp(
                        Assets.tempVector.x, Assets.tempVector.y);
            } else {
                if (owner.giftIcon.touchUp(Assets.tempVector.x, Assets.tempVector.y)) {
                    // subOpen is set before giftDialog is told. The button loop below still runs for
                    // this same release.
                    owner.subOpen = true;
                    ((GameScreen) owner.resources).giftDialog.setReturnTarget(1);
                    ((GameScreen) owner.resources).giftDialog.show();
                }

                // Both buttons are tested for the same release rather than stopping at the first
                // hit.
                for (int i = 0; i < owner.buttons.length; i++) {
                    if (owner.buttons[i].touchUp(Assets.tempVector.x, Assets.tempVector.y)) {
                        switch (i) {
                            case 0:
                                // restartLevel runs before hide, and closing is left unset, so
                                // update plays no rising close.
                                owner.screen.battleScene.restartLevel();
                                owner.hide();
                                AudioManager.getInstance().playEffect(SoundIds.button);
                                break;
                            // state is reset to 0 before switching to the main menu screen.
                            case 1:
                                ((GameApp) ((GameScreen) owner.resources).game).mainMenuScreen.state = 0;
                                ((GameScreen) owner.resources).switchScreen(((GameApp) ((GameScreen) owner.resources).game).mainMenuScreen);
                                // Each button plays the button effect after its action has run.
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
