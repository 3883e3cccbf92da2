package app.zalvolix.game.gbox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start command: launches GameActivity, lets its frames run and prints which screen is showing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class StartExample {
	@Test
	public void start() {
		GameHarness game = GameHarness.relaunch();
		for (int second = 0; second <= 45; second += 3) {
			System.out.println(second + " s: " + game.screen().getClass().getSimpleName());
			game.run(3);
		}
	}
}
