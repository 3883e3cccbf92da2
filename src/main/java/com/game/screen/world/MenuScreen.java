/*
 * Runs a world-map menu with five location icons and their name labels, clouds drifting left, and
 * a random animation driven by a phase state machine. layout() must run first: it places the
 * icons, highlights the one at LevelData.row and seeds the first cloud. After that, update()
 * advances one frame, draw() renders the scene, and the touch methods read the point held in
 * Assets.tempVector. Tapping the highlighted unlocked icon stores it in LevelData.row and switches
 * the MainScreen state.
 */
package com.game.screen.world;

import com.b.b.AudioManager;
import com.b.b.Assets;
import com.b.b.SoundIds;
import com.b.b.util.GameUtils;
import com.badlogic.gdx.c.AnimatedSprite;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.Texture;
import com.game.screen.LevelData;
import com.game.screen.GameTables;
import com.b.a.screen.MainScreen;

import java.util.Vector;

public final class MenuScreen {
   
    MainScreen game;
 
	SpriteBatch batch;
	
	AnimatedSprite[] icons;
	AnimatedSprite[] nameLabels;
	
	/**
	 * The order here is the region index used by GameTables.lineSegments, LevelData.unlocked
	 * and LevelData.row. Each name needs "icon_" and "name_" regions in the world atlas.
	 */
	String[] iconNames = new String[]{"bus","yh","bxj","xxs","gy"};
	
	Vector clouds;
	
	/**
	 * Index of the highlighted icon, shown with mode 9; a tap on this icon enters that location.
	 */
	int selected;
	
	/**
	 * Counts update() calls since the last cloud spawned; a new cloud appears once the count
	 * exceeds cloudInterval, so an interval of 150 spawns on the 151st call.
	 */
	int cloudTimer = 0;
	int cloudInterval = 0;
	float cloudAlpha;
	int cloudX, cloudY;
	/**
	 * The layer also sets speed: update() moves each cloud left by its group value in pixels per
	 * frame.
	 */
	int cloudLayer;
	float cloudSize;
	TextureRegion cloudTexture;
	Texture worldBg;
	Texture blackBg,whiteBg;
	
	/**
	 * shanSprites are the three flash frames chosen by frameIndex, waveSprites are the two moving
	 * frames chosen by waveIndex, and crestSprites are the two falling frames chosen by waveFrame.
	 */
	AnimatedSprite[] shanSprites;
	AnimatedSprite[] waveSprites;
	AnimatedSprite[] crestSprites;
	String[] layerNames = new String[]{"one","two","three"};
	float waveX,waveY;
	int idleTimer;
	
	// 0: moving in, 1: flash, 2: falling, 3: moving out, 4: waiting
	int phase = 0;
	int waveIndex = 0;
	int waveTick;
	int stateTimer;
	int frameIndex;
	int waveFrame;
	int waveTimer;
	float waveYOffset;
	
	/**
	 * Every region is looked up in game.worldAtlas and the three textures come from the asset
	 * manager, so all of them must already be loaded.
	 */
	public MenuScreen(MainScreen aGame) {
		game = aGame;
		
		batch = game.spriteBatch;
						
		icons = new AnimatedSprite[5];
		nameLabels = new AnimatedSprite[5];
		
		for (int i=0;i<icons.length;i++) {
			icons[i] = new AnimatedSprite(new Sprite(game.worldAtlas.findRegion("icon_"+iconNames[i])));
			nameLabels[i] = new AnimatedSprite(new Sprite(game.worldAtlas.findRegion("name_"+iconNames[i])));
		}
		
		cloudTexture = game.worldAtlas.findRegion("clud");
	
		worldBg = game.game.getAssets().manager.get("tex/world/world_bg.png");
		blackBg = game.game.getAssets().manager.get("tex/bg/_black.png", Texture.class);
		whiteBg = game.game.getAssets().manager.get("tex/bg/_white.png", Texture.class);
		
		shanSprites = new AnimatedSprite[3];
		waveSprites = new AnimatedSprite[2];
		crestSprites = new AnimatedSprite[2];
		
		for (int i=0;i<shanSprites.length;i++) {
			shanSprites[i] = new AnimatedSprite(new Sprite(game.worldAtlas.findRegion("shan_"+layerNames[i])));
			
		}
		
		for (int i=0;i<waveSprites.length;i++) {
			waveSprites[i] = new AnimatedSprite(new Sprite(game.worldAtlas.findRegion("wy_"+layerNames[i])));
			
		}
		
		for (int i=0;i<crestSprites.length;i++) {
			crestSprites[i] = new AnimatedSprite(new Sprite(game.worldAtlas.findRegion("wyj_"+layerNames[i])));
			
		}
	}
	
