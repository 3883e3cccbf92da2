/*
 * Runs the level-select screen for the current world row, where a car drives along an endlessly
 * scrolling road past small flags, with ten level buttons drawn over it. The constructor builds
 * and places every sprite once. show() resets the scrolling, the tint and the flags and starts the
 * looping engine sound. After that, update() advances the animation by one frame and draw()
 * renders it. The touch handlers drive the buttons. Locking comes from
 * LevelData.cleared[LevelData.row][i], where -1 marks a locked level: it blocks entry and makes
 * draw() add the lock sprite.
 */
package com.game.screen.world;

import com.badlogic.gdx.c.AnimatedSprite;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.Texture;
import com.b.b.AudioManager;
import com.b.b.SoundIds;
import com.game.screen.GameTables;
import com.game.screen.LevelData;
import com.b.a.screen.MainScreen;

import java.util.Vector;

public final class LevelSelectScreen {
   /**
    * Frame counter for the horn; update() plays the horn sound each time it reaches 200 and resets
    * it.
    */
   int hornTimer;
   /**
    * Runs from 0 to 799 and shifts both background copies right by this many pixels.
    */
   int backgroundOffsetX;
   /**
    * Grows in steps of 2, so it only takes even values from 0 to 798, and shifts both road copies.
    */
   int roadOffsetX;
   int spinAngle;
   /**
    * Holds the AnimatedSprite flags that are currently on screen; it is created by show(), then
    * grown and pruned in update().
    */
   Vector flags;
   int flagSpawnTimer;
   int flagSpawnInterval;
   MainScreen game;
   SpriteBatch batch;
   AnimatedSprite scrollBgA;
   AnimatedSprite scrollBgB;
   TextureRegion roadRegion;
   AnimatedSprite carSprite;
   AnimatedSprite nameLevelSprite;
   AnimatedSprite wheelLeft;
   AnimatedSprite wheelRight;
   AnimatedSprite lampLeft;
   AnimatedSprite lampRight;
   TextureRegion flagRegion;
   AnimatedSprite[] levelNames;
   TextureRegion levelNumRegion;
   AnimatedSprite[] levelButtons;
   AnimatedSprite[] levelNumbers;
   AnimatedSprite[] levelLocks;
   /**
    * Holds one suffix per world row, which is turned into the atlas region "name_" + suffix;
    * draw() picks the entry by LevelData.row, so rows 0 to 4 are the only ones covered.
    */
   String[] nameSuffixes = new String[]{"bus", "yh", "bxj", "xxs", "gy"};

