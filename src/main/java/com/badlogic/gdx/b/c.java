package com.badlogic.gdx.b;

import com.badlogic.gdx.utils.Disposable;

/**
 * Extends Disposable, so owners must call dispose to release it.
 */
public interface c extends Disposable {

	void play();

	void pause();

	void stop();

	void setVolume(float volume);

	void setLooping(boolean isLooping);
}
