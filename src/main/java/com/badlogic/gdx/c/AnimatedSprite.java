/*
 * Wraps a libGDX Sprite with its own position, touch state and a frame-driven animation chosen by
 * mode, and each update() call advances one frame. Setters write through to the sprite, and the
 * touch methods hit-test an unscaled box and set touched. update() applies the touched or normal
 * scale, then, while enabled and untouched, counts idle frames up to idleLimit and runs the
 * selected mode from its tables. Modes keep their place in step and counter, so a mode should be
 * started through setMode or startBlinking. Finishing modes zero idleFrames, so they repeat after
 * another idle wait.
 */
package com.badlogic.gdx.c;

import com.badlogic.gdx.graphics.g2d.Sprite;

public final class AnimatedSprite {

	/**
	 * Only the constructors set this false; every mode that finishes sets it true, and this class
	 * never clears it.
	 */
	public boolean finished;

	/**
	 * Frames counted while enabled, untouched and below idleLimit. Setting it to idleLimit or more
	 * through setIdleFrames makes the next update() run the mode at once.
	 */
	int idleFrames;

	/**
	 * With 0, a mode runs from the first qualifying update().
	 */
	int idleLimit;

	/**
	 * Holds the last value given to setRotation. The modes rotate the sprite directly and leave
	 * this field as it was.
	 */
	public float rotation;

	/**
	 * Pushed to the sprite by setScale(float), grow() and update(). setScale(float, float)
	 * bypasses it.
	 */
	float scale;

	int step;
	/**
	 * Counts passes in modes 1, 2, 6 and 7, frames held on one entry in modes 3, 4, 9 and 10, and
	 * frames since the last flip in mode 5.
	 */
	int counter;
	/**
	 * Mode 0, or any value without a case, does nothing once the idle wait is over, and idleFrames
	 * then stays at idleLimit.
	 */
	int mode;

	/**
	 * swayAngles and swayAnglesCopy hold the same 20 values, so case 3 can wrap on the copy's length while
	 * indexing swayAngles.
	 */
	final int[] swayAngles = new int[] {0, 359, 358, 357, 356, 355, 356, 357, 358, 359, 0, 1, 2, 3, 4, 5, 4, 3, 2, 1};
	final int swayAnglesCopy[] = new int[] {0, 359, 358, 357, 356, 355, 356, 357, 358, 359, 0, 1, 2, 3, 4, 5, 4, 3, 2, 1};

	/**
	 * Small tilts either side of 0; 359.5 is half a degree the other way. Read by case 7, one
	 * entry per frame.
	 */
	final float[] tiltAngles = new float[] {0, 0.5f, 1, 1.5f, 2.0f, 1.5f, 1.0f, 0.5f, 0, 0.5f, 1.0f, 1.5f, 1.0f, 0.5f, 0,
			359.5f, 359f, 359.5f, 0, 0.5f, 0};
	/**
	 * growScales and shrinkScales mirror each other around 1.0 and both have 14 entries, so case 4
	 * indexes both with the same step.
	 */
	final float[] growScales = new float[] {1.0f, 1.02f, 1.04f, 1.06f, 1.08f, 1.1f, 1.12f, 1.14f, 1.12f, 1.1f, 1.08f, 1.06f, 1.04f, 1.02f};
	final float[] shrinkScales = new float[] {1.0f, 0.98f, 0.96f, 0.94f, 0.92f, 0.9f, 0.88f, 0.86f, 0.88f, 0.9f, 0.92f, 0.94f, 0.96f, 0.98f};
	/**
	 * Case 9 reads it: 14 entries rising to 1.07 and back, held 3 frames each, so one cycle is 42
	 * frames.
	 */
	final float[] pulseScales = new float[] {1.0f, 1.01f, 1.02f, 1.03f, 1.04f, 1.05f, 1.06f, 1.07f, 1.06f, 1.05f, 1.04f,
			1.03f, 1.02f, 1.01f};

