/*
 * Robolectric tests start from the title's Start and drive the world map through GameHarness taps,
 * back-key presses and run(seconds) waits, then check MainScreen's state, its start panel and
 * LevelData. Each test begins with progress(), which writes a known save and relaunches on it, so
 * no test depends on what an earlier one left behind. levels() adds the step into chapter 0's
 * level list and checks that state is 1 there. As these tests use it, state 0 is the region map, 1
 * a level list and 3 the open start panel.
 */
package com.game.screen.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.zalvolix.game.gbox.GameHarness;
import com.b.a.screen.GameScreen;
import com.b.a.screen.MainMenuScreen;
import com.b.a.screen.MainScreen;
import com.game.screen.LevelData;
import com.game.screen.PayProgress;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** World map jobs W1-W6 and W8: regions, level slots and the start panel, from the title's Start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class WorldMapJobsTest {
	/** Saves unpurchased progress with chapter 1 open and chapter 0 open up to level 6, and relaunches on it. */
	private static GameHarness progress() {
		// The game is launched, the fields below are saved, and then relaunch() brings the game up
		// again so the map is built from this save.
		GameHarness.launch();
		// Chapter and level are reset to 0 because later asserts read them after taps, for example
		// row becoming 1 once chapter 1 is entered.
		LevelData.row = LevelData.col = 0;
		LevelData.unlocked[1] = 1;
		LevelData.cleared[1][0] = 0;
		LevelData.cleared[0][5] = 0;
		LevelData.saveData();
		// With purchased false, levels past the free ones show the unlock offer that the last test
		// closes.
		PayProgress.purchased = false;
		PayProgress.save();
		return GameHarness.relaunch();
	}

	private static MainScreen map(GameHarness game) {
		return (MainScreen) game.screen();
	}

	/** The level list of chapter 0. */
	private static GameHarness levels() {
		// The 1.2 s wait lets the title finish switching to the map, so the chapter tap lands on
		// MainScreen.
		GameHarness game = progress().title().tap(0, -200).run(1.2f).tap(-234, -199);
		assertEquals(1, map(game).state);
		return game;
	}

	@Test
	public void aRegionIsSelectedByOneTapAndEnteredByTheNextAndALockedOneStaysShut() {
		GameHarness game = progress().title().tap(0, -200).run(1.2f);
		MainScreen world = map(game);
		// The first tap leaves selected at 0, the shut region. One tap on the other region selects
		// it (1) but state stays 0. Only the second tap enters it, which sets state 1 and
		// LevelData.row 1.
		game.tap(92, -196);
		assertEquals(0, world.startState.selected);
		game.tap(108, -24);
		assertEquals(1, world.startState.selected);
		assertEquals(0, world.state);
		game.tap(108, -24);
		assertEquals(1, world.state);
		assertEquals(1, LevelData.row);
	}

	@Test
	public void theCornerButtonAndTheBackKeyLeaveTheMapForTheTitle() {
		GameHarness game = progress().title().tap(0, -200).run(1.2f).tap(340, -205).run(1.2f);
		assertTrue(game.screen() instanceof MainMenuScreen);
		game.tap(0, -200).run(1.2f).back().run(1.2f);
		assertTrue(game.screen() instanceof MainMenuScreen);
	}

	@Test
	public void anOpenLevelOpensItsStartPanelAndALockedOneDoesNot() {
		// A tap on a locked slot leaves state at 1. The open slot then brings up the panel, and
		// its close button tapped within 0.5 s still leaves state 3.
		GameHarness game = levels().tap(-137, 83);
		assertEquals(1, map(game).state);
		game.tap(-241, 83).tap(228, 194).run(0.5f);
		assertEquals("touches wait for the panel's drop", 3, map(game).state);
		// col stays at the 0 that progress() set.
		assertEquals(0, LevelData.col);
	}

	@Test
	public void theCornerButtonAndTheBackKeyReturnFromTheLevelsToTheMap() {
		GameHarness game = levels().tap(340, -205);
		assertEquals(0, map(game).state);
		game.tap(-234, -199).back();
		assertEquals(0, map(game).state);
		// inputReady is checked after the back key so that returning to the map leaves touches
		// accepted.
		assertTrue(game.inputReady());
	}

	@Test
	public void startEntersTheLevel() {
		// Going by the asserts, openLevel(1, 0) ends in a GameScreen with row 1 and col 0.
		GameHarness game = progress().openLevel(1, 0);
		assertTrue(game.screen() instanceof GameScreen);
		assertEquals(1, LevelData.row);
		assertEquals(0, LevelData.col);
	}

	@Test
	public void theStartPanelClosesByItsButtonAndTheBackKey() {
		// The 0.6 s wait lets the panel finish its drop so the close tap counts. After 0.3 s more
		// the level list (state 1) is back.
		GameHarness game = levels().tap(-241, 83).run(0.6f).tap(228, 194).run(0.3f);
		assertEquals(1, map(game).state);
		game.tap(-241, 83).run(0.6f).back().run(0.3f);
		assertEquals(1, map(game).state);
	}

	@Test
	public void theUnlockOfferBeyondTheFreeLevelsClosesByItsButtonAndTheBackKey() {
		// Tapping (-241, -30) and then the panel's (-6, -100) shows the offer, which giftShown
		// tracks.
		GameHarness game = levels().tap(-241, -30).run(0.6f).tap(-6, -100).run(0.3f);
		StartPanel panel = map(game).overState;
		assertTrue(panel.giftShown);
		game.tap(277, 194).run(0.3f);
		assertFalse(panel.giftShown);
		// Back first closes only the offer and leaves state 3. A second back closes the panel and
		// gives state 1.
		game.tap(-6, -100).run(0.3f).back().run(0.3f);
		assertFalse("the key closes the offer, not the panel under it", panel.giftShown);
		assertEquals(3, map(game).state);
		game.back().run(0.3f);
		assertEquals(1, map(game).state);
	}
}
