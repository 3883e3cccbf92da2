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
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Title menu jobs T1-T10 and help jobs H1-H2, from the program's start through the activity's view. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class TitleJobsTest {
	static final long DAY = 86400000L;

	/** Relaunches with a pay save whose reward time is given, skips the intro (D2) and lets the fade end. */
	static GameHarness dance(long rewardTime) throws IOException {
		new java.io.File("save_1.01").delete();
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream("save_pay"))) {
			out.writeBoolean(false);
			out.write(new byte[14]);
			out.writeLong(rewardTime);
			out.write(new byte[16]);
		}
		GameHarness game = GameHarness.relaunch();
		while (!game.inputReady()) game.run(0.1f);
		return game.tap(340, -205).run(0.6f);
	}

	static GameHarness live(GameHarness game) {
		MainMenuScreen title = (MainMenuScreen) game.screen();
		while (title.step < 7) game.run(0.5f);
		return game;
	}

	/** The live title menu, no reward due. */
	static GameHarness title() throws IOException {
		return live(dance(System.currentTimeMillis()));
	}

	@Test
	public void introPlaysToStepSevenAndIgnoresTouchesBefore() throws IOException {
		GameHarness game = dance(System.currentTimeMillis());
		MainMenuScreen title = (MainMenuScreen) game.screen();
		game.tap(0, -200).run(1);
		assertTrue(title.step < 7);
		assertSame(title, game.screen());
		live(game);
		assertEquals(0, MainMenuScreen.mode);
		assertTrue(game.inputReady());
	}

	@Test
	public void startGoesToTheWorldMap() throws IOException {
		GameHarness game = title().tap(0, -200).run(0.6f);
		assertEquals(0, ((MainScreen) game.screen()).state);
	}

	@Test
	public void helpOpensHelp() throws IOException {
		assertTrue(title().tap(310, -60).run(0.6f).screen() instanceof HelpScreen);
	}

	@Test
	public void aboutOpensAndClosesByButtonAndBackKey() throws IOException {
		GameHarness game = title().tap(-273, -75);
		assertEquals(1, MainMenuScreen.mode);
		game.run(0.6f).tap(202, 171).run(0.3f);
		assertEquals(0, MainMenuScreen.mode);
		game.tap(-273, -75).run(0.6f).back().run(0.3f);
		assertEquals(0, MainMenuScreen.mode);
		assertTrue(game.screen() instanceof MainMenuScreen);
	}

	@Test
	public void soundToggles() throws IOException {
		GameHarness game = title().tap(-339, 177);
		assertFalse(AudioManager.getInstance().soundOn);
		game.tap(-339, 177);
		assertTrue(AudioManager.getInstance().soundOn);
	}

	@Test
	public void musicToggles() throws IOException {
		GameHarness game = title().tap(-257, 204);
		assertFalse(AudioManager.getInstance().musicOn);
		game.tap(-257, 204);
		assertTrue(AudioManager.getInstance().musicOn);
	}

	@Test
	public void exitButtonAndBackKeyEndTheActivityThroughTheSdk() throws IOException {
		GameHarness game = title().tap(347, 160);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		game.run(0.1f);
		assertFalse(game.activity.isFinishing());
		game.back();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		game.run(0.1f);
		assertTrue(game.activity.isFinishing());
	}

	@Test
	public void moreGamesReachesTheSdk() throws IOException {
		int views = GameInterface.moreGamesViews;
		title().tap(-335, 35);
		assertEquals(views + 1, GameInterface.moreGamesViews);
	}

	@Test
	public void filmReplaysTheIntroAndItsSkipReturnsToTheLiveMenu() throws IOException {
		GameHarness game = title().tap(352, 69).run(0.6f);
		assertTrue(game.screen() instanceof DanceScreen);
		game.run(0.6f).tap(340, -205).run(1.2f);
		assertEquals(7, ((MainMenuScreen) game.screen()).step);
		assertTrue(game.inputReady());
	}

	@Test
	public void dailyRewardIsGrantedOnceADayAndSaved() throws IOException {
		GameHarness game = live(dance(System.currentTimeMillis() - DAY - 1000));
		assertEquals(3, MainMenuScreen.mode);
		int coins = PayProgress.getCoins();
		game.tap(-3, -138).run(6);
		assertEquals(0, MainMenuScreen.mode);
		assertEquals(coins + 1, PayProgress.getCoins());
		try (DataInputStream in = new DataInputStream(new FileInputStream("save_pay"))) {
			in.skipBytes(1);
			assertEquals(coins + 1, in.readInt());
			in.skipBytes(10);
			assertTrue(System.currentTimeMillis() - in.readLong() < DAY);
			assertEquals(1, in.readInt());
		}
		game = GameHarness.relaunch();
		while (!game.inputReady()) game.run(0.1f);
		live(game.tap(340, -205).run(0.6f));
		assertEquals(0, MainMenuScreen.mode);
	}

	@Test
	public void helpPagesBrowseWithinTheirLimits() throws IOException {
		GameHarness game = title().tap(310, -60).run(1.2f);
		HelpScreen help = (HelpScreen) game.screen();
		game.drag(-300, 0, 300, 0).run(0.5f);
		assertEquals(-400, help.pageX, 0);
		game.drag(300, 0, -300, 0).run(0.5f);
		assertEquals(-1000, help.pageX, 0);
		game.drag(300, 0, -300, 0).drag(300, 0, -300, 0).run(0.5f);
		assertEquals(-2000, help.pageX, 0);
	}

	@Test
	public void helpCornerButtonAndBackKeyReturnToTheTitle() throws IOException {
		GameHarness game = title().tap(310, -60).run(1.2f).tap(340, -205).run(1.2f);
		assertTrue(game.screen() instanceof MainMenuScreen);
		game.tap(310, -60).run(1.2f).back().run(1.2f);
		assertTrue(game.screen() instanceof MainMenuScreen);
		assertTrue(game.inputReady());
	}
}
