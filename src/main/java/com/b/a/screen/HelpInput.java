package com.b.a.screen;

import com.game.screen.GameApp;
import com.b.b.Assets;
import com.b.b.AudioManager;
import com.b.b.SoundIds;
import com.badlogic.gdx.q;

final class HelpInput extends q {
	final HelpScreen screen;

	HelpInput(HelpScreen screen) {
		this.screen = screen;
	}

	// Key released; 4 is BACK, 131 is ESCAPE.
	@Override
	public final boolean a(final int keycode) {
		// Both BACK and ESCAPE return to the game's screen.
		if (keycode == 4 || keycode == 131) {
			screen.switchScreen(((GameApp) screen.game).screen);
		}
		return false;
	}

	// Pointer moved while down.
	@Override
	public final boolean a(final int x, final int y, final int pointer) {
		screen.camera.a(Assets.tempVector.a(x, y, 0));
		if (!screen.rightPanel.f(Assets.tempVector.a, Assets.tempVector.b)) {
			screen.prevTouchX = screen.lastTouchX;
			screen.lastTouchX = Assets.tempVector.a;
			screen.deltaX = Assets.tempVector.a - screen.touchStartX;
			// Moves within 10 units of the press point are ignored, so a tap does not shift the
			// pages.
			if (Math.abs(screen.deltaX) > 10.0f) {
				screen.pageX = screen.dragStartX + screen.deltaX;
				// While dragging, pageX may pass either resting limit by up to 780 units. A
				// release then snaps it back.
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
	public final boolean a(final int x, final int y, final int pointer, final int button) {
		screen.camera.a(Assets.tempVector.a(x, y, 0));
		if (!screen.rightPanel.e(Assets.tempVector.a, Assets.tempVector.b)) {
			final HelpScreen helpScreen = screen;
			helpScreen.lastTouchX = Assets.tempVector.a;
			screen.touchStartX = Assets.tempVector.a;
			screen.prevTouchX = Assets.tempVector.a;
			// The drag restarts from where the pages actually are, and any snap-back in progress
			// stops.
			screen.dragStartX = screen.helpPages[0].b;
			screen.flinging = false;
		}
		return false;
	}

	// Pointer released.
	@Override
	public final boolean b(final int x, final int y, final int pointer, final int button) {
		screen.camera.a(Assets.tempVector.a(x, y, 0));
		if (screen.rightPanel.d(Assets.tempVector.a, Assets.tempVector.b)) {
			screen.switchScreen(((GameApp) screen.game).screen);
			AudioManager.getInstance().playEffect(SoundIds.click);
		} else {
			screen.deltaX = 0.0f;
			// A release outside the resting range starts a snap-back from rest with acceleration
			// ±5. Inside the range the pages stay where they were dropped.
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
