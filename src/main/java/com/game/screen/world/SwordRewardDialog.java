/*
 * Shows a reward dialog that grants one item per claim from a fixed nine-step schedule indexed by
 * PayProgress.getAdCount(). Boolean flags sequence the phases: entering (the panel falls in, then
 * bounces by GameTables.waveOffsets), idle (only here does the get button take touches), showing
 * (an effect and the reward sprites scale up, then the glow rotates for 200 frames), hiding (they
 * scale down and, on reaching zero, the reward is granted and saved), awaitingClose (a pause), and
 * leaving (the panel rises away and MainMenuScreen.mode is set to 0). layoutSprites() keeps the
 * child sprites attached to the panel while it moves.
 */
package com.game.screen.world;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.c.AnimatedSprite;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.Texture;
import com.b.b.AudioManager;
import com.b.b.SoundIds;
import com.game.screen.GameTables;
import com.game.screen.PayProgress;
import com.b.a.screen.MainMenuScreen;

public final class SwordRewardDialog {
   boolean entering;
   boolean leaving;
   boolean bouncingDown;
   /**
    * Per-frame vertical step applied to the panel, copied from velocityY.
    */
   int offsetY;
   int velocityY;
   /**
    * Index into GameTables.waveOffsets during the bounce.
    */
   int frameIndex;
   int idleCounter;
   /**
    * Scale of the effect and reward sprites, from 0 to 1.
    */
   float fadeProgress;
   /**
    * Rotation of the glow in degrees, kept in the range 0 to 360.
    */
   float glowAngle;
   boolean showing;
   boolean hiding;
   boolean awaitingClose;
   String[] swordNames;
   String[] numberNames;
   int[] rewardKinds;
   int[] amountIndices;
   int[] rewardAmounts;
   int closeTimer;
   AnimatedSprite panelSprite;
   AnimatedSprite titleSprite;
   AnimatedSprite shenSprite;
   AnimatedSprite shenSpriteAlt;
   AnimatedSprite[] swordIconSprites;
   TextureRegion gotRegion;
   TextureRegion iconBgRegion;
   AnimatedSprite getButton;
   AnimatedSprite[] numberSprites;
   Texture blackOverlay;
   AnimatedSprite effectSprite;
   AnimatedSprite[] swordSprites;

   public SwordRewardDialog(MainMenuScreen menuScreen) {
      this.idleCounter = 0;
      this.fadeProgress = 0.0F;
      this.glowAngle = 0.0F;
      this.showing = false;
      this.hiding = false;
      this.awaitingClose = false;
      this.swordNames = new String[]{"lsj", "dlw", "wnj"};
      this.numberNames = new String[]{"one", "two", "three", "five"};
      // Reward kind and amount for each claim, indexed by the number of rewards already claimed
      int[] indices = new int[9];
      indices[1] = 1;
      indices[3] = 1;
      indices[5] = 2;
      indices[6] = 1;
      indices[8] = 2;
      // rewardKinds picks the reward kind (0 coins, 1 energy, 2 tickets, per the switch in
      // update()). amountIndices picks the amount through rewardAmounts. For example, claim 6 gives
      // kind 1 and amount rewardAmounts[3] = 5 energy.
      this.rewardKinds = indices;
      indices = new int[9];
      indices[1] = 1;
      indices[2] = 1;
      indices[3] = 2;
      indices[4] = 2;
      indices[6] = 3;
      indices[7] = 3;
      indices[8] = 2;
      this.amountIndices = indices;
      // The amounts 1, 2, 3, 5 line up with numberNames one, two, three, five. One amountIndices
      // entry therefore selects both the label sprite and the amount granted.
      this.rewardAmounts = new int[]{1, 2, 3, 5};
      this.closeTimer = 0;
      Texture panelTexture = menuScreen.game.getAssets().manager.get("tex/ui/bg.png");
      this.panelSprite = new AnimatedSprite(new Sprite(panelTexture));
      TextureAtlas dialogAtlas = menuScreen.game.getAssets().manager.get("tex/ui/dialog.atlas");
      this.titleSprite = new AnimatedSprite(new Sprite(dialogAtlas.findRegion("sword_title")));
      this.shenSprite = new AnimatedSprite(new Sprite(dialogAtlas.findRegion("shen")));
      this.shenSpriteAlt = new AnimatedSprite(new Sprite(dialogAtlas.findRegion("shen")));
      this.swordIconSprites = new AnimatedSprite[9];

      for(int i = 0; i < this.swordIconSprites.length; ++i) {
         // There is one icon per claim slot, and draw() replaces icon i with the "got" mark once
         // claim i is taken.
         this.swordIconSprites[i] = new AnimatedSprite(new Sprite(dialogAtlas.findRegion("sword_icon_" + GameTables.numberWords[i])));
      }

      this.gotRegion = dialogAtlas.findRegion("geted");
      this.iconBgRegion = dialogAtlas.findRegion("sword_bg");
      this.getButton = new AnimatedSprite(new Sprite(dialogAtlas.findRegion("get")));
      this.numberSprites = new AnimatedSprite[4];

      for(int i = 0; i < this.numberSprites.length; ++i) {
         this.numberSprites[i] = new AnimatedSprite(new Sprite(dialogAtlas.findRegion("num_" + this.numberNames[i])));
      }

      this.blackOverlay = menuScreen.game.getAssets().manager.get("tex/bg/_black.png", Texture.class);
      TextureAtlas smsAtlas = menuScreen.game.getAssets().manager.get("tex/sms/sms.atlas");
      this.effectSprite = new AnimatedSprite(new Sprite(smsAtlas.findRegion("effect")));
      // The effect and the reward sprites are centred on the screen origin, independent of the
      // panel.
      this.effectSprite.setPosition(-this.effectSprite.getHalfWidth(), -this.effectSprite.getHalfHeight());
      this.swordSprites = new AnimatedSprite[3];

      for(int i = 0; i < this.swordSprites.length; ++i) {
         this.swordSprites[i] = new AnimatedSprite(new Sprite(smsAtlas.findRegion("bq_" + this.swordNames[i])));
         this.swordSprites[i].setPosition(-this.swordSprites[i].getHalfWidth(), -this.swordSprites[i].getHalfHeight());
      }

   }

