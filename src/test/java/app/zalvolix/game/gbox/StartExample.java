/*
 * Relaunches keeping any save, then for each whole second from 0 to 40 prints the screen's class
 * name when it differs from the last one printed, giving the order of screens.
 */
package app.zalvolix.game.gbox;

import com.badlogic.gdx.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start command: launches GameActivity, lets 40 seconds of frames run and prints each screen shown. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class StartExample {
	@Test
	public void start() {
		GameHarness game = GameHarness.relaunch();
		Screen shown = null;
		// game.run(1) is in the loop's update part, so second 0 is checked before any time passes.
		for (int second = 0; second <= 40; second++, game.run(1)) {
			if (game.screen() != shown)
				System.out.println(second + " s: " + (shown = game.screen()).getClass().getSimpleName());
		}
	}
}
