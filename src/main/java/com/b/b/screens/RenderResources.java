/*
 * Supplies the shared sprite batch and camera that Tutorial draws with.
 */
package com.b.b.screens;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.OrthographicCamera;

public interface RenderResources {
	SpriteBatch getSpriteBatch();

	OrthographicCamera getCamera();
}
