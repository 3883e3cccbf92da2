/*
 * Turns libGDX input into actions on CardScreen. Each touch is unprojected through the owner's
 * camera into the shared Assets.tempVector. Touches are ignored while the panel scrolls, sent to
 * resultPanel while busy, and otherwise given to the left buttons and, before a choice, the card
 * backs. touchUp holds the logic: it acts on the three left buttons, and on a card release it
 * rolls prizes for all three cards, builds their sprites and grants the chosen prize to
 * PayProgress. CardScreen.update then plays the flip. Every handler returns false.
 */
package com.b.a.screen;

import com.b.b.Assets;
import com.b.b.AudioManager;
import com.b.b.SoundIds;
import com.b.b.util.GameUtils;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.game.screen.GameApp;
import com.game.screen.LevelData;
import com.game.screen.PayProgress;

final class CardScreenInput extends com.badlogic.gdx.InputAdapter {
	
	/**
	 * The handler reads and writes the screen's package-private fields directly, including busy,
	 * selectedCard, cardPrizes and cardPrizeSprites.
	 */
	final CardScreen owner;

	CardScreenInput(CardScreen owner) {
		this.owner = owner;
	}

	@Override
	public final boolean keyDown(int keycode) {
		// Keys only matter while the gift panel is open.
		if (owner.busy) {
            owner.resultPanel.onKeyDown(keycode);
        }
		return false;
	}

	@Override
	public final boolean touchDragged(int x, int y, int pointer) {
		// Converts screen pixels to world coordinates in a shared vector, whose values are read
		// right after.
		owner.camera.unproject(Assets.tempVector.set(
                x, y, 0.0F));
		if (!owner.scrollingBack && !owner.scrolling) {
			if (!owner.busy) {
				for (int i = 0; i < owner.leftButtons.length; i++) {
	                owner.leftButtons[i].touchDragged(Assets.tempVector.x,
	                        Assets.tempVector.y);
	            }
	            // Card backs only respond until one has been chosen.
	            if (owner.selectedCard < 0) {
	                for (int i = 0; i < owner.cardFrontSprites.length; i++) {
	                	owner.cardBackSprites[i].touchDragged(
	                            Assets.tempVector.x, Assets.tempVector.y);
	                }
	            }
			} else {
				owner.resultPanel.onTouchUp(Assets.tempVector.x, Assets.tempVector.y);
			}
		}
		return false;
	}

	@Override
	public final boolean touchDown(int x, int y, int pointer, int button) {
		owner.camera.unproject(Assets.tempVector.set(x, y, 0.0F));
		// The same gating as touchDragged: nothing reacts while the panel is moving.
		if (!owner.scrollingBack && !owner.scrolling) {
			if (!owner.busy) {
				for (int i = 0; i < owner.leftButtons.length; i++) {
	                owner.leftButtons[i].touchDown(Assets.tempVector.x,
	                		Assets.tempVector.y);
	            }
	            if (owner.selectedCard < 0) {
	                for (int i = 0; i < owner.cardFrontSprites.length; i++) {
	                	owner.cardBackSprites[i].touchDown(
	                            Assets.tempVector.x, Assets.tempVector.y);
	                }
	            }
			} else {
				owner.resultPanel.onMouseMoved(Assets.tempVector.x, Assets.tempVector.y);
			}
		}
		return false;
	}