   public LevelSelectScreen(MainScreen mainScreen) {
      this.hornTimer = 0;
      this.game = mainScreen;
      this.batch = this.game.spriteBatch;
      this.scrollBgA = new AnimatedSprite(new Sprite(new TextureRegion(mainScreen.background, 0, 0, mainScreen.background.getWidth(), mainScreen.background.getHeight())));
      this.scrollBgB = new AnimatedSprite(new Sprite(new TextureRegion(mainScreen.background, 0, 0, mainScreen.background.getWidth(), mainScreen.background.getHeight())));
      this.roadRegion = mainScreen.worldAtlas.findRegion("road");
      Texture carTexture = mainScreen.game.getAssets().manager.get("tex/world/car.png");
      this.carSprite = new AnimatedSprite(new Sprite(carTexture));
      this.nameLevelSprite = new AnimatedSprite(new Sprite(mainScreen.worldAtlas.findRegion("name_level")));
      this.wheelLeft = new AnimatedSprite(new Sprite(mainScreen.worldAtlas.findRegion("lun")));
      this.wheelRight = new AnimatedSprite(new Sprite(mainScreen.worldAtlas.findRegion("lun")));
      this.lampLeft = new AnimatedSprite(new Sprite(mainScreen.worldAtlas.findRegion("q_deng")));
      this.lampRight = new AnimatedSprite(new Sprite(mainScreen.worldAtlas.findRegion("h_deng")));
      this.flagRegion = mainScreen.worldAtlas.findRegion("qi");
      this.carSprite.setPosition(-338.0F, -179.0F);
      this.nameLevelSprite.setPosition(-129.0F, 121.0F);
      this.wheelLeft.setPosition(-231.0F, -211.0F);
      this.wheelRight.setPosition(130.0F, -211.0F);
      this.lampLeft.setPosition(-428.0F, -178.0F);
      this.lampRight.setPosition(301.0F, -190.0F);
      this.levelNames = new AnimatedSprite[5];

      int i;
      for(i = 0; i < this.levelNames.length; ++i) {
         this.levelNames[i] = new AnimatedSprite(new Sprite(mainScreen.worldAtlas.findRegion("name_" + this.nameSuffixes[i])));
         this.levelNames[i].setPosition(17.0F - this.levelNames[i].getHalfWidth(), 204.0F - this.levelNames[i].getHalfHeight());
      }

      this.levelNumRegion = mainScreen.worldAtlas.findRegion("level_num");
      this.levelButtons = new AnimatedSprite[10];
      this.levelNumbers = new AnimatedSprite[10];
      this.levelLocks = new AnimatedSprite[10];

      for(i = 0; i < this.levelButtons.length; ++i) {
         this.levelButtons[i] = new AnimatedSprite(new Sprite(mainScreen.worldAtlas.findRegion("level_bg")));
         // Converts the table point from a top-left, y-down layout into this screen's centred,
         // y-up coordinates, so that (400, 240) in the table lands at (0, 0).
         this.levelButtons[i].setPosition(GameTables.slotCenters[i][0] - 400, 240 - GameTables.slotCenters[i][1]);
         this.levelButtons[i].resetState();
      }

      // Digits are 52 pixels wide in the number strip; the tenth slot uses its own "ten" image
      for(i = 0; i < this.levelNumbers.length - 1; ++i) {
         // Button i shows the digit cell that starts at (i + 1) * 52, so button 0 reads from x 52
         // and button 8 from x 468; for i below 9 the modulo never wraps.
         this.levelNumbers[i] = new AnimatedSprite(new Sprite(new TextureRegion(this.levelNumRegion, ((i + 1) % 10) * 52, 0, 52, this.levelNumRegion.getRegionHeight())));
         this.levelNumbers[i].setPosition(this.levelButtons[i].getCenterX() - this.levelNumbers[i].getHalfWidth(), this.levelButtons[i].getCenterY() - this.levelNumbers[i].getHalfHeight());
         this.levelLocks[i] = new AnimatedSprite(new Sprite(mainScreen.worldAtlas.findRegion("suo")));
         // The lock shares the number's bottom edge and sits 8 pixels left of the number's left
         // edge.
         this.levelLocks[i].setPosition(this.levelButtons[i].getCenterX() - this.levelNumbers[i].getHalfWidth() - 8.0F, this.levelButtons[i].getCenterY() - this.levelNumbers[i].getHalfHeight());
      }

      this.levelNumbers[this.levelNumbers.length - 1] = new AnimatedSprite(new Sprite(mainScreen.worldAtlas.findRegion("ten")));
      this.levelNumbers[this.levelNumbers.length - 1].setPosition(this.levelButtons[this.levelButtons.length - 1].getCenterX() - this.levelNumbers[this.levelNumbers.length - 1].getHalfWidth(), this.levelButtons[this.levelButtons.length - 1].getCenterY() - this.levelNumbers[this.levelNumbers.length - 1].getHalfHeight());
      this.levelLocks[this.levelNumbers.length - 1] = new AnimatedSprite(new Sprite(mainScreen.worldAtlas.findRegion("suo")));
      // The "ten" image has its own width, so this lock is offset 3 pixels instead of 8.
      this.levelLocks[this.levelNumbers.length - 1].setPosition(this.levelButtons[this.levelButtons.length - 1].getCenterX() - this.levelNumbers[this.levelNumbers.length - 1].getHalfWidth() - 3.0F, this.levelButtons[this.levelButtons.length - 1].getCenterY() - this.levelNumbers[this.levelNumbers.length - 1].getHalfHeight());
      this.carSprite.setMode(7, 300);
      this.lampLeft.startBlinking();
      this.lampLeft.shortenBlinking();
      this.lampRight.startBlinking();
      this.lampRight.shortenBlinking();
   }

