/*
 * Runs a screen where a panel drops in from above, bounces, and then lets the player flip one of
 * three face-down cards to reveal a random prize. update advances all animation each frame using
 * flags: scrolling and atBottom drive the drop and bounce, flipPhase drives the card flips, and
 * showingReward, hiding and resultPending drive the reward overlay. onDraw renders that same
 * state. onShow resets every flag and scale, and update relies on those start values.
 * CardScreenInput writes selectedCard and cardPrizes and builds the prize sprites. While busy is
 * set, only resultPanel is updated and drawn on top.
 */
package com.b.a.screen;

import com.b.b.AudioManager;
import com.b.b.SoundIds;
import com.b.b.screens.Tutorial;
import com.b.b.util.GameUtils;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.game.screen.GameTables;
import com.game.screen.LevelData;
import com.game.screen.PayProgress;
import com.game.screen.world.GiftPanel;

/* 卡片选择 Screen 开始 */
public final class CardScreen extends Tutorial {
	
	/**
	 * Set by onShow and cleared once the bounce finishes. While it is set, input is ignored and
	 * the success blink pauses.
	 */
	boolean scrolling;
    /**
     * While set, the panel moves upward with a speed that grows by 10 each frame until its y
     * reaches 240. Input and blink are paused for the same time.
     */
    boolean scrollingBack;
    /**
     * Set once the drop reaches the floor. From then on, update applies GameTables.waveOffsets one
     * frame at a time.
     */
    boolean atBottom;
    
    /**
	 * 弹出面板
	 */
	GiftPanel resultPanel;

    /**
     * True while resultPanel is open. update then only updates the panel, and CardScreenInput
     * forwards every event to it. closePanel clears it.
     */
    boolean busy;
	
	/**
	 * 背景
	 */
	com.badlogic.gdx.c.AnimatedSprite backgroundSprite;
	
	/**
	 * 数字图片
	 */
	com.badlogic.gdx.graphics.Texture digitsTexture;
	
	/**
	 * 黑色遮罩
	 */
	com.badlogic.gdx.graphics.Texture blackOverlayTexture;
	
	/* 按钮 开始 */
	com.badlogic.gdx.c.AnimatedSprite[] leftButtons;
	/**
	 * Face-down card images. The flip shrinks one of these horizontally from scale 1 to 0 while
	 * the matching front grows from 0 to 1.
	 */
	com.badlogic.gdx.c.AnimatedSprite[] cardBackSprites;
	com.badlogic.gdx.c.AnimatedSprite[] cardFrontSprites;
	com.badlogic.gdx.c.AnimatedSprite titleButton;
	com.badlogic.gdx.c.AnimatedSprite bestButton;
	com.badlogic.gdx.c.AnimatedSprite currentButton;
	com.badlogic.gdx.c.AnimatedSprite successOneSprite;
    com.badlogic.gdx.c.AnimatedSprite successTwoSprite;
	com.badlogic.gdx.c.AnimatedSprite swordButton;
	/* 按钮 结束 */
	
	/**
	 * 卡片奖励图片
	 */
	com.badlogic.gdx.c.AnimatedSprite[] cardPrizeSprites;
	
	/**
	 * 卡片奖励图片素材
	 */
	TextureRegion[] prizeRegions;
	
	/* 奖励领取 开始 */
	com.badlogic.gdx.c.AnimatedSprite effectSprite;
	/**
	 * Indexed by the prize value 1 to 4 taken from cardPrizes. Entry 0 loads the same region as
	 * entry 1, so entries 1 to 4 line up with iconNames 1 to 4.
	 */
	com.badlogic.gdx.c.AnimatedSprite[] bonusSprites;
	com.badlogic.gdx.c.AnimatedSprite numOneSprite;
	/* 奖励领取 结束 */
	
	 /**
     * 游戏场景
     */
    GameScreen game;
    /**
     * Installed as the libGDX input processor by onBegin.
     */
    public com.badlogic.gdx.InputAdapter inputHandler;
	