	/**
	 * Starts a new pass in phase 0 with both wave frames at x = 400 and a random height. It also
	 * starts the wuya sound, which phase 0 stops when the wave reaches x <= 0.
	 */
	private void resetState() {
		idleTimer = 0;
		
		phase = 0;
		waveIndex = 0;
		waveTick = 0;
		frameIndex = 0;
		stateTimer = 0;
		waveFrame = 0;
		waveTimer = 0;
		waveYOffset = 0;
		
		waveX = 400;
		waveY = GameUtils.randomRange(0, 80);
		for (int i=0;i<waveSprites.length;i++) {
			waveSprites[i].setPosition(waveX,waveY);
		}
		AudioManager.getInstance().playEffect(SoundIds.wuya);
	}
	
	/**
	 * Must run before update() or draw(), which use clouds without a null check. lineSegments
	 * holds top-left, y-down positions, mapped to the centred 800x480 frame by x-400 and 240-y;
	 * for example (400, 240) becomes (0, 0).
	 */
	public final void layout() {
		for (int i=0;i<icons.length;i++) {
			icons[i].setPosition(GameTables.lineSegments[i][0]-400,240-GameTables.lineSegments[i][1]);
			nameLabels[i].setPosition(GameTables.lineSegments[i][2]-400,240-GameTables.lineSegments[i][3]);
			
			if(LevelData.unlocked[i] == 1){
				nameLabels[i].setMode(8, -1);
			}
			
			// Every icon is reset to mode -1 before the selected one gets mode 9, so only one
			// highlight remains after a re-layout.
			icons[i].resetTouchedScale();
			icons[i].setMode(-1, -1);
		}
		
		// LevelData.row must be in 0..4 to index icons.
		selected = LevelData.row;
		icons[selected].setMode(9, -1);
		
		// The list is created once and cleared on each layout(), so clouds from an earlier visit
		// are dropped.
		if(clouds == null){
			clouds = new Vector();
		}
		clouds.clear();
		cloudTimer = 0;
		cloudInterval = GameUtils.randomRange(150, 240);
		cloudX = 400;
		// This uses - 160 where update() uses - 120, so the first cloud sits 40 pixels lower than
		// later ones.
		cloudY = GameUtils.randomRange(0, 160)-160;
		cloudLayer = GameUtils.randomRange(1, 3);
		cloudSize = GameUtils.randomRange(6, 10)/10f;
		cloudAlpha = GameUtils.randomRange(4, 8)/10f;
		AnimatedSprite cloud = new AnimatedSprite(new Sprite(cloudTexture));
		cloud.setPosition(cloudX, cloudY);
		cloud.setScale(cloudSize);
		cloud.setGroup(cloudLayer);
		cloud.sprite.setColor(1.0F, 1.0F, 1.0F, cloudAlpha);
		clouds.add(cloud);
		
		resetState();
	}
	
