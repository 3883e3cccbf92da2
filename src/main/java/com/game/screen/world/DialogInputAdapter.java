/*
 * Turns raw input into ShopDialog state changes. Touch points are unprojected through the dialog's
 * camera and passed to its confirm and back buttons. A confirm release, a back release or the Back
 * key starts the closing climb with velocityY 30 and stepY 0, and records resultCode 1 for confirm
 * or 0 otherwise. ShopDialog.update reads that code once the panel has risen off screen.
 */
package com.game.screen.world;

import com.badlogic.gdx.Input;
import com.b.a.screen.GameScreen;
import com.b.b.Assets;
import com.b.b.AudioManager;
import com.b.b.SoundIds;
import com.game.screen.PayProgress;

/**
 * Routes input to ShopDialog. Screen coordinates go through the camera into the shared
 * Assets.tempVector, so its x and y must be read right after the camera call. Every handler
 * returns false.
 */
final class DialogInputAdapter extends com.badlogic.gdx.InputAdapter {
	final ShopDialog dialog;

	DialogInputAdapter(ShopDialog shop) {
		dialog = shop;
	}

	// Key code 4 is the Android back key
	@Override 
	public final boolean keyDown(int key) {
		// Unlike the touch handlers, this has no closing or introActive guard, so Back can start
		// the close even while the dialog is sliding in; it also plays no button sound.
		if (key == Input.Keys.BACK) {
			dialog.closing = true;
			dialog.velocityY = 30;
			dialog.stepY = 0;
			dialog.hide();
			dialog.resultCode = 0;
		}
		return false;
	}

	@Override 
	public final boolean touchDragged(int x, int y, int pointer) {  
		// unproject rewrites tempVector in place before the guard is checked, so ignored touches
		// still overwrite the shared vector.
		dialog.camera.unproject(Assets.tempVector.set(x, y, 0.0F));
		if ((!dialog.closing) && (!dialog.introActive)) {
			dialog.confirmButton.touchDragged(Assets.tempVector.x, Assets.tempVector.y);
			dialog.backButton.touchDragged(Assets.tempVector.x, Assets.tempVector.y);
		} 
		return false;
	}

	@Override
	public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
		dialog.camera.unproject(Assets.tempVector.set(screenX, screenY, 0.0F));
		if (!dialog.closing && !dialog.introActive) { 
			dialog.confirmButton.touchDown(Assets.tempVector.x, Assets.tempVector.y);
			dialog.backButton.touchDown(Assets.tempVector.x, Assets.tempVector.y);
		}
		return false;
	}

	@Override
	public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
		dialog.camera.unproject(Assets.tempVector.set(screenX, screenY, 0.0F));
		if ((!dialog.closing) && (!dialog.introActive)) {
			// Confirm is tested first, and the else-if means backButton.touchUp is not called on a
			// touch that confirm accepted.
			if (dialog.confirmButton.touchUp(Assets.tempVector.x, Assets.tempVector.y)) {
				((GameScreen) dialog.resources).battleScene.skillPhase++; 
				// selectedItem picks what PayProgress.consumeEnergy charges; it is read before
				// closing starts.
				PayProgress.consumeEnergy(dialog.selectedItem);
				dialog.closing = true;
				dialog.velocityY = 30;
				dialog.stepY = 0;
				dialog.resultCode = 1;
				dialog.hide();  
				AudioManager.getInstance().playEffect(SoundIds.button); 
			} else if (dialog.backButton.touchUp(Assets.tempVector.x, Assets.tempVector.y)) {
				dialog.closing = true;
				dialog.velocityY = 30;
				dialog.stepY = 0;
				dialog.hide();
				dialog.resultCode = 0; 
				AudioManager.getInstance().playEffect(SoundIds.button); 
				// The extra exit sound plays only when the battle scene had raised the purchase
				// prompt.
				if (((GameScreen) dialog.resources).battleScene.purchasePrompted) {
					AudioManager.getInstance().playEffect(SoundIds.exitGroups[3][0]);
				}
			}  
		}
		return false;
	}
}
