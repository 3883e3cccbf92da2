package com.game.screen.world;

import com.badlogic.gdx.q;
import com.game.screen.GameApp;
import com.game.screen.PayProgress;
import com.b.b.Assets;
import com.b.b.AudioManager;
import com.b.b.SoundIds;

/**
 * Input for ShopScreen. Every handler returns false, and pointer input is ignored while returning
 * or exiting.
 */
final class ShopInputHandler extends q {
	final ShopScreen screen;

	ShopInputHandler(ShopScreen screen) {
		this.screen = screen;
	}

	@Override
	public final boolean a(int keyCode) {
		// This key starts the slide out even mid-animation, plays no sound and leaves lastAction
		// at 0.
		if (keyCode == 4) {
			screen.returning = true;
			screen.velocityY = 30;
			screen.offsetY = 0;

			screen.hide();
			screen.lastAction = 0;
		}
		return false;
	}

	@Override
	public final boolean a(int screenX, int screenY, int pointer) {
		// tempVector is a static shared through Assets. It is filled and read within this call, so
		// nothing in between may reuse it.
		this.screen.camera.a (Assets.tempVector.a (screenX, screenY, 0.0f));
		if (!screen.returning && !screen.exiting) {
			screen.buyButton.f(Assets.tempVector.a, Assets.tempVector.b);
			screen.backButton.f(Assets.tempVector.a, Assets.tempVector.b);
		}
		return false;
	}

	@Override
	public final boolean a(int screenX, int screenY, int pointer, int button) {
		this.screen.camera.a (Assets.tempVector.a (screenX, screenY, 0.0f));
		if (!screen.returning && !screen.exiting) {
			screen.buyButton.e(Assets.tempVector.a, Assets.tempVector.b);
			screen.backButton.e(Assets.tempVector.a, Assets.tempVector.b);
		}
		return false;
	}

	@Override
	public final boolean b(int screenX, int screenY, int pointer, int button) {
		this.screen.camera.a (Assets.tempVector.a (screenX, screenY, 0.0f));
		if (!screen.returning && !screen.exiting) {
			if (screen.buyButton.d(Assets.tempVector.a, Assets.tempVector.b)) {
				if (screen.selected == 0) {
					// activeBoost is set before billing is called. The offer code is 1 for row 0
					// and 5 otherwise.
					PayProgress.activeBoost = 1;
					((GameApp) screen.screen.game).billing.a((byte) 1);
				} else {
					PayProgress.activeBoost = 1;
					((GameApp) screen.screen.game).billing.a((byte) 5);
				}
			} else if (screen.backButton.d(Assets.tempVector.a, Assets.tempVector.b)) {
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
