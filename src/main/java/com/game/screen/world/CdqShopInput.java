/*
 * Routes input to a CdqShopDialog by writing directly into its animation and mode fields. Touch
 * points are unprojected through the dialog's camera and ignored while the dialog is entering or
 * exiting. cdqAvailable decides whether confirmButton or buyButton gets them, and backButton
 * always does. Every handler returns false, so the event is not reported as handled.
 */
package com.game.screen.world;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.game.screen.GameApp;
import com.game.screen.LevelData;
import com.game.screen.PayProgress;
import com.b.a.screen.GameScreen;
import com.b.b.Assets;
import com.b.b.AudioManager;
import com.b.b.SoundIds;

final class CdqShopInput extends InputAdapter
{
   /**
    * The dialog whose sprites and package-private state these handlers read and change.
    */
   final CdqShopDialog owner;
   
   CdqShopInput(CdqShopDialog owner)
   {
      super();
      this.owner = owner;
   }
   
   @Override
   public boolean keyDown(int keycode)
   {
      // 4 is the Android back key
      if (keycode == Input.Keys.BACK && !owner.exiting)
      {
         // The back key is ignored once exiting is set, so repeated presses do not restart the
         // rise. Unlike touches, it is accepted while the dialog is still entering.
         owner.hide();
         owner.exiting = true;
         owner.scrollVelocity = 30;
         owner.scrollY = 0;
         owner.exitMode = 0;
      }
      return false;
   }

   @Override
   public boolean touchDragged(int x, int y, int pointer)
   {
      // unproject overwrites Assets.tempVector in place with world coordinates, and the button
      // tests below read its x and y.
      owner.camera.unproject(Assets.tempVector.set(x, y, 0));
      if (!owner.exiting && !owner.entering)
      {
         // Only the button drawn in the current layout receives the drag.
         if (owner.cdqAvailable)
            owner.confirmButton.touchDragged(Assets.tempVector.x, Assets.tempVector.y);
         else
            owner.buyButton.touchDragged(Assets.tempVector.x, Assets.tempVector.y);
         owner.backButton.touchDragged(Assets.tempVector.x, Assets.tempVector.y);
      }
      
      return false;
   }
   
   @Override
   public boolean touchDown(int x, int y, int pointer, int button)
   {
      owner.camera.unproject(Assets.tempVector.set(x, y, 0));
      if (!owner.exiting && !owner.entering)
      {
         // Presses follow the same rule as drags: the layout's action button plus backButton.
         if (owner.cdqAvailable)
            owner.confirmButton.touchDown(Assets.tempVector.x, Assets.tempVector.y);
         else
            owner.buyButton.touchDown(Assets.tempVector.x, Assets.tempVector.y);
         owner.backButton.touchDown(Assets.tempVector.x, Assets.tempVector.y);
      }
      
      return false;
   }
   
   @Override
   public boolean touchUp(int x, int y, int pointer, int button)
   {
      owner.camera.unproject(Assets.tempVector.set(x, y, 0));
      if (!owner.exiting && !owner.entering)
      {
         if (owner.cdqAvailable)
         {
            // A confirm repeats close() inline: one key is used, 3 is taken from currentScore, and
            // a mode-1 exit starts.
            if (owner.confirmButton.touchUp(Assets.tempVector.x, Assets.tempVector.y))
            {
               owner.exiting = true;
               owner.scrollVelocity = 30;
               owner.scrollY = 0;
               PayProgress.useKey();
               LevelData.currentScore -= 3;
               owner.exitMode = 1;
               owner.hide();
               AudioManager.getInstance().playEffect(SoundIds.button);
            }
         }
         else
         {
            // A buy release sets activeBoost and passes (byte) 13 to the billing purchase. The
            // dialog stays open, and its layout keeps the no-key mode until the next onShow.
            if (owner.buyButton.touchUp(Assets.tempVector.x, Assets.tempVector.y))
            {
               PayProgress.activeBoost = 1;
               ((GameApp)((GameScreen)owner.resources).game).billing.purchase((byte) 13);
            }
         }
         if (owner.backButton.touchUp(Assets.tempVector.x, Assets.tempVector.y))
         {
            // Back exits with mode 0, so update sets returnToMenu once the dialog has left.
            owner.hide();
            owner.exiting = true;
            owner.scrollVelocity = 30;
            owner.scrollY = 0;
            owner.exitMode = 0;
            AudioManager.getInstance().playEffect(SoundIds.button);
         }
      }
      
      return false;
   }
}
