/*
 * Exercises the title menu with taps in centred coordinates. It checks MainMenuScreen's static
 * mode (0 for the menu, 1 for the about panel, 3 for the daily reward), the AudioManager flags,
 * the SDK's counters, and Android dialogs read through Robolectric shadows. Most tests start from
 * title(), which brings the game to the finished menu. The intro and daily-reward tests launch
 * directly instead, so they can watch the intro's step counter reach 7.
 */
package com.b.a.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import app.zalvolix.game.gbox.GameHarness;
import cn.cmgame.billing.api.GameInterface;
import com.b.b.AudioManager;
import com.game.screen.PayProgress;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Title menu jobs T1-T10, from the program's start through the activity's view. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class TitleJobsTest {
	private static GameHarness title() {
		return GameHarness.launch().title();
	}

	@Test
	public void theIntroPlaysToStepSevenAndTouchesWaitForIt() {
		// The first corner tap passes the opening screen. The start tap that follows lands while
		// the intro is still running and must be ignored.
		GameHarness game = GameHarness.launch().run(1).tap(340, -205).run(1);
		MainMenuScreen title = (MainMenuScreen) game.screen();
		game.tap(0, -200).run(1);
		assertTrue(title.step < 7);
		assertSame(title, game.screen());
		// Eight more seconds let the intro reach its last step, 7. Mode is then 0 and touches are
		// accepted.
		game.run(8);
		assertEquals(7, title.step);
		assertEquals(0, MainMenuScreen.mode);
		assertTrue(game.inputReady());
	}

	@Test
	public void startGoesToTheWorldMap() {
		GameHarness game = title().tap(0, -200).run(1.2f);
		assertEquals(0, ((MainScreen) game.screen()).state);
	}

	@Test
	public void helpOpensHelp() {
		assertTrue(title().tap(310, -60).run(1.2f).screen() instanceof HelpScreen);
	}

	@Test
	public void aboutOpensAndClosesByItsButtonAndTheBackKey() {
		GameHarness game = title().tap(-273, -75);
		assertEquals(1, MainMenuScreen.mode);
		// The panel needs 0.6 s to drop in before its close button at (202, 171) responds.
		game.run(0.6f).tap(202, 171).run(0.3f);
		assertEquals(0, MainMenuScreen.mode);
		// This taps the sound button's position while the panel covers it. soundOn staying true
		// shows the panel swallowed the tap.
		game.tap(-273, -75).run(0.6f).tap(-339, 177);
		assertTrue("the menu's buttons wait under the panel", AudioManager.getInstance().soundOn);
		game.back().run(0.3f);
		assertEquals(0, MainMenuScreen.mode);
		// The exit prompt is an AlertDialog. It staying hidden shows the back key only closed the
		// panel.
		assertFalse("the key closed the panel and did not ask to exit", ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void soundToggles() {
		GameHarness game = title().tap(-339, 177);
		assertFalse(AudioManager.getInstance().soundOn);
		game.tap(-339, 177);
		assertTrue(AudioManager.getInstance().soundOn);
	}

	@Test
	public void musicToggles() {
		GameHarness game = title().tap(-257, 204);
		assertFalse(AudioManager.getInstance().musicOn);
		game.tap(-257, 204);
		assertTrue(AudioManager.getInstance().musicOn);
	}

	@Test
	public void exitButtonAndBackKeyEndTheActivityThroughTheSdk() {
		GameHarness game = title().tap(347, 160);
		// Declining the prompt keeps the activity alive. The back key then opens the same prompt,
		// and accepting it finishes the activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		game.run(0.1f);
		assertFalse(game.activity.isFinishing());
		game.back();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		game.run(0.1f);
		assertTrue(game.activity.isFinishing());
	}

	@Test
	public void moreGamesReachesTheSdk() {
		// The counter is static and may already be non-zero, so it is compared with its value
		// before the tap.
		int views = GameInterface.moreGamesViews;
		title().tap(-335, 35);
		assertEquals(views + 1, GameInterface.moreGamesViews);
	}

	@Test
	public void filmReplaysTheIntroAndItsSkipReturnsToTheLiveMenu() {
		GameHarness game = title().tap(352, 69).run(0.6f);
		assertTrue(game.screen() instanceof DanceScreen);
		game.run(0.6f).tap(340, -205).run(1.2f);
		assertEquals(7, ((MainMenuScreen) game.screen()).step);
		assertTrue(game.inputReady());
	}

	@Test
	public void theDailyRewardIsGrantedOnceADayAndSaved() throws IOException {
		GameHarness.launch();
		// the game's clock (Robolectric's) starts near 0 in each test: a reward taken a day before it
		PayProgress.setTimestamp(-86400000L);
		// Saving writes the backdated timestamp to save_pay, so the relaunch below reads it as the
		// last claim.
		PayProgress.save();
		int coins = PayProgress.getCoins(), claims = PayProgress.getAdCount();
		// Ten seconds cover the intro, after which the reward panel shows as mode 3. The tap at
		// (-3, -138) claims the reward.
		GameHarness game = GameHarness.relaunch().run(1).tap(340, -205).run(10);
		assertEquals(3, MainMenuScreen.mode);
		game.tap(-3, -138).run(6);
		assertEquals(0, MainMenuScreen.mode);
		assertEquals(coins + 1, PayProgress.getCoins());
		// Reads save_pay in the layout it was written in: one byte, the coin count, ten bytes, the
		// claim timestamp, then the claim count.
		try (DataInputStream in = new DataInputStream(new FileInputStream("save_pay"))) {
			in.skipBytes(1);
			assertEquals(coins + 1, in.readInt());
			in.skipBytes(10);
			assertEquals(PayProgress.getTimestamp(), in.readLong());
			assertEquals(claims + 1, in.readInt());
		}
		// A second launch on the same day finds a fresh timestamp, so no reward panel opens and
		// mode stays 0.
		GameHarness.relaunch().run(1).tap(340, -205).run(10);
		assertEquals(0, MainMenuScreen.mode);
	}
}
