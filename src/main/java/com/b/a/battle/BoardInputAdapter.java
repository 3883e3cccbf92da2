/*
 * Turns pointer and key events into board actions: dragging stock pieces and skill icons onto a 15
 * by 10 cell grid, raising and lowering the layer panel, and stepping through scripted
 * special-round stages. Each pointer handler acts only while the board is not locked, not ending
 * and stageChanged is true, and then branches on board.mode: 0 for plain touches, 2 while a stock
 * piece is dragged and 7 while a skill icon is dragged. touchDown starts a drag by filling uiState
 * (kind, dragging flag and start position) and switching mode, touchDragged moves uiState with the
 * pointer, and touchUp turns the drop point into a cell and places a trap or casts a skill. In a
 * special round, specialStage decides which single layer or icon responds, and the expected
 * gesture advances the stage.
 */
package com.b.a.battle;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.b.b.AudioManager;
import com.b.b.SoundIds;
import com.game.screen.GameApp;
import com.game.screen.LevelData;
import com.game.screen.PayProgress;
import com.b.a.screen.GameScreen;

/**
 * Pointer and key handling for the battle board. Each pointer handler passes the touch to
 * game.camera.unproject and then reads BattleScene.tmpVector.x and .y as the board point, so tmpVector
 * must not be reused between that call and those reads.
 */
final class BoardInputAdapter extends InputAdapter {
	/**
	 * Nothing is cached in this adapter, so each event reads the board's current mode, stage and
	 * flags.
	 */
	final BattleScene board;

	BoardInputAdapter(BattleScene board) {
		this.board = board;
	}

	/**
	 * Always returns false, whether or not the back key was acted on.
	 */
	@Override
	public final boolean keyDown(int keycode) {
		// The key is consumed without a true result, so later input processors still see BACK.
		if (keycode == Input.Keys.BACK) {
			board.game.setState(0);
		}
		return false;
	}

	@Override
	public final boolean touchDragged(int screenX, int screenY, int pointer) {
		board.game.camera.unproject(BattleScene.tmpVector.set(screenX, screenY, 0.0F));
		// The same three-part guard opens all three pointer handlers. After a scripted step sets
		// stageChanged to false, every touch is ignored until it is true again.
		if (!board.isLocked && !board.isEnding && board.stageChanged) {
			switch (board.mode) {
			case 0:
				// Special stages 4, 101 and 111 route drags only to layer 0, and stage 8 swallows
				// drags entirely.
				if (board.isSpecialRound
						&& (board.specialStage == 4
								|| board.specialStage == 101 || board.specialStage == 111)) {
					if (!board.bgLayers[0].touchDragged(BattleScene.tmpVector.x,
							BattleScene.tmpVector.y)) {
					}
				} else if (board.isSpecialRound && board.specialStage == 8) {
				} else {
					// At rest, layers 0, 1 and 2 are tried in order and the first to return true
					// ends the chain. When the panel is raised and settled, only layer 0 is tried.
					// While isScrolling is set, nothing is tried.
					if (!board.isScrollingUp && !board.isScrolling) {
						if (board.bgLayers[0].touchDragged(BattleScene.tmpVector.x,
								BattleScene.tmpVector.y)) {
						} else {
							if (board.bgLayers[1].touchDragged(BattleScene.tmpVector.x,
									BattleScene.tmpVector.y)) {
							} else if (board.bgLayers[2].touchDragged(
									BattleScene.tmpVector.x,
									BattleScene.tmpVector.y)) {
							}
						}
					} else if (board.isScrollingUp
							&& !board.isScrolling
							&& board.bgLayers[0].touchDragged(BattleScene.tmpVector.x,
									BattleScene.tmpVector.y)) {
					}
				}
				break;
			case 2:
				board.game.camera.unproject(BattleScene.tmpVector.set(screenX, screenY,
						0.0F));
				// uiState follows the pointer in world coordinates so the dragged item is drawn
				// under the finger. Mode 7 does the same for skill icons.
				board.uiState.x = BattleScene.tmpVector.x;
				board.uiState.y = BattleScene.tmpVector.y;
				break;
			case 7:
				board.game.camera.unproject(BattleScene.tmpVector.set(screenX, screenY,
						0.0F));
				board.uiState.x = BattleScene.tmpVector.x;
				board.uiState.y = BattleScene.tmpVector.y;
			}
		}
		return false;
	}