   public final void show() {
      this.backgroundOffsetX = 0;
      this.scrollBgA.sprite.setColor(GameTables.tintColors[LevelData.row][0], GameTables.tintColors[LevelData.row][1], GameTables.tintColors[LevelData.row][2], GameTables.tintColors[LevelData.row][3]);
      // Copy A sits exactly 800 pixels left of copy B, so as the offset grows the pair slides
      // right without a gap; with an 800-wide image and offset 0, A starts at -1200 and B at -400.
      this.scrollBgA.setPosition(-800 - this.game.background.getWidth() / 2 + this.backgroundOffsetX, -this.game.background.getHeight() / 2);
      this.scrollBgB.sprite.setColor(GameTables.tintColors[LevelData.row][0], GameTables.tintColors[LevelData.row][1], GameTables.tintColors[LevelData.row][2], GameTables.tintColors[LevelData.row][3]);
      this.scrollBgB.setPosition(-this.game.background.getWidth() / 2 + this.backgroundOffsetX, -this.game.background.getHeight() / 2);
      this.spinAngle = 0;
      // The list is created on the first show() and only cleared on later calls.
      if (this.flags == null) {
         this.flags = new Vector();
      }

      this.flags.clear();
      // One flag is seeded at the spawn point so the road is not empty during the first 51 frames,
      // before update() spawns the next one.
      AnimatedSprite flag = new AnimatedSprite(new Sprite(this.flagRegion));
      flag.setPosition(330.0F, -132.0F);
      flag.setScale(0.5F);
      this.flags.add(flag);
      this.flagSpawnTimer = 0;
      this.flagSpawnInterval = 50;
      this.lampLeft.setVisible(false);
      this.lampRight.setVisible(false);
      this.hornTimer = 0;
      // This loop is stopped when a level is entered in onTouchDown.
      AudioManager.getInstance().loopEffect(SoundIds.carRun);
   }

   /**
    * For each button, touchUp reports whether the point hits it. A hit on an unlocked level stores
    * the column, switches the game to state 3 with pending state 1, stops the engine loop and
    * plays the click. The loop still runs over the remaining buttons after that.
    */
   public final boolean onTouchDown(float x, float y) {
      for(int i = 0; i < this.levelButtons.length; ++i) {
         // Only unlocked levels can be entered
         if (this.levelButtons[i].touchUp(x, y) && LevelData.cleared[LevelData.row][i] != -1) {
            LevelData.col = i;
            this.game.state = 3;
            this.game.pendingState = 1;
            AudioManager.getInstance().stopEffect(SoundIds.carRun);
            this.game.layoutStates();
            AudioManager.getInstance().playEffect(SoundIds.button);
         }

         // The number sprite copies the button's pressed flag, and then the button's own flag is
         // cleared, so the highlight shows on the digit rather than on the button.
         this.levelNumbers[i].setTouched(this.levelButtons[i].isTouched());
         this.levelButtons[i].setTouched(false);
         // Each handler copies the car's idle-frame value onto every button and number.
         this.levelButtons[i].setIdleFrames(this.carSprite.getIdleFrames());
         this.levelNumbers[i].setIdleFrames(this.carSprite.getIdleFrames());
      }

      return false;
   }

   public final boolean onTouchDragged(float x, float y) {
      for(int i = 0; i < this.levelButtons.length; ++i) {
         this.levelButtons[i].touchDown(x, y);
         // The pressed highlight is passed to the number only for unlocked levels, so locked
         // buttons never light up while dragging.
         if (LevelData.cleared[LevelData.row][i] != -1) {
            this.levelNumbers[i].setTouched(this.levelButtons[i].isTouched());
         }

         this.levelButtons[i].setTouched(false);
         this.levelButtons[i].setIdleFrames(this.carSprite.getIdleFrames());
         this.levelNumbers[i].setIdleFrames(this.carSprite.getIdleFrames());
      }

      return false;
   }

   public final boolean onTouchUp(float x, float y) {
      for(int i = 0; i < this.levelButtons.length; ++i) {
         this.levelButtons[i].touchDragged(x, y);
         if (LevelData.cleared[LevelData.row][i] != -1) {
            this.levelNumbers[i].setTouched(this.levelButtons[i].isTouched());
         }

         this.levelButtons[i].setTouched(false);
         this.levelButtons[i].setIdleFrames(this.carSprite.getIdleFrames());
         this.levelNumbers[i].setIdleFrames(this.carSprite.getIdleFrames());
      }

      return false;
   }

