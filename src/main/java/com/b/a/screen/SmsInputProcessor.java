package com.b.a.screen;

import com.badlogic.gdx.InputAdapter;
import com.game.screen.GameApp;
import com.game.screen.PayProgress;
import com.b.b.Assets;
import com.b.b.AudioManager;
import com.b.b.SoundIds;

/**
 * Routes touches to the screen's buttons. While panelOpen is set, events go only to the dialog.
 */
final class SmsInputProcessor extends InputAdapter {
	
	final SmsScreen screen;
	
	SmsInputProcessor(SmsScreen screen) {
		this.screen = screen;
	}

	@Override
	public final boolean a(int amount) {
		return false;
	}

	@Override
	public final boolean touchDragged(int x, int y, int pointer) {
		// Screen coordinates pass through the camera into the shared Assets.tempVector, which is
		// read right away.
		screen.camera.a(
				Assets.tempVector.a(x, y, 0));
		if (!screen.panelOpen) {
			screen.bBack.f(Assets.tempVector.a,
					Assets.tempVector.b);
			
			for (int i = 0; i < screen.icons.length; i++) {
				screen.icons[i].f(Assets.tempVector.a, Assets.tempVector.b);
			}
			
			for (int i = 0; i < screen.bys.length; i++) {
				screen.bys[i].f(Assets.tempVector.a, Assets.tempVector.b);
			}
		} else {
			screen.dialog.onTouchUp(Assets.tempVector.a, Assets.tempVector.b);
		}
		// Returning false leaves the event unconsumed.
		return false;
	}

	@Override
	public final boolean a(int x, int y, int pointer, int button) {
		screen.camera.a(
				Assets.tempVector.a(x, y, 0));
		if (!screen.panelOpen) {
			screen.bBack.e(Assets.tempVector.a,
					Assets.tempVector.b);
			
			for (int i = 0; i < screen.icons.length; i++) {
				screen.icons[i].e(Assets.tempVector.a, Assets.tempVector.b);
			}
			
			for (int i = 0; i < screen.bys.length; i++) {
				screen.bys[i].e(Assets.tempVector.a, Assets.tempVector.b);
			}
		} else {
			screen.dialog.onMouseMoved(Assets.tempVector.a, Assets.tempVector.b);
		}
		return false;
	}

	@Override
	public final boolean b(int x, int y, int pointer, int button) {
		screen.camera.a(Assets.tempVector.a(x, y, 0));
		
		if (!screen.panelOpen) {
			if (screen.bBack.d(
					Assets.tempVector.a,
					Assets.tempVector.b)) {
				screen.hide();
				AudioManager.getInstance().playEffect(SoundIds.button);
			}
			
			for (int i = 0; i < screen.icons.length; i++) {
				if (screen.icons[i].d(
						Assets.tempVector.a, Assets.tempVector.b)) {
					// Only icon indices 0..3 are assigned, which matches the row count of the
					// category tables.
					screen.selected = i;
					
					AudioManager.getInstance().playEffect(SoundIds.button);
				}
			}
			
			for (int i = 0; i < screen.bys.length; i++) {
				if (screen.bys[i].d(
						Assets.tempVector.a, Assets.tempVector.b)) {
					// the second buy button uses a different purchase mode
					if (i == 1) {
						// Set before pay is called so the purchase starts with this mode.
						PayProgress.purchaseMode = 0;
					} else {
						PayProgress.purchaseMode = -1;
					}
					((GameApp) ((SmsGame) screen.resources).game).billing.pay(
							(byte) screen.buttonIds
							[screen.selected][i]);
					AudioManager.getInstance().playEffect(SoundIds.button);
				}
			}
			
		} else {
			screen.dialog.onTouchDown(Assets.tempVector.a, Assets.tempVector.b);
		}
		return false;
	}

}
