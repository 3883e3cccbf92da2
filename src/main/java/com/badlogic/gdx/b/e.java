package com.badlogic.gdx.b;

import com.badlogic.gdx.utils.Disposable;

/**
 * Disposable as well; owners release it with dispose when finished.
 */
public interface e extends Disposable {

	long play();

	long play(float volume);

	long loop();

	long loop(float volume);

	void stop();

	void pause();

	void resume();
}