   private void layoutSprites() {
      // Table offsets are measured down from the panel's top edge, so y is the panel top minus the
      // offset. Entries 0, 1, 2 and 4 place these sprites, and entries 5 to 13 place the nine icon
      // cells.
      this.titleSprite.setPosition(this.panelSprite.x + GameTables.stageButtonPositions[0][0], this.panelSprite.y + this.panelSprite.sprite.getHeight() - GameTables.stageButtonPositions[0][1]);
      this.shenSprite.setPosition(this.panelSprite.x + GameTables.stageButtonPositions[1][0], this.panelSprite.y + this.panelSprite.sprite.getHeight() - GameTables.stageButtonPositions[1][1]);
      this.shenSpriteAlt.setPosition(this.panelSprite.x + GameTables.stageButtonPositions[2][0], this.panelSprite.y + this.panelSprite.sprite.getHeight() - GameTables.stageButtonPositions[2][1]);
      this.getButton.setPosition(this.panelSprite.x + GameTables.stageButtonPositions[4][0], this.panelSprite.y + this.panelSprite.sprite.getHeight() - GameTables.stageButtonPositions[4][1]);

      for(int i = 0; i < this.swordIconSprites.length; ++i) {
         // Each icon is centred inside its cell: the cell origin plus half the cell background
         // size, minus half the icon size.
         this.swordIconSprites[i].setPosition(this.panelSprite.x + GameTables.stageButtonPositions[i + 5][0] + this.iconBgRegion.getRegionWidth() / 2 - this.swordIconSprites[i].getHalfWidth(), this.panelSprite.y + this.panelSprite.sprite.getHeight() - GameTables.stageButtonPositions[i + 5][1] + this.iconBgRegion.getRegionHeight() / 2 - this.swordIconSprites[i].getHalfHeight());
      }

   }

   public final void show() {
      this.entering = true;
      this.leaving = false;
      this.bouncingDown = false;
      // offsetY is overwritten on the first update(), and velocityY -15 turns into the first fall
      // step of -25.
      this.offsetY = -20;
      this.velocityY = -15;
      this.frameIndex = 0;
      // The panel starts with its bottom edge at y 240, the top of the screen, so it is fully out
      // of view.
      this.panelSprite.setPosition(-this.panelSprite.getHalfWidth(), 240.0F);
      this.layoutSprites();
      this.effectSprite.setScale(0.0F);

      int i;
      for(i = 0; i < this.swordSprites.length; ++i) {
         this.swordSprites[i].setScale(0.0F);
      }

      for(i = 0; i < this.numberSprites.length; ++i) {
         this.numberSprites[i].setScale(0.0F);
      }

      this.showing = false;
      this.hiding = false;
      this.awaitingClose = false;
      this.closeTimer = 0;
      this.glowAngle = 0.0F;
      this.idleCounter = 0;
      this.fadeProgress = 0.0F;
      // The amount label is placed right of the reward sprite, level with its bottom. Both arrays
      // hold 9 entries, so show() needs getAdCount() between 0 and 8.
      this.numberSprites[this.amountIndices[PayProgress.getAdCount()]].setPosition(this.swordSprites[this.rewardKinds[PayProgress.getAdCount()]].x + this.swordSprites[this.rewardKinds[PayProgress.getAdCount()]].sprite.getWidth(), this.swordSprites[this.rewardKinds[PayProgress.getAdCount()]].y);
      AudioManager.getInstance().playEffect(SoundIds.runDown);
   }

