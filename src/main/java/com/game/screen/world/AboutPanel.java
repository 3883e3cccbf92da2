/*
 * Shows the about dialog over a dimmed screen. show() or open() parks the panel above the top
 * edge, and update() drops it with growing speed, plays waveOffsets as a bounce, and later raises
 * it back out. layoutButtons() re-anchors the title, the two shen sprites, the back button and the
 * about image after every move, so they travel with the background. Pointer calls reach backButton
 * only once opening and closing are both false. A release on it, or the key handler, starts the
 * slide out, and MainMenuScreen.mode is set to 0 when the slide finishes.
 */
package com.game.screen.world;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.c.AnimatedSprite;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.game.screen.GameTables;
import com.b.a.screen.MainMenuScreen;
import com.b.b.AudioManager;
import com.b.b.SoundIds;

/**
 * Slide-in panel that update() advances once per frame. opening is true only while the drop-in and
 * bounce run; touch and move input is taken only once both it and closing are false.
 */
public final class AboutPanel {
	AnimatedSprite altShenButton;
	AnimatedSprite aboutImage;
	AnimatedSprite background;
	AnimatedSprite shenButton;
	AnimatedSprite backButton;
	AnimatedSprite titleLabel;
	Texture blackBackground;
	/**
	 * Index into GameTables.waveOffsets during the bounce; show() and open() reset it to 0.
	 */
	int frameIndex;
	boolean closing;
	int offsetY;
	boolean bouncing;
	boolean opening;
	/**
	 * Changes by 10 on each update call and is copied into offsetY, so the speed is counted per
	 * frame and ignores elapsed time.
	 */
	int velocityY;

	public AboutPanel(MainMenuScreen screen) {
		Texture bgTexture = screen.game.getAssets().manager.get("tex/ui/bg.png");
		this.background = new AnimatedSprite(new Sprite(bgTexture));
		this.aboutImage = new AnimatedSprite(
				new Sprite((Texture) screen.game.getAssets().manager.get("tex/ui/about.png")));

		TextureAtlas dialogAtlas = screen.game.getAssets().manager.get("tex/ui/dialog.atlas");
		this.titleLabel = new AnimatedSprite(new Sprite(dialogAtlas.findRegion("about_title")));
		this.shenButton = new AnimatedSprite(new Sprite(dialogAtlas.findRegion("shen")));
		this.altShenButton = new AnimatedSprite(new Sprite(dialogAtlas.findRegion("shen")));
		this.backButton = new AnimatedSprite(new Sprite(dialogAtlas.findRegion("back")));
		this.blackBackground = screen.game.getAssets().manager.get("tex/bg/_black.png");
	}

	// Places every element relative to the panel's top-left corner.
	private void layoutButtons() {
		// Column 0 of each iconPositions row is an x offset from the left edge. Column 1 is a
		// distance down from the top edge, because y adds the panel height to background.y. For
		// example, an entry of {30, 50} lands 30 right of the left edge and 50 below the top.
		titleLabel.setPosition(background.x + GameTables.iconPositions[0][0],
				background.y + background.sprite.getHeight() - GameTables.iconPositions[0][1]);
		shenButton.setPosition(background.x + GameTables.iconPositions[1][0],
				background.y + background.sprite.getHeight() - GameTables.iconPositions[1][1]);
		altShenButton.setPosition(background.x + GameTables.iconPositions[2][0],
				background.y + background.sprite.getHeight() - GameTables.iconPositions[2][1]);
		backButton.setPosition(background.x + GameTables.iconPositions[3][0],
				background.y + background.sprite.getHeight() - GameTables.iconPositions[3][1]);
		aboutImage.setPosition(background.x + GameTables.iconPositions[4][0],
				background.y + background.sprite.getHeight() - GameTables.iconPositions[4][1]);
	}

	public final void show() {
		opening = true;
		closing = false;
		bouncing = false;
		offsetY = -20;
		// With -15 as the start, the first update gives -25, so the panel moves down 25, then 35,
		// then 45 pixels and so on each frame.
		velocityY = -15;
		frameIndex = 0;

		// A y of 240 is the top edge of the dimmed 480-high rectangle drawn in draw(), so the
		// panel starts just above it, centred on x 0.
		background.setPosition(-background.getHalfWidth(), 240.0f);
		layoutButtons();
	}

