/*
 * Drives the help pages through GameHarness and checks two things: where the HelpScreen's pageX
 * settles after drags, and which screen is current after leaving. help() starts from the title
 * menu, taps the help button and waits for the transition to end.
 */
package com.b.a.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.zalvolix.game.gbox.GameHarness;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Help jobs H1-H2: the pages opened from the title menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class HelpJobsTest {
	private static GameHarness help() {
		return GameHarness.launch().title().tap(310, -60).run(1.2f);
	}

	@Test
	public void draggingBrowsesThePagesWithinTheirLimits() {
		GameHarness game = help();
		HelpScreen screen = (HelpScreen) game.screen();
		// A rightward swipe on the first page overshoots. Half a second later, pageX is back at
		// its starting value of -400.
		game.drag(-300, 0, 300, 0).run(0.5f);
		assertEquals("past the first page it springs back", -400, screen.pageX, 0);
		game.drag(300, 0, -300, 0).run(0.5f);
		assertEquals(-1000, screen.pageX, 0);
		// Two more leftward swipes would run past the end, so pageX is held at -2000.
		game.drag(300, 0, -300, 0).drag(300, 0, -300, 0).run(0.5f);
		assertEquals("past the last page it springs back", -2000, screen.pageX, 0);
	}

	@Test
	public void theCornerButtonAndTheBackKeyReturnToTheTitle() {
		GameHarness game = help().tap(340, -205).run(1.2f);
		assertTrue(game.screen() instanceof MainMenuScreen);
		// Reopens help and leaves it with the back key this time. inputReady shows the title takes
		// touches again.
		game.tap(310, -60).run(1.2f).back().run(1.2f);
		assertTrue(game.screen() instanceof MainMenuScreen);
		assertTrue(game.inputReady());
	}
}
