/*
 * Drives the whole game under Robolectric for tests. The launch methods build GameActivity through
 * its lifecycle, after deleting or writing the save, and remember the last harness so a relaunch
 * can close that activity first. run advances the paused main looper by simulated time so frames
 * and posted work execute; tap and drag turn world points into MotionEvents on the game's view.
 * title and openLevel chain these into a player's route to a level. Game state sits in static
 * fields such as LevelData, PayProgress and MainMenuScreen.mode, so a launch must come before any
 * navigation.
 */
package app.zalvolix.game.gbox;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.b.a.screen.GameScreen;
import com.b.a.screen.MainMenuScreen;
import com.b.a.screen.MainScreen;
import com.badlogic.gdx.Gdx;
import com.billing.core.BillingController;
import com.badlogic.gdx.Screen;
import com.game.screen.GameApp;
import com.game.screen.LevelData;
import com.game.screen.PayProgress;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** Launches GameActivity as Android would, lets its frames run and touches it through its view. */
public final class GameHarness {
	/**
	 * The harness launched last; relaunch closes its activity before building a new one.
	 */
	private static GameHarness current;
	public final ActivityController<GameActivity> controller;
	public final GameActivity activity;

	private GameHarness(ActivityController<GameActivity> controller) {
		this.controller = controller;
		this.activity = controller.get();
	}

	/** A first launch: no save files. */
	public static GameHarness launch() {
		// Removes both save files from the working directory so the next launch starts with no
		// save. A missing file is simply skipped.
		new File("save_1.01").delete();
		new File("save_pay").delete();
		return relaunch();
	}

	/** A launch that keeps the save files of the one before; an activity that this test launched
	 * before is closed first, as when the player leaves the app and starts it again. */
	public static GameHarness relaunch() {
		// Only tears down an activity of the current application. A harness left over from an
		// earlier Robolectric test belongs to another application and is skipped.
		if (current != null && current.activity.getApplication() == RuntimeEnvironment.getApplication())
			current.controller.pause().stop().destroy();
		// setup() takes the activity through create, start and resume until it is visible, as a
		// real launch does.
		return current = new GameHarness(Robolectric.buildActivity(GameActivity.class).setup());
	}

	/** Launches on the save of an unpaid player who has cleared every level before (row, col) and holds
	 * these stocks; the game's own code writes the save. */
	public static GameHarness launchWith(int row, int col, int coins, int tickets, int energy, int keys) {
		// Launches fresh so the statics come from a clean load, then overwrites them, saves them
		// through the game's own methods, and relaunches so the game reads them back.
		launch();
		LevelData.row = row;
		LevelData.col = col;
		for (int level = 0; level < 50; level++) {
			LevelData.unlocked[level / 10] = level / 10 <= row ? 1 : 0;
			// Chapter level/10 is unlocked when it is at or before row. cleared is the sign of the
			// target minus the level: for (1, 3), level 12 gets 1, level 13 gets 0 and level 14
			// gets -1.
			LevelData.cleared[level / 10][level % 10] = Integer.signum(row * 10 + col - level);
		}
		LevelData.saveData();
		PayProgress.purchased = false;
		PayProgress.setTimestamp(0);
		// The add methods get the difference, so each stock ends at exactly the wanted value: 5
		// held and 3 wanted adds -2.
		PayProgress.addCoins(coins - PayProgress.getCoins());
		PayProgress.addTickets(tickets - PayProgress.getTickets());
		PayProgress.setEnergy(energy);
		PayProgress.addKeys(keys - PayProgress.getKeys());
		PayProgress.save();
		return relaunch();
	}

	public GameApp game() {
		return activity.gameApp;
	}

	public Screen screen() {
		return activity.gameApp.getScreen();
	}

	public GameHarness run(float seconds) {
		// Idling the main looper advances Robolectric's clock and runs everything posted up to
		// then, including the game's frames.
		ShadowLooper.idleMainLooper((long) (seconds * 1000), TimeUnit.MILLISECONDS);
		return this;
	}