	public final void draw(SpriteBatch batch) {
		// Draws into a batch the caller has already begun. It lays a 60 percent black layer over
		// the 800 by 480 area centred on the origin, then restores opaque white for later draws.
		batch.setColor(1f, 1f, 1f, 0.6f);
		batch.draw(blackBackground, -400.0f, -240.0f, 800.0f, 480.0f);
		batch.setColor(1f, 1f, 1f, 1.0f);

		// Drawn back to front: the background first, the about image last.
		background.sprite.draw(batch);
		titleLabel.sprite.draw(batch);
		shenButton.sprite.draw(batch);
		altShenButton.sprite.draw(batch);
		backButton.sprite.draw(batch);
		aboutImage.sprite.draw(batch);
	}

	public final boolean onMouseMoved(float x, float y) {
		// Only acts at rest, and it returns false, so the event is never marked as consumed.
		if (!closing && !opening) {
			backButton.touchDown(x, y);
		}
		return false;
	}

	public final boolean onKeyDown(int keyCode) {
		// There is no opening or closing check here, so this key starts the slide out at any time,
		// even during the drop-in.
		if (keyCode == Input.Keys.BACK || keyCode == 131) {
			closing = true;
			velocityY = 30;
			offsetY = 0;
		}
		return false;
	}

	/**
	 * Same reset as show(), plus the runDown sound effect.
	 */
	public final void open() {
		opening = true;
		closing = false;
		bouncing = false;
		offsetY = -20;
		velocityY = -15;
		frameIndex = 0;

		background.setPosition(-background.getHalfWidth(), 240.0f);
		layoutButtons();

		AudioManager.getInstance().playEffect(SoundIds.runDown);
	}

	public final boolean onTouchDown(float x, float y) {
		// backButton.touchUp serves as the hit test. On true, a velocity of 30 gives a first
		// upward step of 40 once update() adds 10.
		if (!closing && !opening && backButton.touchUp(x, y)) {
			closing = true;
			velocityY = 30;
			offsetY = 0;

			AudioManager.getInstance().playEffect(SoundIds.button);
		}
		return false;
	}

	public final void update() {
		this.backButton.update();

		if (opening) {
			if (bouncing) {
				// Settle the panel with the bounce offsets once it has dropped in.
				background.translate(0.0f, GameTables.waveOffsets[frameIndex]);
				// Every waveOffsets entry, the last included, is applied once. After the last one
				// the drop-in ends and input is accepted.
				if (frameIndex >= (GameTables.waveOffsets.length - 1)) {
					frameIndex = (GameTables.waveOffsets.length - 1);
					bouncing = false;
					opening = false;
				} else {
					frameIndex++;
				}
			} else {
				// Starting from y 240, steps of -25, -35, -45, -55 and -65 reach y 15. The panel
				// keeps falling until the next step would pass minus half its height minus 10
				// (-160 for a 300-high panel). There it snaps onto that line and the bounce
				// starts.
				velocityY -= 10;
				offsetY = velocityY;

				if ((background.y + offsetY) <= (-background.getHalfHeight() - 10.0f)) {
					background.setY(-background.getHalfHeight() - 10.0f);
					bouncing = true;
				} else {
					background.translate(0.0f, offsetY);
				}
			}

			// Keeps the child sprites attached to the background on every animated frame.
			layoutButtons();
		}

		if (closing) {
			velocityY += 10;
			offsetY = velocityY;

			// The check runs before the move, so the last translate can carry the panel past 240,
			// and the end is detected on the following frame.
			if (background.y >= 240.0f) {
				closing = false;
				// The only place the closing slide ends; control goes back through
				// MainMenuScreen.mode.
				MainMenuScreen.mode = 0;
			} else {
				background.translate(0.0f, offsetY);
			}

			layoutButtons();
		}
	}

	public final boolean onTouchUp(float x, float y) {
		// Same at-rest guard as the other pointer handlers; forwards to backButton.touchDragged.
		if (!closing && !opening) {
			backButton.touchDragged(x, y);
		}
		return false;
	}
}
