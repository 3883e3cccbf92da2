/*
 * Shows a purchase confirmation over a dimmed screen. It uses the same drop, bounce and rise
 * motion as the other sliding panels, with its centre settling 30 above y 0. update() moves the
 * background and re-anchors the shen, buy, confirm and cancel sprites through layoutButtons().
 * Confirm sets PayProgress.activeBoost, starts a billing purchase chosen by row and column from
 * buttonGrid, and starts the slide out. Cancel only slides out. Once the panel has risen back to y
 * 240, screen.closePanel() is called.
 */
package com.game.screen.world;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.c.AnimatedSprite;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.game.screen.GameApp;
import com.game.screen.GameTables;
import com.game.screen.PayProgress;
import com.b.a.screen.GameScreen;
import com.b.a.screen.SmsScreen;
import com.b.b.AudioManager;
import com.b.b.SoundIds;

/**
 * Slide-in purchase confirmation. opening is true only while the panel drops in and bounces; touch
 * input waits until both it and closing are false.
 */
public final class ExitPanel {
	AnimatedSprite altShenButton;
	AnimatedSprite background;
	AnimatedSprite shenButton;
	int frameIndex;
	AnimatedSprite confirmButton;
	AnimatedSprite cancelButton;
	AnimatedSprite buyButton;
	boolean closing;

	Texture blackBackground;
	/**
	 * row and column pick the buttonGrid entry that confirm purchases. Nothing in this class
	 * assigns them, so they stay 0 unless set from outside, which gives code 10.
	 */
	int column;
	int offsetY;
	boolean bouncing;
	SmsScreen screen;
	boolean opening;
	int velocityY;
	int row;
	final int[][] buttonGrid;

	public ExitPanel(SmsScreen screen) {
		this.screen = screen;
		// The owning SmsScreen's resources field is cast to GameScreen to reach the asset manager.
		// Every texture and atlas here comes from that one manager.
		Texture bgTexture = ((GameScreen) this.screen.resources).game.getAssets().manager
				.get("tex/ui/exit_bg.png");
		this.background = new AnimatedSprite(new Sprite(bgTexture));

		TextureAtlas dialogAtlas = ((GameScreen) this.screen.resources).game.getAssets().manager
				.get("tex/ui/dialog.atlas");
		this.shenButton = new AnimatedSprite(new Sprite(dialogAtlas.findRegion("shen")));
		this.altShenButton = new AnimatedSprite(new Sprite(dialogAtlas.findRegion("shen")));
		this.confirmButton = new AnimatedSprite(new Sprite(dialogAtlas.findRegion("confirm")));
		this.cancelButton = new AnimatedSprite(new Sprite(dialogAtlas.findRegion("cancle")));

		TextureAtlas smsAtlas = ((GameScreen) this.screen.resources).game.getAssets().manager
				.get("tex/sms/sms.atlas");
		this.buyButton = new AnimatedSprite(new Sprite(smsAtlas.findRegion("buy")));

		this.blackBackground = ((GameScreen) this.screen.resources).game.getAssets().manager
				.get("tex/bg/_black.png");

		// Billing codes by row and column.
		this.buttonGrid = new int[][]{{10, 9, 11, 12}, {6, 5, 7, 8}, {2, 1, 3, 4}, {14, 13, 15, 16}};
	}

	/**
	 * Same top-left anchoring as the other panels, reading rows 0 to 4 of labelPositions.
	 */
	private void layoutButtons() {
		this.shenButton.setPosition(background.x + GameTables.labelPositions[0][0],
				background.y + background.sprite.getHeight() - GameTables.labelPositions[0][1]);
		this.altShenButton.setPosition(background.x + GameTables.labelPositions[1][0],
				background.y + background.sprite.getHeight() - GameTables.labelPositions[1][1]);
		this.buyButton.setPosition(background.x + GameTables.labelPositions[2][0],
				background.y + background.sprite.getHeight() - GameTables.labelPositions[2][1]);
		this.confirmButton.setPosition(background.x + GameTables.labelPositions[3][0],
				background.y + background.sprite.getHeight() - GameTables.labelPositions[3][1]);
		this.cancelButton.setPosition(background.x + GameTables.labelPositions[4][0],
				background.y + background.sprite.getHeight() - GameTables.labelPositions[4][1]);
	}

