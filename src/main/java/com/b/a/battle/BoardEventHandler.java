package com.b.a.battle;

import com.badlogic.gdx.math.Vector3;
import com.b.b.AudioManager;
import com.b.b.SoundIds;
import com.b.b.util.GameUtils;

final class BoardEventHandler implements RoleListener {
	final BattleScene board;

	BoardEventHandler(BattleScene board) {
		this.board = board;
	}

	/**
	 * Event 2 shows the loss and other events are ignored. For event 1, nextState 2 clears
	 * isLoaded, which stops grid selection on touch-down. Otherwise only the first occupiedCells
	 * entry with x equal to targetCol and y equal to targetRow is used. Its z of 0 picks sound group 3
	 * or pause 1, and a nonzero z picks group 4 or pause 2.
	 */
	@Override
	public final void onRoleEvent(final RoleSprite role, int event) {
		switch (event) {
		case 1:
			if (role.nextState == 2) {
				board.isLoaded = false;
			} else {
				for (int i = 0; i < board.occupiedCells.size; i++) {
					if (role.targetCol == ((Vector3) board.occupiedCells
							.get(i)).x
							&& role.targetRow == ((Vector3) board.occupiedCells
									.get(i)).y) {
						if (role.hidden) {
							AudioManager
									.getInstance()
									.playEffect(
											SoundIds.dkGroups[((Vector3) board.occupiedCells
													.get(i)).z == 0.0F ? 3
													: 4][0]);
						} else {
							role.setPause(((Vector3) board.occupiedCells
									.get(i)).z == 0.0F ? 1
									: 2);
							if (role.variant == 0) {
								AudioManager
										.getInstance()
										.playEffect(
												SoundIds.chapterGroups[role.variant][4][(GameUtils
														.randomRange(
																0,
																SoundIds.chapterGroups[role.variant][4].length - 1))]);
							} else if (role.variant == 1) {
								AudioManager
										.getInstance()
										.playEffect(
												SoundIds.chapterGroups[role.variant][4][(GameUtils
														.randomRange(
																0,
																SoundIds.chapterGroups[role.variant][4].length - 1))]);
							} else {
								AudioManager
										.getInstance()
										.playEffect(
												SoundIds.chapterGroups[role.variant][4][(GameUtils
														.randomRange(
																0,
																SoundIds.chapterGroups[role.variant][4].length - 1))]);
							}
						}
						// z is truncated to int and passed on with targetCol first, the same order
						// used in the match above.
						final int hits = (int) ((Vector3) board.occupiedCells
								.get(i)).z;
						board.occupiedCells.removeIndex(i);
						board.effectTimer.reset();
						board.effectList.add(new Vector3(role.targetCol,
								role.targetRow, hits));
						break;
					}
				}
			}
			break;
		case 2:
			board.pause();
		}
	}
}
