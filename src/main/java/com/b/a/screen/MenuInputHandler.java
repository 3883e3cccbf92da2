/*
 * Routes input for MainMenuScreen according to the static MainMenuScreen.mode. Mode 1 goes to the
 * about panel, 2 to the exit dialog, 3 to the sword reward dialog and 0 to the menu's buttons.
 * Touches are ignored until the screen's step reaches 7, and each touch point is unprojected
 * through the screen's camera into the shared Assets.tempVector before it is passed on. Every
 * handler returns false, so no event is ever reported as consumed.
 */
package com.b.a.screen;

import com.badlogic.gdx.c.AnimatedSprite;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.game.screen.GameApp;
import com.b.b.Assets;
import com.b.b.AudioManager;
import com.b.b.SoundIds;

/**
 * Holds one screen for its whole life and reads that screen's package-private fields, such as
 * step, buttons and camera, directly.
 */
final class MenuInputHandler extends InputAdapter {
   final MainMenuScreen screen;

   MenuInputHandler(MainMenuScreen screen) {
      this.screen = screen;
   }

   @Override
   public final boolean keyDown(int keycode) {
      // Keys make no step check, so modes 1 and 2 receive key presses as soon as they are set.
      // Mode 3 ignores keys.
      switch(MainMenuScreen.mode) {
      case 1:
         this.screen.aboutScreen.onKeyDown(keycode);
         return false;
      case 2:
         this.screen.exitDialog.keyDown(keycode);
         return false;
      case 3:
         return false;
      default:
         // In the live menu, BACK plays the exit dialog's click sound and calls billing.exitGame
         // directly, without opening the exit dialog.
         if (this.screen.step >= 7 && keycode == Input.Keys.BACK) {
            this.screen.exitDialog.playClickSound();
            ((GameApp)this.screen.game).billing.exitGame();
            return false;
         } else {
            return false;
         }
      }
   }

   @Override
   public final boolean touchDragged(int screenX, int screenY, int pointer) {
      // tempVector is shared, and every unproject overwrites it, so its x and y are read straight
      // after this call.
      this.screen.camera.unproject(Assets.tempVector.set(screenX, screenY, 0.0F));
      if (this.screen.step >= 7) {
         switch(MainMenuScreen.mode) {
         case 1:
            this.screen.aboutScreen.onTouchUp(Assets.tempVector.x, Assets.tempVector.y);
            break;
         case 2:
            this.screen.exitDialog.touchDragged(Assets.tempVector.x, Assets.tempVector.y);
            break;
         case 3:
            this.screen.swordRewardDialog.onTouchUp(Assets.tempVector.x, Assets.tempVector.y);
            break;
         default:
            // The drag goes to every button in key order, 0 to 7.
            for (int i = 0; i < this.screen.buttons.size(); ++i) {
               ((AnimatedSprite)this.screen.buttons.get(i)).touchDragged(Assets.tempVector.x, Assets.tempVector.y);
            }
         }
      }

      return false;
   }

   @Override
   public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
      this.screen.camera.unproject(Assets.tempVector.set(screenX, screenY, 0.0F));
      if (this.screen.step >= 7) {
         switch(MainMenuScreen.mode) {
         case 1:
            this.screen.aboutScreen.onMouseMoved(Assets.tempVector.x, Assets.tempVector.y);
            break;
         case 2:
            this.screen.exitDialog.touchDown(Assets.tempVector.x, Assets.tempVector.y);
            break;
         case 3:
            this.screen.swordRewardDialog.onTouchDragged(Assets.tempVector.x, Assets.tempVector.y);
            break;
         default:
            for (int i = 0; i < this.screen.buttons.size(); ++i) {
               ((AnimatedSprite)this.screen.buttons.get(i)).touchDown(Assets.tempVector.x, Assets.tempVector.y);
            }
         }
      }

      return false;
   }

   @Override
   public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
      this.screen.camera.unproject(Assets.tempVector.set(screenX, screenY, 0.0F));
      if (this.screen.step >= 7) {
         switch(MainMenuScreen.mode) {
         case 1:
            this.screen.aboutScreen.onTouchDown(Assets.tempVector.x, Assets.tempVector.y);
            break;
         case 2:
            this.screen.exitDialog.touchUp(Assets.tempVector.x, Assets.tempVector.y);
            break;
         case 3:
            this.screen.swordRewardDialog.onTouchDown(Assets.tempVector.x, Assets.tempVector.y);
            break;
         default:
            for (int i = 0; i < this.screen.buttons.size(); ++i) {
               // When a button's touchUp returns true, the action for its key runs, and the loop
               // then carries on over the remaining buttons.
               if (((AnimatedSprite)this.screen.buttons.get(i)).touchUp(Assets.tempVector.x, Assets.tempVector.y)) {
                  switch(i) {
                  case 0:
                     this.screen.switchScreen(((GameApp)this.screen.game).mainMenuScreen);
                     AudioManager.getInstance().playEffect(SoundIds.button);
                     break;
                  case 1:
                     this.screen.switchScreen(((GameApp)this.screen.game).dialogScreen);
                     AudioManager.getInstance().playEffect(SoundIds.button);
                     break;
                  case 2:
                     // Setting mode 1 hands the following updates, draws and input to the about
                     // panel.
                     MainMenuScreen.mode = 1;
                     this.screen.aboutScreen.open();
                     AudioManager.getInstance().playEffect(SoundIds.button);
                     break;
                  case 3:
                     GameApp.toggleSound();
                     AudioManager.getInstance().playEffect(SoundIds.button);
                     break;
                  case 4:
                     GameApp.toggleMusic();
                     AudioManager.getInstance().playEffect(SoundIds.button);
                     break;
                  case 5:
                     this.screen.exitDialog.playClickSound();
                     ((GameApp)this.screen.game).billing.exitGame();
                     break;
                  case 6:
                     // With more games disabled, the button is neither drawn nor acted on.
                     if (this.screen.moreGamesEnabled) {
                        ((GameApp)this.screen.game).billing.showMoreGames();
                        AudioManager.getInstance().playEffect(SoundIds.button);
                     }
                     break;
                  case 7:
                     // DanceScreen.stopAtEnd is set before switching to smsScreen.
                     DanceScreen.stopAtEnd = true;
                     this.screen.switchScreen(((GameApp)this.screen.game).smsScreen);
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
}