	@Override
	public final boolean touchUp(int x, int y, int pointer, int button) {
		owner.camera.unproject(Assets.tempVector.set(x,
                y, 0.0F));
        if (!owner.scrollingBack && !owner.scrolling) {
        	if (!owner.busy) {
	            for (int i = 0; i < owner.leftButtons.length; i++) {
	                // A button acts only when its touchUp reports true for this release point.
	                if (owner.leftButtons[i].touchUp(Assets.tempVector.x,
	                        Assets.tempVector.y)) {
	                    switch (i) {
	                        case 0: {
	                            if (!PayProgress.purchased) {
                        			// Without a purchase, a LevelData.cursor.y of 5 or more opens
                        			// the gift panel in mode 1 instead of advancing. Setting busy
                        			// first routes later input to the panel.
                        			if (LevelData.cursor.y >= 5.0F) {
                        				PayProgress.mode = 1;
                        				owner.busy = true;
                                    	owner.resultPanel.setGiftMode();
                                        owner.resultPanel.show();
	                        		} else {
	                                    LevelData.advance(LevelData.cursor);
	                                    ((GameScreen) owner.resources).battleScene.loadLevel();
	                                    AudioManager.getInstance().playEffect(SoundIds.button);
	                        		}
                            	} else {
                            		if (GameUtils.enabled) {
                            			// When GameUtils.enabled is set, a LevelData.col of 9 or
                            			// more shows a toast and stays on this screen. Any other
                            			// case advances the cursor and loads the next level.
                            			if (LevelData.col >= 9) {
                            				GameUtils
                                            .showToast("DEMO版本，只能试玩第一大关");
                                    	} else {
                                            LevelData.advance(LevelData.cursor);
                                            ((GameScreen) owner.resources).battleScene.loadLevel();
                                            AudioManager.getInstance().playEffect(SoundIds.button);
                                        }
                            		} else {
                                        LevelData.advance(LevelData.cursor);
                                        ((GameScreen) owner.resources).battleScene.loadLevel();
                                        AudioManager.getInstance().playEffect(SoundIds.button);
                            		}
                            	}
	                            break;
	                        }
	                        case 1: { // 再次挑战
	                        	// Restarts the current level, then hides this screen.
	                        	owner.game.battleScene.restartLevel();
	                        	owner.hide();
	                        	AudioManager.getInstance().playEffect(SoundIds.button);
	                            break;
	                        }
	                        // Resets the main menu's state value to 0 before switching to it.
	                        case 2: { // 返回
	                        	((GameApp)(((GameScreen)owner.resources).game)).mainMenuScreen.state = 0;
	                        	((GameScreen)owner.resources).switchScreen((((GameApp)(((GameScreen)owner.resources).game)).mainMenuScreen));
	                        	AudioManager.getInstance().playEffect(SoundIds.button);
	                            break;
	                        }
	                        default:
	                            break;
	                    }
	                }
	            }
	            // A card release sets selectedCard before the prizes are filled in. This closes
	            // card input and starts phase 0 of the flip on the next update.
	            if (owner.selectedCard < 0) {
	                for (int i = 0; i < owner.cardFrontSprites.length; i++) {
	                    if (owner.cardBackSprites[i].touchUp(Assets.tempVector.x,
	                            Assets.tempVector.y)) {
	                        owner.selectedCard = i;
	                        
	                        // The chosen card gets a prize of 1 to 4 when a roll from
	                        // randomRange(0, 100) is below 30, and 0 otherwise.
	                        if (GameUtils.randomRange(0, 100) < 30) { // 出奖概率
	                        	owner.cardPrizes[owner.selectedCard] = GameUtils.randomRange(1, 4);
	                        } else {
	                        	owner.cardPrizes[owner.selectedCard] = 0;
	                        }
	                        // This flag marks that an empty card has already been placed among the
	                        // other two, so at most one of them can be empty. For example, with
	                        // card 1 chosen: card 0 rolls 70 and gets a prize, card 2 rolls 20 and
	                        // becomes empty. Had card 0 rolled 20, card 2 would always get a
	                        // prize.
	                        boolean prizeGiven = false;
	                        for (int j = 0; j < 3; j++) {
	                            if (j != owner.selectedCard) {
	                                if (!prizeGiven) {
	                                    if (GameUtils.randomRange(0, 100) < 50) { // 其他卡片为空的概率
	                                    	owner.cardPrizes[j] = 0;
	                                        prizeGiven = true;
	                                    } else {
	                                    	owner.cardPrizes[j] = GameUtils.randomRange(
	                                                1, 4);
	                                    }
	                                } else {
	                                	owner.cardPrizes[j] = GameUtils.randomRange(1,
	                                            4);
	                                }
	                            }
	                        }
	                        for (int j = 0; j < owner.cardPrizes.length; j++) {
	                        	// Builds all three prize sprites from prizeRegions, indexed by
	                        	// prize value, and centers each on its card front. Zero x scale
	                        	// keeps them hidden until their flip.
	                        	owner.cardPrizeSprites[j] = new com.badlogic.gdx.c.AnimatedSprite(
	                        			new Sprite(
	                                    owner.prizeRegions[owner.cardPrizes[j]]));
	                        	owner.cardPrizeSprites[j]
	                                    .setPosition(
	                                            owner.cardFrontSprites[j]
	                                                    .getCenterX()
	                                                    - owner.cardPrizeSprites[j]
	                                                            .getHalfWidth(),
	                                            owner.cardFrontSprites[j]
	                                                    .getCenterY()
	                                                    - owner.cardPrizeSprites[j]
	                                                            .getHalfHeight());
	                        	owner.cardPrizeSprites[j].setScale(0.0F, 1.0F);
	                        }
	                        if (owner.cardPrizes[owner.selectedCard] > 0) {
	                        	// Places the number just right of the chosen prize's bonus sprite,
	                        	// at the same y.
	                        	owner.numOneSprite
	                                    .setPosition(
	                                    		owner.bonusSprites[owner.cardPrizes[owner.selectedCard]].x
	                                                    + owner.bonusSprites[owner.cardPrizes[owner.selectedCard]].sprite.getWidth(),
	                                    		owner.bonusSprites[owner.cardPrizes[owner.selectedCard]].y);
	                        }
	                        // The prize is added and saved as soon as the card is picked, before
	                        // any animation runs. Value 0 grants nothing.
	                        switch (owner.cardPrizes[owner.selectedCard]) {
	                            case 1:
	                                PayProgress.addEnergy(1);
	                                PayProgress.save();
	                                break;
	                            case 2:
	                                PayProgress.addTickets(1);
	                                PayProgress.save();
	                                break;
	                            case 3:
	                                PayProgress.addCoins(1);
	                                PayProgress.save();
	                                break;
	                            case 4:
	                                PayProgress.addKeys(1);
	                                PayProgress.save();
	                                break;
	                            default:
	                                break;
	                        }
	                        AudioManager.getInstance().playEffect(SoundIds.button);
	                    }
	                }
	            }
        	} else {
    			// While busy, releases are forwarded to the gift panel.
    			owner.resultPanel.onTouchDown(Assets.tempVector.x, Assets.tempVector.y);
    		}
        }
        return false;
	}

}