	@Override
	public final boolean touchDown(int screenX, int screenY, int pointer,
			int button) {
		// handled is never set in this method, so every path returns false except the early true
		// after placeObstacleAt, and most touches are still passed on.
		boolean handled = false;
		board.game.camera.unproject(BattleScene.tmpVector.set(screenX, screenY, 0.0F));
		if (!board.isLocked && !board.isEnding && board.stageChanged) {
			switch (board.mode) {
			case 0:
				// In these stages only layer 0 gets the touch, and the break skips the grid and
				// all later checks.
				if (board.isSpecialRound
						&& (board.specialStage == 4
								|| board.specialStage == 101 || board.specialStage == 111)) {
					if (!board.bgLayers[0].touchDown(BattleScene.tmpVector.x,
							BattleScene.tmpVector.y)) {
					}
					break;
				}
				// Stages 6, 103, 12 and 15 each accept one skill icon (0, 1, 4 and 3). Picking it
				// up sets kind to the icon index plus 2, starts the drag at the matching bgLayers
				// position, enters mode 7 and hides the icon. The break swallows any other touch
				// in those stages.
				if (board.isSpecialRound && board.specialStage == 6) {
					if (board.iconSprites[0].touchDown(BattleScene.tmpVector.x,
							BattleScene.tmpVector.y)) {
						board.uiState.kind = 2;
						board.uiState.dragging = true;
						board.uiState.x = board.bgLayers[0].x;
						board.uiState.y = board.bgLayers[0].y;
						board.mode = 7;
						AudioManager.getInstance().playEffect(
								SoundIds.runButton);
						board.iconSprites[0].setVisible(false);
					}
					break;
				}
				if (board.isSpecialRound && board.specialStage == 103) {
					if (board.iconSprites[1].touchDown(BattleScene.tmpVector.x,
							BattleScene.tmpVector.y)) {
						board.uiState.kind = 3;
						board.uiState.dragging = true;
						board.uiState.x = board.bgLayers[1].x;
						board.uiState.y = board.bgLayers[1].y;
						board.mode = 7;
						AudioManager.getInstance().playEffect(
								SoundIds.runButton);
						board.iconSprites[1].setVisible(false);
					}
					break;
				}
				// Stage 10 advances only when animDone is 1 and the continue button is hit, and it
				// restarts stageTimer at 0 for the next stage.
				if (board.isSpecialRound && board.specialStage == 10) {
					if (board.animDone == 1
							&& board.continueButton.touchDown(BattleScene.tmpVector.x,
									BattleScene.tmpVector.y)) {
						board.specialStage++;
						board.stageTimer = 0;
					}
					break;
				}
				if (board.isSpecialRound && board.specialStage == 17) {
					if (board.animDone == 1
							&& board.continueButton.touchDown(BattleScene.tmpVector.x,
									BattleScene.tmpVector.y)) {
						// Stages 17, 18, 54 and 55 fast-forward stageTimer past a threshold
						// instead of changing specialStage. For example, in stage 18 a tap at
						// timer 100 jumps it to 242, while a tap at 240 or later changes nothing.
						if (board.stageTimer < 600) {
							board.stageTimer = 601;
						}
					}
					break;
				}
				if (board.isSpecialRound && board.specialStage == 18) {
					if (board.animDone == 1
							&& board.continueButton.touchDown(BattleScene.tmpVector.x,
									BattleScene.tmpVector.y)) {
						if (board.stageTimer < 240) {
							board.stageTimer = 242;
						}
					}
					break;
				}
				// Stages 52 and 122 skip ahead on any touch, not just the continue button. With no
				// break, the same touch falls through to the grid and layer checks below.
				if (board.isSpecialRound && board.specialStage == 52) {
					if (board.animDone == 1 && board.stageTimer < 220) {
						board.stageTimer = 222;
					}
				}
				if (board.isSpecialRound && board.specialStage == 122) {
					if (board.animDone == 1 && board.stageTimer < 220) {
						board.stageTimer = 222;
					}
				}
				if (board.isSpecialRound && board.specialStage == 54) {
					if (board.animDone == 1
							&& board.continueButton.touchDown(BattleScene.tmpVector.x,
									BattleScene.tmpVector.y)) {
						if (board.stageTimer < 240) {
							board.stageTimer = 242;
						}
					}
					break;
				}
				if (board.isSpecialRound && board.specialStage == 55) {
					if (board.animDone == 1
							&& board.continueButton.touchDown(BattleScene.tmpVector.x,
									BattleScene.tmpVector.y)) {
						if (board.stageTimer < 240) {
							board.stageTimer = 242;
						}
					}
					break;
				}
				if (board.isSpecialRound && board.specialStage == 12) {
					if (board.iconSprites[4].touchDown(BattleScene.tmpVector.x,
							BattleScene.tmpVector.y)) {
						board.uiState.kind = 6;
						board.uiState.dragging = true;
						board.uiState.x = board.bgLayers[4].x;
						board.uiState.y = board.bgLayers[4].y;
						board.mode = 7;
						AudioManager.getInstance().playEffect(
								SoundIds.runButton);
						board.iconSprites[4].setVisible(false);
					}
					break;
				}
				if (board.isSpecialRound && board.specialStage == 15) {
					if (board.iconSprites[3].touchDown(BattleScene.tmpVector.x,
							BattleScene.tmpVector.y)) {
						board.uiState.kind = 5;
						board.uiState.dragging = true;
						board.uiState.x = board.bgLayers[3].x;
						board.uiState.y = board.bgLayers[3].y;
						board.mode = 7;
						AudioManager.getInstance().playEffect(
								SoundIds.runButton);
						board.iconSprites[3].setVisible(false);
					}
					break;
				}
				// Stages 51 and 121 start the stock drag from layer 3 or 4 in mode 2 with kind 0
				// or 1, without checking heroCount or enemyCount.
				if (board.isSpecialRound && board.specialStage == 51) {
					if (board.bgLayers[3].touchDown(BattleScene.tmpVector.x,
							BattleScene.tmpVector.y)) {
						board.uiState.kind = 0;
						board.uiState.dragging = true;
						board.uiState.x = board.bgLayers[3].x;
						board.uiState.y = board.bgLayers[3].y;
						board.mode = 2;
						AudioManager.getInstance().playEffect(
								SoundIds.runButton);
						board.bgLayers[3].setVisible(false);
					}
					break;
				}
				if (board.isSpecialRound && board.specialStage == 121) {
					if (board.bgLayers[4].touchDown(BattleScene.tmpVector.x,
							BattleScene.tmpVector.y)) {
						board.uiState.kind = 1;
						board.uiState.dragging = true;
						board.uiState.x = board.bgLayers[4].x;
						board.uiState.y = board.bgLayers[4].y;
						board.mode = 2;
						AudioManager.getInstance().playEffect(
								SoundIds.runButton);
						board.bgLayers[4].setVisible(false);
					}
					break;
				}
				if (board.isLoaded) {
					// 屏幕坐标换算为 15x10 的棋盘格坐标
					float boardX = BattleScene.tmpVector.x + 400.0F;
					float boardY = 480.0F
							- (BattleScene.tmpVector.y + 240.0F);
					int col = (int) (boardX / 48.0F);
					int row = (int) (boardY / 48.0F);
					// Casting to int truncates toward zero, so a point up to 48 units left of or
					// above the grid still gives col or row 0 and passes, e.g. boardX -10 gives
					// col 0. A hit returns at once, so layers are not consulted, and points
					// outside the grid fall through.
					if (row < 10 && col < 15 && row >= 0 && col >= 0) {
						BattleScene.placeObstacleAt(board, col, row);
						return true;
					}
				}

				// Special stages 2 and 8 ignore layer touches here.
				if ((!board.isSpecialRound || board.specialStage != 2)
						&& (!board.isSpecialRound || board.specialStage != 8)) {
					if (!board.isScrollingUp && !board.isScrolling) {
						if (board.bgLayers[0].touchDown(BattleScene.tmpVector.x,
								BattleScene.tmpVector.y)) {
						} else {
							if (board.bgLayers[1].touchDown(BattleScene.tmpVector.x,
									BattleScene.tmpVector.y)) {
							} else {
								if (board.bgLayers[2].touchDown(
										BattleScene.tmpVector.x,
										BattleScene.tmpVector.y)) {
								} else if (board.bgLayers[3].touchDown(
										BattleScene.tmpVector.x,
										BattleScene.tmpVector.y)) {
									// With stock left, layer 3 starts a kind 0 drag. With none,
									// game.shopScreen.selected records which stock ran out (0 here, 1 for
									// layer 4) before setState(8).
									if (BattleScene.heroCount > 0) {
										board.uiState.kind = 0;
										board.uiState.dragging = true;
										board.uiState.x = board.bgLayers[3].x;
										board.uiState.y = board.bgLayers[3].y;
										board.mode = 2;
										AudioManager.getInstance()
												.playEffect(SoundIds.runButton);
										board.bgLayers[3].setVisible(false);
									} else {
										AudioManager.getInstance().playEffect(
												SoundIds.runZu);
										board.game.shopScreen.selected = 0;
										board.game.setState(8);
									}
								} else if (board.bgLayers[4].touchDown(
										BattleScene.tmpVector.x,
										BattleScene.tmpVector.y)) {
									// Layer 4 follows the same rule as layer 3, using enemyCount,
									// kind 1 and shop selection 1.
									if (BattleScene.enemyCount > 0) {
										board.uiState.kind = 1;
										board.uiState.dragging = true;
										board.uiState.x = board.bgLayers[4].x;
										board.uiState.y = board.bgLayers[4].y;
										board.mode = 2;
										AudioManager.getInstance()
												.playEffect(SoundIds.runButton);
										board.bgLayers[4].setVisible(false);
									} else {
										AudioManager.getInstance().playEffect(
												SoundIds.runZu);
										board.game.shopScreen.selected = 1;
										board.game.setState(8);
									}
								}
							}
						}
					} else if (board.isScrollingUp && !board.isScrolling) {
						// With the panel raised, icons can be picked only when no role has
						// currentKind 0 or 1. The loop checks every role and does not stop early.
						boolean hasRunnableActor = false;
						for (final RoleSprite role : (Iterable<RoleSprite>) board.roles) {
							if (role.currentKind == 0
									|| role.currentKind == 1) {
								hasRunnableActor = true;
							}
						}

						if (!hasRunnableActor) {
							if (!board.bgLayers[0].touchDown(BattleScene.tmpVector.x,
									BattleScene.tmpVector.y)) {
								// Icon i maps to kind i + 2 and starts at bgLayers[i], so bgLayers
								// must have at least as many entries as iconSprites. Only the
								// first icon hit is taken.
								for (int i = 0; i < board.iconSprites.length; i++) {
									if (board.iconSprites[i].touchDown(
											BattleScene.tmpVector.x,
											BattleScene.tmpVector.y)) {
										board.uiState.kind = i + 2;
										board.uiState.dragging = true;
										board.uiState.x = board.bgLayers[i].x;
										board.uiState.y = board.bgLayers[i].y;
										board.mode = 7;
										AudioManager.getInstance().playEffect(
												SoundIds.runButton);
										board.iconSprites[i].setVisible(false);
										break;
									}
								}
							}
						}
					}
				}
				break;
			}
		}
		// This is false on every path that reaches it.
		return handled;
	}

