/*
 * Draws and animates a shop page where the player picks one of four categories and buys one of
 * four amounts of it. The constructor loads textures and atlas regions into sprites, then calls
 * onShow to lay them out. Positions come from GameTables.levelButtonPositions, where each entry
 * (x, y) becomes (x - 400, 240 - y); for example, (100, 50) lands at (-300, 190). update advances
 * sprite animation and a stream of falling sprites, and onDraw renders in layer order driven by
 * selected. SmsInputProcessor changes selected and starts purchases, while panelOpen switches both
 * input and drawing over to the ExitPanel.
 */
package com.b.a.screen;

import com.b.b.screens.Tutorial;
import com.b.b.util.GameUtils;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.c.AnimatedSprite;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.game.screen.GameApp;
import com.game.screen.GameTables;
import com.game.screen.PayProgress;
import com.game.screen.world.ExitPanel;

import java.util.Vector;

public final class SmsScreen extends Tutorial {
	/**
	 * This is created during field initialisation, before the constructor body runs, and it is
	 * only registered as the input processor in onBegin.
	 */
	public InputAdapter inputProcessor = new SmsInputProcessor(this);
	public GameScreen game;
	Texture bgTexture;
	Texture desTexture;
	Texture numTexture;
	AnimatedSprite icons[];
	AnimatedSprite bqIcons[];
	AnimatedSprite bys[];
	AnimatedSprite descriptions[];
	AnimatedSprite nameLabels[];
	TextureRegion tai;
	TextureRegion desBg;
	TextureRegion numBg;
	AnimatedSprite toolsDes;
	AnimatedSprite curNum;
	AnimatedSprite ge;
	AnimatedSprite title;
	AnimatedSprite bqBg;
	/**
	 * grid[category][tier] holds the amount artwork shown in each of the four boxes for the
	 * selected category.
	 */
	AnimatedSprite grid[][];
	/**
	 * Indexed by the values in priceIndex, not by column. Slots 0, 6 and 7 stay null, and no
	 * priceIndex entry uses them.
	 */
	AnimatedSprite priceLabels[];
	
	AnimatedSprite bBg;
	AnimatedSprite bBack;
	AnimatedSprite dtName;
	AnimatedSprite dtTiao;
	/**
	 * Falling sprites created by update and drawn by onDraw; each is removed once it passes below
	 * the bottom edge.
	 */
	Vector floatingItems;
	/**
	 * Counts update calls since the last falling sprite was spawned.
	 */
	int tick;
	/**
	 * Category row 0..3, used to index amounts, priceIndex, grid, buttonIds and the per-category
	 * sprite arrays.
	 */
	int selected;
	/**
	 * While true, input goes only to the dialog, and the dialog is updated and drawn on top.
	 * closePanel clears it.
	 */
	boolean panelOpen;
	ExitPanel dialog;
	final String iconSuffixes[] = {"dlw", "wnj", "lsj", "cdq"};
	/**
	 * The amount shown in each box, by category and then by column, drawn as digits in onDraw.
	 */
	final int amounts[][] = {
			{5, 10, 20, 50},
			{5, 10, 20, 50},
			{5, 10, 20, 40},
			{5, 10, 20, 50}
	};
	/**
	 * Which priceLabels slot each box shows. For example, category 1, column 3 reads 8, so
	 * price_eight is drawn beside the 50 from amounts.
	 */
	final int priceIndex[][] = {
			{1, 2, 3, 5},
			{2, 3, 5, 8},
			{1, 2, 3, 4},
			{1, 2, 3, 5}
	};
	final String categoryKeys[] = {"dlw", "wnj", "lsj", "cdq"};
	final String tierNames[] = {"one", "two", "three", "four"};
	/**
	 * Table-style positions for the four price labels, converted in onDraw with the same x - 400,
	 * 240 - y rule.
	 */
	int pricePositions[][] = {
			{87, 198},
			{106, 283},
			{102, 369},
			{74, 458}	
	};
	
