/*
 * Holds an animation, its frame duration copied when constructed, and an x, y position that
 * setPosition overwrites; nothing in the class draws or advances the animation.
 */
package com.badlogic.gdx.c;

public final class QuakeCursor {
	private com.badlogic.gdx.graphics.g2d.Animation animation;
	private float frameDuration;
	private int a;
	private int e;
	private float x;
	private float y;

	public QuakeCursor(com.badlogic.gdx.graphics.g2d.Animation animation) {
		this.animation = animation;
		// Copies the frame duration once; later changes to it are not seen.
		frameDuration = animation.getFrameDuration();
		a = 0;
		e = 0;
	}

	public final void setPosition(float newX, float newY) {
		x = newX;
		y = newY;
	}
}
