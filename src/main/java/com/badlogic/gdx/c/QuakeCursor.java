package com.badlogic.gdx.c;

public final class a_2 {
	private com.badlogic.gdx.graphics.g2d.Animation f;
	private float b;
	private int a;
	private int e;
	private float c;
	private float d;

	public a_2(com.badlogic.gdx.graphics.g2d.Animation region) {
		this.f = region;
		// Copies the frame duration once; later changes to it are not seen.
		b = region.getFrameDuration();
		a = 0;
		e = 0;
	}

	public final void a(float f, float f2) {
		c = f;
		d = f2;
	}
}
