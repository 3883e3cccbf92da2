/*
 * Routes touches and the back key into NoteDialog's back button and closing animation, writing the
 * dialog's package-visible fields directly.
 */
package com.game.screen.world;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.b.b.AudioManager;
import com.b.b.SoundIds;
import com.b.b.Assets;

/**
 * Input for NoteDialog. Each pointer position is first passed through owner.camera into the shared
 * Assets.tempVector, and that vector's fields are handed to the back button.
 */
final class NoteInputListener extends InputAdapter {
	final NoteDialog owner;

	NoteInputListener(NoteDialog dialog) {
		owner = dialog;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		owner.camera.unproject(Assets.tempVector.set(x, y, 0));

		// Press and drag are ignored while the panel moves, so the button can only be armed while
		// the panel is at rest.
		if (!owner.closing && !owner.opening) {
			owner.backButton.touchDown(Assets.tempVector.x, Assets.tempVector.y);
		}

		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		owner.camera.unproject(Assets.tempVector.set(x, y, 0));

		// A release counts only at rest and only when the back button reports it. The rise then
		// starts at velocity 30, the inherited hide() runs and selected is cleared.
		if (!owner.closing && !owner.opening && owner.backButton.touchUp(Assets.tempVector.x, Assets.tempVector.y)) {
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
	public boolean touchDragged(int x, int y, int pointer) {
		owner.camera.unproject(Assets.tempVector.set(x, y, 0));
		if (!owner.closing && !owner.opening) {
			owner.backButton.touchDragged(Assets.tempVector.x, Assets.tempVector.y);
		}
		return false;
	}

	@Override
	public boolean keyDown(int keycode) {
		// 4 = back
		if (keycode == Input.Keys.BACK) {
			owner.closing = true;
			owner.velocity = 30;
			owner.offsetY = 0;
			owner.hide();
			owner.selected = 0;
		}

		return false;
	}
}
