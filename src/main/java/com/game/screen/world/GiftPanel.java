/*
 * Shows a gift offer that fades in and out by scaling the background, buy and back sprites with
 * alpha, which moves from 0 to 1 in steps of 0.1 per update. Either a StartPanel or a CardScreen
 * can own it, and mode picks which owner gets the purchase call and the close notice. Buy requests
 * purchase code 0 and leaves the panel open. Back or the key handler shrinks the panel away, then
 * notifies the owner.
 */
package com.game.screen.world;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.c.AnimatedSprite;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.game.screen.GameApp;
import com.game.screen.GameTables;
import com.b.a.screen.CardScreen;
import com.b.a.screen.GameScreen;
import com.b.b.AudioManager;
import com.b.b.SoundIds;

public final class GiftPanel {
	AnimatedSprite background;
	AnimatedSprite backButton;
	AnimatedSprite buyButton;
	boolean closing;
	/**
	 * Only the scale factor for the three sprites; draw() does not use it.
	 */
	float alpha;
	CardScreen cardScreen;
	/**
	 * 0 routes to parent and 1 to cardScreen; only setGiftMode() sets it to 1.
	 */
	int mode;
	boolean opening;

	StartPanel parent;

	public GiftPanel(StartPanel parent) {
		this.parent = parent;
		TextureAtlas atlas = this.parent.world.game.getAssets().manager.get("tex/sms/gift.atlas");
		this.background = new AnimatedSprite(new Sprite(atlas.findRegion("pay_bg")));
		this.backButton = new AnimatedSprite(new Sprite(atlas.findRegion("gift_back")));
		this.buyButton = new AnimatedSprite(new Sprite(atlas.findRegion("gift_buy")));
		this.buyButton.setMode(9, -1);

		this.mode = 0;
	}

	/**
	 * This constructor leaves parent null, so setGiftMode() must be called before buy or close.
	 * Otherwise mode 0 sends both through parent.
	 */
	public GiftPanel(CardScreen cardScreen) {
		this.cardScreen = cardScreen;
		TextureAtlas atlas = ((GameScreen) this.cardScreen.resources).game.getAssets().manager
				.get("tex/sms/gift.atlas");
		this.background = new AnimatedSprite(new Sprite(atlas.findRegion("pay_bg")));
		this.backButton = new AnimatedSprite(new Sprite(atlas.findRegion("gift_back")));
		this.buyButton = new AnimatedSprite(new Sprite(atlas.findRegion("gift_buy")));
		this.buyButton.setMode(9, -1);

		this.mode = 0;
	}

	public final void show() {
		opening = true;
		closing = false;
		alpha = 0.0f;
		// Placed once with its centre 20 above the origin. Later changes are scaling only, so the
		// button positions from markerPositions rows 3 and 4 are not recomputed.
		background.setPosition(-background.getHalfWidth(), -background.getHalfHeight() + 20.0f);

		buyButton.setPosition(background.x + GameTables.markerPositions[3][0],
				background.y + background.sprite.getHeight() - GameTables.markerPositions[3][1]);
		backButton.setPosition(background.x + GameTables.markerPositions[4][0],
				background.y + background.sprite.getHeight() - GameTables.markerPositions[4][1]);
	}

	/**
	 * Draws no dimming layer and expects a batch the caller has already begun.
	 */
	public final void draw(SpriteBatch batch) {
		this.background.sprite.draw(batch);
		this.buyButton.sprite.draw(batch);
		this.backButton.sprite.draw(batch);
	}

	public final boolean onMouseMoved(float x, float y) {
		if (!closing && !opening) {
			backButton.touchDown(x, y);
			buyButton.touchDown(x, y);
		}
		return false;
	}

	public final boolean onKeyDown(int keyCode) {
		// The key is ignored while the panel is fading in or out.
		if (!closing && !opening && (keyCode == Input.Keys.BACK || keyCode == 131)) {
			closing = true;
		}
		return false;
	}

	public final void setGiftMode() {
		this.mode = 1;
	}

	public final boolean onTouchDown(float x, float y) {
		if (!closing && !opening) {
			// Buy is tested first and does not close the panel, so repeated taps each request a
			// purchase while it stays open.
			if (buyButton.touchUp(x, y)) {
				if (mode == 1) {
					((GameApp) ((GameScreen) cardScreen.resources).game).billing.purchase((byte) 0);
				} else {
					((GameApp) parent.world.game).billing.purchase((byte) 0);
				}
				AudioManager.getInstance().playEffect(SoundIds.button);
			} else if (backButton.touchUp(x, y)) {
				this.closing = true;
				AudioManager.getInstance().playEffect(SoundIds.button);
			}
		}
		return false;
	}

	public final void update() {
		buyButton.update();
		backButton.update();

		// Fade/scale the panel in or out, then hand control back to the owner.
		if (opening) {
			// About ten steps reach full size. The clamp stops float drift from leaving alpha
			// above 1.
			alpha += 0.1f;
			if (alpha >= 1.0f) {
				alpha = 1.0f;
				opening = false;
			}
			background.setScale(alpha);
			backButton.setScale(alpha);
			buyButton.setScale(alpha);
		} else if (closing) {
			alpha -= 0.1f;
			// closing is cleared before the owner call, so the owner is notified exactly once, on
			// the frame alpha reaches 0.
			if (alpha <= 0.0f) {
				alpha = 0.0f;
				closing = false;
				if (mode == 1) {
					cardScreen.closePanel();
				} else {
					parent.hideGiftPanel();
				}
			}
			background.setScale(alpha);
			backButton.setScale(alpha);
			buyButton.setScale(alpha);
		}
	}

	public final boolean onTouchUp(float x, float y) {
		if (!closing && !opening) {
			this.backButton.touchDragged(x, y);
			this.buyButton.touchDragged(x, y);
		}
		return false;
	}
}
