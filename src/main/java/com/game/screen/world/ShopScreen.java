package com.game.screen.world;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.c.b;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.InputAdapter;
import com.game.screen.GameApp;
import com.game.screen.GameTables;
import com.b.a.screen.GameScreen;
import com.b.b.AudioManager;
import com.b.b.SoundIds;
import com.b.b.screens.Tutorial;

/**
 * Shop overlay with two offer rows. selected (0 or 1) picks which row of sms, buy and money
 * sprites is drawn. exiting is true during the drop-in, returning during the slide out.
 */
public final class ShopScreen extends Tutorial {
	int frameIndex;
	boolean exiting;
	b[][] buyButtonGrid;
	b buyButton;
	b buyEffect;
	b background;
	b backButton;
	TextureAtlas atlas;
	b altShenButton;
	Texture blackBackground;
	b[] moneyButtons;
	int lastAction;
	b shenButton;
	final byte indexSecond;
	final byte indexFirst;
	public byte selected;
	int velocityY;
	public InputAdapter inputHandler;
	int offsetY;
	GameScreen screen;
	boolean sliding;
	b[] smsButtons;
	boolean returning;

	public ShopScreen(GameScreen screen) {
		super(screen);
		this.selected = 0;
		this.indexFirst = 0;
		this.indexSecond = 1;
		this.inputHandler = new ShopInputHandler(this);
		this.screen = screen;

		Texture bgTexture = (Texture) ((GameApp) this.screen.game).getAssets().manager.get("tex/world/lv_bg.png");
		this.background = new b(new Sprite(bgTexture));
		this.atlas = (TextureAtlas) ((GameApp) this.screen.game).getAssets().manager.get("tex/ui/dialog.atlas");
		this.shenButton = new b(new Sprite(this.atlas.findRegion("shen")));
		this.altShenButton = new b(new Sprite(this.atlas.findRegion("shen")));
		this.buyButton = new b(new Sprite(this.atlas.findRegion("b_buy")));
		this.backButton = new b(new Sprite(this.atlas.findRegion("back")));

		this.moneyButtons = new b[2];
		this.moneyButtons[indexFirst] = new b(new Sprite(this.atlas.findRegion("money_two")));
		this.moneyButtons[indexSecond] = new b(new Sprite(this.atlas.findRegion("money_three")));

		this.buyEffect = new b(new Sprite(this.atlas.findRegion("buy_eff")));

		this.buyButtonGrid = new b[2][4];
		for (int idx = 0; idx < 4; idx++) {
			this.buyButtonGrid[indexFirst][idx] = new b(new Sprite(this.atlas.findRegion(
					"buy_" + GameTables.numberNames[GameTables.pathGroups[indexFirst][idx] - 1])));
			this.buyButtonGrid[indexSecond][idx] = new b(new Sprite(this.atlas.findRegion(
					"buy_" + GameTables.numberNames[GameTables.pathGroups[indexSecond][idx] - 1])));
		}

		// From here on, atlas holds the sms atlas; dialog sprite lookups must stay above this
		// line.
		this.atlas = (TextureAtlas) ((GameApp) this.screen.game).getAssets().manager.get("tex/sms/sms.atlas");
		this.smsButtons = new b[2];
		this.smsButtons[indexFirst] = new b(new Sprite(this.atlas.findRegion("lsj_four")));
		this.smsButtons[indexSecond] = new b(new Sprite(this.atlas.findRegion("wnj_four")));
		this.blackBackground = (Texture) ((GameApp) this.screen.game).getAssets().manager.get("tex/bg/_black.png",
				Texture.class);
	}