	@Override
	public final boolean touchUp(int screenX, int screenY, int pointer,
			int button) {
		boolean handled = false;
		board.game.camera.unproject(BattleScene.tmpVector.set(screenX, screenY, 0.0F));
		if (!board.isLocked && !board.isEnding && board.stageChanged) {
			// With assets loaded, a release in the top-right region (x over 320, y over 190) exits
			// the level before mode is checked, even in the middle of a drag. The early return
			// then leaves uiState.dragging and mode as they were.
			if (GameApp.assetsLoaded) {
				board.game.camera.unproject(BattleScene.tmpVector.set(screenX, screenY,
						0.0F));
				if (BattleScene.tmpVector.x > 320.0F
						&& BattleScene.tmpVector.y > 190.0F) {
					board.exitLevel();
					return true;
				}
			}
			switch (board.mode) {
			case 0:
				// When the expected layer is released in a scripted stage, the panel starts rising
				// (scrollOffset 10, speed 2, layer 0 mode 10) and specialStage advances, with
				// stageChanged false so input pauses. Stage 103 instead leaves input on, clears
				// isSpecialRound and calls resetState, and stage 113 calls endSpecialRound.
				if (board.isSpecialRound
						&& (board.specialStage == 4
								|| board.specialStage == 101 || board.specialStage == 111)) {
					if (board.bgLayers[0].touchUp(BattleScene.tmpVector.x,
							BattleScene.tmpVector.y)) {
						board.isScrollingUp = true;
						board.isScrolling = true;
						board.scrollOffset = 10;
						board.scrollSpeed = 2;
						board.bgLayers[0].setMode(10, -1);
						AudioManager.getInstance().playEffect(SoundIds.button);
						board.specialStage++;
						board.stageChanged = false;
					}
				} else if (board.isSpecialRound && board.specialStage == 12) {
					if (board.bgLayers[4].touchUp(BattleScene.tmpVector.x,
							BattleScene.tmpVector.y)) {
						board.isScrollingUp = true;
						board.isScrolling = true;
						board.scrollOffset = 10;
						board.scrollSpeed = 2;
						board.bgLayers[0].setMode(10, -1);
						AudioManager.getInstance().playEffect(SoundIds.button);
						board.specialStage++;
						board.stageChanged = false;
					}
				} else if (board.isSpecialRound && board.specialStage == 103) {
					if (board.bgLayers[4].touchUp(BattleScene.tmpVector.x,
							BattleScene.tmpVector.y)) {
						board.isScrollingUp = true;
						board.isScrolling = true;
						board.scrollOffset = 10;
						board.scrollSpeed = 2;
						board.bgLayers[0].setMode(10, -1);
						AudioManager.getInstance().playEffect(SoundIds.button);
						board.specialStage++;
						board.stageChanged = true;
						board.isSpecialRound = false;
						board.resetState();
					}
				} else if (board.isSpecialRound && board.specialStage == 15) {
					if (board.bgLayers[3].touchUp(BattleScene.tmpVector.x,
							BattleScene.tmpVector.y)) {
						board.isScrollingUp = true;
						board.isScrolling = true;
						board.scrollOffset = 10;
						board.scrollSpeed = 2;
						board.bgLayers[0].setMode(10, -1);
						AudioManager.getInstance().playEffect(SoundIds.button);
						board.specialStage++;
						board.stageChanged = false;
					}
				} else if (board.isSpecialRound && board.specialStage == 113) {
					if (board.bgLayers[3].touchUp(BattleScene.tmpVector.x,
							BattleScene.tmpVector.y)) {
						board.isScrollingUp = true;
						board.isScrolling = true;
						board.scrollOffset = 10;
						board.scrollSpeed = 2;
						board.bgLayers[0].setMode(10, -1);
						AudioManager.getInstance().playEffect(SoundIds.button);
						board.endSpecialRound();
					}
				} else if (!board.isSpecialRound || board.specialStage != 51) {
					if (!board.isSpecialRound || board.specialStage != 53) {
						if (!board.isSpecialRound || board.specialStage != 8) {
							// At rest, releasing on layer 0 starts raising the panel, and layers 1
							// and 2 leave the board.
							if (!board.isScrollingUp && !board.isScrolling) {
								if (board.bgLayers[0].touchUp(BattleScene.tmpVector.x,
										BattleScene.tmpVector.y)) {
									board.isScrollingUp = true;
									board.isScrolling = true;
									board.scrollOffset = 10;
									board.scrollSpeed = 2;
									board.bgLayers[0].setMode(10, -1);
									AudioManager.getInstance().playEffect(
											SoundIds.button);
								} else if (board.bgLayers[1].touchUp(
										BattleScene.tmpVector.x,
										BattleScene.tmpVector.y)) {
									// Layers 1 and 2 call setState with 4 and 0. The back key
									// also uses 0.
									board.game.setState(4);
									AudioManager.getInstance().playEffect(
											SoundIds.button);
								} else if (board.bgLayers[2].touchUp(
										BattleScene.tmpVector.x,
										BattleScene.tmpVector.y)) {
									board.game.setState(0);
									AudioManager.getInstance().playEffect(
											SoundIds.button);
								}
							} else if (board.isScrollingUp
									&& !board.isScrolling
									&& (!board.isSpecialRound || board.specialStage < 6)
									&& (!board.isSpecialRound || board.specialStage < 12)
									&& board.bgLayers[0].touchUp(
											BattleScene.tmpVector.x,
											BattleScene.tmpVector.y)) {
								// Lowering negates the raise values: offset -10 and speed -2. In a
								// special round, the stage checks above allow this only below
								// stage 6.
								board.isScrollingUp = false;
								board.isScrolling = true;
								board.scrollOffset = -10;
								board.scrollSpeed = -2;
								board.bgLayers[0].setMode(-1, -1);
								AudioManager.getInstance().playEffect(
										SoundIds.button);
							}
						}
					}
				}
				break;
			case 2:
				board.game.camera.unproject(BattleScene.tmpVector.set(screenX, screenY,
						0.0F));
				// This uses the same world-to-cell mapping as the grid touch in touchDown.
				float boardX = BattleScene.tmpVector.x + 400.0F;
				float boardY = 480.0F - (BattleScene.tmpVector.y + 240.0F);
				int col = (int) (boardX / 48.0F);
				int row = (int) (boardY / 48.0F);
				// The drag and mode 2 end before the cell check, so a drop anywhere finishes the
				// drag. The layer hidden at pickup is not shown again here.
				board.uiState.dragging = false;
				board.mode = 0;
				// A drop outside the grid leaves handled false and places nothing.
				if (row < 10 && col < 15 && row >= 0 && col >= 0) {
					if (board.isSpecialRound && board.specialStage == 51) {
						// Here only the cell at column trapTargetCol, row trapTargetRow accepts the
						// drop, and no stock is spent.
						if (col != board.trapTargetCol || row != board.trapTargetRow) {
						} else {
							BattleScene.placeTrapAt(board, col, row);
							// Kind 0 and kind 1 only choose the sound here. No stock count changes
							// in these scripted stages.
							if (board.uiState.kind == 0) {
								AudioManager.getInstance().playEffect(
										SoundIds.runJia);
							} else {
								AudioManager.getInstance().playEffect(
										SoundIds.runJiao);
							}
							board.specialStage++;
							board.stageTimer = 0;
							board.stageChanged = false;
						}
					} else if (board.isSpecialRound && board.specialStage == 121) {
						// Stage 121 follows the same single-cell rule as stage 51.
						if (col != board.trapTargetCol || row != board.trapTargetRow) {
						} else {
							BattleScene.placeTrapAt(board, col, row);
							if (board.uiState.kind == 0) {
								AudioManager.getInstance().playEffect(
										SoundIds.runJia);
							} else {
								AudioManager.getInstance().playEffect(
										SoundIds.runJiao);
							}
							board.specialStage++;
							board.stageTimer = 0;
							board.stageChanged = false;
						}
					} else {
						// Stock is spent only if placeTrapAt accepts the cell. A refused cell
						// inside the grid still counts as handled.
						if (BattleScene.placeTrapAt(board, col, row)) {
							if (board.uiState.kind == 0) {
								BattleScene.heroCount--;
								LevelData.decrementTicks();
								PayProgress.useCoin();
								AudioManager.getInstance().playEffect(
										SoundIds.runJia);

								// Placing the last piece resets levelIndex to 0 and calls
								// setState(8).
								if (BattleScene.heroCount == 0) {
									GameScreen.levelIndex = 0;
									board.game.shopScreen.selected = 0;
									board.game.setState(8);
								}

							} else {
								// Kind 1 spends enemyCount and a ticket, and unlike kind 0 it does
								// not call LevelData.decrementTicks.
								BattleScene.enemyCount--;
								PayProgress.useTicket();
								AudioManager.getInstance().playEffect(
										SoundIds.runJiao);
								if (BattleScene.enemyCount == 0) {
									GameScreen.levelIndex = 0;
									board.game.shopScreen.selected = 1;
									board.game.setState(8);
								}
							}
						}
					}
					handled = true;
				}
				break;
			case 7:
				board.game.camera.unproject(BattleScene.tmpVector.set(screenX, screenY,
						0.0F));
				float boardX2 = BattleScene.tmpVector.x + 400.0F;
				float boardY2 = 480.0F - (BattleScene.tmpVector.y + 240.0F);
				int col2 = (int) (boardX2 / 48.0F);
				int row2 = (int) (boardY2 / 48.0F);
				// Mode stays 7 after an accepted drop. It is set to 0 here only on a refusal or a
				// drop outside the grid.
				board.uiState.dragging = false;
				if (row2 < 10 && col2 < 15 && row2 >= 0 && col2 >= 0) {
					// Kind 5 is placed with no compareRoleAt check. Kind 6 is refused only when
					// compareRoleAt returns 2. Other kinds need 0.
					if (board.uiState.kind == 5) {
						// Subtracting 2 turns the icon kind back into the skill index, so kind 5
						// becomes 3 and kind 6 becomes 4, the same as the iconSprites index.
						board.castSkill(board.uiState.kind - 2, col2, row2,
								BattleScene.roleIdAt(board, col2, row2), false);
					} else if (board.uiState.kind == 6) {
						if (BattleScene.compareRoleAt(board, board.uiState.kind - 2,
								col2, row2) != 2) {
							board.castSkill(board.uiState.kind - 2, col2, row2,
									BattleScene.roleIdAt(board, col2, row2),
									false);
						} else {
							board.mode = 0;
							AudioManager.getInstance().playEffect(
									SoundIds.runZu);
							board.showHighlight(7.0F, 1.0F, 5);
						}
					} else {
						int cellResult = BattleScene.compareRoleAt(board,
								board.uiState.kind - 2, col2, row2);
						// In stage 6 a successful cast also advances the stage, and in stage 103
						// it ends the special round.
						if (cellResult == 0) {
							board.castSkill(board.uiState.kind - 2, col2, row2,
									BattleScene.roleIdAt(board, col2, row2),
									false);
							if (board.isSpecialRound && board.specialStage == 6) {
								board.specialStage++;
							}
							if (board.isSpecialRound
									&& board.specialStage == 103) {
								board.endSpecialRound();
							}
						} else {
							// Result 1 and any other nonzero result take the same steps: mode 0,
							// the refusal sound, and a highlight chosen by skill index (0, 1 and 2
							// give 2, 3 and 4).
							if (cellResult == 1) {
								board.mode = 0;
								AudioManager.getInstance().playEffect(
										SoundIds.runZu);
								switch (board.uiState.kind - 2) {
								case 0:
									board.showHighlight(7.0F, 1.0F, 2);
									break;
								case 1:
									board.showHighlight(7.0F, 1.0F, 3);
									break;
								case 2:
									board.showHighlight(7.0F, 1.0F, 4);
									break;
								}
							} else {
								board.mode = 0;
								AudioManager.getInstance().playEffect(
										SoundIds.runZu);
								switch (board.uiState.kind - 2) {
								case 0:
									board.showHighlight(7.0F, 1.0F, 2);
									break;
								case 1:
									board.showHighlight(7.0F, 1.0F, 3);
									break;
								case 2:
									board.showHighlight(7.0F, 1.0F, 4);
									break;
								}
							}
						}
					}
					// Any drop inside the grid counts as handled, even when the skill was refused.
					handled = true;
				} else {
					board.mode = 0;
				}
				break;
			}
		}
		return handled;
	}
}
