/*
 * Runs a modal shop overlay on a GameScreen. onShow puts the panel at y 240 and starts an intro in
 * which update makes it fall faster each frame, stop at -halfHeight + 20, then bounce through
 * GameTables.waveOffsets. DialogInputAdapter, installed by onBegin, sets closing and resultCode.
 * update then raises the panel, and once it reaches y 240 it applies the result to the battle
 * scene. layoutButtons runs after every panel move, and onDraw dims the screen and draws the
 * panel, buy buttons and current energy count.
 */
package com.game.screen.world;

import com.b.a.screen.GameScreen;
import com.b.b.AudioManager;
import com.b.b.SoundIds;
import com.b.b.screens.Tutorial;
import com.b.b.util.GameUtils;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.game.screen.GameTables;
import com.game.screen.PayProgress;

public final class ShopDialog extends Tutorial {
	com.badlogic.gdx.c.AnimatedSprite panel;
	/**
	 * stepY is the distance moved this frame, copied from velocityY each frame; negative values
	 * move the panel down.
	 */
	int stepY;
	int velocityY; 
	/**
	 * Set when the fall hits its floor; from then on the intro plays the waveOffsets bounce
	 * instead of falling.
	 */
	boolean atBottom;
	boolean introActive;
	boolean closing; 
	/**
	 * Index of the next waveOffsets entry used by the bounce.
	 */
	int stepIndex;
	/**
	 * Set by DialogInputAdapter to 1 for confirm or 0 for cancel, and acted on only when the
	 * closing climb finishes.
	 */
	int resultCode; 
	public int selectedItem = 0;
	com.badlogic.gdx.graphics.Texture numTexture;
	com.badlogic.gdx.graphics.Texture blackBackground;
	public com.badlogic.gdx.InputAdapter inputHandler;
	public boolean inputEnabled = false;
	com.badlogic.gdx.graphics.g2d.TextureAtlas atlas;
	com.badlogic.gdx.c.AnimatedSprite shenButton;
	com.badlogic.gdx.c.AnimatedSprite shenAltButton;
	com.badlogic.gdx.c.AnimatedSprite confirmButton;
	com.badlogic.gdx.c.AnimatedSprite backButton;
	com.badlogic.gdx.c.AnimatedSprite iconPill;

	com.badlogic.gdx.c.AnimatedSprite[] buyButtons;
	com.badlogic.gdx.c.AnimatedSprite buyChenButton; 
	com.badlogic.gdx.c.AnimatedSprite buyEffButton;

	public ShopDialog(GameScreen game) {
		super(game);
		// The adapter keeps this dialog and writes its fields directly, so it is created right
		// after the superclass is set up.
		inputHandler = new DialogInputAdapter(this);

		// AssetManager.get throws if an asset is not loaded, so every path used here must be
		// loaded before the dialog is built.
		com.badlogic.gdx.graphics.Texture panelTex = game.game.getAssets().manager.get(
				"tex/world/lv_bg.png");
		panel = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(panelTex));

