package com.game.screen.world;

import com.b.a.screen.GameScreen;
import com.b.b.AudioManager;
import com.b.b.SoundIds;
import com.b.b.screens.Tutorial;
import com.b.b.util.GameUtils;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.game.screen.GameApp;
import com.game.screen.GameTables;
import com.game.screen.PayProgress;

/**
 * Same drop-and-bounce panel as StartPanel. What closing does depends on resultCode, which
 * DialogInputAdapter sets.
 */
public final class ShopDialog extends Tutorial {
	com.badlogic.gdx.c.b panel;
	int targetY;
	int velocityY; 
	boolean atBottom;
	boolean introActive;
	boolean closing; 
	int stepIndex;
	int resultCode; 
	public int selectedItem = 0;
	com.badlogic.gdx.graphics.p numTexture;
	com.badlogic.gdx.graphics.p blackBackground;
	public com.badlogic.gdx.q inputHandler;
	public boolean inputEnabled = false;
	com.badlogic.gdx.a.a.b.a_2 atlas;
	com.badlogic.gdx.c.b shenButton;
	com.badlogic.gdx.c.b shenAltButton;
	com.badlogic.gdx.c.b confirmButton;
	com.badlogic.gdx.c.b backButton;
	com.badlogic.gdx.c.b iconPill;

	com.badlogic.gdx.c.b[] buyButtons;
	com.badlogic.gdx.c.b buyChenButton; 
	com.badlogic.gdx.c.b buyEffButton;

	public ShopDialog(GameScreen game) {
		super(game);
		inputHandler = new DialogInputAdapter(this);

		com.badlogic.gdx.graphics.p panelTex = (com.badlogic.gdx.graphics.p) ((GameApp) game.game).getAssets().manager.a(
				"tex/world/lv_bg.png");
		panel = new com.badlogic.gdx.c.b(new Sprite(panelTex));

		atlas = (com.badlogic.gdx.a.a.b.a_2) ((GameApp) game.game).getAssets().manager.a(
				"tex/ui/dialog.atlas");
		shenButton = new com.badlogic.gdx.c.b(new Sprite(atlas.a("shen")));
		shenAltButton = new com.badlogic.gdx.c.b(new Sprite(atlas.a("shen")));
		confirmButton = new com.badlogic.gdx.c.b(new Sprite(atlas.a("confirm")));
		backButton = new com.badlogic.gdx.c.b(new Sprite(atlas.a("back")));
		
		buyChenButton = new com.badlogic.gdx.c.b(new Sprite(atlas.a("buy_chen")));
		buyEffButton = new com.badlogic.gdx.c.b(new Sprite(atlas.a("buy_eff")));
		numTexture = (com.badlogic.gdx.graphics.p) ((GameApp) game.game).getAssets().manager.a("tex/ui/num.png");
		
		buyButtons = new com.badlogic.gdx.c.b[4];
		for (int i = 0; i < buyButtons.length; i++) {
			// Each numberIndices[4][i] must be at least 1, since 1 picks numberNames[0].
			buyButtons[i] = new com.badlogic.gdx.c.b(new Sprite(atlas.a("buy_" + GameTables.numberNames[GameTables.numberIndices[4][i] - 1])));
		}

		com.badlogic.gdx.a.a.b.a_2 smsAtlas = (com.badlogic.gdx.a.a.b.a_2) ((GameApp) game.game).getAssets().manager.a(
				"tex/sms/sms.atlas");
		iconPill = new com.badlogic.gdx.c.b(new Sprite(smsAtlas.a("icon_pill")));
		
		blackBackground = (com.badlogic.gdx.graphics.p) ((GameApp) game.game).getAssets().manager.a("tex/bg/_black.png", com.badlogic.gdx.a.a.a.b.class);
	}

	/**
	 * Must run after every panel move. The right-side items are placed from panel.h(); the buy
	 * buttons also shift left by their own k().
	 */
	private void layoutButtons() {
		shenButton.b(panel.b + GameTables.towerPositions[0][0], panel.c + panel.a.d() - GameTables.towerPositions[0][1]);
		shenAltButton.b(panel.b + GameTables.towerPositions[1][0], panel.c + panel.a.d() - GameTables.towerPositions[1][1]);
		
		confirmButton.b(panel.b + GameTables.towerPositions[3][0], panel.c + panel.a.d() - GameTables.towerPositions[3][1]);
		backButton.b(panel.b + GameTables.towerPositions[4][0], panel.c + panel.a.d() - GameTables.towerPositions[4][1]);

		iconPill.b(panel.h() - iconPill.a.c(), panel.c + panel.a.d() - GameTables.lanesW[0][1]);
		
		buyChenButton.b(panel.h(), panel.c + panel.a.d() - GameTables.lanesW[1][1]);
		buyEffButton.b(panel.h() - 15.0F, panel.c + panel.a.d() - GameTables.lanesW[3][1]);
		
		for (int i = 0; i < buyButtons.length; i++) {
			// buyButtons holds four buttons, so lanesW needs rows 4 to 7.
			buyButtons[i].b(panel.h() - buyButtons[i].k(), panel.c + panel.a.d() - GameTables.lanesW[i + 4][1]);
		}
	}

