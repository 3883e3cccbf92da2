/*
 * Drives board.effectProgress from 0 to 1 over one second. At the end it marks it -1 and empties
 * board.effectList, which clears effects added during the run as well.
 */
package com.b.a.battle;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

final class TimerAction extends TemporalAction {
	final BattleScene board;

	TimerAction(BattleScene board) {
		super(1.0F);
		this.board = board;
	}

	@Override
	protected final void update(float progress) {
		board.effectProgress = progress;
	}

	@Override
	protected final void begin() {
		board.effectProgress = 0.0F;
		super.begin();
	}

	/**
	 * -1 lies outside the 0 to 1 progress range that update writes.
	 */
	@Override
	protected final void end() {
		board.effectProgress = -1.0F;
		board.effectList.clear();
		super.end();
	}
}