  	/** 本帧滚动位移 */
    int scrollOffset;
    /** 滚动速度 */
    int scrollSpeed;
    /** 落地回弹帧序号 */
    int scrollFrame;
    /** 卡片图片名后缀 */
    final String[] cardNames = {"one", "two", "three"};
	/** 成功图片切换表 */
    int[] blinkPattern = new int[] {
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            1, 1, 1, 1, 1, 1, 1, 1, 1, 1
    };
    /** 成功图片切换序号 */
    int frameIndex;
    /** 翻牌阶段计时 */
    int phaseTimer;
    /** 翻牌阶段 */
    int flipPhase;
    /** 奖励结束后的等待计数 */
    int resultCounter;
    /** 当前玩家选择的卡片序号 */
    int selectedCard = -1;
    /** 卡片奖励类型 */
    int[] cardPrizes = new int[3];
    /** 渐变绘制进度 */
    float fadeProgress;
    /** 是否显示动画过程中 */
    boolean showingReward;
    /** 是否隐藏正在画面的特效 */
    boolean hiding;
    /** 奖励展示是否已结束 */
    boolean resultPending;
    /** 奖励特效缩放与旋转角度 */
    float glowAlpha, rotation;
    /** 奖励展示帧计数 */
    int finishTimer;
    /** 卡片奖励图标名 */
    final String[] iconNames = {
            "xx",
            "dlw",
            "wnj",
            "lsj",
            "cdq" };

    int[] bonusLevels = { 0, 1, 0, 1, 0, 2, 1, 0, 2 };
    int[] bonusCounts = { 0, 1, 1, 2, 2, 0, 3, 3, 2 };
    int[] slotPositions = { 1, 2, 3, 5 };
    
    public CardScreen(GameScreen game) {
    	super(game);
    	inputHandler = new CardScreenInput(this);
        
    	this.game = game;
    	// AssetManager.get only returns assets that are already loaded, so every texture and atlas
    	// used here must be loaded before this screen is built.
    	digitsTexture = game.game.getAssets().manager.get("tex/world/lv_num.png");
    	
    	com.badlogic.gdx.graphics.Texture bg = game.game.getAssets().manager.get("tex/dialog/bg.png");
		backgroundSprite = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(bg));
		
		com.badlogic.gdx.graphics.g2d.TextureAtlas atlas = ((GameScreen) resources).getGame().getAssets().manager.get("tex/dialog/subplay.atlas");
    	
