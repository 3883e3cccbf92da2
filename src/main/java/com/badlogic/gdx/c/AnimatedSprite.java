package com.badlogic.gdx.c;

import com.badlogic.gdx.graphics.g2d.Sprite;

public final class b {

	/**
	 * Only the constructors set this false; every mode that finishes sets it true, and this class
	 * never clears it.
	 */
	public boolean B;

	int k;

	int l;

	public float d;

	float j;

	int q;
	int n;
	int m;

	/**
	 * r and s hold the same 20 values, so case 3 can wrap on s.length while indexing r.
	 */
	final int[] r = new int[] {0, 359, 358, 357, 356, 355, 356, 357, 358, 359, 0, 1, 2, 3, 4, 5, 4, 3, 2, 1};
	final int s[] = new int[] {0, 359, 358, 357, 356, 355, 356, 357, 358, 359, 0, 1, 2, 3, 4, 5, 4, 3, 2, 1};

	final float[] t = new float[] {0, 0.5f, 1, 1.5f, 2.0f, 1.5f, 1.0f, 0.5f, 0, 0.5f, 1.0f, 1.5f, 1.0f, 0.5f, 0,
			359.5f, 359f, 359.5f, 0, 0.5f, 0};
	/**
	 * u and v mirror each other around 1.0 and both have 14 entries, so case 4 indexes both with
	 * the same q.
	 */
	final float[] u = new float[] {1.0f, 1.02f, 1.04f, 1.06f, 1.08f, 1.1f, 1.12f, 1.14f, 1.12f, 1.1f, 1.08f, 1.06f, 1.04f, 1.02f};
	final float[] v = new float[] {1.0f, 0.98f, 0.96f, 0.94f, 0.92f, 0.9f, 0.88f, 0.86f, 0.88f, 0.9f, 0.92f, 0.94f, 0.96f, 0.98f};
	final float[] w = new float[] {1.0f, 1.01f, 1.02f, 1.03f, 1.04f, 1.05f, 1.06f, 1.07f, 1.06f, 1.05f, 1.04f,
			1.03f, 1.02f, 1.01f};

	/**
	 * One full pass sums to 0, so c ends where it started after case 6.
	 */
	final float[] x = new float[] {0.0f, 1.0f, 2.0f, 3.0f, 2.0f, 1.0f, 0.0f, -1.0f, -2.0f, -3.0f, -3.0f,
			0.0f, 1.0f, 2.0f, -3.0f, 0.0f, 1.0f, 1.0f, -2.0f, 0.0f, 1.0f, -1.0f, 0.0f};

	/**
	 * 21 entries of +0.2, then 21 of -0.2: c moves 4.2 one way and back every 42 frames.
	 */
	final float[] y = new float[] {0.2f, 0.2f, 0.2f, 0.2f, 0.2f, 0.2f, 0.2f, 0.2f, 0.2f, 0.2f, 0.2f, 0.2f, 0.2f, 0.2f,
			0.2f, 0.2f, 0.2f, 0.2f, 0.2f, 0.2f, 0.2f, -0.2f, -0.2f, -0.2f, -0.2f, -0.2f, -0.2f, -0.2f, -0.2f, -0.2f, -0.2f,
			-0.2f, -0.2f, -0.2f, -0.2f, -0.2f, -0.2f, -0.2f, -0.2f, -0.2f, -0.2f, -0.2f};

	public float c;
	public float b;

	boolean z;

	boolean A;

	public Sprite a;

	float C;

	public float e;
	public float f;
	boolean h;

	int i;
	int o;
	int p;
	float D;

	int g;

	public b() {
		z = true;
		this.j = 1.0f;
		this.q = 0;
		A = true;
		this.B = false;
		C = 255.0f;
	}

	public b(Sprite sprite) {
		this.z = true;
		this.j = 1.0f;
		this.q = 0;
		this.A = true;
		this.B = false;
		this.C = 255.0f;
		this.a = sprite;
		this.e = 0f;
		this.f = 0f;
		h = false;
		j = 1.0f;
		i = 0;
		o = 15;
		p = 15;
		D = 1.3f;
		g = 0;
	}

	/** Resets the touched-state scale to 1.0. */
	public final void a() {
		D = 1.0f;
	}

	/** Sets the animator's rotation. This does not affect its scale.
	 * @param floatValue the rotation. */
	public final void a(float floatValue) {
		d = floatValue;
		a.setRotation(d);
	}

	/**
	 * Moves by an offset, not to a point; cases 6 and 8 depend on this.
	 */
	public final void a(float xx, float yy) {
		b += xx;
		c += yy;
		a.setPosition(b, c);
	}

	/** @param i the group index to set.
	 * @see #b() */
	public final void a(int i) {
		this.g = i;
	}

