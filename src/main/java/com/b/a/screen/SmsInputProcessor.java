/*
 * Routes touch input for SmsScreen. Each event's window coordinates are first unprojected through
 * the screen's camera into the shared Assets.tempVector. While panelOpen is false the point goes
 * to the back button, the category icons and the buy buttons; while it is true only the dialog
 * receives it. touchUp completes the actions: back hides the screen, an icon sets screen.selected,
 * and a buy button starts a purchase for the selected category. Every handler returns false.
 */
package com.b.a.screen;

import com.badlogic.gdx.InputAdapter;
import com.game.screen.GameApp;
import com.game.screen.PayProgress;
import com.b.b.Assets;
import com.b.b.AudioManager;
import com.b.b.SoundIds;

final class SmsInputProcessor extends InputAdapter {
	
	/**
	 * This is the screen whose camera, widgets, selection and dialog every handler reads, and it
	 * is never reassigned.
	 */
	final SmsScreen screen;
	
	SmsInputProcessor(SmsScreen screen) {
		this.screen = screen;
	}

	@Override
	public final boolean keyDown(int keycode) {
		// Keys are not consumed; returning false reports them as unhandled.
		return false;
	}

	@Override
	public final boolean touchDragged(int x, int y, int pointer) {
		// Unproject rewrites tempVector in place, turning window pixels into the camera's world
		// coordinates, which are read below.
		screen.camera.unproject(
				Assets.tempVector.set(x, y, 0));
		if (!screen.panelOpen) {
			screen.bBack.touchDragged(Assets.tempVector.x,
					Assets.tempVector.y);
			
			for (int i = 0; i < screen.icons.length; i++) {
				screen.icons[i].touchDragged(Assets.tempVector.x, Assets.tempVector.y);
			}
			
			for (int i = 0; i < screen.bys.length; i++) {
				screen.bys[i].touchDragged(Assets.tempVector.x, Assets.tempVector.y);
			}
		} else {
			screen.dialog.touchUp(Assets.tempVector.x, Assets.tempVector.y);
		}
		return false;
	}

	@Override
	public final boolean touchDown(int x, int y, int pointer, int button) {
		screen.camera.unproject(
				Assets.tempVector.set(x, y, 0));
		if (!screen.panelOpen) {
			screen.bBack.touchDown(Assets.tempVector.x,
					Assets.tempVector.y);
			
			for (int i = 0; i < screen.icons.length; i++) {
				screen.icons[i].touchDown(Assets.tempVector.x, Assets.tempVector.y);
			}
			
			for (int i = 0; i < screen.bys.length; i++) {
				screen.bys[i].touchDown(Assets.tempVector.x, Assets.tempVector.y);
			}
		} else {
			screen.dialog.onMouseMoved(Assets.tempVector.x, Assets.tempVector.y);
		}
		return false;
	}

	@Override
	public final boolean touchUp(int x, int y, int pointer, int button) {
		screen.camera.unproject(Assets.tempVector.set(x, y, 0));
		
		if (!screen.panelOpen) {
			if (screen.bBack.touchUp(
					Assets.tempVector.x,
					Assets.tempVector.y)) {
				// A hit on back hides the screen, but the loops below still test the same point.
				screen.hide();
				AudioManager.getInstance().playEffect(SoundIds.button);
			}
			
			for (int i = 0; i < screen.icons.length; i++) {
				if (screen.icons[i].touchUp(
						Assets.tempVector.x, Assets.tempVector.y)) {
					// The selection changes only on release over an icon, and onDraw and the buy
					// loop below read it. If two icons both report a hit, the later index wins.
					screen.selected = i;
					
					AudioManager.getInstance().playEffect(SoundIds.button);
				}
			}
			
			for (int i = 0; i < screen.bys.length; i++) {
				// The purchase id is buttonIds[selected][i] narrowed to byte. For example, with
				// category 2 selected, the third button (i = 2) buys id 3.
				if (screen.bys[i].touchUp(
						Assets.tempVector.x, Assets.tempVector.y)) {
					// the second buy button uses a different purchase mode
					if (i == 1) {
						// Set before purchase is called so the purchase starts with this mode.
						PayProgress.activeBoost = 0;
					} else {
						PayProgress.activeBoost = -1;
					}
					((GameApp) ((GameScreen) screen.resources).game).billing.purchase(
							(byte) screen.buttonIds
							[screen.selected][i]);
					AudioManager.getInstance().playEffect(SoundIds.button);
				}
			}
			
		} else {
			screen.dialog.touchDown(Assets.tempVector.x, Assets.tempVector.y);
		}
		return false;
	}

}