   public final boolean onTouchDown(float x, float y) {
      // The button reacts only while no phase flag is set; touchUp reports the hit and starts the
      // showing phase.
      if (!this.leaving && !this.entering && !this.showing && !this.hiding && !this.awaitingClose && this.getButton.touchUp(x, y)) {
         this.showing = true;
         AudioManager.getInstance().playEffect(SoundIds.button);
         AudioManager.getInstance().playEffect(SoundIds.sword);
      }

      return false;
   }

   public final boolean onTouchDragged(float x, float y) {
      if (!this.leaving && !this.entering && !this.showing && !this.hiding && !this.awaitingClose) {
         this.getButton.touchDown(x, y);
      }

      return false;
   }

   public final boolean onTouchUp(float x, float y) {
      if (!this.leaving && !this.entering && !this.showing && !this.hiding && !this.awaitingClose) {
         this.getButton.touchDragged(x, y);
      }

      return false;
   }

   public final void update() {
      this.getButton.update();
      if (this.entering) {
         if (this.bouncingDown) {
            // The bounce applies one waveOffsets step per frame and ends the entering phase at the
            // table's last entry.
            this.panelSprite.translate(0.0F, GameTables.waveOffsets[this.frameIndex]);
            if (this.frameIndex >= GameTables.waveOffsets.length - 1) {
               this.frameIndex = GameTables.waveOffsets.length - 1;
               this.bouncingDown = false;
               this.entering = false;
            } else {
               ++this.frameIndex;
            }
         } else {
            // Each frame falls 10 pixels more than the last: 25, 35, 45 and so on. For a 400-pixel
            // panel, the target y is -210, which is 450 below the start. After seven steps it has
            // fallen 385, and the next step of 95 would overshoot, so the panel snaps to -210 and
            // the bounce begins.
            this.velocityY -= 10;
            this.offsetY = this.velocityY;
            if (this.panelSprite.y + this.offsetY <= -this.panelSprite.getHalfHeight() - 10.0F) {
               this.panelSprite.setY(-this.panelSprite.getHalfHeight() - 10.0F);
               this.bouncingDown = true;
            } else {
               this.panelSprite.translate(0.0F, this.offsetY);
            }
         }

         this.layoutSprites();
      }

      if (this.leaving) {
         // Rising starts at 10 pixels per frame and speeds up by 5 each frame until the panel's
         // bottom reaches y 240.
         this.velocityY += 5;
         this.offsetY = this.velocityY;
         if (this.panelSprite.y >= 240.0F) {
            this.leaving = false;
            MainMenuScreen.mode = 0;
         } else {
            this.panelSprite.translate(0.0F, this.offsetY);
         }

         this.layoutSprites();
      }

      if (this.showing) {
         if (this.fadeProgress < 1.0F) {
            // At 0.05 per frame the scale-up takes 20 frames.
            this.fadeProgress = (float)(this.fadeProgress + 0.05);
            if (this.fadeProgress >= 1.0F) {
               this.fadeProgress = 1.0F;
            }

            this.effectSprite.setScale(this.fadeProgress);

            for(int i = 0; i < this.swordSprites.length; ++i) {
               this.swordSprites[this.rewardKinds[PayProgress.getAdCount()]].setScale(this.fadeProgress);
               this.numberSprites[this.amountIndices[PayProgress.getAdCount()]].setScale(this.fadeProgress);
            }
         } else {
            // The glow turns 3 degrees per frame, and 360 - angle makes it spin the opposite way.
            this.glowAngle += 3.0F;
            if (this.glowAngle >= 360.0F) {
               this.glowAngle -= 360.0F;
            }

            this.effectSprite.setRotation(360.0F - this.glowAngle);
            ++this.idleCounter;
            // After 200 frames of glow, the hiding phase starts; idleCounter is reset only in
            // show().
            if (this.idleCounter >= 200) {
               this.hiding = true;
               this.showing = false;
            }
         }
      } else if (this.hiding) {
         if (this.fadeProgress > 0.0F) {
            // At 0.02 per frame the scale-down from 1 takes 50 frames.
            this.fadeProgress = (float)(this.fadeProgress - 0.02);
            if (this.fadeProgress <= 0.0F) {
               this.fadeProgress = 0.0F;
               this.hiding = false;
               this.awaitingClose = true;
               this.closeTimer = 0;
               // The reward is read at the current count before incrementing it, so claim 0 gives
               // kind 0 with rewardAmounts[0] = 1 coin.
               switch(this.rewardKinds[PayProgress.getAdCount()]) {
               case 0:
                  PayProgress.addCoins(this.rewardAmounts[this.amountIndices[PayProgress.getAdCount()]]);
                  break;
               case 1:
                  PayProgress.addEnergy(this.rewardAmounts[this.amountIndices[PayProgress.getAdCount()]]);
                  break;
               case 2:
                  PayProgress.addTickets(this.rewardAmounts[this.amountIndices[PayProgress.getAdCount()]]);
               }

               PayProgress.incrementAdCount();
               // The count, the time of the claim and the balances are persisted together.
               PayProgress.setTimestamp(System.currentTimeMillis());
               PayProgress.save();
            }

            this.effectSprite.setScale(this.fadeProgress);

            // After the ninth claim the count reaches 9, which is past both arrays, so the sprite
            // lookups are guarded.
            if (PayProgress.getAdCount() < 9) {
               for(int i = 0; i < this.swordSprites.length; ++i) {
                  this.swordSprites[this.rewardKinds[PayProgress.getAdCount()]].setScale(this.fadeProgress);
                  this.numberSprites[this.amountIndices[PayProgress.getAdCount()]].setScale(this.fadeProgress);
               }
            }
         }
      } else if (this.awaitingClose) {
         ++this.closeTimer;
         // The pause lasts 51 frames because the timer must exceed 50; then leaving starts with an
         // upward velocity of 10.
         if (this.closeTimer > 50) {
            this.awaitingClose = false;
            this.closeTimer = 0;
            this.leaving = true;
            this.velocityY = 10;
            this.offsetY = 0;
         }
      }

   }

