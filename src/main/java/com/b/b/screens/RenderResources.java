package com.b.b.screens;

import com.badlogic.gdx.graphics.g2d.t;
import com.badlogic.gdx.graphics.j;

/**
 * Read once in the Tutorial constructor for its batch and camera.
 */
public abstract interface RenderResources {
	public abstract t getSpriteBatch();

	public abstract j getCamera();
}
