/*
 * Runs the level start panel inside MainScreen. startIntro resets the drop, and update advances
 * the fall, the waveOffsets bounce and the closing climb one frame at a time. draw paints the
 * dimmed backdrop, the panel's items, the level number, the quota, and wait animations for each
 * slot enabled in layoutMasks. Input arrives as world coordinates through onTouchDown,
 * onTouchDragged and onTouchUp. Start either opens GiftPanel or switches to the world screen. Back
 * and beginExit start the climb, and when it ends MainScreen gets state 1 and pendingState 3.
 */
package com.game.screen.world;

import com.badlogic.gdx.Input;
import com.b.a.screen.MainScreen;
import com.b.b.AudioManager;
import com.b.b.SoundIds;
import com.b.b.util.GameUtils;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.game.screen.GameApp;
import com.game.screen.GameTables;
import com.game.screen.LevelData;
import com.game.screen.PayProgress;

/**
 * Level start panel. It drops in from above, bounces through GameTables.waveOffsets, then waits
 * for Back or Start. While giftShown is set, touches, update and draw go to giftPanel instead.
 */
public final class StartPanel {
	SpriteBatch batch;
	MainScreen world;
	Texture numTexture;
	com.badlogic.gdx.c.AnimatedSprite panel;
	com.badlogic.gdx.c.AnimatedSprite backButton;
	com.badlogic.gdx.c.AnimatedSprite blockButton;
	com.badlogic.gdx.c.AnimatedSprite buyButton;
	com.badlogic.gdx.c.AnimatedSprite leftLine;
	com.badlogic.gdx.c.AnimatedSprite rightLine;
	com.badlogic.gdx.c.AnimatedSprite aimButton;
	com.badlogic.gdx.c.AnimatedSprite startButton;
	com.badlogic.gdx.c.AnimatedSprite nameLevelButton;
	com.badlogic.gdx.c.AnimatedSprite levelNameButton;
	com.badlogic.gdx.c.AnimatedSprite catchObject;
	TextureAtlas runAtlas;
	
	Texture background;
	GiftPanel giftPanel;
	Animation[] idleAnimations;
	Animation[] waitAnimations;
	/**
	 * Drives the wait animations. advanceTime increases it, and every layoutButtons call resets it
	 * to 0, so the animations restart on each moving frame.
	 */
	float stateTime;
	/**
	 * Number of equal frames cut from each of the three idle strips.
	 */
	public static final int[] idleFrames = {6, 6, 6};
	/**
	 * Number of equal frames cut from each of the three wait strips.
	 */
	public static final int[] waitFrames = {11, 10, 8};
	int stepY;
	int velocityY;
	boolean atBottom;
	boolean introActive;
	boolean closing;
	int stepIndex;
	/**
	 * While true, update, draw and touches go to giftPanel, and this panel's own motion is frozen.
	 */
	boolean giftShown = false;