	public final void update() {
		for (int i=0;i<icons.length;i++) {
			nameLabels[i].update();
			icons[i].update();	
		}
		
		cloudTimer++;
		
		if(cloudTimer > cloudInterval){
			cloudTimer = 0;
			cloudInterval = GameUtils.randomRange(150, 240);
			cloudX = 400;
			cloudY = GameUtils.randomRange(0, 160)-120;
			cloudLayer = GameUtils.randomRange(1, 3);
			cloudSize = GameUtils.randomRange(6, 10)/10f;
			cloudAlpha = GameUtils.randomRange(4, 8)/10f;
			AnimatedSprite cloud = new AnimatedSprite(new Sprite(cloudTexture));
			cloud.setPosition(cloudX, cloudY);
			cloud.setScale(cloudSize);
			cloud.setGroup(cloudLayer);
			cloud.sprite.setColor(1.0F, 1.0F, 1.0F, cloudAlpha);
			clouds.add(cloud);
		}
		
		// Removing a cloud shifts the later ones down, so i-- revisits the same index; without it
		// the next cloud would miss its move this frame.
		for (int i=0;i<clouds.size();i++){
			AnimatedSprite cloud = (AnimatedSprite) clouds.get(i);
			
			if(cloud.x < -400-cloud.sprite.getWidth()){
				clouds.remove(cloud);
				i--;
			}
			else {
				cloud.translate(-cloud.getGroup(), 0.0F);
			}
		}
		
		if(phase==0){
			waveTick++;
			
			// waveTick cycles from 0 to 12. Values 7 to 12 show frame 1 one pixel up and 0 to 6
			// show frame 0 one pixel down, which makes the wave bob.
			if(waveTick>12)waveTick = 0;
			
			if(waveTick>6){
				waveIndex = 1;
				waveSprites[waveIndex].setY(waveY+1);
			}
			else {
				waveIndex = 0;
				waveSprites[waveIndex].setY(waveY-1);
			}
			
			for (int i=0;i<waveSprites.length;i++) {
				waveSprites[i].translate(-3.0F, 0.0F);
			}
			
			// Moving 3 pixels per frame from x = 400, the wave first reaches x <= 0 on the 134th
			// update (400 - 402 = -2).
			waveX = waveSprites[0].x;
			
			// Even odds between flying straight on (phase 3) and the flash (phase 1) with the lei
			// sound. In both cases the flash and crest sprites are moved to the wave's position.
			if(waveX <= 0){
				if(GameUtils.randomRange(0, 100) < 50){
					phase = 3;
					
					waveSprites[waveIndex].setY(waveY);
					
					AudioManager.getInstance().stopEffect(SoundIds.wuya);
				}
				else {
					phase = 1;
					
					waveSprites[waveIndex].setY(waveY);
					
					AudioManager.getInstance().stopEffect(SoundIds.wuya);
					AudioManager.getInstance().playEffect(SoundIds.lei);
				}
				
				for (int i=0;i<shanSprites.length;i++) {
					shanSprites[i].setPosition(waveX,waveY);
				}
				
				for (int i=0;i<waveSprites.length;i++) {
					crestSprites[i].setPosition(waveX,waveY);
				}
			}
		}
		else if(phase==1){
			// stateTimer values 0 to 6 show frame 0, 7 to 12 show frame 1 and 13 to 18 show frame
			// 2; the 19th call moves on to phase 2.
			if(stateTimer>12){
				frameIndex = 2;
			}
			else if(stateTimer>6){
				frameIndex = 1;
			}
			else {
				frameIndex = 0;
			}
			
			stateTimer++;
			
			if(stateTimer > 18){
				stateTimer = 0;
				phase = 2;
				waveYOffset = 0;
			}
		}
		else if(phase==2){
			waveTimer++;
			
			if(waveTimer>12)waveTimer = 0;
			
			if(waveTimer>6){
				waveFrame = 1;
			}
			else {
				waveFrame = 0;
			}
			
			// The step grows by 0.5 each frame, so after n frames the total drop is 0.25 * n * (n
			// + 1). Starting from waveY 0, the crest passes -340 on frame 37, with a drop of
			// 351.5.
			waveYOffset -= 0.5f;
			
			for (int i=0;i<waveSprites.length;i++) {
				crestSprites[i].translate(0.0F, waveYOffset);
			}
			
			waveY = crestSprites[0].y;
			
			if(waveY < -340){
				phase = 4;
				return;
			}
		}
		else if(phase==3){
			waveTick++;
			
			if(waveTick>12)waveTick = 0;
			
			if(waveTick>6){
				waveIndex = 1;
				waveSprites[waveIndex].setY(waveY+1);
			}
			else {
				waveIndex = 0;
				waveSprites[waveIndex].setY(waveY-1);
			}
			
			for (int i=0;i<waveSprites.length;i++) {
				waveSprites[i].translate(-3.0F, 0.0F);
			}
			
			waveX = waveSprites[0].x;
			
			// Unlike phase 0, the wave keeps moving until x <= -500, well past the left edge, and
			// then the menu idles.
			if(waveX <= -500){
				phase = 4;
				
				return;
			}
		}
		else if(phase==4){
			idleTimer++;
			// Every 101 frames, a roll of randomRange(0, 100) < 30 starts a new pass; otherwise
			// the wait repeats.
			if(idleTimer>100){
				idleTimer = 0;
				if(GameUtils.randomRange(0, 100) < 30){
					resetState();
				}
			}
		}
	}
	