		atlas = game.game.getAssets().manager.get(
				"tex/ui/dialog.atlas");
		shenButton = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(atlas.findRegion("shen")));
		// Both shen sprites use the same "shen" region, but as separate sprites they can sit at
		// different positions.
		shenAltButton = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(atlas.findRegion("shen")));
		confirmButton = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(atlas.findRegion("confirm")));
		backButton = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(atlas.findRegion("back")));
		
		buyChenButton = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(atlas.findRegion("buy_chen")));
		buyEffButton = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(atlas.findRegion("buy_eff")));
		numTexture = game.game.getAssets().manager.get("tex/ui/num.png");
		
		buyButtons = new com.badlogic.gdx.c.AnimatedSprite[4];
		for (int i = 0; i < buyButtons.length; i++) {
			// Each priceNumbers[4][i] must be at least 1, since 1 picks numberNames[0].
			buyButtons[i] = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(atlas.findRegion("buy_" + GameTables.numberNames[GameTables.priceNumbers[4][i] - 1])));
		}

		com.badlogic.gdx.graphics.g2d.TextureAtlas smsAtlas = game.game.getAssets().manager.get(
				"tex/sms/sms.atlas");
		// This icon comes from a separate atlas, which must also be loaded.
		iconPill = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(smsAtlas.findRegion("icon_pill")));
		
		blackBackground = game.game.getAssets().manager.get("tex/bg/_black.png", com.badlogic.gdx.graphics.Texture.class);
	}

	/**
	 * Must run after every panel move. The right-side items are placed from panel.getCenterX(); the buy
	 * buttons also shift left by their own k().
	 */
	private void layoutButtons() {
		// Each Y offset is measured down from the panel's top edge, panel.y + height. For example,
		// with panel.y at -100, a height of 300 and an offset of 50, the button's y is 150.
		shenButton.setPosition(panel.x + GameTables.towerPositions[0][0], panel.y + panel.sprite.getHeight() - GameTables.towerPositions[0][1]);
		shenAltButton.setPosition(panel.x + GameTables.towerPositions[1][0], panel.y + panel.sprite.getHeight() - GameTables.towerPositions[1][1]);
		
		confirmButton.setPosition(panel.x + GameTables.towerPositions[3][0], panel.y + panel.sprite.getHeight() - GameTables.towerPositions[3][1]);
		backButton.setPosition(panel.x + GameTables.towerPositions[4][0], panel.y + panel.sprite.getHeight() - GameTables.towerPositions[4][1]);

		// Subtracting its own width puts the pill's right edge on the panel's centre line.
		iconPill.setPosition(panel.getCenterX() - iconPill.sprite.getWidth(), panel.y + panel.sprite.getHeight() - GameTables.shopDialogRowYs[0][1]);
		
		buyChenButton.setPosition(panel.getCenterX(), panel.y + panel.sprite.getHeight() - GameTables.shopDialogRowYs[1][1]);
		// shopDialogRowYs row 2 is not placed here; onDraw uses it for the energy digits.
		buyEffButton.setPosition(panel.getCenterX() - 15.0F, panel.y + panel.sprite.getHeight() - GameTables.shopDialogRowYs[3][1]);
		
		for (int i = 0; i < buyButtons.length; i++) {
			// buyButtons holds four buttons, so shopDialogRowYs needs rows 4 to 7.
			buyButtons[i].setPosition(panel.getCenterX() - buyButtons[i].getHalfWidth(), panel.y + panel.sprite.getHeight() - GameTables.shopDialogRowYs[i + 4][1]);
		}
	}

	@Override
	public final void update(float delta) {
		// Superclass update runs before this dialog's own motion each frame.
		super.update(delta); 
		// Button state is updated every frame, including while the panel is moving and touches are
		// ignored.
		confirmButton.update();
		backButton.update(); 
		if (introActive) {
			// One waveOffsets entry is applied per frame, whatever delta is, so the bounce always
			// lasts waveOffsets.length frames.
			if (atBottom) {   
				panel.translate(0.0F, GameTables.waveOffsets[stepIndex]);
				// The last offset is applied on the same frame the intro ends, and stepIndex is
				// clamped so it stays a valid index.
				if (stepIndex >= GameTables.waveOffsets.length - 1) {
					stepIndex = GameTables.waveOffsets.length - 1;
					atBottom = false;
					introActive = false;
					if (((GameScreen) resources).battleScene.purchasePrompted) {
						AudioManager.getInstance().playEffect(SoundIds.exitGroups[2][0]);  
					} 
				} else {
					stepIndex++;
				}
			} else {
				// Speed grows by 10 each frame and delta is not used. Starting from -15 set in
				// onShow, the steps are -25, -35, -45 and so on.
				velocityY -= 10;
				stepY = velocityY;
				// If the next step would pass the floor, the panel snaps exactly to -halfHeight +
				// 20, so the bounce always starts from the same y.
				if (panel.y + stepY <= -panel.getHalfHeight() + 20.0F) {
					panel.setY(-panel.getHalfHeight() + 20.0F);
					atBottom = true;   
				} else {
					panel.translate(0.0F, stepY);
				}
			} 
			// The children do not follow the panel, so they are placed again after each intro
			// frame.
			layoutButtons();
		}  
		// After DialogInputAdapter sets velocityY to 30, the upward steps are 40, 50, 60 and so
		// on.
		if (closing) {
			velocityY += 10;
			stepY = velocityY;
			// The test uses the current y before this frame's step, so the panel may finish up to
			// one step past 240.
			if (panel.y >= 240.0F) {
				closing = false;
				// Cancel resets the battle mode and the skill, and clears the prompt and
				// pendingBonus only if a purchase prompt was open.
				if (resultCode == 0) {
					((GameScreen) resources).battleScene.mode = 0;
					((GameScreen) resources).battleScene.cancelSkill();
					if (((GameScreen) resources).battleScene.purchasePrompted) {
						((GameScreen) resources).battleScene.purchasePrompted = false;
						((GameScreen) resources).battleScene.pendingBonus = 0;
					}
				} else {
					// A confirmed purchase prompt starts skill 4 on side 1 from phase 0 with alpha
					// 0. This overrides the skillPhase increment made by DialogInputAdapter on
					// confirm.
					if (((GameScreen) resources).battleScene.purchasePrompted) {
						((GameScreen) resources).battleScene.isSkillActive = true;
						((GameScreen) resources).battleScene.skillPhase = 0;
						((GameScreen) resources).battleScene.skillAlpha = 0.0F;
						((GameScreen) resources).battleScene.skillCounter = 0;

						((GameScreen) resources).battleScene.skillIndex = 4;
						((GameScreen) resources).battleScene.sideIndex = 1;
						((GameScreen) resources).battleScene.isActionActive = false; 
						((GameScreen) resources).battleScene.isWaitingResult = false;
						((GameScreen) resources).battleScene.isSkillAnimating = true;
						((GameScreen) resources).battleScene.purchasePrompted = false;
					}  
				}  
			} else {
				panel.translate(0.0F, stepY);
			} 
			layoutButtons();
		}
	}

	@Override
	public final void onBegin() { 
		// This replaces whatever input processor was active, so only the dialog receives input
		// while it is shown.
		Gdx.input.setInputProcessor(inputHandler);
	}

	@Override
	public final void onDraw() {  
		// Unlike StartPanel.draw, this wraps its own drawing in batch.begin() and batch.end().
		batch.begin();
		// The black texture at alpha 0.6 covers the 800 by 480 area from (-400, -240), which dims
		// everything drawn before it.
		batch.setColor(1f, 1f, 1f, 0.6F);
		batch.draw(blackBackground, -400.0F, -240.0F, 800.0F, 480.0F); 
		// Colour is reset to full opacity so the tint does not reach later batch draws.
		batch.setColor(1f, 1f, 1f, 1.0F); 
		panel.sprite.draw(batch);

		buyEffButton.sprite.draw(batch);
		iconPill.sprite.draw(batch);
		buyChenButton.sprite.draw(batch);
		for (int i = 0; i < buyButtons.length; i++) {
			buyButtons[i].sprite.draw(batch);
		}
		
		// The energy count is drawn just right of buyChenButton.
		GameUtils.drawDigits(batch, numTexture, PayProgress.getEnergy(), panel.getCenterX() + buyChenButton.sprite.getWidth(), panel.y + panel.sprite.getHeight() - GameTables.shopDialogRowYs[2][1], 0);

		// Confirm and back are drawn last so they sit above the rest of the panel's items.
		confirmButton.sprite.draw(batch);
		backButton.sprite.draw(batch); 
		batch.end();
	} 

	@Override
	public final void onShow() {
		// All motion state is reset, so a dialog reopened mid-close starts a fresh intro.
		introActive = true;
		closing = false;
		atBottom = false;
		stepY = -20;  
		velocityY = -15;
		stepIndex = 0; 
		// The panel is centred horizontally at x = -halfWidth and starts at y 240, the top edge of
		// the 480-high area that onDraw dims.
		panel.setPosition(-panel.getHalfWidth(), 240.0F);
		layoutButtons(); 
		AudioManager.getInstance().playEffect(SoundIds.runDown);
	}
}