	private void layoutButtons() {
		this.shenButton.b(background.b + GameTables.towerPositions[0][0],
				background.c + background.a.getHeight() - GameTables.towerPositions[0][1]);
		this.altShenButton.b(background.b + GameTables.towerPositions[1][0],
				background.c + background.a.getHeight() - GameTables.towerPositions[1][1]);
		this.buyButton.b(background.b + GameTables.towerPositions[3][0],
				background.c + background.a.getHeight() - GameTables.towerPositions[3][1]);
		this.backButton.b(background.b + GameTables.towerPositions[4][0],
				background.c + background.a.getHeight() - GameTables.towerPositions[4][1]);
		// Both rows are placed on every call, although only the selected one is drawn; only
		// buyEffect depends on selected.
		this.smsButtons[indexFirst].b(background.h() - smsButtons[indexFirst].k(),
				background.c + background.a.getHeight() - GameTables.pathYs[0][1]);
		this.smsButtons[indexSecond].b(background.h() - smsButtons[indexSecond].k(),
				background.c + background.a.getHeight() - GameTables.pathYsAlt[0][1]);

		if (selected == 0) {
			buyEffect.b(background.h() - buyEffect.k(),
					background.c + background.a.getHeight() - GameTables.pathYs[1][1]);
		} else {
			buyEffect.b(background.h() - buyEffect.k(),
					background.c + background.a.getHeight() - GameTables.pathYsAlt[1][1]);
		}

		// Rows 2 to 5 of pathYs and pathYsAlt belong to the four buy entries. Both grid rows have
		// length 4, so the selected row's length fits either row.
		for (int idx = 0; idx < buyButtonGrid[selected].length; idx++) {
			buyButtonGrid[indexFirst][idx].b(
					background.h() - buyButtonGrid[indexFirst][idx].k(),
					background.c + background.a.getHeight() - GameTables.pathYs[idx + 2][1]);
			buyButtonGrid[indexSecond][idx].b(
					background.h() - buyButtonGrid[indexSecond][idx].k(),
					background.c + background.a.getHeight() - GameTables.pathYsAlt[idx + 2][1]);
		}

		// The money rows use a fixed 310 offset rather than a table row.
		moneyButtons[indexFirst].b(background.h() - moneyButtons[indexFirst].k(),
				background.c + background.a.getHeight() - 310.0f);
		moneyButtons[indexSecond].b(background.h() - moneyButtons[indexSecond].k(),
				background.c + background.a.getHeight() - 310.0f);
	}

	@Override
	public final void update(float deltaTime) {
		super.update(deltaTime);
		this.buyButton.q();
		this.backButton.q();
		if (exiting) {
			if (sliding) {
				// Settle the panel with the bounce offsets once it has dropped in.
				background.a(0.0f, (float) GameTables.waveOffsets[frameIndex]);
				if (frameIndex >= (GameTables.waveOffsets.length - 1)) {
					frameIndex = (GameTables.waveOffsets.length - 1);
					sliding = false;
					exiting = false;
				} else {
					frameIndex++;
				}
			} else {
				velocityY -= 10;
				offsetY = velocityY;

				// Stop value for the drop. The panel snaps to it instead of stepping past it, then
				// the bounce starts.
				if ((background.c + offsetY) <= (-background.l() + 20.0f)) {
					background.c(-background.l() + 20.0f);
					sliding = true;
				} else {
					background.a(0.0f, (float) offsetY);
				}
			}

			layoutButtons();
		}

		if (returning) {
			velocityY += 10;
			offsetY = velocityY;

			// Finishing the slide out calls nothing back; hide() was already called when the slide
			// out started.
			if (background.c >= 240.0f) {
				returning = false;
			} else {
				background.a(0.0f, (float) offsetY);
			}

			layoutButtons();
		}
	}

	@Override
	public final void onBegin() {
		Gdx.input.setInputProcessor(inputHandler);
	}

	@Override
	public final void onDraw() {
		batch.begin();

		batch.setColor(1f, 1f, 1f, 0.6f);
		batch.draw(blackBackground, -400.0f, -240.0f, 800.0f, 480.0f);
		batch.setColor(1f, 1f, 1f, 1.0f);

		background.a.draw(batch);

		shenButton.a.draw(batch);
		altShenButton.a.draw(batch);

		buyEffect.a.draw(batch);

		smsButtons[selected].a.draw(batch);

		for (int idx = 0; idx < buyButtonGrid[selected].length; idx++) {
			buyButtonGrid[selected][idx].a.draw(batch);
		}

		moneyButtons[selected].a.draw(batch);

		buyButton.a.draw(batch);
		backButton.a.draw(batch);

		batch.end();
	}

	@Override
	public final void onShow() {
		exiting = true;
		returning = false;
		sliding = false;
		// The first update makes the steps -25, -35, -45 and so on.
		offsetY = -20;
		velocityY = -15;
		frameIndex = 0;

		background.b(-background.k(), 240.0f);
		layoutButtons();

		AudioManager.getInstance().playEffect(SoundIds.runDown);
	}

	/**
	 * Same slide out as the back button, but lastAction becomes 1 instead of 0.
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
