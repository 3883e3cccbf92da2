/*
 * Runs the shop overlay as a Tutorial subclass. onShow() parks the panel above the view, and
 * update() drops it, bounces it through waveOffsets, and raises it again once returning is set.
 * onBegin() routes input to a ShopInputHandler, which reads and writes this object's fields.
 * layoutButtons() keeps the sprites of both offer rows attached to the background after each move.
 * onDraw() dims the view and draws only the selected row. Purchases start from the handler, while
 * reopen() and the back paths start the slide out and call hide().
 */
package com.game.screen.world;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.c.AnimatedSprite;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.InputAdapter;
import com.game.screen.GameTables;
import com.b.a.screen.GameScreen;
import com.b.b.AudioManager;
import com.b.b.SoundIds;
import com.b.b.screens.Tutorial;

/**
 * Shop overlay with two offer rows. selected (0 or 1) picks which row of sms, buy and money
 * sprites is drawn. entering is true during the drop-in, returning during the slide out.
 */
public final class ShopScreen extends Tutorial {
	int frameIndex;
	boolean entering;
	/**
	 * Two rows of four buy sprites, one row per offer; indexFirst and indexSecond pick the row.
	 */
	AnimatedSprite[][] buyButtonGrid;
	AnimatedSprite buyButton;
	AnimatedSprite buyEffect;
	AnimatedSprite background;
	AnimatedSprite backButton;
	TextureAtlas atlas;
	AnimatedSprite altShenButton;
	Texture blackBackground;
	AnimatedSprite[] moneyButtons;
	/**
	 * The back paths in ShopInputHandler set it to 0, and reopen() sets it to 1.
	 */
	int lastAction;
	AnimatedSprite shenButton;
	final byte indexSecond;
	final byte indexFirst;
	/**
	 * Used directly as an index into the two-row arrays, so it must be 0 or 1.
	 */
	public byte selected;
	int velocityY;
	public InputAdapter inputHandler;
	int offsetY;
	GameScreen screen;
	boolean bouncing;
	AnimatedSprite[] smsButtons;
	boolean returning;

	public ShopScreen(GameScreen screen) {
		super(screen);
		this.selected = 0;
		this.indexFirst = 0;
		this.indexSecond = 1;
		this.inputHandler = new ShopInputHandler(this);
		this.screen = screen;

		Texture bgTexture = this.screen.game.getAssets().manager.get("tex/world/lv_bg.png");
		this.background = new AnimatedSprite(new Sprite(bgTexture));
		this.atlas = this.screen.game.getAssets().manager.get("tex/ui/dialog.atlas");
		this.shenButton = new AnimatedSprite(new Sprite(this.atlas.findRegion("shen")));
		this.altShenButton = new AnimatedSprite(new Sprite(this.atlas.findRegion("shen")));
		this.buyButton = new AnimatedSprite(new Sprite(this.atlas.findRegion("b_buy")));
		this.backButton = new AnimatedSprite(new Sprite(this.atlas.findRegion("back")));

		this.moneyButtons = new AnimatedSprite[2];
		this.moneyButtons[indexFirst] = new AnimatedSprite(new Sprite(this.atlas.findRegion("money_two")));
		this.moneyButtons[indexSecond] = new AnimatedSprite(new Sprite(this.atlas.findRegion("money_three")));

		this.buyEffect = new AnimatedSprite(new Sprite(this.atlas.findRegion("buy_eff")));

		this.buyButtonGrid = new AnimatedSprite[2][4];
		for (int idx = 0; idx < 4; idx++) {
			// priceNumbers are 1-based: a price number of 1 selects numberNames[0]. Each must
			// therefore lie between 1 and numberNames.length.
			this.buyButtonGrid[indexFirst][idx] = new AnimatedSprite(new Sprite(this.atlas.findRegion(
					"buy_" + GameTables.numberNames[GameTables.priceNumbers[indexFirst][idx] - 1])));
			this.buyButtonGrid[indexSecond][idx] = new AnimatedSprite(new Sprite(this.atlas.findRegion(
					"buy_" + GameTables.numberNames[GameTables.priceNumbers[indexSecond][idx] - 1])));
		}

		// The field is reused for the sms atlas only after every dialog region has been looked up.
		// From here on, atlas refers to the sms atlas.
		this.atlas = this.screen.game.getAssets().manager.get("tex/sms/sms.atlas");
		this.smsButtons = new AnimatedSprite[2];
		this.smsButtons[indexFirst] = new AnimatedSprite(new Sprite(this.atlas.findRegion("lsj_four")));
		this.smsButtons[indexSecond] = new AnimatedSprite(new Sprite(this.atlas.findRegion("wnj_four")));
		this.blackBackground = this.screen.game.getAssets().manager.get("tex/bg/_black.png",
				Texture.class);
	}

