package com.b.a.battle;

import com.badlogic.gdx.f.a.a.a_2;
import com.badlogic.gdx.math.b;

final class FadeOutAction extends a_2 {
	final BattleScene board;

	FadeOutAction(BattleScene board, b interpolation) {
		super(0.8F, interpolation);
		this.board = board;
	}

	/**
	 * Over 0.8, idleLimit is 1 - progress, so it is 0.75 at progress 0.25.
	 */
	@Override
	protected final void b(float progress) {
		board.idleLimit = 1.0F - progress;
	}

	@Override
	protected final void d() {
		board.idleLimit = 1.0F;
		super.d();
	}

	@Override
	protected final void e() {
		board.mode = 0;
	}
}