	@Override
	public final void update(float delta) {
		// The base update runs before any panel movement.
		super.update(delta); 
		confirmButton.q();
		backButton.q(); 
		if (introActive) {
			if (atBottom) {   
				panel.a(0.0F, GameTables.waveOffsets[stepIndex]);
				if (stepIndex >= GameTables.waveOffsets.length - 1) {
					stepIndex = GameTables.waveOffsets.length - 1;
					atBottom = false;
					introActive = false;
					// The reward sound plays once, on the frame the bounce ends.
					if (((GameScreen) resources).stateC.rewardPending) {
						AudioManager.getInstance().playEffect(SoundIds.exitGroups[2][0]);  
					} 
				} else {
					stepIndex++;
				}
			} else {
				velocityY -= 10;
				targetY = velocityY;
				if (panel.c + targetY <= -panel.l() + 20.0F) {
					panel.c(-panel.l() + 20.0F);
					atBottom = true;   
				} else {
					panel.a(0.0F, targetY);
				}
			} 
			layoutButtons();
		}  
		if (closing) {
			velocityY += 10;
			targetY = velocityY;
			if (panel.c >= 240.0F) {
				closing = false;
				// Result 0 (back key or Back button) restarts the stage and drops any pending
				// reward.
				if (resultCode == 0) {
					((GameScreen) resources).stateC.stageIndex = 0;
					((GameScreen) resources).stateC.reset();
					if (((GameScreen) resources).stateC.rewardPending) {
						((GameScreen) resources).stateC.rewardPending = false;
						((GameScreen) resources).stateC.rewardIndex = 0;
					}
				} else {
					// Result 1 (Confirm) starts a transition only when a reward is pending;
					// otherwise closing changes nothing more.
					if (((GameScreen) resources).stateC.rewardPending) {
						((GameScreen) resources).stateC.transitionActive = true;
						((GameScreen) resources).stateC.purchaseCount = 0;
						((GameScreen) resources).stateC.transitionTime = 0.0F;
						((GameScreen) resources).stateC.transitionStep = 0;

						((GameScreen) resources).stateC.transitionType = 4;
						((GameScreen) resources).stateC.transitionMode = 1;
						((GameScreen) resources).stateC.bonusShown = false; 
						((GameScreen) resources).stateC.bonusReady = false;
						((GameScreen) resources).stateC.resumeReady = true;
						((GameScreen) resources).stateC.rewardPending = false;
					}  
				}  
			} else {
				panel.a(0.0F, targetY);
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
		// Unlike StartPanel.draw, this wraps its own drawing in batch.a() and batch.b().
		batch.a();
		batch.a(0.6F);
		batch.a(blackBackground, -400.0F, -240.0F, 800.0F, 480.0F); 
		batch.a(1.0F); 
		panel.a.a(batch);

		buyEffButton.a.a(batch);
		iconPill.a.a(batch);
		buyChenButton.a.a(batch);
		for (int i = 0; i < buyButtons.length; i++) {
			buyButtons[i].a.a(batch);
		}
		
		// The key count is drawn just right of buyChenButton.
		GameUtils.drawDigits(batch, numTexture, PayProgress.getKeys(), panel.h() + buyChenButton.a.c(), panel.c + panel.a.d() - GameTables.lanesX[2][1], 0);

		confirmButton.a.a(batch);
		backButton.a.a(batch); 
		batch.b();
	} 

	@Override
	public final void onShow() {
		// Same start state as StartPanel.startIntro: the drop runs -25, -35... until the clamp.
		introActive = true;
		closing = false;
		atBottom = false;
		targetY = -20;  
		velocityY = -15;
		stepIndex = 0; 
		panel.b(-panel.k(), 240.0F);
		layoutButtons(); 
		AudioManager.getInstance().playEffect(SoundIds.runDown);
	}
}