	private void layoutButtons() {
		// Reads rows 0, 1, 3 and 4 of towerPositions with the shared top-left anchoring; row 2 is
		// not read.
		this.shenButton.setPosition(background.x + GameTables.towerPositions[0][0],
				background.y + background.sprite.getHeight() - GameTables.towerPositions[0][1]);
		this.altShenButton.setPosition(background.x + GameTables.towerPositions[1][0],
				background.y + background.sprite.getHeight() - GameTables.towerPositions[1][1]);
		this.buyButton.setPosition(background.x + GameTables.towerPositions[3][0],
				background.y + background.sprite.getHeight() - GameTables.towerPositions[3][1]);
		this.backButton.setPosition(background.x + GameTables.towerPositions[4][0],
				background.y + background.sprite.getHeight() - GameTables.towerPositions[4][1]);
		// The sms, effect, buy-entry and money sprites are centred on the background's middle.
		// Only their distance from the top comes from the tables.
		this.smsButtons[indexFirst].setPosition(background.getCenterX() - smsButtons[indexFirst].getHalfWidth(),
				background.y + background.sprite.getHeight() - GameTables.shopRowYs[0][1]);
		this.smsButtons[indexSecond].setPosition(background.getCenterX() - smsButtons[indexSecond].getHalfWidth(),
				background.y + background.sprite.getHeight() - GameTables.shopRowYsAlt[0][1]);

		// buyEffect follows selected only when this method runs, which is in onShow() and on
		// animated frames of update().
		if (selected == 0) {
			buyEffect.setPosition(background.getCenterX() - buyEffect.getHalfWidth(),
					background.y + background.sprite.getHeight() - GameTables.shopRowYs[1][1]);
		} else {
			buyEffect.setPosition(background.getCenterX() - buyEffect.getHalfWidth(),
					background.y + background.sprite.getHeight() - GameTables.shopRowYsAlt[1][1]);
		}

		// Rows 2 to 5 of shopRowYs and shopRowYsAlt belong to the four buy entries. Both grid rows have
		// length 4, so the selected row's length fits either row.
		for (int idx = 0; idx < buyButtonGrid[selected].length; idx++) {
			buyButtonGrid[indexFirst][idx].setPosition(
					background.getCenterX() - buyButtonGrid[indexFirst][idx].getHalfWidth(),
					background.y + background.sprite.getHeight() - GameTables.shopRowYs[idx + 2][1]);
			buyButtonGrid[indexSecond][idx].setPosition(
					background.getCenterX() - buyButtonGrid[indexSecond][idx].getHalfWidth(),
					background.y + background.sprite.getHeight() - GameTables.shopRowYsAlt[idx + 2][1]);
		}

		// Both money sprites sit 310 below the panel's top; only the selected one is drawn.
		moneyButtons[indexFirst].setPosition(background.getCenterX() - moneyButtons[indexFirst].getHalfWidth(),
				background.y + background.sprite.getHeight() - 310.0f);
		moneyButtons[indexSecond].setPosition(background.getCenterX() - moneyButtons[indexSecond].getHalfWidth(),
				background.y + background.sprite.getHeight() - 310.0f);
	}

	@Override
	public final void update(float deltaTime) {
		// Motion is counted per call, not scaled by deltaTime, so the animation speed follows the
		// frame rate.
		super.update(deltaTime);
		this.buyButton.update();
		this.backButton.update();
		if (entering) {
			if (bouncing) {
				// Settle the panel with the bounce offsets once it has dropped in.
				background.translate(0.0f, GameTables.waveOffsets[frameIndex]);
				if (frameIndex >= (GameTables.waveOffsets.length - 1)) {
					frameIndex = (GameTables.waveOffsets.length - 1);
					bouncing = false;
					entering = false;
				} else {
					frameIndex++;
				}
			} else {
				velocityY -= 10;
				offsetY = velocityY;

				// The rest line is minus half the height plus 20, so the centre settles 20 above y
				// 0.
				if ((background.y + offsetY) <= (-background.getHalfHeight() + 20.0f)) {
					background.setY(-background.getHalfHeight() + 20.0f);
					bouncing = true;
				} else {
					background.translate(0.0f, offsetY);
				}
			}

			layoutButtons();
		}

		if (returning) {
			velocityY += 10;
			offsetY = velocityY;

			// Reaching 240 only stops the motion. No owner callback runs here, unlike the other
			// sliding panels.
			if (background.y >= 240.0f) {
				returning = false;
			} else {
				background.translate(0.0f, offsetY);
			}

			layoutButtons();
		}
	}

	@Override
	public final void onBegin() {
		// Replaces the global input processor, so while the shop is shown its handler receives the
		// input.
		Gdx.input.setInputProcessor(inputHandler);
	}

	@Override
	public final void onDraw() {
		// Begins and ends the batch itself, unlike the panels, whose draw takes a batch that is
		// already begun.
		batch.begin();

		batch.setColor(1f, 1f, 1f, 0.6f);
		batch.draw(blackBackground, -400.0f, -240.0f, 800.0f, 480.0f);
		batch.setColor(1f, 1f, 1f, 1.0f);

		background.sprite.draw(batch);

		shenButton.sprite.draw(batch);
		altShenButton.sprite.draw(batch);

		buyEffect.sprite.draw(batch);

		// Only the selected row is drawn, even though layoutButtons() positions both.
		smsButtons[selected].sprite.draw(batch);

		for (int idx = 0; idx < buyButtonGrid[selected].length; idx++) {
			buyButtonGrid[selected][idx].sprite.draw(batch);
		}

		moneyButtons[selected].sprite.draw(batch);

		buyButton.sprite.draw(batch);
		backButton.sprite.draw(batch);

		batch.end();
	}

	@Override
	public final void onShow() {
		// While entering is true, ShopInputHandler ignores pointer input until the bounce ends.
		entering = true;
		returning = false;
		bouncing = false;
		offsetY = -20;
		velocityY = -15;
		frameIndex = 0;

		background.setPosition(-background.getHalfWidth(), 240.0f);
		layoutButtons();

		AudioManager.getInstance().playEffect(SoundIds.runDown);
	}

	/**
	 * Starts the same slide out as the back button, but records indexSecond in lastAction, plays
	 * the button sound and leaves entering as it is.
	 */
	public final void reopen() {
		returning = true;
		velocityY = 30;
		offsetY = 0;
		lastAction = indexSecond;
		hide();

		AudioManager.getInstance().playEffect(SoundIds.button);
	}
}