	public SmsScreen(GameScreen game) {
		super(game);

		this.game = game;
		
		bgTexture = ((GameApp) game.game).getAssets().manager.get("tex/sms/sms_bg.png");
		desTexture = ((GameApp) game.game).getAssets().manager.get("tex/sms/des_bg.png");
		numTexture = ((GameApp) game.game).getAssets().manager.get("tex/sms/num.png");
		
		com.badlogic.gdx.graphics.g2d.TextureAtlas atlas = ((GameScreen) resources).getGame().getAssets().manager.get("tex/sms/sms.atlas");
		
		icons = new AnimatedSprite[4];
		bqIcons = new AnimatedSprite[4];
		bys = new AnimatedSprite[4];
		descriptions = new AnimatedSprite[4];
		nameLabels = new AnimatedSprite[4];
		// Region names are a prefix plus iconSuffixes[i], so index i means the same category in
		// icons, bqIcons, descriptions and nameLabels.
		for (int i = 0; i < icons.length; i++) {
			icons[i] = new AnimatedSprite(
					new Sprite(atlas.findRegion("icon_" + iconSuffixes[i])));
			icons[i].setMode(10, -1);			
			
			bqIcons[i] = new AnimatedSprite(
					new Sprite(atlas.findRegion("bq_" + iconSuffixes[i])));
			bqIcons[i].setMode(10, -1);						
			
			descriptions[i] = new AnimatedSprite(
					new Sprite(atlas.findRegion("des_" + iconSuffixes[i])));
			
			nameLabels[i] = new AnimatedSprite(
					new Sprite(atlas.findRegion("name_" + iconSuffixes[i])));
		}
		
		// All four buy buttons share one region and differ only by the positions set in onShow.
		for (int i = 0; i < bys.length; i++) {
			bys[i] = new AnimatedSprite(new Sprite(atlas.findRegion("by")));
		}
		
		tai = atlas.findRegion("tai");
		desBg = atlas.findRegion("des_bg");
		numBg = atlas.findRegion("num_bg");
		toolsDes = new AnimatedSprite(new Sprite(atlas.findRegion("tools_des")));
		curNum = new AnimatedSprite(new Sprite(atlas.findRegion("cur_num")));
		ge = new AnimatedSprite(new Sprite(atlas.findRegion("ge")));
		title = new AnimatedSprite(new Sprite(atlas.findRegion("title")));
		bqBg = new AnimatedSprite(new Sprite(atlas.findRegion("bq_bg")));

		// Region names join categoryKeys and tierNames; for example, row 1, column 2 looks up
		// wnj_three.
		grid = new AnimatedSprite[4][4];
		for (int i = 0; i < grid.length; i++) {
			for (int j = 0; j < grid[i].length; j++) {
				grid[i][j] = new AnimatedSprite(
						new Sprite(atlas.findRegion(
								categoryKeys[i] + "_" + tierNames[j])));
			}
		}
		
		priceLabels = new AnimatedSprite[9];
		priceLabels[0] = null;
		priceLabels[1] = new AnimatedSprite(
				new Sprite(atlas.findRegion("price_one")));
		priceLabels[2] = new AnimatedSprite(
				new Sprite(atlas.findRegion("price_two")));
		priceLabels[3] = new AnimatedSprite(
				new Sprite(atlas.findRegion("price_three")));
		priceLabels[4] = new AnimatedSprite(
				new Sprite(atlas.findRegion("price_four")));
		priceLabels[5] = new AnimatedSprite(
				new Sprite(atlas.findRegion("price_five")));
		priceLabels[6] = null;
		priceLabels[7] = null;
		priceLabels[8] = new AnimatedSprite(
				new Sprite(atlas.findRegion("price_eight")));
		
		// The null slots are skipped when scaling.
		for (int i = 0; i < priceLabels.length; i++) {
			if (priceLabels[i] != null) {
				priceLabels[i].setScale(0.7f);
			}
		}
		
		com.badlogic.gdx.graphics.g2d.TextureAtlas dialogAtlas = ((GameApp) game.game).getAssets().manager.get(
				"tex/ui/dialog.atlas");

		bBg = new AnimatedSprite(new Sprite(dialogAtlas.findRegion("b_bg")));
		bBack = new AnimatedSprite(new Sprite(dialogAtlas.findRegion("b_back")));
		
		Texture dtNameTex = ((GameApp) game.game).getAssets().manager.get("tex/dt/dt_name.png");
		Texture dtTiaoTex = ((GameApp) game.game).getAssets().manager.get("tex/dt/dt_tiao.png");
		dtName = new AnimatedSprite(new Sprite(dtNameTex));
		dtTiao = new AnimatedSprite(new Sprite(dtTiaoTex));
		
		// This must exist before onShow runs below, because onShow clears it.
		floatingItems = new Vector();
		tick = 0;
		
		panelOpen = false;
		dialog = new ExitPanel(this);
		
		// Lays out every sprite now that all of them exist, and resets the selection to category
		// 0.
		onShow();
	}
	@Override
	public final void update(float delta) {
		super.update(delta);
		
		// spawn a new falling name sprite every 40 ticks
		tick++;
		// tick reaches 41 before the reset, so a sprite spawns once every 41 updates at (-398,
		// 240), near the top-left.
		if (tick > 40) {
			tick = 0;
			AnimatedSprite item = new AnimatedSprite();
			// Shares dtName's Sprite, so only the item's own x and y differ; onDraw draws at
			// those.
			item.sprite = dtName.sprite;
			item.setPosition(-398.0f, 240.0f);
			floatingItems.add(item);
		}
		
		
		for (int i = 0; i < floatingItems.size(); i++) {
			AnimatedSprite item = (AnimatedSprite) floatingItems.get(i);
			// An item is removed once the whole sprite is below y = -240. For example, with height
			// 60 it goes at y < -300, after 136 moves of 4 from 240. The i-- keeps the next item,
			// now at index i, from being skipped.
			if (item.y < -240.0f - item.sprite.getHeight()) {
				floatingItems.remove(item);
				i--;
			} else {
				item.translate(0.0f, -4.0f);
			}
		}
		
		
		for (int i = 0; i < icons.length; i++) {
			icons[i].update();
		}
		
		for (int i = 0; i < bys.length; i++) {
			bys[i].update();
		}
		
		if (panelOpen) {
			dialog.update();
		}
		
		// Uses icons.length as the bound, which holds because both arrays have four entries.
		for (int i = 0; i < icons.length; i++) {
			bqIcons[i].update();
		}
	}