	/**
	 * One full pass sums to 0, so y ends where it started after case 6.
	 */
	final float[] bounceOffsets = new float[] {0.0f, 1.0f, 2.0f, 3.0f, 2.0f, 1.0f, 0.0f, -1.0f, -2.0f, -3.0f, -3.0f,
			0.0f, 1.0f, 2.0f, -3.0f, 0.0f, 1.0f, 1.0f, -2.0f, 0.0f, 1.0f, -1.0f, 0.0f};

	/**
	 * 21 entries of +0.2, then 21 of -0.2: y moves 4.2 one way and back every 42 frames.
	 */
	final float[] driftOffsets = new float[] {0.2f, 0.2f, 0.2f, 0.2f, 0.2f, 0.2f, 0.2f, 0.2f, 0.2f, 0.2f, 0.2f, 0.2f, 0.2f, 0.2f,
			0.2f, 0.2f, 0.2f, 0.2f, 0.2f, 0.2f, 0.2f, -0.2f, -0.2f, -0.2f, -0.2f, -0.2f, -0.2f, -0.2f, -0.2f, -0.2f, -0.2f,
			-0.2f, -0.2f, -0.2f, -0.2f, -0.2f, -0.2f, -0.2f, -0.2f, -0.2f, -0.2f, -0.2f};

	/**
	 * The sprite's lower-left corner. The hit tests and the centre getters measure from it.
	 */
	public float y;
	public float x;

	/**
	 * Only read through isVisible(). Case 5 flips it, but this class never hides the sprite
	 * itself.
	 */
	boolean visible;

	/**
	 * When false, the modes and the idle count stop, but the scale step at the top of update()
	 * still runs.
	 */
	boolean enabled;

	/**
	 * Must be set before any method that reads it, because the no-argument constructor leaves it
	 * null.
	 */
	public Sprite sprite;

	float C;

	public float e;
	public float f;
	boolean touched;

	/**
	 * Only 0 lets update() push the scale to the sprite, and this class never sets any other
	 * value.
	 */
	int state;
	/**
	 * blinkInterval is case 5's frames per flip, blinkLimit its flip limit, and touchedScale the
	 * scale update() applies while touched. The sprite constructor sets them to 15, 15 and 1.3;
	 * the no-argument constructor leaves all three at 0.
	 */
	int blinkInterval;
	int blinkLimit;
	float touchedScale;

	/**
	 * Only stored and returned; nothing in this class reads it.
	 */
	int group;

	public AnimatedSprite() {
		visible = true;
		this.scale = 1.0f;
		this.step = 0;
		enabled = true;
		this.finished = false;
		C = 255.0f;
	}

	public AnimatedSprite(Sprite sprite) {
		this.visible = true;
		this.scale = 1.0f;
		this.step = 0;
		this.enabled = true;
		this.finished = false;
		this.C = 255.0f;
		this.sprite = sprite;
		this.e = 0f;
		this.f = 0f;
		touched = false;
		scale = 1.0f;
		state = 0;
		blinkInterval = 15;
		blinkLimit = 15;
		touchedScale = 1.3f;
		group = 0;
	}

	/** Resets the touched-state scale to 1.0. */
	public final void resetTouchedScale() {
		// A touched sprite then keeps its normal size in update().
		touchedScale = 1.0f;
	}

	/** Sets the animator's rotation. This does not affect its scale.
	 * @param degrees the rotation. */
	public final void setRotation(float degrees) {
		rotation = degrees;
		sprite.setRotation(rotation);
	}

	/**
	 * Moves by an offset, not to a point; cases 6 and 8 depend on this.
	 */
	public final void translate(float dx, float dy) {
		x += dx;
		y += dy;
		sprite.setPosition(x, y);
	}

	/** @param newGroup the group index to set.
	 * @see #getGroup() */
	public final void setGroup(int newGroup) {
		this.group = newGroup;
	}

	/** Sets the animator's mode and the wait threshold.
	 * @param limit the wait threshold. Modes only start once the animator has been idle for that many frames.
	 * @param newMode the mode. */
	public final void setMode(int newMode, int limit) {
		this.mode = newMode;
		this.idleLimit = limit;
		// counter and step must restart here because the tables range from 14 to 42 entries, and a step left
		// by another mode could index past the end.
		counter = 0;
		step = 0;
	}