	/** Sets the animator's mode and the wait threshold.
	 * @param i2 the wait threshold. Modes only start once the animator has been idle for that many frames.
	 * @param modeIndex the mode. */
	public final void a(int modeIndex, int i2) {
		this.m = modeIndex;
		this.l = i2;
		// n and q must restart here because the tables range from 14 to 42 entries, and a q left
		// by another mode could index past the end.
		n = 0;
		q = 0;
	}

	/** @param bool whether or not the animator should be toggled. */
	public final void a(boolean bool) {
		z = bool;
	}

	/** Returns the group index.
	 * @return as integer value. */
	public final int b() {
		return g;
	}

	/** Sets the animator's x-position.
	 * @param floatValue the x-coordinate. */
	public final void b(float floatValue) {
		this.b = floatValue;
		a.setPosition(b, c);
	}

	/** Sets the animator's x and y position.
	 * @param px the x-coordinate.
	 * @param py the y-coordinate. */
	public final void b(float px, float py) {
		this.b = px;
		this.c = py;
		a.setPosition(b, c);
	}

	public final void b(int i) {
		o = i;
		n = 0;
	}

	/** Sets whether the animator's modes run on calls to {@link #q()}.
	 * @param bool whether or not the animator should be enabled. */
	public final void b(boolean bool) {
		A = bool;
	}

	public final void c() {
		p = 8;
	}

	/** Sets the animator's y-position.
	 * @param floatValue the y-coordinate. */
	public final void c(float floatValue) {
		this.c = floatValue;
		a.setPosition(b, c);
	}

	/** Sets the animator's scale in x- and y-direction.
	 * @param xlo the x-scale factor.
	 * @param ylo the y-scale factor. */
	public final void c(float xlo, float ylo) {
		a.setScale(xlo, ylo);
	}

	/** Sets the animator's idle-frame-count.
	 * @param i2 the idle frame count. */
	public final void c(int i2) {
		this.k = i2;
	}

	/** Sets the animator's touched-state.
	 * @param bool whether or not the animator should be set to touched-state. */
	public final void c(boolean bool) {
		this.h = bool;
	}

	/** Sets the animator's uniform scale.
	 * @param scale the scale as a float value. */
	public final void d(float scale) {
		this.j = scale;
		a.setScale(this.j);
	}

	/** Returns whether or not the animator is toggled,
	 * @return as boolean value. */
	public final boolean d() {
		return this.z;
	}

	/** Returns true if the animator's sprite contains the given point. (This method is the same as
	 * {@link #e(float, float)}, except that it always resets the animator's touched-state to false.)
	 * @param floatValue the x-coordinate.
	 * @param floatValue2 the y-coordinate. */
	public final boolean d(float floatValue, float floatValue2) {
		// Unlike e, this clears the touched state whether or not the point hits. Edges count as
		// inside.
		h = false;
		return floatValue >= this.b && floatValue <= this.b + this.a.getWidth() && floatValue2 >= this.c
				&& floatValue2 <= this.c + this.a.getHeight();
	}

	/** Returns whether or not the animator is enabled,
	 * @return as boolean value. */
	public final boolean e() {
		return this.A;
	}

	/** Returns true if the animator's sprite contains the given point and sets the touched-state accordingly.
	 * @param floatValue the x-coordinate.
	 * @param floatValue2 the y-coordinate. */
	public final boolean e(float floatValue, float floatValue2) {
		boolean bl;
		if (floatValue >= this.b && floatValue <= this.b + this.a.getWidth() && floatValue2 >= this.c
				&& floatValue2 <= this.c + this.a.getHeight()) {
			this.h = true;
			bl = true;
		} else {
			this.h = false;
			bl = false;
		}
		return bl;
	}

	/** Resets the animator's state to zero. */
	public final void f() {
		i = 0;
	}

	/** Same as {@link #e(float, float)}.
	 * 
	 * @param floatValue the x-coordinate.
	 * @param floatValue2 the y-coordinate. */
	public final boolean f(float floatValue, float floatValue2) {
		boolean bl;
		if (floatValue >= this.b && floatValue <= this.b + this.a.getWidth() && floatValue2 >= this.c
				&& floatValue2 <= this.c + this.a.getHeight()) {
			this.h = true;
			bl = true;
		} else {
			this.h = false;
			bl = false;
		}
		return bl;
	}

	/** Returns the animator's x-position.
	 * @return as float value. */
	public final float g() {
		return b;
	}

	/** Returns the x-center of the animator, i.e., the animator's x-position plus its half-width.
	 * @return as float value. */
	public final float h() {
		return b + this.k();
	}

	/** Returns the y-center of the animator, i.e., the animator's y-position plus its half-height.
	 * @return as float value. */
	public final float i() {
		return c + this.l();
	}

	/** Returns the animator's width.
	 * @return as float value. */
	public final float j() {
		return this.a.getWidth();
	}