	public StartPanel(MainScreen states) {
		world = states;
		batch = states.spriteBatch;
		// AssetManager.get throws for assets that are not loaded, so all textures and atlases used
		// here must already be loaded.
		numTexture = world.game.getAssets().manager.get("tex/world/lv_num.png");
		Texture bgTex = world.game.getAssets().manager.get("tex/world/lv_bg.png");
		panel = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(bgTex));
		backButton = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(states.worldAtlas.findRegion("back")));
		blockButton = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(states.worldAtlas.findRegion("block")));

		levelNameButton = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(states.worldAtlas.findRegion("lv_name")));
		buyButton = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(states.worldAtlas.findRegion("bu")));
		catchObject = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(states.worldAtlas.findRegion("catch_obj")));
		leftLine = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(states.worldAtlas.findRegion("line")));
		rightLine = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(states.worldAtlas.findRegion("line")));

		aimButton = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(states.worldAtlas.findRegion("lv_aim")));
		startButton = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(states.worldAtlas.findRegion("start")));
		nameLevelButton = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(states.worldAtlas.findRegion("name_level")));
		
		runAtlas = world.game.getAssets().manager.get("tex/run/playworld.atlas");
		idleAnimations = new Animation[3];
		waitAnimations = new Animation[3];

		// The three loops build regions "r_1", "r_2" and "r_3", each with an idle and a wait
		// strip.
		for (int i = 0; i < 3; i++) {
			TextureRegion idleSrc = runAtlas.findRegion("r_" + (i + 1) + "_down_idle");
			// The value from getRegionWidth() is split into idleFrames[i] equal frames by integer division, so
			// any remainder is dropped. 0.083333336 is 1/12 s per frame.
			idleAnimations[i] = new Animation<TextureRegion>(0.083333336F, idleSrc.split(idleSrc.getRegionWidth() / idleFrames[i], idleSrc.getRegionHeight())[0]);
			
			TextureRegion waitSrc = runAtlas.findRegion("r_" + (i + 1) + "_down_wait");
			// Wait frames last 0.125 s, which is 8 frames per second.
			waitAnimations[i] = new Animation<TextureRegion>(0.125F, waitSrc.split(waitSrc.getRegionWidth() / waitFrames[i], waitSrc.getRegionHeight())[0]);
		}

		giftShown = false;
		giftPanel = new GiftPanel(this);
	}

	/**
	 * The children do not follow the panel, so this must run after every panel move. Y offsets
	 * from startPanelOffsets are subtracted from panel.y + panel.sprite.getHeight(). Rows 1, 7 and 11 are used by draw()
	 * instead.
	 */
	private void layoutButtons() {
		nameLevelButton.setPosition(
				panel.x + GameTables.startPanelOffsets[0][0],
				panel.y + panel.sprite.getHeight() - GameTables.startPanelOffsets[0][1]
				);
		leftLine.setPosition(
				panel.x + GameTables.startPanelOffsets[2][0],
				panel.y + panel.sprite.getHeight() - GameTables.startPanelOffsets[2][1]
				);
		rightLine.setPosition(
				panel.x + GameTables.startPanelOffsets[3][0],
				panel.y + panel.sprite.getHeight() - GameTables.startPanelOffsets[3][1]
				);
		levelNameButton.setPosition(
				panel.x + GameTables.startPanelOffsets[4][0],
				panel.y + panel.sprite.getHeight() - GameTables.startPanelOffsets[4][1]
				);
		aimButton.setPosition(
				panel.x + GameTables.startPanelOffsets[5][0],
				panel.y + panel.sprite.getHeight() - GameTables.startPanelOffsets[5][1]
				);
		buyButton.setPosition(
				panel.x + GameTables.startPanelOffsets[6][0],
				panel.y + panel.sprite.getHeight() - GameTables.startPanelOffsets[6][1]
				);
		blockButton.setPosition(
				panel.x + GameTables.startPanelOffsets[8][0],
				panel.y + panel.sprite.getHeight() - GameTables.startPanelOffsets[8][1]
				);
		catchObject.setPosition(
				panel.x + GameTables.startPanelOffsets[10][0],
				panel.y + panel.sprite.getHeight() - GameTables.startPanelOffsets[10][1]
				);
		startButton.setPosition(
				panel.x + GameTables.startPanelOffsets[12][0],
				panel.y + panel.sprite.getHeight() - GameTables.startPanelOffsets[12][1]
				);
		backButton.setPosition(
				panel.x + GameTables.startPanelOffsets[13][0],
				panel.y + panel.sprite.getHeight() - GameTables.startPanelOffsets[13][1]
				);
		// background is set only here, so startIntro or another layoutButtons caller must run
		// before draw first uses it.
		background = world.game.getAssets().manager.get("tex/bg/_black.png", Texture.class);
		stateTime = 0.0F;
	}

	/**
	 * Puts the panel just above the view at y 240, centred horizontally, and plays the same drop
	 * as ShopDialog.onShow.
	 */
	public final void startIntro() {
		introActive = true;
		closing = false;
		atBottom = false;
		stepY = -20;
		velocityY = -15;
		stepIndex = 0;
		panel.setPosition(-panel.getHalfWidth(), 240.0F);
		layoutButtons();
		AudioManager.getInstance().playEffect(SoundIds.runDown);
	}

	public final void advanceTime(float delta) {
		// This is the only place stateTime grows; callers must pass each frame's delta for the
		// icons to animate.
		stateTime += delta;
	}

	public final boolean onTouchDown(float px, float py) {
		// Touches are ignored while the panel is moving in or out.
		if ((!closing) && (!introActive)) {
			if (giftShown) {
				giftPanel.onTouchDown(px, py);
			} else {
				// Back and Start are checked separately, not with else-if, so a touch both accept
				// runs both actions.
				if (backButton.touchUp(px, py)) {
					beginExit();
					AudioManager.getInstance().playEffect(SoundIds.button);
				}
				if (startButton.touchUp(px, py)) {
					// Only when nothing is purchased, and only on row 0 from col 5 upward, is the
					// gift panel opened instead of starting the level. For example, row 0 col 5,
					// shown as level 6, opens it, while row 0 col 4 starts the level.
					if (!PayProgress.purchased) { 
						if ((LevelData.row == 0) && (LevelData.col >= 5)) {
							PayProgress.mode = 0;
							giftShown = true;
							giftPanel.mode = 0;
							giftPanel.show();
						} else {
							LevelData.currentScore = 0;
							// currentScore is reset to 0 before the world screen is entered in
							// both start paths.
							world.switchScreen(((GameApp) world.game).worldScreen);
						}
					} else {
						LevelData.currentScore = 0;
						world.switchScreen(((GameApp) world.game).worldScreen);
					}

					// The button sound plays whichever start branch ran.
					AudioManager.getInstance().playEffect(SoundIds.button);
				}
			} 
		}
		return false;
	}

	public final void update() {
		// While the gift panel is shown, this panel's buttons and animation are not updated.
		if (giftShown) {
			giftPanel.update();
		} else {
			backButton.update();
			startButton.update();
			if (introActive) {
				if (atBottom) {   
					// Same bounce as ShopDialog.update, but no sound plays when it ends.
					panel.translate(0.0F, GameTables.waveOffsets[stepIndex]);
					if (stepIndex >= GameTables.waveOffsets.length - 1) {
						stepIndex = GameTables.waveOffsets.length - 1;
						atBottom = false;
						introActive = false;
						
					} else {
						stepIndex++;
					}
				} else {
					velocityY -= 10;
					stepY = velocityY;
					if (panel.y + stepY <= -panel.getHalfHeight() + 20.0F) {
						panel.setY(-panel.getHalfHeight() + 20.0F);
						atBottom = true;   
					} else {
						panel.translate(0.0F, stepY);
					}
				} 
				layoutButtons();
			}
			if (closing) {
				velocityY += 10;
				stepY = velocityY;
				// When the climb ends, MainScreen is set to state 1 with pendingState 3, and
				// layoutStates is called in the same frame.
				if (panel.y >= 240.0F) {
					closing = false;
					world.state = 1;
					world.pendingState = 3;
					world.layoutStates(); 
				} else {
					panel.translate(0.0F, stepY);
				} 
				layoutButtons();
			}
		}
	}

	/**
	 * There is no begin or end here, so the caller must already have begun the batch.
	 */
	public final void draw() {
		batch.setColor(1f, 1f, 1f, 0.6F);
		batch.draw(background, -400.0F, -240.0F, 800.0F, 480.0F);
		batch.setColor(1f, 1f, 1f, 1.0F);
		panel.sprite.draw(batch);

		nameLevelButton.sprite.draw(batch);
		leftLine.sprite.draw(batch);
		rightLine.sprite.draw(batch);
		levelNameButton.sprite.draw(batch);
		aimButton.sprite.draw(batch);
		buyButton.sprite.draw(batch);
		catchObject.sprite.draw(batch);
		startButton.sprite.draw(batch);
		backButton.sprite.draw(batch);
		// The level number is col + 1, so col 0 shows 1, placed by startPanelOffsets row 1.
		GameUtils.drawDigits(batch, numTexture, LevelData.col + 1, panel.x + GameTables.startPanelOffsets[1][0], panel.y + panel.sprite.getHeight() - GameTables.startPanelOffsets[1][1], 0);
		// LevelData.row and col must be valid indexes into levelQuotas and layoutMasks.
		GameUtils.drawDigits(batch, numTexture, GameTables.levelQuotas[LevelData.row][LevelData.col], panel.x + GameTables.startPanelOffsets[7][0], panel.y + panel.sprite.getHeight() - GameTables.startPanelOffsets[7][1], 1);
		// Counts the icons drawn so far, so enabled slots are packed left to right with no gaps.
		int count = 0;
		
		for (int i = 0; i < 3; i++) {
			if (GameTables.layoutMasks[LevelData.row][LevelData.col][i] > 0) {
				TextureRegion icon = (TextureRegion) waitAnimations[i].getKeyFrame(stateTime);
				// Each icon is centred on row 11's x plus 24, then shifted 70 per earlier icon. If
				// only slots 0 and 2 are enabled, slot 2 is drawn 70 to the right of slot 0.
				// getRegionWidth() / 2 is integer division.
				batch.draw(icon, panel.x + GameTables.startPanelOffsets[11][0] - icon.getRegionWidth() / 2 + 24.0F + (70 * count), panel.y + panel.sprite.getHeight() - GameTables.startPanelOffsets[11][1]);
				count++;
			}
		}

		// The gift panel is drawn last so it covers the start panel.
		if (giftShown) {
			giftPanel.draw(batch);
		}
	}

	public final boolean onTouchDragged(float px, float py) {
		if ((!closing) && (!introActive)) {
			if (giftShown) {
				// While the gift is shown, drags go to its onMouseMoved.
				giftPanel.onMouseMoved(px, py);
			} else {
				backButton.touchDown(px, py);
				startButton.touchDown(px, py);
			}
		} 
		return false;
	}

	public final boolean onTouchUp(float px, float py) {
		if ((!closing) && (!introActive)) {
			if (giftShown) {
				giftPanel.onTouchUp(px, py);
			} else {
				// A release is passed to the buttons' touchDragged.
				backButton.touchDragged(px, py);
				startButton.touchDragged(px, py);
			}
		}
		return false;
	}

	public final void beginExit() {
		// While the gift panel is open, Back goes to it as a BACK key, and this panel's own state
		// stays unchanged.
		if (giftShown) {
			giftPanel.onKeyDown(Input.Keys.BACK);
			return;
		}
		// Same climb setup as DialogInputAdapter uses for ShopDialog: first step 40, growing by 10
		// each frame.
		closing = true;
		velocityY = 30;
		stepY = 0;
		// Starts a looping carRun effect as the panel begins to leave.
		AudioManager.getInstance().loopEffect(SoundIds.carRun);
	}

	public final void hideGiftPanel() {
		// Returns update, draw and touches to this panel; giftPanel itself is kept for later use.
		giftShown = false;
	}
}