   public final void draw(SpriteBatch batch) {
      // A 60% black layer covers the full 800 by 480 view behind the panel.
      batch.setColor(1f, 1f, 1f, 0.6F);
      batch.draw(this.blackOverlay, -400.0F, -240.0F, 800.0F, 480.0F);
      batch.setColor(1f, 1f, 1f, 1.0F);
      this.panelSprite.sprite.draw(batch);
      this.titleSprite.sprite.draw(batch);
      this.shenSprite.sprite.draw(batch);
      this.shenSpriteAlt.sprite.draw(batch);

      for(int i = 0; i < this.swordIconSprites.length; ++i) {
         batch.draw(this.iconBgRegion, this.panelSprite.x + GameTables.stageButtonPositions[i + 5][0], this.panelSprite.y + this.panelSprite.sprite.getHeight() - GameTables.stageButtonPositions[i + 5][1]);
         // Already claimed rewards show the "got" mark instead of their icon
         if (i < PayProgress.getAdCount()) {
            batch.draw(this.gotRegion, this.panelSprite.x + GameTables.stageButtonPositions[i + 5][0] + this.iconBgRegion.getRegionWidth() / 2 - this.gotRegion.getRegionWidth() / 2, this.panelSprite.y + this.panelSprite.sprite.getHeight() - GameTables.stageButtonPositions[i + 5][1] + this.iconBgRegion.getRegionHeight() / 2 - this.gotRegion.getRegionHeight() / 2);
         } else {
            this.swordIconSprites[i].sprite.draw(batch);
         }
      }

      this.getButton.sprite.draw(batch);
      // While the reward is being revealed, a second, darker layer dims the panel beneath the
      // effect.
      if (this.showing || this.hiding) {
         batch.setColor(1f, 1f, 1f, 0.8F);
         batch.draw(this.blackOverlay, -400.0F, -240.0F, 800.0F, 480.0F);
         batch.setColor(1f, 1f, 1f, 1.0F);
      }

      this.effectSprite.sprite.draw(batch);
      // This uses the same bound as in update(), because after the ninth claim no reward sprite is
      // left to draw.
      if (PayProgress.getAdCount() < 9) {
         this.swordSprites[this.rewardKinds[PayProgress.getAdCount()]].sprite.draw(batch);
         this.numberSprites[this.amountIndices[PayProgress.getAdCount()]].sprite.draw(batch);
      }

   }
}
