/* Stand-in for libGDX's Android backend (gdx-backend-android). The real one needs a GL surface that
   Robolectric cannot give. This Activity is the game's host under Robolectric: libGDX's headless files,
   mock audio, a graphics object sized to the window, a GL20 that answers defaults, an Input holding the
   processor, touch and back-key events handed to it, and create/resize/render run on the main looper. */
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplicationLogger;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Clipboard;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

public class AndroidApplication extends Activity implements Application {
	private static final long FRAME_MILLIS = 16;
	private ApplicationListener listener;
	private final Array<Runnable> runnables = new Array<Runnable>();
	private final Array<LifecycleListener> lifecycleListeners = new Array<LifecycleListener>();
	private final Handler frameHandler = new Handler(Looper.getMainLooper());
	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			renderFrame();
		}
	};
	private final WindowGraphics graphics = new WindowGraphics();
	private final HostInput input = new HostInput();
	private final Files files = new HeadlessFiles();
	private final Audio audio = new MockAudio();
	private ApplicationLogger logger = new HeadlessApplicationLogger();
	private int logLevel = LOG_INFO;
	private long lastFrameTime;
	private boolean paused;

	/**
	 * The config is ignored here, while libGDX's Android backend reads its settings. create and
	 * resize run at once on the calling thread, where libGDX runs them on its GL render thread.
	 */
	public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
		GdxNativesLoader.load();
		this.listener = listener;
		Gdx.app = this;
		Gdx.files = files;
		Gdx.audio = audio;
		Gdx.graphics = graphics;
		Gdx.gl = Gdx.gl20 = newGL20();
		Gdx.input = input;
		View view = new View(this) {
			@Override
			public boolean onTouchEvent(MotionEvent event) {
				return touch(event);
			}
		};
		view.setFocusableInTouchMode(true);
		setContentView(view);
		listener.create();
		listener.resize(graphics.getWidth(), graphics.getHeight());
		lastFrameTime = SystemClock.uptimeMillis();
		scheduleFrame();
	}

	private void scheduleFrame() {
		frameHandler.removeCallbacks(frame);
		frameHandler.postDelayed(frame, FRAME_MILLIS);
	}

	private void renderFrame() {
		long now = SystemClock.uptimeMillis();
		graphics.delta = (now - lastFrameTime) / 1000f;
		lastFrameTime = now;
		graphics.incrementFrameId();
		Array<Runnable> due = new Array<Runnable>(runnables);
		runnables.clear();
		for (Runnable runnable : due)
			runnable.run();
		listener.render();
		if (!paused && !isFinishing())
			scheduleFrame();
	}

	/**
	 * Touch events, and the back key below, reach the processor at once inside the Android
	 * callback. libGDX's AndroidInput queues them and hands them over at the start of the next
	 * frame.
	 */
	private boolean touch(MotionEvent event) {
		InputProcessor processor = input.processor;
		int index = event.getActionIndex();
		int pointer = event.getPointerId(index);
		int x = (int) event.getX(index), y = (int) event.getY(index);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			if (processor != null)
				processor.touchDown(x, y, pointer, Input.Buttons.LEFT);
			break;
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < event.getPointerCount() && processor != null; i++)
				processor.touchDragged((int) event.getX(i), (int) event.getY(i), event.getPointerId(i));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_CANCEL:
			if (processor != null)
				processor.touchUp(x, y, pointer, Input.Buttons.LEFT);
			break;
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && input.catchBack) {
			if (input.processor != null)
				input.processor.keyDown(Input.Keys.BACK);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && input.catchBack) {
			if (input.processor != null)
				input.processor.keyUp(Input.Keys.BACK);
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (listener == null || paused)
			return;
		paused = true;
		frameHandler.removeCallbacks(frame);
		for (LifecycleListener lifecycleListener : lifecycleListeners)
			lifecycleListener.pause();
		listener.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (listener == null || !paused)
			return;
		paused = false;
		for (LifecycleListener lifecycleListener : lifecycleListeners)
			lifecycleListener.resume();
		listener.resume();
		lastFrameTime = SystemClock.uptimeMillis();
		scheduleFrame();
	}

	/** A GL20 that draws nothing: defaults for every call, new ids for glCreate and glGen, success for
	 * shader and program status queries. */
	private static GL20 newGL20() {
		final int[] nextId = { 1 };
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
				(proxy, method, args) -> {
					String name = method.getName();
					Class<?> type = method.getReturnType();
					if ((name.startsWith("glGen") || name.startsWith("glCreate")) && type == int.class)
						return nextId[0]++;
					if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
							&& ((Integer) args[1] == GL20.GL_COMPILE_STATUS || (Integer) args[1] == GL20.GL_LINK_STATUS))
						((IntBuffer) args[2]).put(0, 1);
					if (type == boolean.class)
						return false;
					if (type == int.class)
						return 0;
					if (type == float.class)
						return 0f;
					if (type == String.class)
						return "";
					return null;
				});
	}

	/** The window's size, and the frame's delta time taken from the activity's clock. */
	private class WindowGraphics extends MockGraphics {
		float delta;

		@Override
		public int getWidth() {
			return getResources().getDisplayMetrics().widthPixels;
		}

		@Override
		public int getHeight() {
			return getResources().getDisplayMetrics().heightPixels;
		}

		@Override
		public int getBackBufferWidth() {
			return getWidth();
		}

		@Override
		public int getBackBufferHeight() {
			return getHeight();
		}

		@Override
		public float getDeltaTime() {
			return delta;
		}
	}

	/** Holds the input processor and the catch-back-key flag. */
	private static class HostInput extends MockInput {
		InputProcessor processor;
		boolean catchBack;

		@Override
		public void setInputProcessor(InputProcessor processor) {
			this.processor = processor;
		}

		@Override
		public InputProcessor getInputProcessor() {
			return processor;
		}

		@Override
		public void setCatchBackKey(boolean catchBack) {
			this.catchBack = catchBack;
		}

		@Override
		public boolean isCatchBackKey() {
			return catchBack;
		}
	}

	@Override
	public ApplicationListener getApplicationListener() {
		return listener;
	}

	@Override
	public Graphics getGraphics() {
		return graphics;
	}

	@Override
	public Audio getAudio() {
		return audio;
	}

	@Override
	public Input getInput() {
		return input;
	}

	@Override
	public Files getFiles() {
		return files;
	}

	@Override
	public Net getNet() {
		// Null here, while libGDX's Android backend returns a working Net.
		return null;
	}

	@Override
	public void log(String tag, String message) {
		if (logLevel >= LOG_INFO)
			logger.log(tag, message);
	}

	@Override
	public void log(String tag, String message, Throwable exception) {
		if (logLevel >= LOG_INFO)
			logger.log(tag, message, exception);
	}

	@Override
	public void error(String tag, String message) {
		if (logLevel >= LOG_ERROR)
			logger.error(tag, message);
	}

	@Override
	public void error(String tag, String message, Throwable exception) {
		if (logLevel >= LOG_ERROR)
			logger.error(tag, message, exception);
	}

	@Override
	public void debug(String tag, String message) {
		if (logLevel >= LOG_DEBUG)
			logger.debug(tag, message);
	}

	@Override
	public void debug(String tag, String message, Throwable exception) {
		if (logLevel >= LOG_DEBUG)
			logger.debug(tag, message, exception);
	}

	@Override
	public void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}

	@Override
	public int getLogLevel() {
		return logLevel;
	}

	@Override
	public void setApplicationLogger(ApplicationLogger logger) {
		this.logger = logger;
	}

	@Override
	public ApplicationLogger getApplicationLogger() {
		return logger;
	}

	@Override
	public ApplicationType getType() {
		return ApplicationType.Android;
	}

	@Override
	public int getVersion() {
		return android.os.Build.VERSION.SDK_INT;
	}

	@Override
	public long getJavaHeap() {
		return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
	}

	@Override
	public long getNativeHeap() {
		// Fixed at 0, while libGDX reports the allocated native heap size.
		return 0;
	}

	@Override
	public Preferences getPreferences(String name) {
		// Preferences are headless files under .prefs/, not Android SharedPreferences as in
		// libGDX.
		return new HeadlessPreferences(name, ".prefs/");
	}

	@Override
	public Clipboard getClipboard() {
		// Null here, unlike libGDX's Android clipboard.
		return null;
	}

	@Override
	public void postRunnable(Runnable runnable) {
		runnables.add(runnable);
	}

	@Override
	public void exit() {
		finish();
	}

	@Override
	public void addLifecycleListener(LifecycleListener listener) {
		lifecycleListeners.add(listener);
	}

	@Override
	public void removeLifecycleListener(LifecycleListener listener) {
		lifecycleListeners.removeValue(listener, true);
	}
}
