/*
 * Turns libGDX input into actions on a ShopScreen by reading and writing its package-private
 * fields directly. Pointer coordinates are unprojected through the screen's camera into the shared
 * Assets.tempVector before the buy and back buttons see them. A release on buy asks GameApp's
 * billing for code 1 or 5 depending on screen.selected. A release on back, or the BACK key, starts
 * the slide out and calls hide().
 */
package com.game.screen.world;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.game.screen.GameApp;
import com.game.screen.PayProgress;
import com.b.b.Assets;
import com.b.b.AudioManager;
import com.b.b.SoundIds;

/**
 * Input for ShopScreen. Every handler returns false, and pointer input is ignored while returning
 * or entering.
 */
final class ShopInputHandler extends InputAdapter {
	final ShopScreen screen;

	ShopInputHandler(ShopScreen screen) {
		this.screen = screen;
	}

	@Override
	public final boolean keyDown(int keyCode) {
		// This key starts the slide out even mid-animation, stopping any drop-in, plays no sound
		// and leaves lastAction at 0.
		if (keyCode == Input.Keys.BACK) {
			screen.entering = false;
			screen.returning = true;
			screen.velocityY = 30;
			screen.offsetY = 0;

			screen.hide();
			screen.lastAction = 0;
		}
		return false;
	}

	@Override
	public final boolean touchDragged(int screenX, int screenY, int pointer) {
		// Converts window pixels to camera coordinates in place. The shared vector is overwritten
		// by the next event, so it is read right away.
		this.screen.camera.unproject(Assets.tempVector.set(screenX, screenY, 0.0f));
		if (!screen.returning && !screen.entering) {
			screen.buyButton.touchDragged(Assets.tempVector.x, Assets.tempVector.y);
			screen.backButton.touchDragged(Assets.tempVector.x, Assets.tempVector.y);
		}
		return false;
	}

	@Override
	public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
		this.screen.camera.unproject(Assets.tempVector.set(screenX, screenY, 0.0f));
		if (!screen.returning && !screen.entering) {
			screen.buyButton.touchDown(Assets.tempVector.x, Assets.tempVector.y);
			screen.backButton.touchDown(Assets.tempVector.x, Assets.tempVector.y);
		}
		return false;
	}

	@Override
	public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
		this.screen.camera.unproject(Assets.tempVector.set(screenX, screenY, 0.0f));
		if (!screen.returning && !screen.entering) {
			// Buy is checked before back. A hit sets activeBoost to 1 and leaves the shop open,
			// with no sound.
			if (screen.buyButton.touchUp(Assets.tempVector.x, Assets.tempVector.y)) {
				// selected 0 buys code 1; any other value buys code 5.
				if (screen.selected == 0) {
					PayProgress.activeBoost = 1;
					((GameApp) screen.screen.game).billing.purchase((byte) 1);
				} else {
					PayProgress.activeBoost = 1;
					((GameApp) screen.screen.game).billing.purchase((byte) 5);
				}
			} else if (screen.backButton.touchUp(Assets.tempVector.x, Assets.tempVector.y)) {
				// entering is already false here because of the guard above, so unlike keyDown
				// this path does not clear it.
				screen.returning = true;
				screen.velocityY = 30;
				screen.offsetY = 0;

				screen.hide();
				screen.lastAction = 0;

				AudioManager.getInstance().playEffect(SoundIds.button);
			}
		}
		return false;
	}
}
