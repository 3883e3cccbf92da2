/*
 * Turns libGDX input into actions on its PauseDialog owner by reading and writing the owner's
 * package-private fields. Each touch is first unprojected through the owner's camera into the
 * shared Assets.tempVector. The touch is then dropped while the owner is sliding or closing, sent
 * to giftDialog while subOpen is true, or otherwise passed to iconGift and each button. A release
 * on iconGift opens the gift sub panel, and a release on a button runs the action for that
 * button's index.
 */
package com.b.a.screen;

import com.game.screen.GameApp;
import com.b.b.Assets;
import com.badlogic.gdx.Input;
import com.b.b.AudioManager;
import com.b.b.SoundIds;

final class PauseInputListener extends com.badlogic.gdx.InputAdapter {

    /**
     * Set once in the constructor; PauseDialog creates this listener for itself and installs it in
     * onBegin.
     */
    final PauseDialog owner;

    PauseInputListener(PauseDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final boolean keyDown(int keyCode) {
        // With the sub panel open, every key goes to giftDialog, so the back key does not close the
        // dialog then.
        if (owner.subOpen) {
            ((GameScreen) owner.resources).giftDialog.keyDown(keyCode);
        } else if (keyCode == Input.Keys.BACK) {
            // back key closes the dialog
            owner.closing = true;
            // This is the same close setup as button 2 in touchUp. The back key is checked only
            // when no sub panel is open.
            owner.speed = 30;
            owner.offsetY = 0;

            owner.hide();
        }

        // Returning false tells libGDX the key was not handled; every handler here does the same.
        return false;
    }

    @Override
    public final boolean touchDragged(int screenX, int screenY, int pointer) {
        // Assets.tempVector is shared, so it holds this touch's world position only until the next
        // unproject into it.
        owner.camera.unproject(Assets.tempVector.set(screenX, screenY, 0.0F));

        // The bounce counts as sliding, so touches stay ignored until the bounce has finished.
        if (!owner.closing && !owner.sliding) {
            if (owner.subOpen) {
                ((GameScreen) owner.resources).giftDialog.touchDragged(
                        Assets.tempVector.x, Assets.tempVector.y);
            } else {
                owner.iconGift.touchDragged(Assets.tempVector.x, Assets.tempVector.y);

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
                owner.iconGift.touchDown(Assets.tempVector.x, Assets.tempVector.y);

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
                if (owner.iconGift.touchUp(Assets.tempVector.x, Assets.tempVector.y)) {
                    // subOpen is set before giftDialog is told, and giftDialog gets 0 here where
                    // ResultDialog passes 1. The button loop below still runs for this release.
                    owner.subOpen = true;
                    ((GameScreen) owner.resources).giftDialog.setReturnTarget(0);
                    ((GameScreen) owner.resources).giftDialog.show();
                }

                // Every button is tested for the same release, not just the first hit, and each
                // button whose touchUp returns true runs its action.
                for (int i = 0; i < owner.buttons.length; i++) {
                    if (owner.buttons[i].touchUp(Assets.tempVector.x, Assets.tempVector.y)) {
                        switch (i) {
                            case 0:
                                // onDraw reads GameApp.isMusicOn to draw closeRegion over this
                                // button, so the new state shows on the next frame; every action
                                // here plays the button effect after it runs.
                                GameApp.toggleMusic();
                                AudioManager.getInstance().playEffect(SoundIds.button);
                                break;
                            case 1:
                                GameApp.toggleSound();
                                AudioManager.getInstance().playEffect(SoundIds.button);
                                break;
                            case 2:
                                owner.closing = true;
                                owner.speed = 30;
                                owner.offsetY = 0;
                                owner.hide();
                                AudioManager.getInstance().playEffect(SoundIds.button);
                                break;
                            case 3:
                                // Unlike button 2, this sets neither closing nor speed, so update
                                // runs no upward close for this hide.
                                owner.screen.battleScene.restartLevel();
                                owner.hide();
                                AudioManager.getInstance().playEffect(SoundIds.button);
                                break;
                            // state is reset to 0 before the main menu screen is switched in.
                            case 4:
                                ((GameApp) ((GameScreen) owner.resources).game).mainMenuScreen.state = 0;
                                ((GameScreen) owner.resources).switchScreen(((GameApp) ((GameScreen) owner.resources).game).mainMenuScreen);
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