    	leftButtons = new com.badlogic.gdx.c.AnimatedSprite[3];
        cardBackSprites = new com.badlogic.gdx.c.AnimatedSprite[3];
        cardFrontSprites = new com.badlogic.gdx.c.AnimatedSprite[3];
    	// Order matters: CardScreenInput.touchUp treats index 0 as next level, 1 as restart and 2
    	// as return to the main menu.
    	leftButtons[0] = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(atlas.findRegion(GameTables.menuLabels[5])));
        leftButtons[1] = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(atlas.findRegion(GameTables.menuLabels[1])));
        leftButtons[2] = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(atlas.findRegion(GameTables.menuLabels[2])));
        titleButton = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(atlas.findRegion("title_" + GameTables.stateLabels[1])));
        swordButton = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(atlas.findRegion("sword")));
        bestButton = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(atlas.findRegion("setp_best")));
        currentButton = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(atlas.findRegion("setp_cur")));
        successOneSprite = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(atlas.findRegion("success_one")));
        successTwoSprite = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(atlas.findRegion("success_two")));
        for (int i = 0; i < cardBackSprites.length; i++) {
        	// cardNames yields region names such as card_b_one and card_one for the first card.
        	cardBackSprites[i] = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(atlas.findRegion("card_b_" + cardNames[i])));
        	cardFrontSprites[i] = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(atlas.findRegion("card_" + cardNames[i])));
        }
        cardPrizeSprites = new com.badlogic.gdx.c.AnimatedSprite[3];
        // Indexed directly by a card's prize value. Index 0 is the empty-card icon from the
        // subplay atlas, and 1 to 4 come from the sms atlas as icon_ plus the name.
        prizeRegions = new TextureRegion[5];
        prizeRegions[0] = atlas.findRegion(iconNames[0]);
        com.badlogic.gdx.graphics.g2d.TextureAtlas smsAtlas = ((GameScreen) resources).getGame().getAssets().manager.get("tex/sms/sms.atlas");
        for (int i = 1; i < prizeRegions.length; i++) {
            prizeRegions[i] = smsAtlas.findRegion("icon_" + iconNames[i]);
        }
        effectSprite = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(smsAtlas.findRegion("effect")));
        // Centering the effect on the origin matches the overlay, which onDraw draws from (-400,
        // -240) with size 800 x 480.
        effectSprite.setPosition(-effectSprite.getHalfWidth(), -effectSprite.getHalfHeight());
        bonusSprites = new com.badlogic.gdx.c.AnimatedSprite[5];
        for (int i = 0; i < bonusSprites.length; i++) {
            // Uses iconNames[1] for i == 0 and iconNames[i] otherwise, so slots 0 and 1 share one
            // region.
            bonusSprites[i] = (i == 0) ? new com.badlogic.gdx.c.AnimatedSprite(new Sprite(
                    smsAtlas.findRegion("bq_" + iconNames[i + 1])))
                    : new com.badlogic.gdx.c.AnimatedSprite(new Sprite(
                            smsAtlas.findRegion("bq_" + iconNames[i])));
            bonusSprites[i].setPosition(-bonusSprites[i].getHalfWidth(),
                    -bonusSprites[i].getHalfHeight());
        }
        com.badlogic.gdx.graphics.g2d.TextureAtlas dialogAtlas = game.game.getAssets().manager
                .get("tex/ui/dialog.atlas");
        numOneSprite = new com.badlogic.gdx.c.AnimatedSprite(
                new Sprite(dialogAtlas.findRegion("num_one")));
        blackOverlayTexture = game.game
                .getAssets().manager.get("tex/bg/_black.png",
                        com.badlogic.gdx.graphics.Texture.class);
        
        busy = false;
        
        resultPanel = new GiftPanel(this);
	}
    
    /**
     * Positions each element at the background's left edge plus pointsC[k][0], and at the
     * background's top minus pointsC[k][1], so everything moves with the panel. Rows map as 0
     * title, 1 best, 2 current, 3 sword, 4–6 cards, 7–9 left buttons and 10 success images. For
     * example, with the top at 600 and pointsC[0][1] = 50, the title lands at y 550.
     */
    private void layoutButtons() {
		titleButton.setPosition(backgroundSprite.x + GameTables.pointsC[0][0],
				(backgroundSprite.y + backgroundSprite.sprite.getHeight() - GameTables.pointsC[0][1]));
		bestButton.setPosition(backgroundSprite.x + GameTables.pointsC[1][0],
        		(backgroundSprite.y + backgroundSprite.sprite.getHeight() - GameTables.pointsC[1][1]));
		currentButton.setPosition(backgroundSprite.x + GameTables.pointsC[2][0],
				(backgroundSprite.y + backgroundSprite.sprite.getHeight() - GameTables.pointsC[2][1]));
		swordButton.setPosition(backgroundSprite.x + GameTables.pointsC[3][0],
				(backgroundSprite.y + backgroundSprite.sprite.getHeight() - GameTables.pointsC[3][1]));
    	
        for (int i = 0; i < leftButtons.length; i++) {
        	leftButtons[i].setPosition(
                    backgroundSprite.x + GameTables.pointsC[i + 7][0],
                    (backgroundSprite.y + backgroundSprite.sprite.getHeight() - GameTables.pointsC[i + 7][1]));
        }
        for (int i = 0; i < cardBackSprites.length; i++) {
        	cardBackSprites[i].setPosition(
                    backgroundSprite.x + GameTables.pointsC[i + 4][0],
                    (backgroundSprite.y + backgroundSprite.sprite.getHeight() - GameTables.pointsC[i + 4][1]));
        	// The front sits exactly under its back, so the flip swaps images in place.
        	cardFrontSprites[i].setPosition(
                    backgroundSprite.x + GameTables.pointsC[i + 4][0],
                    (backgroundSprite.y + backgroundSprite.sprite.getHeight() - GameTables.pointsC[i + 4][1]));
        }
        // Both success images share one spot, and onDraw picks one of them each frame.
        successOneSprite.setPosition(
        		backgroundSprite.x + GameTables.pointsC[10][0],
        		(backgroundSprite.y + backgroundSprite.sprite.getHeight() - GameTables.pointsC[10][1]));
        successTwoSprite.setPosition(
                backgroundSprite.x + GameTables.pointsC[10][0],
                (backgroundSprite.y + backgroundSprite.sprite.getHeight() - GameTables.pointsC[10][1]));
	}
    
    /**
     * 更新
     */
    @Override
    public final void update(float delta) {
    	super.update(delta);
    	// While the gift panel is open, the card animation freezes and only resultPanel advances.
    	if (!busy) {
	    	if (scrolling) {
	            if (atBottom) {
	            	// The bounce applies one waveOffsets entry per frame. The last entry is
	            	// applied once, then the drop ends and the pass sound plays.
	            	backgroundSprite.translate(0.0F, GameTables.waveOffsets[scrollFrame]);
	                if (scrollFrame >= GameTables.waveOffsets.length - 1) {
	                    scrollFrame = GameTables.waveOffsets.length - 1;
	                    atBottom = false;
	                    scrolling = false;
	                    AudioManager.getInstance().playEffect(SoundIds.pass);
	                } else {
	                    scrollFrame++;
	                }
	            } else {
	                // scrollSpeed starts at -15 in onShow and falls by 10 each frame, so the steps
	                // grow: -25, -35, -45, a total of -105 after three frames.
	                scrollSpeed -= 10;
	                scrollOffset = scrollSpeed;
	                // The floor is 20 above minus half the height, and snapping to it avoids
	                // overshoot. From y 240 with a half height of 200 (floor -180), the cumulative
	                // drops are -25, -60, -105, -160, -225, -300 and -385, which leaves y at -145.
	                // The next step of -95 would pass -180, so the 8th frame snaps to the floor
	                // and sets atBottom.
	                if (backgroundSprite.y + scrollOffset <= -backgroundSprite.getHalfHeight() + 20.0F) {
	                	backgroundSprite.setY(-backgroundSprite.getHalfHeight() + 20.0F);
	                    atBottom = true;
	                } else {
	                	backgroundSprite.translate(0.0F, scrollOffset);
	                }
	            }
	            // Re-laid out every scrolling frame so buttons and cards follow the background.
	            layoutButtons();
	        }
	    	
	    	if (scrollingBack) {
	            scrollSpeed += 10;
	            scrollOffset = scrollSpeed;
	            // The check runs before the move, so the panel may end up to one step above 240.
	            if (backgroundSprite.y >= 240.0F) {
	                scrollingBack = false;
	            } else {
	            	backgroundSprite.translate(0.0F, scrollOffset);
	            }
	            layoutButtons();
	        }
	    	
	        // Left buttons always animate. Card backs animate only until a card is chosen.
	        for (int i = 0; i < leftButtons.length; i++) {
	            leftButtons[i].update();
	        }
	        for (int i = 0; i < cardFrontSprites.length; i++) {
	            if (selectedCard == -1) {
	                cardBackSprites[i].update();
	            }
	        }
	        // blinkPattern holds ten 0s then ten 1s, so each success image stays for 10 updates
	        // in a 20-update cycle. The cycle pauses while the screen scrolls.
	        if (!scrolling && !scrollingBack) {
	            frameIndex++;
	            if (frameIndex >= blinkPattern.length) {
	                frameIndex = 0;
	            }
	        }
	        // Flip sequence in flipPhase. Phase 0 fades the chosen card over about 10 frames. A prize
	        // then jumps to 10 and waits for the reward overlay, while no prize goes to 1. Phase 1
	        // waits 16 frames, phase 2 fades the other two cards, and 3 is the resting state.
	        if (selectedCard >= 0) {
	            if (flipPhase == 0) {
	                fadeProgress += 0.1;
	                if (fadeProgress >= 1.0F) {
	                    fadeProgress = 0.0F;
	                    // Phase 10 matches none of the branches below, so the flip halts until the
	                    // reward overlay finishes and resultPending moves it to phase 1.
	                    if (cardPrizes[selectedCard] > 0) {
	                        showingReward = true;
	                        flipPhase = 10;
	                        AudioManager.getInstance().playEffect(SoundIds.sword);
	                    } else {
	                        flipPhase = 1;
	                    }
	                    phaseTimer = 0;
	                    // Snapping to the exact end scales removes any sliver left by the float
	                    // steps.
	                    cardBackSprites[selectedCard]
	                            .sprite
	                            .setScale(0.0F, 1.0F);
	                    cardFrontSprites[selectedCard]
	                            .sprite
	                            .setScale(1.0F, 1.0F);
	                    // cardPrizeSprites are created by CardScreenInput.touchUp in the same call
	                    // that sets selectedCard, so they are not null here.
	                    cardPrizeSprites[selectedCard].sprite.setScale(1.0F, 1.0F);
	                } else {
	                    cardBackSprites[selectedCard].sprite.setScale(
	                            1.0F - fadeProgress, 1.0F);
	                    cardFrontSprites[selectedCard].sprite.setScale(fadeProgress, 1.0F);
	                    cardPrizeSprites[selectedCard].sprite.setScale(fadeProgress, 1.0F);
	                }
	            } else if (flipPhase == 1) {
	                phaseTimer++;
	                // Greater than 15 means the pause lasts 16 frames.
	                if (phaseTimer > 15) {
	                    flipPhase = 2;
	                    fadeProgress = 0.0F;
	                }
	            } else if (flipPhase == 2) {
	                fadeProgress += 0.1;
	                if (fadeProgress >= 1.0F) {
	                    fadeProgress = 0.0F;
	                    flipPhase = 3;
	                    phaseTimer = 0;
	                    // Only the two unchosen cards finish here. The chosen one was revealed in
	                    // phase 0.
	                    for (int i = 0; i < cardFrontSprites.length; i++) {
	                        if (selectedCard != i) {
	                            cardBackSprites[i].sprite.setScale(0.0F, 1.0F);
	                            cardFrontSprites[i].sprite.setScale(1.0F, 1.0F);
	                            cardPrizeSprites[i].sprite.setScale(1.0F, 1.0F);
	                        }
	                    }
	                } else {
	                    for (int i = 0; i < cardFrontSprites.length; i++) {
	                        if (selectedCard != i) {
	                            cardBackSprites[i].sprite.setScale(
	                                    1.0F - fadeProgress, 1.0F);
	                            cardFrontSprites[i].sprite.setScale(fadeProgress, 1.0F);
	                            cardPrizeSprites[i].sprite.setScale(fadeProgress, 1.0F);
	                        }
	                    }
	                }
	            }
	        }
	        // The overlay scales effect, prize and number up by 0.1 per frame to 1. It then spins
	        // the effect 3 degrees per frame for 150 frames, about one and a quarter turns, before
	        // switching to hiding.
	        if (showingReward) {
	            if (glowAlpha < 1.0F) {
	                glowAlpha += 0.1f;
	                if (glowAlpha >= 1.0F) {
	                    glowAlpha = 1.0F;
	                }
	                effectSprite.setScale(glowAlpha);
                    for (int i = 0; i < bonusSprites.length; i++) {
                        bonusSprites[cardPrizes[selectedCard]]
                                .setScale(glowAlpha);
                        numOneSprite.setScale(glowAlpha);
                    }
	            } else {
	                // Wrapping keeps rotation within 0 to 360.
	                rotation += 3.0F;
	                if (rotation >= 360.0F) {
	                    rotation -= 360.0F;
	                }
	                // Turning by 360 minus rotation spins the effect opposite to the direction
	                // rotation grows.
	                effectSprite.setRotation(360.0F - rotation);
	                finishTimer++;
	                if (finishTimer >= 150) {
	                    hiding = true;
	                    showingReward = false;
	                }
	            }
	        } else if (hiding) {
	            // The reverse of the growth: the effect shrinks by 0.1 per frame, and reaching 0
	            // ends hiding and starts the short resultPending wait.
	            if (glowAlpha > 0.0F) {
	                glowAlpha -= 0.1f;
	                if (glowAlpha <= 0.0F) {
	                    glowAlpha = 0.0F;
	                    hiding = false;
	                    resultPending = true;
	                    resultCounter = 0;
	                }
	                effectSprite.setScale(glowAlpha);
	                if (PayProgress.getAdCount() < 9) {
		                for (int i = 0; i < bonusSprites.length; i++) {
		                    bonusSprites[cardPrizes[selectedCard]]
		                            .setScale(glowAlpha);
		                    numOneSprite.setScale(glowAlpha);
		                }
	                }
	            }
	        } else if (resultPending) {
	            // After the overlay fades out, two more frames pass before flipPhase becomes 1, which
	            // then leads to the unchosen cards being revealed.
	            resultCounter++;
	            // Greater than 1 means the wait lasts two frames.
	            if (resultCounter > 1) {
	                resultPending = false;
	                resultCounter = 0;
	                flipPhase = 1;
	            }
	        }
    	} else {
    		// While busy, the panel's own update replaces all of the screen's animation.
    		resultPanel.update();
    	}
    }
    
    /**
     * 设置触摸监听
     */
	@Override
	public final void onBegin() {
		// Called when the screen becomes active, so touches and keys go to CardScreenInput.
		Gdx.input.setInputProcessor(inputHandler);
	}

	@Override
	public final void onDraw() {
		// Draw order sets the layering: background, labels, then each card's front, prize and
		// back. The back is drawn last, so it covers the front until its x scale shrinks.
		batch.begin();
		backgroundSprite.sprite.draw(batch);
		
		titleButton.sprite.draw(batch);
		bestButton.sprite.draw(batch);
		currentButton.sprite.draw(batch);
		swordButton.sprite.draw(batch);
		
		for (int i = 0; i < cardBackSprites.length; i++) {
			cardFrontSprites[i].sprite.draw(batch);
			if (cardPrizeSprites[i] != null) {
	            // Prize icons appear only after a choice, since the sprites are built when a card
	            // is picked.
	            if (selectedCard >= 0) {
	            	cardPrizeSprites[i].sprite.draw(batch);
	            }
	        }
            cardBackSprites[i].sprite.draw(batch);
		}
		for (int i = 0; i < leftButtons.length; i++) {
			leftButtons[i].sprite.draw(batch);
        }
		// blinkPattern decides which success image shows on this frame.
		if (blinkPattern[frameIndex] == 0) {
			successOneSprite.sprite.draw(batch);
        } else {
        	successTwoSprite.sprite.draw(batch);
        }
        // Draws the best score for the level at LevelData.row and col, and the current score, to
        // the right of the bestButton and currentButton positions.
        GameUtils.drawDigits(batch, digitsTexture, LevelData.bestScores[LevelData.row][LevelData.col], backgroundSprite.x + GameTables.pointsC[1][0] + 170.0F, (backgroundSprite.y + backgroundSprite.sprite.getHeight() - GameTables.pointsC[1][1] - 5.0F), 0);
        GameUtils.drawDigits(batch, digitsTexture, LevelData.currentScore, backgroundSprite.x + GameTables.pointsC[2][0] + 220.0F, (backgroundSprite.y + backgroundSprite.sprite.getHeight() - GameTables.pointsC[2][1] - 5.0F), 0);
		// An 80% opaque black layer covers the whole 800 x 480 view. The effect, prize icon and
		// number are drawn over it, and the color is reset to opaque so later draws are not
		// dimmed.
		if (showingReward || hiding) {
			batch.setColor(1f, 1f, 1f, 0.8f);
			batch.draw(blackOverlayTexture, -400.0F, -240.0F, 800.0F, 480.0F);
			batch.setColor(1f, 1f, 1f, 1.0F);
            effectSprite.sprite.draw(batch);
            // showingReward and hiding are only set after a card is chosen, so selectedCard is a
            // valid index here.
            bonusSprites[cardPrizes[selectedCard]].sprite.draw(batch);
            numOneSprite.sprite.draw(batch);
		}
		// The panel is drawn last so it sits above everything else.
		if (busy) {
			resultPanel.draw(batch);
		}
        batch.end();
	}

	@Override
	public final void onShow() {
		super.onShow();
		scrolling = true;
        scrollingBack = false;
        atBottom = false;
        // Centers the background horizontally with its bottom at y 240, the height that
        // scrollingBack returns to, so the drop starts from there.
        backgroundSprite.setPosition(-backgroundSprite.getHalfWidth(), 240.0F);
        scrollOffset = -20;
        // The first update subtracts 10 more, so the first step is -25.
        scrollSpeed = -15;
        scrollFrame = 0;
        frameIndex = 0;
        layoutButtons();
        // With no card chosen, touches reach the card backs and the backs animate again.
        selectedCard = -1;
        for (int i = 0; i < cardFrontSprites.length; i++) {
            // Cards start face down: backs at full width, fronts at zero width.
            cardBackSprites[i].sprite.setScale(1.0F, 1.0F);
            cardFrontSprites[i].sprite.setScale(0.0F, 1.0F);
        }
        fadeProgress = 0.0F;
        flipPhase = 0;
        phaseTimer = 0;
        // Zero scales keep the reward overlay elements invisible until a prize is shown.
        effectSprite.setScale(0.0F);
        for (int i = 0; i < bonusSprites.length; i++) {
            bonusSprites[i].setScale(0.0F);
        }
        numOneSprite.setScale(0.0F);
        showingReward = false;
        hiding = false;
        resultPending = false;
        resultCounter = 0;
        rotation = 0.0F;
        finishTimer = 0;
        glowAlpha = 0.0F;
        
        AudioManager.getInstance().playEffect(SoundIds.passBg);
        AudioManager.getInstance().playEffect(SoundIds.runDown);
	}
	
	/** 关闭弹出面板 */
    public final void closePanel() {
        // Clearing busy resumes the card animation and returns input to the buttons and cards.
        busy = false;
    }
}
/* 卡片选择 Screen 结束 */