	public final void draw() {
		// Draw order matters. The background comes first, then icons with unlocked 0, then a
		// half-transparent black overlay across the 800x480 frame. After that every icon is drawn
		// again with its tint, then the clouds, and finally the sprite for the current phase.
		batch.draw(worldBg, -worldBg.getWidth()/2, -worldBg.getHeight()/2);
			 for (int i=0;i<icons.length;i++) {
				if(LevelData.unlocked[i] == 0){
					 icons[i].sprite.draw(batch);
					 nameLabels[i].sprite.draw(batch);
				}
			 }
			 
			 batch.setColor(1f, 1f, 1f, 0.5f);
			 batch.draw(blackBg, -400.0F,-240.0F,800.0F,480.0F);
			 batch.setColor(1f, 1f, 1f, 1.0F);
			 
			 // Colours set here stay on the sprites, so the first loop of the next frame draws
			 // those icons with this tint.
			 for (int i=0;i<icons.length;i++) {
				 if(LevelData.unlocked[i] != 1){
					 icons[i].sprite.setColor(0.2f, 0.2f, 0.2f, 1.0F);
					 nameLabels[i].sprite.setColor(0.2f, 0.2f, 0.2f, 1.0F);
				 }
				 else {
					 icons[i].sprite.setColor(1.0F,1.0F,1.0F,1.0F);
					 nameLabels[i].sprite.setColor(1.0F,1.0F,1.0F,1.0F);
				 }
				 
					 icons[i].sprite.draw(batch);
					 nameLabels[i].sprite.draw(batch);
			 }
			 
			 for (int i=0;i<clouds.size();i++){
					AnimatedSprite cloud = (AnimatedSprite) clouds.get(i);
					
					cloud.sprite.draw(batch);
				}
			 
			 // Phase 4 draws nothing, so the sky stays empty while the menu idles.
			 if(phase==0){
				 waveSprites[waveIndex].sprite.draw(batch);
			 }
			 else if(phase==1){
				 waveSprites[waveIndex].sprite.draw(batch);
				 
				 // frameIndex 0 and 2 flash white and 1 flashes black, each at 0.9 alpha over the
				 // whole frame, followed by the matching shanSprites frame.
				 switch(frameIndex){
				 case 0:
					 batch.setColor(1f, 1f, 1f, 0.9f);
					 batch.draw(whiteBg, -400.0F,-240.0F,800.0F,480.0F);
					 break;
				 case 1:
					 batch.setColor(1f, 1f, 1f, 0.9f);
					 batch.draw(blackBg, -400.0F,-240.0F,800.0F,480.0F);
						
					 break;
				 case 2:
					 batch.setColor(1f, 1f, 1f, 0.9f);
					 batch.draw(whiteBg, -400.0F,-240.0F,800.0F,480.0F);
						
					 break;
				 }
				 
				 batch.setColor(1f, 1f, 1f, 1.0F);
					
				 shanSprites[frameIndex].sprite.draw(batch);
			 }
			 else if (phase==2){
				 crestSprites[waveFrame].sprite.draw(batch);
			 }
			 else if(phase==3){
				 waveSprites[waveIndex].sprite.draw(batch);
			 }
	}
	
	/**
	 * Every icon receives the touch-down, not only the one under the point, and the method always
	 * returns false.
	 */
	public final boolean touchDown() {
		for (int i=0;i<icons.length;i++) {
			icons[i].touchDown(Assets.tempVector.x, Assets.tempVector.y);
		};
		
		return false;
	}
	
	public final boolean touchUp() {
		for (int i=0;i<icons.length;i++) {
			// The button sound plays for any icon whose touchUp returns true, whether it is locked
			// or not.
			if (icons[i].touchUp(Assets.tempVector.x, Assets.tempVector.y)) {
				if (LevelData.unlocked[i] == 1) {
					if (selected == i) {
						// While GameUtils.enabled is set, only icon 0 can be entered; the other
						// unlocked icons can still be highlighted.
						if (GameUtils.enabled) {
							if(i <= 0){
								LevelData.row = selected;
								game.state = 1;
								game.pendingState = 0;
								game.layoutStates();
							}
						} else {
							LevelData.row = selected;
							game.state = 1;
							game.pendingState = 0;
							game.layoutStates();
						}

					} else {
						// The first tap on a different unlocked icon only moves the highlight; a
						// second tap on it enters it.
						icons[selected].setMode(-1, -1);
						selected = i;
						icons[selected].setMode(9, -1);
					}
				}
				AudioManager.getInstance().playEffect(SoundIds.button);
			}
		};
		
		return false;
	}
	
	/**
	 * Only unlocked icons receive drag events.
	 */
	public final boolean touchDragged() {
		for (int i = 0; i < icons.length; i++) {
			if (LevelData.unlocked[i] == 1) {
				icons[i].touchDragged(Assets.tempVector.x,
						Assets.tempVector.y);
			}
		};

		return false;
	}
}