	private View view() {
		// The content root's first child is the game view, which receives the touches.
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view().dispatchTouchEvent(event);
		event.recycle();
	}

	/** Taps a world point (the camera shows 800x480 centred on 0,0), then lets a few frames run. */
	public GameHarness tap(float worldX, float worldY) {
		// World to screen pixels: x + 400 and 240 - y, since screen y points down. World (340,
		// -205) becomes pixel (740, 445). The run between down and up lets the game see the press
		// in a frame before the release.
		touch(MotionEvent.ACTION_DOWN, worldX + 400, 240 - worldY);
		run(0.1f);
		touch(MotionEvent.ACTION_UP, worldX + 400, 240 - worldY);
		return run(0.1f);
	}

	/** Presses at one world point, drags to another in steps and releases there. */
	public GameHarness drag(float fromX, float fromY, float toX, float toY) {
		touch(MotionEvent.ACTION_DOWN, fromX + 400, 240 - fromY);
		run(0.05f);
		for (int i = 1; i <= 5; i++) {
			// Five moves at fifths of the way, so the game sees a path rather than a jump: from x
			// 0 to 100 the steps are 20, 40, 60, 80 and 100.
			touch(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5 + 400, 240 - (fromY + (toY - fromY) * i / 5));
			run(0.05f);
		}
		touch(MotionEvent.ACTION_UP, toX + 400, 240 - toY);
		return run(0.1f);
	}

	public GameHarness back() {
		// A full BACK press, down then up, as the system sends it.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return run(0.1f);
	}

	/** From the intro: taps its corner button and waits until the title takes touches; claims the
	 * daily reward where it opens. */
	public GameHarness title() {
		// A second lets the intro take touches, (340, -205) is its skip button, and 10 s let the
		// title become ready. MainMenuScreen.mode 3 is taken as the daily reward being open,
		// claimed at (-3, -138).
		run(1).tap(340, -205).run(10);
		if (MainMenuScreen.mode == 3)
			tap(-3, -138).run(8);
		return this;
	}

	/** From the intro through the title, the world map and the level list into the level
	 * (row = chapter, col = level), as a player goes. */
	public GameHarness openLevel(int row, int col) {
		title().tap(0, -200).run(1.5f);
		float[][] regions = { { -234, -199 }, { 108, -24 }, { 92, -196 }, { -180, 49 }, { -74, -100 } };
		// Taps the chapter's region up to twice, stopping as soon as MainScreen.state is no longer
		// 0.
		for (int taps = 0; taps < 2 && ((MainScreen) screen()).state == 0; taps++)
			tap(regions[row][0], regions[row][1]).run(1);
		float[] slotX = { -241, -137, 1, 116, 220 };
		// Levels 0-4 use the upper row of slots (y 83) and levels 5-9 the lower row (y -30), at
		// slotX[col % 5]. For example, col 7 taps (1, -30).
		tap(slotX[col % 5], col < 5 ? 83 : -30).run(1);
		tap(-6, -100).run(2);
		if (!(screen() instanceof GameScreen)) // beyond the free levels the start panel offers the unlock
			tap(-237, -152).awaitBilling().run(2);
		if (!(screen() instanceof GameScreen))
			throw new AssertionError("the level did not open: " + screen());
		return this;
	}

	/** Lets the looper run until the billing SDK has answered the request under way, which leaves on a
	 * thread of its own. */
	public GameHarness awaitBilling() {
		try {
			// selectedItem returns to -1 once the answer has been handled. The real 5 ms sleep
			// gives the SDK's thread time that looper time alone would not, so at most 1000 rounds
			// allow about 5 s of real time.
			for (int i = 0; i < 1000 && BillingController.instance.selectedItem != -1; i++) {
				Thread.sleep(5);
				run(0.02f);
			}
		} catch (InterruptedException e) {
			// Turned into an AssertionError so the test fails here instead of the method declaring
			// a checked exception.
			throw new AssertionError(e);
		}
		return run(0.5f);
	}

	public boolean inputReady() {
		// A null input processor means the game has not yet taken over input.
		return Gdx.input.getInputProcessor() != null;
	}
}
