/*
 * Plays level 0-0 through GameHarness and checks GameScreen's dialog flow. activeState holds the
 * open dialog (pause, result or card) and is null during play. battleScene.mode becomes 3 on a
 * loss and 4 on a win. Every test calls openLevel first, which also finishes the tutorial, so
 * later blocks count on top of the tutorial's one move. Helpers turn board cells into tap
 * positions and read state back from the live screen; 'next' keeps the same GameScreen instance.
 */
package com.b.a.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.zalvolix.game.gbox.GameHarness;
import com.b.a.battle.BattleScene;
import com.b.a.battle.RoleSprite;
import com.b.b.AudioManager;
import com.badlogic.gdx.Gdx;
import com.game.screen.LevelData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Jobs B11-B15, B17, B19 (pause, continue, music/sound, restart, exit, win, next) and S1, played
 * on level 0-0: one role at row 5, column 8; exits at row 5, column 0 and row 9, column 14, whose
 * only open neighbours are (column 1, row 5) and (column 14, row 8).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class LevelFlowJobsTest {
	/**
	 * Set by openLevel. Every other helper reads the current screen through it, so openLevel must
	 * run before them.
	 */
	private GameHarness game;

	private GameScreen level() {
		return (GameScreen) game.screen();
	}

	private BattleScene board() {
		return level().battleScene;
	}

	private RoleSprite role() {
		return (RoleSprite) board().roles.get(0);
	}

	private void tap(com.badlogic.gdx.c.AnimatedSprite button) {
		// Waits 1.5 s after the tap so the dialog's animation can finish before the next step.
		game.tap(button.getCenterX(), button.getCenterY()).run(1.5f);
	}

	private void block(int col, int row) {
		// Cells are 48 px and the board is centred on the origin. Column 0's centre is x -376 and
		// row 0's is y 216, so block(6, 5) taps (-88, -24).
		game.tap(col * 48 - 376, 216 - row * 48).run(1);
	}

	/** Level 0-0 past its tutorial: the forced block at column 6, row 5, then the note closed. */
	private void playTutorial() {
		block(6, 5);
		// The extra second lets the tutorial note appear before the back key closes it.
		game.run(1).back().run(1);
	}

	private void openLevel() {
		game = GameHarness.launch().openLevel(0, 0);
		playTutorial();
	}

	/** Seals both exit mouths: the role has no path left. */
	private void win() {
		block(1, 5);
		block(14, 8);
		// Three seconds let the role try both sealed exits and end up stuck, which ends the level
		// as a win.
		game.run(3);
	}

	/** Blocks useless cells along the top row until the role has walked out. */
	private void lose() {
		// Stops as soon as any dialog opens, so it taps at most 14 cells.
		for (int col = 0; col < 14 && level().activeState == null; col++)
			block(col, 0);
		game.run(1.5f);
	}

	@Test
	public void theBackKeyAndThePauseButtonPauseTheLevel() {
		openLevel();
		game.back().run(1.5f);
		assertSame(level().pauseDialog, level().activeState);
		// stateTime only advances while the level updates, so a value unchanged over one second
		// shows the pause holds.
		float time = role().stateTime;
		game.run(1);
		assertEquals("the level is frozen", time, role().stateTime, 0);
		game.back().run(1);
		assertNull(level().activeState);
		// bgLayers[2] acts as the pause button and opens the same dialog as the back key.
		tap(board().bgLayers[2]);
		assertSame(level().pauseDialog, level().activeState);
	}

	@Test
	public void continueResumesTheLevel() {
		openLevel();
		tap(board().bgLayers[2]);
		// buttons[2] is continue. Afterwards the level's own input processor must be back in Gdx,
		// or later taps would not reach the board.
		tap(level().pauseDialog.buttons[2]);
		assertNull(level().activeState);
		assertSame(level().inputProcessor, Gdx.input.getInputProcessor());
		block(0, 0);
		// The tutorial block counted as 1, so one new block makes 2.
		assertEquals("the board takes blocks again", 2, LevelData.currentScore);
	}

	@Test
	public void musicAndSoundToggleWhilePaused() {
		openLevel();
		game.back().run(1.5f);
		AudioManager audio = AudioManager.getInstance();
		// buttons[0] toggles music and buttons[1] toggles sound. Pressing each twice restores
		// both, and the pause dialog stays open throughout.
		tap(level().pauseDialog.buttons[0]);
		assertFalse(audio.musicOn);
		tap(level().pauseDialog.buttons[1]);
		assertFalse(audio.soundOn);
		tap(level().pauseDialog.buttons[0]);
		tap(level().pauseDialog.buttons[1]);
		assertTrue(audio.musicOn);
		assertTrue(audio.soundOn);
		assertSame(level().pauseDialog, level().activeState);
	}

	private void assertRestarted() {
		game.run(1);
		assertEquals(0, board().mode);
		assertEquals(0, LevelData.currentScore);
		assertNull(level().activeState);
		// grid[5][1] is the cell sealed at column 1, row 5, and grid[0][0] is the first cell
		// lose() blocks. Both must read 0 after a restart.
		assertEquals("the blocks are gone", 0, board().pathFinder.grid[5][1] + board().pathFinder.grid[0][0]);
		assertEquals("the role is back at its start", 8, role().cellCol);
		// The tutorial is active again, so every restart must be followed by playTutorial before
		// play continues.
		assertTrue("the tutorial starts again", board().isSpecialRound);
	}

	@Test
	public void restartFromPauseLossAndWin() {
		openLevel();
		block(1, 5);
		game.back().run(1.5f);
		// buttons[3] restarts the level. The block placed at column 1, row 5 just before must
		// disappear.
		tap(level().pauseDialog.buttons[3]);
		assertRestarted();
		playTutorial();
		lose();
		assertSame(level().resultDialog, level().activeState);
		assertEquals(3, board().mode);
		// The back key is ignored on the result dialog, so only its buttons can leave it.
		// buttons[0] restarts.
		game.back().run(1);
		assertSame("the back key does not close the loss", level().resultDialog, level().activeState);
		tap(level().resultDialog.buttons[0]);
		assertRestarted();
		playTutorial();
		win();
		game.back().run(1);
		assertSame("the back key does not close the win", level().cardScreen, level().activeState);
		// On the win card, leftButtons[1] restarts.
		tap(level().cardScreen.leftButtons[1]);
		assertRestarted();
	}

	private void assertOnTheMap() {
		game.run(1);
		assertEquals(0, ((MainScreen) game.screen()).state);
	}

	@Test
	public void exitFromPauseLossAndWinGoesToTheWorldMap() {
		openLevel();
		game.back().run(1.5f);
		// buttons[4] exits. The next openLevel must not find the pause dialog still set.
		tap(level().pauseDialog.buttons[4]);
		assertOnTheMap();
		game.openLevel(0, 0);
		assertNull("the level starts afresh, not paused", level().activeState);
		playTutorial();
		lose();
		// After a loss, resultDialog.buttons[1] exits. After a win, cardScreen.leftButtons[2] does
		// the same.
		tap(level().resultDialog.buttons[1]);
		assertOnTheMap();
		game.openLevel(0, 0);
		playTutorial();
		win();
		tap(level().cardScreen.leftButtons[2]);
		assertOnTheMap();
	}

	@Test
	public void trappingEveryRoleWinsAndTheProgressIsSavedAndReadBack() {
		openLevel();
		win();
		// mode 4 marks the win. In cleared, 1 marks a cleared level and 0 one that is open but not
		// yet cleared.
		assertEquals(4, board().mode);
		assertSame(level().cardScreen, level().activeState);
		assertEquals(1, LevelData.cleared[0][0]);
		assertEquals("the next level opens", 0, LevelData.cleared[0][1]);
		assertEquals("the moves: the tutorial block and two seals", 3, LevelData.bestScores[0][0]);
		// relaunch starts the game again, so the same progress values must be read back from the
		// save.
		game = GameHarness.relaunch();
		assertEquals(1, LevelData.cleared[0][0]);
		assertEquals(0, LevelData.cleared[0][1]);
		assertEquals(3, LevelData.bestScores[0][0]);
	}

	@Test
	public void nextGoesToTheFollowingLevel() {
		openLevel();
		win();
		GameScreen screen = level();
		// leftButtons[0] is next. It loads level 0-1 into the same GameScreen and resets the score
		// and mode.
		tap(level().cardScreen.leftButtons[0]);
		game.run(1);
		assertSame(screen, game.screen());
		assertEquals(0, LevelData.row);
		assertEquals(1, LevelData.col);
		assertEquals(0, LevelData.currentScore);
		assertNull(level().activeState);
		assertEquals(0, board().mode);
		// Row and column are packed as row*100+col so one assert checks both: 4*100+7 = 407.
		assertEquals("level 0-1's role starts at row 4, column 7", 4 * 100 + 7, role().cellRow * 100 + role().cellCol);
	}
}