	public final void update() {
		this.confirmButton.update();
		this.cancelButton.update();

		if (opening) {
			if (bouncing) {
				// Settle the panel with the bounce offsets once it has dropped in.
				background.translate(0.0f, GameTables.waveOffsets[frameIndex]);
				if (frameIndex >= (GameTables.waveOffsets.length - 1)) {
					frameIndex = (GameTables.waveOffsets.length - 1);
					bouncing = false;
					opening = false;
				} else {
					frameIndex++;
				}
			} else {
				velocityY -= 10;
				offsetY = velocityY;

				// The rest line is minus half the height plus 30, so the centre settles 30 above y
				// 0. For example, a 300-high panel stops at y -120 before bouncing.
				if ((background.y + offsetY) <= (-background.getHalfHeight() + 30.0f)) {
					background.setY(-background.getHalfHeight() + 30.0f);
					bouncing = true;
				} else {
					background.translate(0.0f, offsetY);
				}
			}

			layoutButtons();
		}

		if (closing) {
			velocityY += 10;
			offsetY = velocityY;

			if (background.y >= 240.0f) {
				closing = false;
				// Runs once, on the frame after the panel reaches y 240. It is the panel's only
				// way back to its owner.
				screen.closePanel();
			} else {
				background.translate(0.0f, offsetY);
			}

			layoutButtons();
		}
	}

	public final void draw(SpriteBatch batch) {
		// Expects a batch the caller has begun. The colour is reset to opaque after the dimming
		// layer so later draws are not faded.
		batch.setColor(1f, 1f, 1f, 0.6f);
		batch.draw(blackBackground, -400.0f, -240.0f, 800.0f, 480.0f);
		batch.setColor(1f, 1f, 1f, 1.0f);

		background.sprite.draw(batch);

		// buy is drawn before the shen sprites, so those appear on top where they overlap.
		buyButton.sprite.draw(batch);
		shenButton.sprite.draw(batch);
		altShenButton.sprite.draw(batch);
		confirmButton.sprite.draw(batch);
		cancelButton.sprite.draw(batch);
	}

	public final boolean onMouseMoved(float x, float y) {
		if (!closing && !opening) {
			// Both buttons get the event at rest; the method still returns false.
			confirmButton.touchDown(x, y);
			cancelButton.touchDown(x, y);
		}
		return false;
	}

	public final boolean touchDown(float x, float y) {
		if (!closing && !opening) {
			// Confirm is tested first, so a point over both buttons counts as confirm.
			if (confirmButton.touchUp(x, y)) {
				// Column 1 sets activeBoost to 0, and every other column sets it to -1, before the
				// purchase call.
				if (column == 1) {
					PayProgress.activeBoost = 0;
				} else {
					PayProgress.activeBoost = -1;
				}

				((GameApp) this.screen.game.game).billing.purchase((byte) buttonGrid[row][column]);
				// The purchase is requested before the slide out begins. For example, row 2,
				// column 1 sends code 1. Every grid value from 1 to 16 fits in a byte unchanged.
				closing = true;
				velocityY = 30;
				offsetY = 0;

				AudioManager.getInstance().playEffect(SoundIds.button);
			} else if (cancelButton.touchUp(x, y)) {
				// Cancel closes without purchasing and without touching activeBoost.
				closing = true;
				velocityY = 30;
				offsetY = 0;

				AudioManager.getInstance().playEffect(SoundIds.button);
			}
		}
		return false;
	}

	public final boolean touchUp(float x, float y) {
		if (!closing && !opening) {
			// Same at-rest guard; forwards to touchDragged on both buttons.
			confirmButton.touchDragged(x, y);
			cancelButton.touchDragged(x, y);
		}
		return false;
	}
}
