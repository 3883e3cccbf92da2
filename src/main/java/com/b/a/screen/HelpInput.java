/*
 * Handles input for the help screen. A back key, or a release on the back button, returns to the
 * previous screen, and horizontal drags scroll the row of help pages. On release, a row pulled
 * past either end starts a fling back into range. Each touch is unprojected into camera space
 * through the shared Assets.tempVector and offered to rightPanel first.
 */
package com.b.a.screen;

import com.game.screen.GameApp;
import com.b.b.Assets;
import com.b.b.AudioManager;
import com.b.b.SoundIds;
import com.badlogic.gdx.InputAdapter;

final class HelpInput extends InputAdapter {
	final HelpScreen screen;

	HelpInput(HelpScreen screen) {
		this.screen = screen;
	}

	// Key pressed; 4 is BACK, 131 is ESCAPE.
	@Override
	public final boolean keyDown(final int keycode) {
		if (keycode == 4 || keycode == 131) {
			screen.switchScreen(((GameApp) screen.game).previousScreen);
		}
		return false;
	}

	// Pointer moved while down.
	@Override
	public final boolean touchDragged(final int x, final int y, final int pointer) {
		screen.camera.unproject(Assets.tempVector.set(x, y, 0));
		if (!screen.rightPanel.touchDragged(Assets.tempVector.x, Assets.tempVector.y)) {
			screen.prevTouchX = screen.lastTouchX;
			screen.lastTouchX = Assets.tempVector.x;
			screen.deltaX = Assets.tempVector.x - screen.touchStartX;
			// A drag of 10 units or less from the press point leaves the pages still. Beyond that
			// the row follows the finger from where it was at touchDown, clamped so pageX stays
			// between -380 - pagesWidth and 380.
			if (Math.abs(screen.deltaX) > 10.0f) {
				screen.pageX = screen.dragStartX + screen.deltaX;
				if (screen.pageX > 380.0f) {
					screen.pageX = 380.0f;
				}
				if (screen.pageX < -400.0f - screen.pagesWidth + 20.0f) {
					screen.pageX = -400.0f - screen.pagesWidth + 20.0f;
				}
				screen.layoutPages();
			}
		}
		return false;
	}

	// Pointer pressed.
	@Override
	public final boolean touchDown(final int x, final int y, final int pointer, final int button) {
		screen.camera.unproject(Assets.tempVector.set(x, y, 0));
		if (!screen.rightPanel.touchDown(Assets.tempVector.x, Assets.tempVector.y)) {
			screen.lastTouchX = Assets.tempVector.x;
			screen.touchStartX = Assets.tempVector.x;
			screen.prevTouchX = Assets.tempVector.x;
			// Starting from the first page's actual position lets a new drag take over mid-fling,
			// and clearing flinging stops that motion.
			screen.dragStartX = screen.helpPages[0].x;
			screen.flinging = false;
		}
		return false;
	}

	// Pointer released.
	@Override
	public final boolean touchUp(final int x, final int y, final int pointer, final int button) {
		screen.camera.unproject(Assets.tempVector.set(x, y, 0));
		if (screen.rightPanel.touchUp(Assets.tempVector.x, Assets.tempVector.y)) {
			screen.switchScreen(((GameApp) screen.game).previousScreen);
			AudioManager.getInstance().playEffect(SoundIds.button);
		} else {
			screen.deltaX = 0.0f;
			// A row left of -400 is pulled back left, and one below -400 - pagesWidth + 800 is
			// pushed right. With pagesWidth 2400, a release at -2100 is below -2000 and starts a
			// rightward fling. If both conditions hold, the second assignment wins.
			if (screen.pageX > -400.0f) {
				screen.flinging = true;
				screen.flingSpeed = 0.0f;
				screen.flingAccel = -5.0f;
			}
			if (screen.pageX < -400.0f - screen.pagesWidth + 800.0f) {
				screen.flinging = true;
				screen.flingSpeed = 0.0f;
				screen.flingAccel = 5.0f;
			}
		}
		return false;
	}
}
