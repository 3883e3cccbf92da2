/*
 * Fades board.flashAlpha from 1 to 0 over 0.8 seconds with the given interpolation. When the
 * action completes, it sets board.mode to 0.
 */
package com.b.a.battle;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.math.Interpolation;

final class FadeOutAction extends TemporalAction {
	final BattleScene board;

	FadeOutAction(BattleScene board, Interpolation interpolation) {
		super(0.8F, interpolation);
		this.board = board;
	}

	/**
	 * Over 0.8, flashAlpha is 1 - progress, so it is 0.75 at progress 0.25.
	 */
	@Override
	protected final void update(float progress) {
		board.flashAlpha = 1.0F - progress;
	}

	@Override
	protected final void begin() {
		board.flashAlpha = 1.0F;
		super.begin();
	}

	@Override
	protected final void end() {
		board.mode = 0;
	}
}
