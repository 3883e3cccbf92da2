/*
 * Plays levels through real touches. Each test writes a save reaching the level with chosen coin,
 * ticket and energy stocks, walks the menus to it, then taps cells or drags trap layers and skill
 * icons. It checks the grid, the role's cell and pauses, the move count, the stocks and which
 * dialog opens. x and y map board cells to world points and are reused by TutorialJobsTest.
 */
package com.b.a.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.zalvolix.game.gbox.GameHarness;
import com.b.a.screen.GameScreen;
import com.b.b.AudioManager;
import com.badlogic.gdx.math.Vector3;
import com.game.screen.LevelData;
import com.game.screen.PayProgress;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Level jobs B1-B4, B6, B7, B20 and the block and move-limit rules, from the start through the activity's view. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class LevelPlayJobsTest {
	GameHarness game;
	BattleScene board;

	private void enter(int row, int col, int coins, int tickets, int energy) {
		game = GameHarness.launchWith(row, col, coins, tickets, energy, 0).openLevel(row, col);
		board = ((GameScreen) game.screen()).battleScene;
	}

	/** Taps the centre of a board cell and lets the roles take their step. */
	static void block(GameHarness game, int col, int row) {
		game.tap(x(col), y(row)).run(1);
	}

	static float x(int col) {
		// Cells are 48 world units; column 0's centre is at x -376 and row 0's at y 216, with rows
		// going down. Cell (7, 5) is at (-40, -24).
		return col * 48 - 376;
	}

	static float y(int row) {
		return 216 - row * 48;
	}

	private RoleSprite role() {
		return (RoleSprite) board.roles.get(0);
	}

	private void dragLayer(int layer, int col, int row) {
		// In these tests layer 3 places a trap, paid in coins, and layer 4 places glue, paid in
		// tickets.
		game.drag(board.bgLayers[layer].getCenterX(), board.bgLayers[layer].getCenterY(), x(col), y(row));
	}

	@Test
	public void enteringALevelLoadsItsDataRolesAndMusic() {
		enter(1, 0, 3, 4, 0);
		assertEquals(0, board.mode);
		assertEquals(1, board.roles.size);
		assertEquals(0, role().variant);
		assertEquals(5, role().cellRow);
		assertEquals(7, role().cellCol);
		// grid[row][col]: here cell (1, 0) holds 2 and cell (14, 0) holds -1, which the refusal
		// test treats as a wall and an exit.
		assertEquals(2, board.pathFinder.grid[0][1]);
		assertEquals(-1, board.pathFinder.grid[0][14]);
		// The stocks appear as BattleScene.heroCount (3 coins) and enemyCount (4 tickets).
		assertEquals(3, BattleScene.heroCount);
		assertEquals(4, BattleScene.enemyCount);
		assertFalse(board.isSpecialRound);
		AudioManager audio = AudioManager.getInstance();
		assertEquals("audio/gm_2.mp3", game.game().getAssets().manager.getAssetFileName(audio.bgMusic));
	}

	@Test
	public void tappingACellBlocksItAndTheRoleSteps() {
		enter(1, 0, 0, 0, 0);
		game.tap(x(3), y(2));
		// A block writes 240 into the grid and counts one move. Mode 1 lasts while the role steps;
		// a second later mode is back to 0 and the role has moved from column 7 to 6.
		assertEquals(240, board.pathFinder.grid[2][3]);
		assertEquals(1, LevelData.currentScore);
		assertEquals(1, board.mode);
		game.run(1);
		assertEquals(0, board.mode);
		assertEquals(5, role().cellRow);
		assertEquals(6, role().cellCol);
	}

	@Test
	public void aBlockIsRefusedWithoutAMoveOnARoleATrapAnExitAWallAndABlock() {
		enter(1, 0, 2, 0, 0);
		// The trap on (3, 3) uses one of the two coins. Taps on the role's cell, the trap, the
		// exit and the wall then leave the score at 0 and the grid unchanged. The second tap on
		// (3, 2) is refused because the first already blocked it, so the score stays 1.
		dragLayer(3, 3, 3);
		block(game, 7, 5);
		block(game, 3, 3);
		block(game, 14, 0);
		block(game, 1, 0);
		assertEquals(0, LevelData.currentScore);
		assertEquals(0, board.pathFinder.grid[5][7]);
		assertEquals(0, board.pathFinder.grid[3][3]);
		assertEquals(-1, board.pathFinder.grid[0][14]);
		assertEquals(7, role().cellCol);
		block(game, 3, 2);
		block(game, 3, 2);
		assertEquals(1, LevelData.currentScore);
	}

	@Test
	public void aTrapTakesACoinOnlyOnAnOpenCellAndTheRoleSteppingOnItRestsATurn() {
		enter(1, 0, 2, 0, 0);
		// (1, 0) is a wall, so no coin goes and no cell is taken. (6, 5) is open, next to the role
		// at (7, 5). occupiedCells holds (col, row, kind) with kind 0 for a trap.
		dragLayer(3, 1, 0);
		assertEquals(2, PayProgress.getCoins());
		assertEquals(0, board.occupiedCells.size);
		dragLayer(3, 6, 5);
		assertEquals(1, PayProgress.getCoins());
		assertEquals(1, BattleScene.heroCount);
		assertEquals(new Vector3(6, 5, 0), board.occupiedCells.get(0));
		// Blocking elsewhere sends the role onto the trap, which leaves it one paused turn and is
		// used up; the next block leaves the role in place.
		block(game, 0, 2);
		assertEquals(6, role().cellCol);
		assertEquals(1, role().pauseTicks);
		assertEquals(0, board.occupiedCells.size);
		block(game, 1, 2);
		assertEquals(6, role().cellCol);
		assertEquals(5, role().cellRow);
	}

	@Test
	public void glueTakesATicketAndTheRoleSteppingInItRestsTwoTurns() {
		enter(1, 0, 0, 2, 0);
		// Glue is kind 1 in occupiedCells. After stepping in, the role has 2 paused turns and
		// stays on (6, 5) through two more blocks.
		dragLayer(4, 6, 5);
		assertEquals(1, PayProgress.getTickets());
		assertEquals(1, BattleScene.enemyCount);
		assertEquals(new Vector3(6, 5, 1), board.occupiedCells.get(0));
		block(game, 0, 2);
		assertEquals(2, role().pauseTicks);
		block(game, 1, 2);
		block(game, 2, 2);
		assertEquals(6, role().cellCol);
		assertEquals(5, role().cellRow);
	}

	@Test
	public void theSkillPanelOpensAndCloses() {
		enter(1, 0, 0, 0, 0);
		// Opening slides skillBg to y -240 and closing returns it to its starting y; 0.5 s lets
		// each slide finish.
		float closed = board.skillBg.y;
		game.tap(board.bgLayers[0].getCenterX(), board.bgLayers[0].getCenterY()).run(0.5f);
		assertTrue(board.isScrollingUp);
		assertEquals(-240, board.skillBg.y, 0);
		game.tap(board.bgLayers[0].getCenterX(), board.bgLayers[0].getCenterY()).run(0.5f);
		assertFalse(board.isScrollingUp);
		assertEquals(closed, board.skillBg.y, 0);
	}

	@Test
	public void aSkillDraggedOntoARoleOfItsKindCastsAndSpendsEnergyAndOntoAnEmptyCellShowsTheMiss() {
		enter(1, 0, 0, 0, 6);
		game.tap(board.bgLayers[0].getCenterX(), board.bgLayers[0].getCenterY()).run(0.5f);
		// Dropped on the empty cell (3, 3) the skill only shows highlight level 2 and costs
		// nothing. Dropped on the role at (7, 5) it switches to mode 8 with skillMode 1; once the
		// cast ends, within 8 s, energy has gone from 6 to 1 and the role has state 6 and one
		// paused turn.
		game.drag(board.iconSprites[0].getCenterX(), board.iconSprites[0].getCenterY(), x(3), y(3));
		assertTrue(board.isHighlighting);
		assertEquals(2, board.highlightLevel);
		assertEquals(0, board.mode);
		assertEquals(6, PayProgress.getEnergy());
		game.drag(board.iconSprites[0].getCenterX(), board.iconSprites[0].getCenterY(), x(7), y(5));
		assertEquals(8, board.mode);
		assertEquals(1, board.skillMode);
		for (int i = 0; i < 80 && board.mode != 0; i++)
			game.run(0.1f);
		assertEquals(1, PayProgress.getEnergy());
		assertEquals(6, role().state);
		assertEquals(1, role().pauseTicks);
	}

	@Test
	public void aRoleReachingAnExitLosesTheLevel() {
		enter(3, 2, 0, 0, 0);
		GameScreen screen = (GameScreen) game.screen();
		// Blocks along row 0 from column 3, at most four, stop early once board.isLoaded turns
		// false. The role then has state 2, and the result dialog appears 2.5 s later with the
		// board in mode 3.
		for (int col = 3; col <= 6 && board.isLoaded; col++)
			game.tap(x(col), y(0)).run(2.5f);
		assertEquals(2, role().state);
		assertNull(screen.activeState);
		game.run(2.5f);
		assertSame(screen.resultDialog, screen.activeState);
		assertEquals(3, board.mode);
	}

	@Test
	public void runningOutOfMovesOpensTheOutOfMovesDialog() {
		enter(1, 0, 0, 0, 0);
		GameScreen screen = (GameScreen) game.screen();
		// Seven blocks bring the score to 7 with no dialog; the eighth opens cdqShopDialog.
		for (int col = 0; col < 7; col++)
			block(game, col, 2);
		assertEquals(7, LevelData.currentScore);
		assertNull(screen.activeState);
		block(game, 7, 2);
		assertSame(screen.cdqShopDialog, screen.activeState);
	}
}