	/** @param shown whether or not the animator should be shown. */
	public final void setVisible(boolean shown) {
		visible = shown;
	}

	/** Returns the group index.
	 * @return as integer value. */
	public final int getGroup() {
		return group;
	}

	/** Sets the animator's x-position.
	 * @param newX the x-coordinate. */
	public final void setX(float newX) {
		this.x = newX;
		// Writes through, so the sprite moves at once rather than on the next update().
		sprite.setPosition(x, y);
	}

	/** Sets the animator's x and y position.
	 * @param newX the x-coordinate.
	 * @param newY the y-coordinate. */
	public final void setPosition(float newX, float newY) {
		this.x = newX;
		this.y = newY;
		sprite.setPosition(x, y);
	}

	public final void setBlinkInterval(int interval) {
		blinkInterval = interval;
		// Zeroing counter makes the next flip wait a full new interval. For example, 10 frames
		// into a 15-frame wait, switching to 6 gives 6 more frames; without the reset, the next
		// frame would flip at once.
		counter = 0;
	}

	/** Sets whether the animator's modes run on calls to {@link #update()}.
	 * @param on whether or not the animator should be enabled. */
	public final void setEnabled(boolean on) {
		enabled = on;
	}

	public final void shortenBlinking() {
		// Case 5 then stops after 9 flips instead of 16; with startBlinking's 6-frame interval
		// that is 54 frames.
		blinkLimit = 8;
	}

	/** Sets the animator's y-position.
	 * @param newY the y-coordinate. */
	public final void setY(float newY) {
		this.y = newY;
		sprite.setPosition(x, y);
	}

	/** Sets the animator's scale in x- and y-direction.
	 * @param scaleX the x-scale factor.
	 * @param scaleY the y-scale factor. */
	public final void setScale(float scaleX, float scaleY) {
		// Leaves the scale field alone, and update() overrides this on the next frame while state
		// is 0.
		sprite.setScale(scaleX, scaleY);
	}

	/** Sets the animator's idle-frame-count.
	 * @param frames the idle frame count. */
	public final void setIdleFrames(int frames) {
		this.idleFrames = frames;
	}

	/** Sets the animator's touched-state.
	 * @param isTouched whether or not the animator should be set to touched-state. */
	public final void setTouched(boolean isTouched) {
		this.touched = isTouched;
	}

	/** Sets the animator's uniform scale.
	 * @param newScale the scale as a float value. */
	public final void setScale(float newScale) {
		this.scale = newScale;
		sprite.setScale(this.scale);
	}

	/** Returns whether or not the animator is shown,
	 * @return as boolean value. */
	public final boolean isVisible() {
		return this.visible;
	}

	/** Returns true if the animator's sprite contains the given point. (This method is the same as
	 * {@link #touchDown(float, float)}, except that it always resets the animator's touched-state to false.)
	 * @param px the x-coordinate.
	 * @param py the y-coordinate. */
	public final boolean touchUp(float px, float py) {
		// Unlike touchDown, this clears the touched state whether or not the point hits. Edges count as
		// inside.
		touched = false;
		// The box is the unscaled sprite size from (x, y), so on-screen scaling and rotation do
		// not change what counts as a hit. At (10, 10) with a 20x20 sprite, (30, 30) hits and
		// (30.1, 30) misses.
		return px >= this.x && px <= this.x + this.sprite.getWidth() && py >= this.y
				&& py <= this.y + this.sprite.getHeight();
	}

	/** Returns whether or not the animator is enabled,
	 * @return as boolean value. */
	public final boolean isEnabled() {
		return this.enabled;
	}

	/** Returns true if the animator's sprite contains the given point and sets the touched-state accordingly.
	 * @param px the x-coordinate.
	 * @param py the y-coordinate. */
	public final boolean touchDown(float px, float py) {
		boolean hit;
		if (px >= this.x && px <= this.x + this.sprite.getWidth() && py >= this.y
				&& py <= this.y + this.sprite.getHeight()) {
			this.touched = true;
			hit = true;
		} else {
			this.touched = false;
			hit = false;
		}
		return hit;
	}

