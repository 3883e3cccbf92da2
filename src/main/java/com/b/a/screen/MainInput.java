/*
 * Routes input for MainScreen to the sub-state selected by its state field (0, 1 or 3); other
 * values ignore touches. The back key and a release on the back button both call goBack. In state
 * 3 the back button is skipped and every touch goes to overState. In the other states, a touch
 * that the button consumes goes no further.
 */
package com.b.a.screen;

import com.b.b.Assets;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;

final class MainInput extends InputAdapter {
	final MainScreen screen;

	MainInput(MainScreen screen) {
	     this.screen = screen;
	}

	// Key pressed.
	@Override
    public final boolean keyDown(int keycode) {
		if (keycode == Input.Keys.BACK) {
			screen.goBack();
        }
		return false;
	}

	// Pointer moved while down.
	@Override
	public final boolean touchDragged(int x, int y, int pointer) {
		// Coordinates are unprojected into camera space through the shared Assets.tempVector,
		// while the start state's handlers take no coordinates at all.
		screen.camera.unproject(Assets.tempVector.set(x, y, 0));
		if (screen.state == 3 || !screen.rightPanel.touchDragged(Assets.tempVector.x, Assets.tempVector.y)) {
			switch(screen.state) {
			case 0:
				screen.startState.touchDragged();
				break;
			case 1:
				screen.playState.onTouchUp(Assets.tempVector.x, Assets.tempVector.y);
				break;
			case 3:
				screen.overState.onTouchUp(Assets.tempVector.x, Assets.tempVector.y);
				break;
			}
		}
		return false;
	}

	// Pointer pressed.
	@Override
	public final boolean touchDown(int x, int y, int pointer, int button) {
		screen.camera.unproject(Assets.tempVector.set(x, y, 0));
		if (screen.state == 3 || !screen.rightPanel.touchDown(Assets.tempVector.x, Assets.tempVector.y)) {
			switch(screen.state) {
			case 0:
				screen.startState.touchDown();
				break;
			case 1:
				screen.playState.onTouchDragged(Assets.tempVector.x, Assets.tempVector.y);
				break;
			case 3:
				screen.overState.onTouchDragged(Assets.tempVector.x, Assets.tempVector.y);
				break;
			}
		}
		return false;
	}

	// Pointer released.
	@Override
	public final boolean touchUp(int x, int y, int pointer, int button) {
		screen.camera.unproject(Assets.tempVector.set(x, y, 0));
		// Only a release that rightPanel reports as hitting it goes back; any other release
		// reaches the current state.
		if (screen.state != 3 && screen.rightPanel.touchUp(Assets.tempVector.x, Assets.tempVector.y)) {
			screen.goBack();
		} else {
			switch(screen.state) {
			case 0:
				screen.startState.touchUp();
				break;
			case 1:
				screen.playState.onTouchDown(Assets.tempVector.x, Assets.tempVector.y);
				break;
			case 3:
				screen.overState.onTouchDown(Assets.tempVector.x, Assets.tempVector.y);
				break;
			}
		}
		return false;
	}
}
