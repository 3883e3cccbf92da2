/*
 * Presents a gift-purchase panel over a pause or result dialog. show() centres the panel and lays
 * out its parts, update() scales the panel and buttons from 0 to 1 and back, and render() draws
 * two alternating hand sprites once no scaling is running. Buy asks GameApp's billing for a
 * purchase. Back, or the back or escape key, starts the shrink, whose end calls hideSubPanel() on
 * the owner that returnTarget selects. All resources are reached through pauseDialog.resources
 * cast to GameScreen.
 */
package com.game.screen.world;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.c.AnimatedSprite;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.b.b.AudioManager;
import com.b.b.SoundIds;
import com.game.screen.GameApp;
import com.game.screen.GameTables;
import com.b.a.screen.GameScreen;
import com.b.a.screen.PauseDialog;
import com.b.a.screen.ResultDialog;

public final class GiftDialog {
	PauseDialog pauseDialog;
	ResultDialog resultDialog;

	AnimatedSprite background;
	AnimatedSprite backButton;
	AnimatedSprite buyButton;

	AnimatedSprite[] handSprites;
	/**
	 * 0 returns to pauseDialog, and any other value returns to resultDialog.
	 */
	int returnTarget;
	/**
	 * Counts render calls for the hand blink, cycling through 0 to 15.
	 */
	int blinkTimer;

	/**
	 * Despite its name, this value drives setScale, not transparency, and moves in steps of 0.1.
	 */
	float alpha;
	Texture blackBg;

	boolean fadingIn;
	boolean fadingOut;

	public GiftDialog(PauseDialog pause, ResultDialog result) {
		pauseDialog = pause;
		resultDialog = result;

		TextureAtlas giftAtlas = ((GameScreen) pauseDialog.resources).game.getAssets().manager
				.get("tex/sms/gift.atlas");
		background = new AnimatedSprite(new Sprite(giftAtlas.findRegion("gift_bg")));
		backButton = new AnimatedSprite(new Sprite(giftAtlas.findRegion("gift_back")));
		buyButton = new AnimatedSprite(new Sprite(giftAtlas.findRegion("gift_buy")));

		handSprites = new AnimatedSprite[2];
		handSprites[0] = new AnimatedSprite(new Sprite(giftAtlas.findRegion("gift_hand_one")));
		handSprites[1] = new AnimatedSprite(new Sprite(giftAtlas.findRegion("gift_hand_two")));

		returnTarget = 0;
		blackBg = ((GameScreen) pauseDialog.resources).game.getAssets().manager
				.get("tex/bg/_black.png");
	}

	public void show() {
		/** 展示 **/
		blinkTimer = 0;
		fadingIn = true;
		fadingOut = false;
		alpha = 0;
		// The panel is centred on the origin. Each part is then placed from a row of
		// markerPositions: column 0 is added to the left edge and column 1 is subtracted from the
		// top edge.
		background.setPosition(-background.getHalfWidth(), -background.getHalfHeight());

		buyButton.setPosition(background.x + GameTables.markerPositions[0][0],
				background.y + background.sprite.getHeight() - GameTables.markerPositions[0][1]);

		// Both hand frames share row 1, so swapping them reads as one animated sprite.
		handSprites[0].setPosition(background.x + GameTables.markerPositions[1][0],
				background.y + background.sprite.getHeight() - GameTables.markerPositions[1][1]);
		handSprites[1].setPosition(background.x + GameTables.markerPositions[1][0],
				background.y + background.sprite.getHeight() - GameTables.markerPositions[1][1]);

		backButton.setPosition(background.x + GameTables.markerPositions[2][0],
				background.y + background.sprite.getHeight() - GameTables.markerPositions[2][1]);
	}

	public void setReturnTarget(int target) {
		returnTarget = target;
	}

	public void render(SpriteBatch batch) {
		/** 画界面 **/
		batch.setColor(1f, 1f, 1f, 0.6f);
		batch.draw(blackBg, -400f, -240f, 800f, 480f);
		batch.setColor(1f, 1f, 1f, 1f);

		background.sprite.draw(batch);
		buyButton.sprite.draw(batch);
		backButton.sprite.draw(batch);

		// The blink advances only in render, so its speed follows the draw rate. Values 8 to 15
		// show the second hand and 0 to 7 the first, giving eight calls per frame.
		if (!fadingIn && !fadingOut) {
			blinkTimer++;
			if (blinkTimer >= 16) {
				blinkTimer = 0;
			}

			if (blinkTimer >= 8) {
				handSprites[1].sprite.draw(batch);
			} else {
				handSprites[0].sprite.draw(batch);
			}
		}
	}

	public void update() {
		buyButton.update();
		backButton.update();

		if (fadingIn) {
			alpha += 0.1f;
			if (alpha >= 1) {
				alpha = 1;
				fadingIn = false;
			}
			// The hand sprites are never scaled here; render keeps them hidden until both fade
			// flags are clear.
			background.setScale(alpha);
			backButton.setScale(alpha);
			buyButton.setScale(alpha);
		} else if (fadingOut) {
			alpha -= 0.1f;
			// Reaching 0 clamps the scale, clears fadingOut and hands control back through
			// hideSubPanel().
			if (alpha <= 0) {
				alpha = 0;
				fadingOut = false;
				if (returnTarget == 0) {
					pauseDialog.hideSubPanel();
				} else {
					resultDialog.hideSubPanel();
				}
			}
			background.setScale(alpha);
			backButton.setScale(alpha);
			buyButton.setScale(alpha);
		}
	}

	public boolean touchDown(float x, float y) {
		if (!fadingOut && !fadingIn) {
			backButton.touchDown(x, y);
			buyButton.touchDown(x, y);
		}
		return false;
	}

	public boolean touchDragged(float x, float y) {
		if (!fadingOut && !fadingIn) {
			backButton.touchDragged(x, y);
			buyButton.touchDragged(x, y);
		}
		return false;
	}

	public boolean touchUp(float x, float y) {
		if (!fadingOut && !fadingIn) {
			// Buying leaves the panel open; only back starts the shrink.
			if (buyButton.touchUp(x, y)) {
				((GameApp) ((GameScreen) pauseDialog.resources).game).billing.purchase((byte) 17);
				AudioManager.getInstance().playEffect(SoundIds.button);
			} else if (backButton.touchUp(x, y)) {
				fadingOut = true;
				AudioManager.getInstance().playEffect(SoundIds.button);
			}
		}
		return false;
	}

	public boolean keyDown(int keycode) {
		if (!fadingOut && !fadingIn) {
			// 4 = back, 131 = escape
			if (keycode == Input.Keys.BACK || keycode == 131) {
				fadingOut = true;
			}
		}
		return false;
	}

	/**
	 * Forces a shrink from full size. If fadingIn is still set, update() keeps running the fade-in
	 * branch first because it is tested first.
	 */
	public void startFadeOut() {
		fadingOut = true;
		alpha = 1;
	}
}
