package com.b.a.battle;

import com.badlogic.gdx.f.a.a.a_2;

final class TimerAction extends a_2 {
	final BattleScene board;

	TimerAction(BattleScene board) {
		this.board = board;
	}

	@Override
	protected final void b(float progress) {
		board.idleTimer = progress;
	}

	@Override
	protected final void d() {
		board.idleTimer = 0.0F;
		super.d();
	}

	/**
	 * -1 lies outside the 0 to 1 progress range that b writes.
	 */
	@Override
	protected final void e() {
		board.idleTimer = -1.0F;
		board.effectList.c();
		super.e();
	}
}