	/** Returns half of the animator's width.
	 * @return as float value. */
	public final float k() {
		return this.a.getWidth() / 2.0f;
	}

	/** Returns half of the animator's height.
	 * @return as float value. */
	public final float l() {
		return this.a.getHeight() / 2.0f;
	}

	/** Increments the animator's uniform scale by 0.02. */
	public final void m() {
		this.j += 0.02f;
		a.setScale(this.j);
	}

	/** Returns whether or not the animator has been touched. The touched-state is set by the touch methods and reset by
	 * {@link #d(float, float)}.
	 * @return as boolean value. */
	public final boolean n() {
		return this.h;
	}

	/** Starts mode 5, which flips the toggled-state every few frames until the frame limit is passed. */
	public final void o() {
		m = 5;
		// Waits 200 idle frames, then flips z every 6 frames.
		l = 200;
		n = 0;
		q = 0;
		o = 6;
	}

	/** Returns the animator's idle-frame-count.
	 * @return as integer value. */
	public final int p() {
		return k;
	}

	/** Updates the animator by one frame. */
	public final void q() {

		// j set by d(float) or m() is overwritten here on every frame.
		if (h) {
			this.j = D;
		} else {
			this.j = 1.0f;
		}

		// The scale reaches the sprite only while i is 0, and f() restores that.
		switch (i) {
		case 0:
			a.setScale(this.j);
			break;
		default:
			break;
		}

		// Modes run only while enabled and untouched. k counts idle frames up to l, and a mode
		// then runs every frame until it zeroes k.
		if (A && !h) {
			if (k >= l) {
				switch (this.m) {
				case 1: // rotate
					// Three passes over 20 angles take 60 frames. The 61st frame sets B, zeroes k
					// and passes 0 to a.setRotation.
					if (n <= 2) {
						a.setRotation(r[q]);

						q++;
						if (q >= r.length) {
							q = 0;
							n++;
						}
					} else {
						this.B = true;
						n = 0;
						k = 0;
						a.setRotation(0f);
					}
					break;
				case 2: // scale
					if (n <= 2) {
						a.setScale(u[q]);
						q++;
						if (q >= u.length) {
							q = 0;
							n++;
						}
					} else {
						this.B = true;
						n = 0;
						k = 0;
						a.setScale(1.0f);
					}
					break;
				case 3: // sway
					// After 4 frames on one angle, q steps and k is zeroed, so every later step
					// waits another l idle frames.
					if (n <= 3) {
						a.setRotation(r[q]);
						n++;
					} else {
						n = 0;
						k = 0;
						q++;

						if (q >= s.length) {
							q = 0;
						}
						this.B = true;
						a.setRotation(r[q]);
					}
					break;
				case 4: // stretch in x while squashing in y
					// After 6 frames on one pair, q steps and k is zeroed, as in case 3.
					if (n <= 5) {
						a.setScale(u[q], v[q]);
						n++;
					} else {
						n = 0;
						k = 0;
						q++;

						if (q >= v.length) {
							q = 0;
						}
						this.B = true;
						a.setScale(u[q], v[q]);
					}
					break;
				case 5: // toggle
					n++;
					if (n >= o) {
						z = !z;
						n = 0;
						q++;
					}
					// Stops after p+1 flips. With o() and the sprite constructor that is 16 flips
					// of 6 frames, 96 frames, and z then ends false.
					if (q > this.p) {
						q = 0;
						this.B = true;
						z = false;
						k = 0;
						n = 0;
					}
					break;
				case 6: // bounce
					if (n <= 0) {

						// Runs one 23-frame pass over x, then sets B on the 24th frame.
						a(0f, x[q]);

						q++;
						if (q >= x.length) {
							q = 0;
							n++;
						}
					} else {
						this.B = true;
						n = 0;
						k = 0;
						a.setScale(1.0f);
					}
					break;
				case 7: // rotate
					if (n <= 0) {
						a.setRotation(t[q]);

						q++;
						if (q >= r.length) {
							q = 0;
							n++;
						}
					} else {
						this.B = true;
						n = 0;
						k = 0;
						a.setRotation(0f);
					}
					break;
				case 8: // drop down/up
					// Loops with no end: this case never sets B or zeroes k.
					a(0f, y[q]);
					q++;
					if (q >= y.length) {
						q = 0;
					}
					break;
				case 9:
					a.setScale(w[q]);
					n++;
					// Each entry is held for 3 frames, and the table loops without end. Case 10
					// works the same way.
					if (n >= 3) {
						n = 0;
						q++;
						if (q >= w.length) {
							q = 0;
						}
					}
					break;
				case 10: // shrink and restore
					a.setScale(v[q]);
					n++;
					if (n >= 3) {
						n = 0;
						q++;
						if (q >= v.length) {
							q = 0;
						}
					}
					break;
				}

			} else {
				k++;
			}
		}
	}
}