	/** Resets the animator's state to zero. */
	public final void resetState() {
		state = 0;
	}

	/** Same as {@link #touchDown(float, float)}.
	 * 
	 * @param px the x-coordinate.
	 * @param py the y-coordinate. */
	public final boolean touchDragged(float px, float py) {
		boolean hit;
		// On a drag this drops touched once the point leaves the box and sets it again on
		// re-entry, so the touched scale follows the finger.
		if (px >= this.x && px <= this.x + this.sprite.getWidth() && py >= this.y
				&& py <= this.y + this.sprite.getHeight()) {
			this.touched = true;
			hit = true;
		} else {
			this.touched = false;
			hit = false;
		}
		return hit;
	}

	/** Returns the animator's x-position.
	 * @return as float value. */
	public final float getX() {
		return x;
	}

	/** Returns the x-center of the animator, i.e., the animator's x-position plus its half-width.
	 * @return as float value. */
	public final float getCenterX() {
		// Uses the unscaled size, so the centre does not move when the sprite is scaled.
		return x + this.getHalfWidth();
	}

	/** Returns the y-center of the animator, i.e., the animator's y-position plus its half-height.
	 * @return as float value. */
	public final float getCenterY() {
		return y + this.getHalfHeight();
	}

	/** Returns the animator's width.
	 * @return as float value. */
	public final float getWidth() {
		return this.sprite.getWidth();
	}

	/** Returns half of the animator's width.
	 * @return as float value. */
	public final float getHalfWidth() {
		return this.sprite.getWidth() / 2.0f;
	}

	/** Returns half of the animator's height.
	 * @return as float value. */
	public final float getHalfHeight() {
		return this.sprite.getHeight() / 2.0f;
	}

	/** Increments the animator's uniform scale by 0.02. */
	public final void grow() {
		// Adds to whatever update() last set: after an untouched update the field is 1.0, so two
		// calls give 1.04.
		this.scale += 0.02f;
		sprite.setScale(this.scale);
	}

	/** Returns whether or not the animator has been touched. The touched-state is set by the touch methods and reset by
	 * {@link #touchUp(float, float)}.
	 * @return as boolean value. */
	public final boolean isTouched() {
		return this.touched;
	}

	/** Starts mode 5, which flips the shown-state every few frames until the frame limit is passed. */
	public final void startBlinking() {
		mode = 5;
		// Waits 200 idle frames, then flips visible every 6 frames.
		idleLimit = 200;
		counter = 0;
		// step counts flips in case 5, so it must start at 0 for the flip limit to count from
		// here.
		step = 0;
		blinkInterval = 6;
	}

	/** Returns the animator's idle-frame-count.
	 * @return as integer value. */
	public final int getIdleFrames() {
		return idleFrames;
	}

