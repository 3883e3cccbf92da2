package com.badlogic.gdx.c;

public final class a_2 {
	private com.badlogic.gdx.graphics.g2d.a_2 f;
	private float b;
	private int a;
	private int e;
	private float c;
	private float d;

	public a_2(com.badlogic.gdx.graphics.g2d.a_2 region) {
		this.f = region;
		// Copies region.b once; later changes to region.b are not seen.
		b = region.b;
		a = 0;
		e = 0;
	}

	public final void a(float f, float f2) {
		c = f;
		d = f2;
	}
}