	@Override
	public final void onBegin() {
		// Routes input to SmsInputProcessor while this screen is active.
		Gdx.input.setInputProcessor(inputProcessor);
	}

	@Override
	public final void onDraw() {
		// Draw order sets the layering: later draws cover earlier ones, so the dialog, drawn last,
		// covers everything.
		batch.setProjectionMatrix(camera.combined);

		batch.begin();

		// Centres the background on the origin; for example, an 800-wide texture starts at x =
		// -400.
		batch.draw(bgTexture, -bgTexture.getWidth() / 2,
				-bgTexture.getHeight() / 2);
		
		batch.draw(desTexture,
				GameTables.levelButtonPositions[27][0]
						- 400,
				240
						- GameTables.levelButtonPositions[27][1]);
		
		
		batch.draw(
				dtTiao.sprite.getTexture(), 
				dtTiao.x, 
				dtTiao.y);
		
		bqBg.sprite.draw(batch);
		for (int i = 0; i < floatingItems.size(); i++) {
			batch.draw(
					((AnimatedSprite) floatingItems.get(i)).sprite.getTexture(), 
					((AnimatedSprite) floatingItems.get(i)).x, 
					((AnimatedSprite) floatingItems.get(i)).y);
		}
		title.sprite.draw(batch);
		// Each of the four boxes gets a background at entry i + 1, the amount art, a count
		// background at entry i + 9, and the count centred on it.
		for (int i = 0; i < 4; i++) {
			batch.draw(desBg,
					GameTables.levelButtonPositions[i + 1][0]
							- 400,
					240
							- GameTables.levelButtonPositions[i + 1][1]);
			
			grid[selected][i].sprite.draw(batch);
			
			batch.draw(numBg,
					GameTables.levelButtonPositions[i + 9][0]
							- 400,
					240
							- GameTables.levelButtonPositions[i + 9][1]);
			
			GameUtils.drawDigits(batch, numTexture, amounts[selected][i],
					GameTables.levelButtonPositions[i + 9][0]
							- 400 + numBg.getRegionWidth() / 2,
					240
							- GameTables.levelButtonPositions[i + 9][1] + numBg.getRegionHeight() / 2 - numTexture.getHeight() / 2,
					1);
		}
		
		for (int i = 0; i < 4; i++) {
			batch.draw(tai,
					GameTables.levelButtonPositions[i + 13][0]
							- 400,
					240
							- GameTables.levelButtonPositions[i + 13][1]);
		}
		
		for (int i = 0; i < icons.length; i++) {
			icons[i].sprite.draw(batch);
		}
		
		// Only the selected category's bq icon, description and name are drawn, while all four
		// icons are drawn.
		bqIcons[selected].sprite.draw(batch);

		descriptions[selected].sprite.draw(batch);
		
		nameLabels[selected].sprite.draw(batch);
		for (int i = 0; i < bys.length; i++) {
			bys[i].sprite.draw(batch);
		}
		toolsDes.sprite.draw(batch);
		
		curNum.sprite.draw(batch);
		ge.sprite.draw(batch);
		int number = 0;
		// Picks the owned amount for the selected category; any other selected value leaves 0.
		switch (selected) {
		case 0:
			number = PayProgress.getEnergy();
			break;
		case 1:
			number = PayProgress.getTickets();
			break;
		case 2:
			number = PayProgress.getCoins();
			break;
		case 3:
			number = PayProgress.getKeys();
		}
		// Offset by -5 and -6 from the ge anchor at table entry 23.
		GameUtils.drawDigits(batch, numTexture, number,
				GameTables.levelButtonPositions[23][0]
						- 400 
						- 5,
				240
						- GameTables.levelButtonPositions[23][1] - 6, 2);
		
		
		
		bBg.sprite.draw(batch);
		bBack.sprite.draw(batch);
		
		// Labels are repositioned every frame because one label serves different columns across
		// categories. For example, price_two sits in column 1 for category 0 but in column 0 for
		// category 1.
		for (int i = 0; i < pricePositions.length; i++) {
			priceLabels[priceIndex[selected][i]].setPosition(
					pricePositions[i][0] - 400,
					240 - pricePositions[i][1]);
			priceLabels[priceIndex[selected][i]].sprite.draw(batch);
		}
		
		
		if (panelOpen) {
			dialog.draw(batch);
		}
		
		batch.end();	
	}

