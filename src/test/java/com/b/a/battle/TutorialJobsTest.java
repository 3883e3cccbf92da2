/*
 * Plays each tutorial level by touching where its script asks. enter writes a save reaching
 * chapter 0, level col and opens it, and reach waits for a script stage. Each test checks that
 * input off the script is ignored, that the scripted action advances the stage, and that the
 * script ends with isSpecialRound false, stage 0 and stageChanged set. Cells are mapped to world
 * points through LevelPlayJobsTest.
 */
package com.b.a.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.zalvolix.game.gbox.GameHarness;
import cn.cmgame.billing.api.GameInterface;
import com.b.a.render.PlayScreen;
import com.b.a.screen.GameScreen;
import com.b.b.util.GameUtils;
import com.game.screen.LevelData;
import com.game.screen.PayProgress;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The tutorial levels (chapter 0, levels 0-5) run their scripts to the end (B22); the note closes (B23). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class TutorialJobsTest {
	GameHarness game;
	BattleScene board;

	@After
	public void unpaid() {
		// Both are static, so they are reset after every test to keep a paid level-5 run from
		// leaving later tests paid.
		GameInterface.paid = false;
		PayProgress.purchased = false;
	}

	/** Level 5 lies beyond the free levels: the SDK answers its unlock paid. */
	private void enter(int col) {
		GameInterface.paid = col == 5;
		game = GameHarness.launchWith(0, col, 0, 0, 0, 0).openLevel(0, col);
		board = ((GameScreen) game.screen()).battleScene;
		assertTrue(board.isSpecialRound);
	}

	/** Lets frames run until the script reaches the stage (at most 10 s). */
	private void reach(int stage) {
		// 100 waits of 0.1 s give the 10 s cap; the trailing 0.6 s lets the stage settle before
		// the test's next touch.
		for (int i = 0; i < 100 && board.specialStage != stage; i++)
			game.run(0.1f);
		assertEquals(stage, board.specialStage);
		game.run(0.6f);
	}

	private void assertEnded() {
		// Gives the script's end a few frames to be processed before the checks.
		game.run(0.2f);
		assertFalse(board.isSpecialRound);
		assertEquals(0, board.specialStage);
		assertTrue(board.stageChanged);
	}

	private void openSkills() {
		game.tap(board.bgLayers[0].getCenterX(), board.bgLayers[0].getCenterY());
	}

	private void dragIcon(int icon, int col, int row) {
		game.drag(board.iconSprites[icon].getCenterX(), board.iconSprites[icon].getCenterY(), LevelPlayJobsTest.x(col), LevelPlayJobsTest.y(row));
	}

	private void dragLayer(int layer, int col, int row) {
		game.drag(board.bgLayers[layer].getCenterX(), board.bgLayers[layer].getCenterY(), LevelPlayJobsTest.x(col), LevelPlayJobsTest.y(row));
	}

	private RoleSprite role() {
		return (RoleSprite) board.roles.get(0);
	}

	@Test
	public void theFirstLevelShowsItsWholeTipTakesOnlyItsBlockThenShowsTheNoteWhichCloses() throws Exception {
		enter(0);
		GameScreen screen = (GameScreen) game.screen();
		reach(2);
		// revealIndex is read as a private static of GameUtils, hence getInt(null). When it equals
		// the length of PlayScreen's text, the whole tip is shown.
		Field shown = GameUtils.class.getDeclaredField("revealIndex"), tip = PlayScreen.class.getDeclaredField("text");
		shown.setAccessible(true);
		tip.setAccessible(true);
		assertEquals(((String) tip.get(screen.playScreen)).length(), shown.getInt(null));
		// (2, 2) is not the scripted cell, so no move counts and the stage stays 2. (6, 5) is the
		// scripted cell and gets blocked.
		LevelPlayJobsTest.block(game, 2, 2);
		assertEquals(0, LevelData.currentScore);
		assertEquals(2, board.specialStage);
		LevelPlayJobsTest.block(game, 6, 5);
		assertEquals(240, board.pathFinder.grid[5][6]);
		game.run(1);
		assertSame(screen.noteDialog, screen.activeState);
		assertFalse(board.isSpecialRound);
		game.tap(162, 141).run(0.5f); // the note's back button (hudPositions[2] in the exit_bg panel)
		assertNull(screen.activeState);
		// With the note closed, free play accepts the block on (2, 2) that was refused before.
		LevelPlayJobsTest.block(game, 2, 2);
		assertEquals(240, board.pathFinder.grid[2][2]);
	}

	@Test
	public void theTrapLessonTakesItsTrapOnlyOnTheMarkedCell() {
		enter(1);
		reach(51);
		// At stage 51 a trap on (2, 2) is ignored; only (6, 4) moves the script to 52 and takes
		// the cell.
		dragLayer(3, 2, 2);
		assertEquals(51, board.specialStage);
		dragLayer(3, 6, 4);
		assertEquals(52, board.specialStage);
		assertEquals(1, board.occupiedCells.size);
		// After a second, a tap at the centre ends the script.
		game.run(1).tap(0, 0);
		assertEnded();
	}

	@Test
	public void theQuakeLessonEndsWithTheQuakeCast() {
		enter(2);
		// Stage 111 waits for the skill panel, 113 for the quake icon (3), which ends the script
		// with skillMode 4.
		reach(111);
		openSkills();
		reach(113);
		dragIcon(3, 3, 3);
		assertEnded();
		assertEquals(4, board.skillMode);
	}

	@Test
	public void theLongLessonRunsThroughStunShieldAndShieldBreak() {
		enter(3);
		// Stage 4 waits for the skill panel and 6 for icon 0 on the role, which gives state 6 at
		// stage 8. A block on (0, 9) leads to stage 10 with the role hidden. After continue, icon
		// 4 on the role leads to stage 18 with it shown again, and a last continue ends the
		// script.
		reach(4);
		openSkills();
		reach(6);
		dragIcon(0, role().cellCol, role().cellRow);
		reach(8);
		assertEquals(6, role().state);
		LevelPlayJobsTest.block(game, 0, 9);
		reach(10);
		assertTrue(role().hidden);
		game.run(0.5f).tap(board.continueButton.getCenterX(), board.continueButton.getCenterY());
		reach(12);
		dragIcon(4, role().cellCol, role().cellRow);
		reach(18);
		assertFalse(role().hidden);
		game.run(0.5f).tap(board.continueButton.getCenterX(), board.continueButton.getCenterY());
		assertEnded();
		// The save gave 0 energy, and it is still 0 after both scripted casts.
		assertEquals(0, PayProgress.getEnergy());
	}

	@Test
	public void theFireLessonEndsWithTheCastOnItsRole() {
		enter(4);
		reach(101);
		openSkills();
		reach(103);
		dragIcon(1, role().cellCol, role().cellRow);
		assertEnded();
		// The cast is still running, mode 8, when the script has ended.
		assertEquals(8, board.mode);
	}

	@Test
	public void theGlueLessonTakesItsGlueOnTheMarkedCell() {
		enter(5);
		reach(121);
		dragLayer(4, 4, 4);
		assertEquals(122, board.specialStage);
		assertEquals(1, board.occupiedCells.size);
		game.run(1).tap(0, 0);
		assertEnded();
	}
}
