/*
 * Checks the launch path through GameHarness. A second after a fresh launch the intro shows with
 * loading done, billing started, music on and input ready. Pausing and resuming the activity must
 * reach every registered sound and the keyguard lock. The intro's timed end and its skip button
 * both lead to the title.
 */
package app.zalvolix.game.gbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.b.a.screen.DanceScreen;
import com.b.a.screen.MainMenuScreen;
import com.b.b.AudioManager;
import com.badlogic.gdx.audio.Sound;

import cn.cmgame.billing.api.GameInterface;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowKeyguardManager;

/** Jobs A1, A2, D1, D2: the start, the app going to the background and back, the intro. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class StartJobsTest {
	@Test
	public void startLoadsEverythingAndShowsTheIntro() {
		GameHarness game = GameHarness.launch().run(1);
		assertTrue(game.screen() instanceof DanceScreen);
		assertNull("the loading dialog is dismissed", game.activity.progressDialog);
		assertTrue("billing is started through the SDK", GameInterface.initialized);
		assertTrue(AudioManager.getInstance().musicOn);
		assertTrue(game.inputReady());
	}

	@Test
	public void pausingTheActivityPausesTheSoundsAndGivesBackTheLockScreenResumingUndoesBoth() {
		GameHarness game = GameHarness.launch().run(1);
		// keyguardLock is static on GameActivity; its shadow reports whether the lock is enabled,
		// which is false while the game is in front.
		ShadowKeyguardManager.ShadowKeyguardLock lock = Shadow.extract(GameActivity.keyguardLock);
		assertFalse(lock.isEnabled());
		final List<String> calls = new ArrayList<String>();
		// The proxy records each Sound method called; returning 0L for long-returning methods
		// keeps unboxing from failing on null.
		Sound sound = (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] { Sound.class },
				(proxy, method, args) -> {
					calls.add(method.getName());
					return method.getReturnType() == long.class ? 0L : null;
				});
		// Removed at the end so the shared AudioManager instance does not keep the fake sound.
		AudioManager.getInstance().sounds.put(999, sound);
		game.controller.pause();
		assertEquals("[pause]", calls.toString());
		assertTrue(lock.isEnabled());
		game.controller.resume();
		assertEquals("[pause, resume]", calls.toString());
		assertFalse(lock.isEnabled());
		AudioManager.getInstance().sounds.remove(999);
	}

	@Test
	public void theIntroPlaysToItsEndAndHandsOverToTheTitle() {
		// The intro is still showing at 30 s and the title at 36 s, so the intro ends between the
		// two.
		GameHarness game = GameHarness.launch().run(30);
		assertTrue(game.screen() instanceof DanceScreen);
		game.run(6);
		assertTrue(game.screen() instanceof MainMenuScreen);
	}

	@Test
	public void theIntroCornerButtonSkipsToTheTitle() {
		GameHarness game = GameHarness.launch().run(1).tap(340, -205).run(1.5f);
		assertTrue(game.screen() instanceof MainMenuScreen);
	}
}
