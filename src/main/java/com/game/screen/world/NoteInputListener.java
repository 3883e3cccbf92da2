package com.game.screen.world;

import com.badlogic.gdx.q;
import com.b.b.AudioManager;
import com.b.b.SoundIds;
import com.game.engine.TouchPoint;

/**
 * Input for NoteDialog. Each pointer position is first passed through owner.camera into the shared
 * TouchPoint.tempVector, and that vector's fields are handed to the back button.
 */
final class NoteInputListener extends q {
	final NoteDialog owner;

	NoteInputListener(NoteDialog dialog) {
		owner = dialog;
	}

	@Override
	public boolean a(int x, int y, int pointer, int button) {
		owner.camera.a(TouchPoint.tempVector.a(x, y, 0));

		if (!owner.closing && !owner.opening) {
			owner.backButton.e(TouchPoint.tempVector.a, TouchPoint.tempVector.b);
		}

		return false;
	}

	@Override
	public boolean b(int x, int y, int pointer, int button) {
		owner.camera.a(TouchPoint.tempVector.a(x, y, 0));

		if (!owner.closing && !owner.opening && owner.backButton.d(TouchPoint.tempVector.a, TouchPoint.tempVector.b)) {
			// Releasing on the back button starts the close with the same start values the key
			// path uses, calls hide(), and resets selected to 0.
			owner.closing = true;
			owner.velocity = 30;
			owner.offsetY = 0;
			owner.hide();
			owner.selected = 0;
			AudioManager.getInstance().playEffect(SoundIds.button);
		}

		return false;
	}

	@Override
	public boolean a(int x, int y, int pointer) {
		owner.camera.a(TouchPoint.tempVector.a(x, y, 0));
		if (!owner.closing && !owner.opening) {
			owner.backButton.f(TouchPoint.tempVector.a, TouchPoint.tempVector.b);
		}
		return false;
	}

	@Override
	public boolean a(int keycode) {
		// 4 = back
		if (keycode == 4) {
			owner.closing = true;
			owner.velocity = 30;
			owner.offsetY = 0;
			owner.hide();
			owner.selected = 0;
		}

		return false;
	}
}