	@Override
	public final void onShow() {
		floatingItems.clear();
		// Each show starts at category 0 with no falling sprites.
		selected = 0;
		title.setPosition(
				GameTables.levelButtonPositions[0][0]
						- 400,
				240
						- GameTables.levelButtonPositions[0][1]);
		
		bqBg.setPosition(GameTables.levelButtonPositions[25][0]
				- 400, 
				240
						-GameTables.levelButtonPositions[25][1]);
		
		for (int i = 0; i < icons.length; i++) {
			icons[i].setPosition(GameTables.levelButtonPositions[i + 17][0]
					- 400,
					240 -
						GameTables.levelButtonPositions[i + 17][1]);
			
			// Every bq icon is centred on bqBg, so bqBg must be placed first.
			bqIcons[i].setPosition(
					bqBg.getCenterX() - bqIcons[i].getHalfWidth(), 
					bqBg.getCenterY() - bqIcons[i].getHalfHeight());
			
			// Descriptions are centred on entry 24 by subtracting half their size, while name
			// labels take entry 26 as their corner.
			descriptions[i].setPosition(GameTables.levelButtonPositions[24][0]
					- 400 -
					descriptions[i].getHalfWidth(),
					240 -
					GameTables.levelButtonPositions[24][1] -
					descriptions[i].getHalfHeight());
			
			nameLabels[i].setPosition(
					GameTables.levelButtonPositions[26][0]
							- 400, 
					240 - 
					GameTables.levelButtonPositions[26][1]);
		}
		
		for (int i = 0; i < bys.length; i++) {
			bys[i].setPosition(GameTables.levelButtonPositions[i + 5][0]
					- 400,
					240 -
						GameTables.levelButtonPositions[i + 5][1]);
		}
		
		toolsDes.setPosition(
				GameTables.levelButtonPositions[21][0]
						- 400,
				240 -
					GameTables.levelButtonPositions[21][1]);
		curNum.setPosition(
				GameTables.levelButtonPositions[22][0]
						- 400,
				240
						- GameTables.levelButtonPositions[22][1]);
		
		ge.setPosition(
				GameTables.levelButtonPositions[23][0]
						- 400,
				240
						- GameTables.levelButtonPositions[23][1]);
		
		// Bottom-right corner: x = 400 - width and y = -240, so a 120-wide background starts at x
		// = 280. bBack is then centred inside it.
		bBg.setPosition(
				400.0f - bBg.sprite.getWidth(),
				-240.0f);
		bBack.setPosition(
				400.0f - bBg.getHalfWidth() - bBack.getHalfWidth(),
				bBg.getHalfHeight() + -240.0f - bBack.getHalfHeight());
		dtTiao.setPosition(-398.0f,
				-240.0f);
		for (int i = 0; i < grid.length; i++) {
			for (int j = 0; j < grid[i].length; j++) {
				// Centres each tier sprite in the desBg box of column j, the same box onDraw draws
				// at entry j + 1.
				grid[i][j].setPosition(
						GameTables.levelButtonPositions[j + 1][0]
								- 400 + desBg.getRegionWidth() / 2 - grid[i][j].getHalfWidth(),
								240 -
								GameTables.levelButtonPositions[j + 1][1] + desBg.getRegionHeight() / 2 - grid[i][j].getHalfHeight());
			
			}
		}
	}
	
	public final void closePanel() {
		// Only clears the flag, so input and drawing return to the shop widgets on the next event
		// and frame.
		panelOpen = false;
	}
	
	
	/**
	 * One row per category and one column per buy button. The values are cast to byte for
	 * billing.purchase, and 1..16 fits.
	 */
	final int buttonIds[][] = {
			{10, 9, 11, 12},
			{6, 5, 7, 8},
			{2, 1, 3, 4},
			{14, 13, 15, 16}
	};
}