	/** Updates the animator by one frame. */
	public final void update() {

		// scale set by setScale(float) or grow() is overwritten here on every frame.
		if (touched) {
			this.scale = touchedScale;
		} else {
			this.scale = 1.0f;
		}

		// The scale reaches the sprite only while state is 0, and resetState() restores that.
		switch (state) {
		case 0:
			sprite.setScale(this.scale);
			break;
		default:
			break;
		}

		// Modes run only while enabled and untouched. idleFrames counts up to idleLimit, and a
		// mode then runs every frame until it zeroes idleFrames.
		if (enabled && !touched) {
			// With idleLimit 30, the first 30 qualifying calls only raise idleFrames from 0 to 30,
			// and the 31st runs the mode.
			if (idleFrames >= idleLimit) {
				switch (this.mode) {
				case 1: // rotate
					// Three passes over 20 angles take 60 frames. The 61st frame sets finished,
					// zeroes idleFrames and passes 0 to sprite.setRotation.
					if (counter <= 2) {
						sprite.setRotation(swayAngles[step]);

						step++;
						if (step >= swayAngles.length) {
							step = 0;
							counter++;
						}
					} else {
						this.finished = true;
						counter = 0;
						idleFrames = 0;
						sprite.setRotation(0f);
					}
					break;
				// Three passes over the 14 growScales take 42 frames. The 43rd frame sets
				// finished, zeroes idleFrames and resets the scale to 1.
				case 2: // scale
					if (counter <= 2) {
						sprite.setScale(growScales[step]);
						step++;
						if (step >= growScales.length) {
							step = 0;
							counter++;
						}
					} else {
						this.finished = true;
						counter = 0;
						idleFrames = 0;
						sprite.setScale(1.0f);
					}
					break;
				case 3: // sway
					// After 4 frames on one angle, step moves on and idleFrames is zeroed, so
					// every later step waits another idleLimit idle frames.
					if (counter <= 3) {
						sprite.setRotation(swayAngles[step]);
						counter++;
					} else {
						counter = 0;
						idleFrames = 0;
						step++;

						if (step >= swayAnglesCopy.length) {
							step = 0;
						}
						// Set at every step change, so finished turns true on the fifth frame,
						// after the first 4-frame hold, not after a full sway.
						this.finished = true;
						sprite.setRotation(swayAngles[step]);
					}
					break;
				case 4: // stretch in x while squashing in y
					// After 6 frames on one pair, step moves on and idleFrames is zeroed, as in case 3.
					if (counter <= 5) {
						sprite.setScale(growScales[step], shrinkScales[step]);
						counter++;
					} else {
						counter = 0;
						idleFrames = 0;
						step++;

						if (step >= shrinkScales.length) {
							step = 0;
						}
						this.finished = true;
						sprite.setScale(growScales[step], shrinkScales[step]);
					}
					break;
				case 5: // toggle
					counter++;
					if (counter >= blinkInterval) {
						visible = !visible;
						counter = 0;
						step++;
					}
					// Stops after blinkLimit+1 flips. With startBlinking() and the sprite constructor that is 16 flips
					// of 6 frames, 96 frames, and visible then ends false.
					if (step > this.blinkLimit) {
						step = 0;
						this.finished = true;
						visible = false;
						idleFrames = 0;
						counter = 0;
					}
					break;
				case 6: // bounce
					if (counter <= 0) {

						// Runs one 23-frame pass over bounceOffsets, then sets finished on the 24th frame.
						translate(0f, bounceOffsets[step]);

						step++;
						if (step >= bounceOffsets.length) {
							step = 0;
							counter++;
						}
					} else {
						this.finished = true;
						counter = 0;
						idleFrames = 0;
						sprite.setScale(1.0f);
					}
					break;
				// One pass lasts 20 frames, because step wraps on swayAngles.length. The 21st
				// frame sets finished and returns the rotation to 0.
				case 7: // rotate
					if (counter <= 0) {
						sprite.setRotation(tiltAngles[step]);

						step++;
						if (step >= swayAngles.length) {
							step = 0;
							counter++;
						}
					} else {
						this.finished = true;
						counter = 0;
						idleFrames = 0;
						sprite.setRotation(0f);
					}
					break;
				case 8: // drop down/up
					// Loops with no end: this case never sets finished or zeroes idleFrames.
					translate(0f, driftOffsets[step]);
					step++;
					if (step >= driftOffsets.length) {
						step = 0;
					}
					break;
				case 9:
					sprite.setScale(pulseScales[step]);
					counter++;
					// Each entry is held for 3 frames, and the table loops without end. Case 10
					// works the same way.
					if (counter >= 3) {
						counter = 0;
						step++;
						if (step >= pulseScales.length) {
							step = 0;
						}
					}
					break;
				// The scale dips to 0.86 and back, 3 frames per entry, 42 frames per cycle.
				case 10: // shrink and restore
					sprite.setScale(shrinkScales[step]);
					counter++;
					if (counter >= 3) {
						counter = 0;
						step++;
						if (step >= shrinkScales.length) {
							step = 0;
						}
					}
					break;
				}

			} else {
				// The count only grows while below idleLimit, so it stops there. Modes that never
				// zero it, 8, 9 and 10, then run every frame.
				idleFrames++;
			}
		}
	}
}