   public final void update() {
      // backgroundOffsetX moves the two background copies 1 pixel per frame, and roadOffsetX moves the
      // road 2 pixels per frame. Both wrap at 800 to match the 800-pixel spacing inside each pair.
      ++this.backgroundOffsetX;
      if (this.backgroundOffsetX >= 800) {
         this.backgroundOffsetX = 0;
      }

      this.roadOffsetX += 2;
      if (this.roadOffsetX >= 800) {
         this.roadOffsetX = 0;
      }

      // Positions are recomputed from the offset with the same formula as in show(), so after a
      // wrap to 0 the pair jumps back by exactly one image spacing.
      this.scrollBgA.setPosition(-800 - this.game.background.getWidth() / 2 + this.backgroundOffsetX, -this.game.background.getHeight() / 2);
      this.scrollBgB.setPosition(-this.game.background.getWidth() / 2 + this.backgroundOffsetX, -this.game.background.getHeight() / 2);
      // At 5 degrees per frame the wheels make a full turn every 72 frames.
      this.spinAngle += 5;
      if (this.spinAngle >= 360) {
         this.spinAngle = 0;
      }

      this.wheelLeft.setRotation((float)this.spinAngle);
      this.wheelRight.setRotation((float)this.spinAngle);
      ++this.flagSpawnTimer;
      // Spawn a new flag once the interval has passed
      if (this.flagSpawnTimer > this.flagSpawnInterval) {
         AnimatedSprite flag = new AnimatedSprite(new Sprite(this.flagRegion));
         flag.setPosition(330.0F, -132.0F);
         flag.setScale(0.5F);
         this.flags.add(flag);
         this.flagSpawnTimer = 0;
      }

      // Flags start at x 330 and move right 1 pixel per frame, so each one lives for 90 frames
      // until it reaches x 420. After a removal, the index is stepped back so the element that
      // shifted into slot i is not skipped.
      for(int i = 0; i < this.flags.size(); ++i) {
         AnimatedSprite flag = (AnimatedSprite)this.flags.get(i);
         flag.translate(1.0F, 0.0F);
         flag.grow();
         if (flag.x >= 420.0F) {
            this.flags.remove(flag);
            --i;
         }
      }

      this.carSprite.update();
      this.lampLeft.update();
      this.lampRight.update();

      for(int i = 0; i < this.levelButtons.length; ++i) {
         this.levelNumbers[i].update();
      }

      ++this.hornTimer;
      if (this.hornTimer >= 200) {
         this.hornTimer = 0;
         AudioManager.getInstance().playEffect(SoundIds.carDi);
      }

   }

   public final void draw() {
      this.scrollBgA.sprite.draw(this.batch);
      this.scrollBgB.sprite.draw(this.batch);
      // The two road copies are 800 pixels apart and move twice as fast as the background, which
      // gives a parallax effect.
      this.batch.draw(this.roadRegion, -800 - this.roadRegion.getRegionWidth() / 2 + this.roadOffsetX, -240.0F);
      this.batch.draw(this.roadRegion, -this.roadRegion.getRegionWidth() / 2 + this.roadOffsetX, -240.0F);

      int i;
      for(i = 0; i < this.flags.size(); ++i) {
         ((AnimatedSprite)this.flags.get(i)).sprite.draw(this.batch);
      }

      this.carSprite.sprite.draw(this.batch);
      this.nameLevelSprite.sprite.draw(this.batch);
      // Only the name for the current row is drawn, on top of the shared "name_level" plate.
      this.levelNames[LevelData.row].sprite.draw(this.batch);
      this.wheelLeft.sprite.draw(this.batch);
      this.wheelRight.sprite.draw(this.batch);
      if (this.lampLeft.isVisible()) {
         this.lampLeft.sprite.draw(this.batch);
      }

      if (this.lampRight.isVisible()) {
         this.lampRight.sprite.draw(this.batch);
      }

      for(i = 0; i < this.levelButtons.length; ++i) {
         this.levelButtons[i].sprite.draw(this.batch);
         this.levelNumbers[i].sprite.draw(this.batch);
         // A locked level draws its lock on top of the number after the button.
         if (LevelData.cleared[LevelData.row][i] == -1) {
            this.levelLocks[i].sprite.draw(this.batch);
         }
      }

   }
}
