/*
 * Routes input to a PillShopDialog by setting its animation and mode fields directly. The back key
 * can start an exit at any time. Touches are unprojected through the dialog's camera and reach
 * buyButton and backButton only while the dialog is neither entering nor exiting. A buy release
 * starts a billing purchase and may advance the battle's skill phase, and a back release starts a
 * mode-0 exit. Every handler returns false.
 */
package com.game.screen.world;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.game.screen.GameApp;
import com.game.screen.PayProgress;
import com.b.a.screen.GameScreen;
import com.b.b.Assets;
import com.b.b.AudioManager;
import com.b.b.SoundIds;

final class PillShopInput extends InputAdapter
{
   /**
    * The dialog whose sprites and package-private fields these handlers use.
    */
   final PillShopDialog owner;
   
   PillShopInput(PillShopDialog owner)
   {
      super();
      this.owner = owner;
   }
   
   @Override
   public boolean keyDown(int keycode)
   {
      // 4 is the Android back key
      if (keycode == Input.Keys.BACK)
      {
         // There is no entering or exiting check here, so a press during either animation starts
         // or restarts the exit at velocity 30, and a slide in or bounce under way stops.
         owner.entering = false;
         owner.exiting = true;
         owner.scrollVelocity = 30;
         owner.scrollY = 0;
         owner.hide();
         owner.exitMode = 0;
      }
      return false;
   }
   
   @Override
   public boolean touchDragged(int x, int y, int pointer)
   {
      // Screen coordinates go through the owner's camera into the shared Assets.tempVector, whose
      // x and y are read next.
      owner.camera.unproject(Assets.tempVector.set(x, y, 0));
      if (!owner.exiting && !owner.entering)
      {
         owner.buyButton.touchDragged(Assets.tempVector.x, Assets.tempVector.y);
         owner.backButton.touchDragged(Assets.tempVector.x, Assets.tempVector.y);
      }

      return false;
   }
   
   @Override
   public boolean touchDown(int x, int y, int pointer, int button)
   {
      // The same unprojection and idle check as touchDragged, so presses during either animation
      // are dropped.
      owner.camera.unproject(Assets.tempVector.set(x, y, 0));
      if (!owner.exiting && !owner.entering)
      {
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
         // buy and back are tested as if/else-if, so one release acts on at most one of them.
         if (owner.buyButton.touchUp(Assets.tempVector.x, Assets.tempVector.y))
         {
            // If the GameScreen's shopDialog still accepts input, that input is switched off and
            // battleScene.skillPhase goes up by one. The guard keeps this to once for each time
            // inputEnabled is true.
            if (((GameScreen)owner.resources).shopDialog.inputEnabled)
            {
               ((GameScreen)owner.resources).shopDialog.inputEnabled = false;
               ++((GameScreen)owner.resources).battleScene.skillPhase;
            }
            // activeBoost is set before (byte) 9 is passed to the billing purchase, and the dialog
            // stays open.
            PayProgress.activeBoost = 1;
            ((GameApp)((GameScreen)owner.resources).game).billing.purchase((byte) 9);
         }
         else if (owner.backButton.touchUp(Assets.tempVector.x, Assets.tempVector.y))
         {
            owner.exiting = true;
            owner.scrollVelocity = 30;
            owner.scrollY = 0;
            owner.hide();
            owner.exitMode = 0;
            AudioManager.getInstance().playEffect(SoundIds.button);
            // When a purchase prompt is pending, an extra sound plays over the button click.
            // update clears the prompt once the rise finishes.
            if (((GameScreen)owner.resources).battleScene.purchasePrompted)
               AudioManager.getInstance().playEffect(SoundIds.exitGroups[3][0]);
         }
      }

      return false;
   }
}
