/*
 * Shows the energy shop panel with the same fall, bounce and rise animation as CdqShopDialog but a
 * single fixed layout: four price buttons built once, a buy button and the current energy count.
 * update moves background and then calls placeButtons. When the entrance or the exit finishes,
 * update reads and writes fields of the GameScreen's battleScene. A back exit restores battle
 * mode; a close() exit with purchasePrompted set resets the skill fields. PillShopInput starts
 * exits and purchases through the same package-private fields.
 */
package com.game.screen.world;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.c.AnimatedSprite;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.game.screen.GameTables;
import com.game.screen.PayProgress;
import com.b.a.screen.GameScreen;
import com.b.b.AudioManager;
import com.b.b.SoundIds;
import com.b.b.screens.Tutorial;
import com.b.b.util.GameUtils;

public final class PillShopDialog extends Tutorial
{
   AnimatedSprite background;
   TextureAtlas atlas;
   
   AnimatedSprite shenButton;
   AnimatedSprite shenButtonAlt;
   AnimatedSprite buyButton;
   AnimatedSprite backButton;
   AnimatedSprite buyChenButton;
   AnimatedSprite buyEffButton;
   AnimatedSprite moneyTwoButton;
   Texture numTexture;
   /**
    * Built once in the constructor from priceNumbers[5] and reused on every show. Its four entries
    * go on pillShopRowYs rows 4 to 7.
    */
   AnimatedSprite[] priceButtons;
   
   AnimatedSprite pillIconButton;
   
   Texture blackTexture;
   
   boolean entering;
   boolean exiting;
   boolean bouncing;
   int scrollY;
   int scrollVelocity;
   int bounceIndex;
   /**
    * 0 from the back key or backButton and 1 from close(). It selects which battleScene changes
    * run when the rise ends.
    */
   int exitMode;
   
   public InputAdapter inputProcessor = new PillShopInput(this);
   
   public PillShopDialog(GameScreen resources)
   {
      super(resources);
      
      // Every sprite is created once here. Later calls only change their positions.
      Texture tempTex = resources.game.getAssets().manager.get("tex/world/lv_bg.png");
      background = new AnimatedSprite(new Sprite(tempTex));
      
      atlas = resources.game.getAssets().manager.get("tex/ui/dialog.atlas");
      shenButton = new AnimatedSprite(new Sprite(atlas.findRegion("shen")));
      shenButtonAlt = new AnimatedSprite(new Sprite(atlas.findRegion("shen")));
      buyButton = new AnimatedSprite(new Sprite(atlas.findRegion("b_buy")));
      backButton = new AnimatedSprite(new Sprite(atlas.findRegion("back")));
      buyChenButton = new AnimatedSprite(new Sprite(atlas.findRegion("buy_chen")));
      buyEffButton = new AnimatedSprite(new Sprite(atlas.findRegion("buy_eff")));
      moneyTwoButton = new AnimatedSprite(new Sprite(atlas.findRegion("money_two")));
      numTexture = resources.game.getAssets().manager.get("tex/ui/num.png");
      
      priceButtons = new AnimatedSprite[4];
      
      // priceNumbers holds 1-based entries, so a digit of 3 selects numberNames[2] and the "buy_"
      // region built from that name.
      for (int i = 0; i < priceButtons.length; ++i)
         priceButtons[i] = new AnimatedSprite(new Sprite(atlas.findRegion("buy_" + GameTables.numberNames[GameTables.priceNumbers[5][i] - 1])));
      
      TextureAtlas smsAtlas = resources.game.getAssets().manager.get("tex/sms/sms.atlas");
      pillIconButton = new AnimatedSprite(new Sprite(smsAtlas.findRegion("icon_pill")));
      
      blackTexture = resources.game.getAssets().manager.get("tex/bg/_black.png", Texture.class);
   }
   
   @Override
   public void onShow()
   {
      entering = true;
      exiting = false;
      bouncing = false;
      // With velocity reset to -15, the first fall step is -25.
      scrollY = -20;
      scrollVelocity = -15;
      bounceIndex = 0;
      
      // start above the screen and slide down
      background.setPosition(-background.getHalfWidth(), 240);
      
      // Places the sprites against the starting height before any update moves the panel.
      placeButtons();
      
      AudioManager.getInstance().playEffect(SoundIds.runDown);
   }
   
   private void placeButtons()
   {
      // Offsets count down from the panel's top edge (background.y + height - offset), so the same
      // table entries follow the panel at any height.
      shenButton.setPosition((background.x + GameTables.towerPositions[0][0]),
            background.y + background.sprite.getHeight()
            - (GameTables.towerPositions[0][1]));
      shenButtonAlt.setPosition((background.x
            + GameTables.towerPositions[1][0]),
            background.y + background.sprite.getHeight()
            - (GameTables.towerPositions[1][1]));
      buyButton.setPosition((background.x + GameTables.towerPositions[3][0]),
            background.y + background.sprite.getHeight()
            - (GameTables.towerPositions[3][1]));
      backButton.setPosition((background.x + GameTables.towerPositions[4][0]),
            background.y + background.sprite.getHeight()
            - (GameTables.towerPositions[4][1]));
      
      pillIconButton.setPosition(background.getCenterX() - pillIconButton.sprite.getWidth(),
            background.y + background.sprite.getHeight()
            - GameTables.pillShopRowYs[0][1]);
      
      buyChenButton.setPosition(background.getCenterX(),
            background.y + background.sprite.getHeight()
            - GameTables.pillShopRowYs[1][1]);
      
      // Ends 5 units left of the center line on row 3. Row 2 is where onDraw puts the energy
      // digits.
      buyEffButton.setPosition(background.getCenterX() - 5 - buyEffButton.sprite.getWidth(),
            background.y + background.sprite.getHeight()
            - GameTables.pillShopRowYs[3][1]);
      
      // pillShopRowYs needs at least 8 rows for the price buttons on rows 4 to 7.
      for (int i = 0; i < priceButtons.length; ++i)
         priceButtons[i].setPosition(background.getCenterX() - priceButtons[i].getHalfWidth(),
               background.y + background.sprite.getHeight()
               - GameTables.pillShopRowYs[i + 4][1]);
      
      // Uses a fixed offset of 308 rather than a pillShopRowYs row.
      moneyTwoButton.setPosition(background.getCenterX() - moneyTwoButton.getHalfWidth(),
            background.y + background.sprite.getHeight() - 308);
   }
   
   @Override
   public void onBegin()
   {
      Gdx.input.setInputProcessor(inputProcessor);
   }
   
   /**
    * Entering falls with velocity -25, -35, -45… per frame. When the next step would pass
    * -background.getHalfHeight() + 20, it snaps there and steps once per frame through waveOffsets. Exiting
    * rises by 40, 50, 60… until background.y reaches 240.
    */
   @Override
   public void update(float deltaTime)
   {
      super.update(deltaTime);
      
      buyButton.update();
      backButton.update();
      
      if (entering)
      {
         if (bouncing)
         {
            background.translate(0, GameTables.waveOffsets[bounceIndex]);
            if (bounceIndex >= GameTables.waveOffsets.length - 1)
            {
               bounceIndex = GameTables.waveOffsets.length - 1;
               bouncing = false;
               entering = false;
               // Plays only on the frame the last wave offset is applied, and only when
               // purchasePrompted is set at that moment.
               if (((GameScreen)resources).battleScene.purchasePrompted)
                  AudioManager.getInstance().playEffect(SoundIds.exitGroups[2][0]);
            }
            else
               ++bounceIndex;
         }
         else
         {
            scrollVelocity -= 10;
            scrollY = scrollVelocity;
            
            // For example, with a 300-high panel the floor is -150 + 20 = -130. From 240 the steps
            // land at 215, 180, 135, 80, 15 and -60. The next step of -85 would reach -145, so the
            // panel snaps to -130.
            if (background.y + scrollY <= -background.getHalfHeight() + 20)
            {
               background.setY(-background.getHalfHeight() + 20);
               bouncing = true;
            }
            else
               background.translate(0, (float) scrollY);
         }
         
         placeButtons();
      }
      if (exiting)
      {
         scrollVelocity += 10;
         scrollY = scrollVelocity;
         // The check comes before the translate, so the panel can finish past 240 by up to one
         // step.
         if (background.y >= 240)
         {
            // Cleared at once so the exitMode branch runs only once per exit.
            exiting = false;
            
            // exitMode 0 comes from back: battle mode returns to 0, the skill is cancelled and any resist prompt dropped.
            if (exitMode == 0)
            {
               ((GameScreen)resources).battleScene.mode = 0;
               ((GameScreen)resources).battleScene.cancelSkill();
               // The prompt flag and pendingBonus are cleared together, only when a prompt was
               // pending.
               if (((GameScreen)resources).battleScene.purchasePrompted)
               {
                  ((GameScreen)resources).battleScene.purchasePrompted = false;
                  ((GameScreen)resources).battleScene.pendingBonus = 0;
               }
            }
            else
            {
               // exitMode 1 comes from close(). After a resist prompt it restarts the resist banner
               // (banner 4, fading side).
               if (((GameScreen)resources).battleScene.purchasePrompted)
               {
                  ((GameScreen)resources).battleScene.isSkillActive = true;
                  ((GameScreen)resources).battleScene.skillPhase = 0;
                  ((GameScreen)resources).battleScene.skillAlpha = 0;
                  ((GameScreen)resources).battleScene.skillCounter = 0;
                  ((GameScreen)resources).battleScene.skillIndex = 4;
                  ((GameScreen)resources).battleScene.sideIndex = 1;
                  ((GameScreen)resources).battleScene.isActionActive = false;
                  ((GameScreen)resources).battleScene.isWaitingResult = false;
                  ((GameScreen)resources).battleScene.isSkillAnimating = true;
                  ((GameScreen)resources).battleScene.purchasePrompted = false;
               }
            }
         }
         else
            background.translate(0, (float) scrollY);
         
         // Keeps the buttons attached on every rising frame, including the final one.
         placeButtons();
      }
   }
   
   @Override
   public void onDraw()
   {
      batch.begin();
      
      // 60% black over the 800×480 area centered on the origin dims the scene. The color is reset
      // to opaque before the panel is drawn.
      batch.setColor(1f, 1f, 1f, 0.6f);
      batch.draw(blackTexture, -400, -240, 800, 480);
      batch.setColor(1f, 1f, 1f, 1);
      
      background.sprite.draw(batch);
      shenButton.sprite.draw(batch);
      shenButtonAlt.sprite.draw(batch);
      buyEffButton.sprite.draw(batch);
      pillIconButton.sprite.draw(batch);
      buyChenButton.sprite.draw(batch);
      for (int i = 0; i < priceButtons.length; ++i)
         priceButtons[i].sprite.draw(batch);
      // Drawn whatever the state, at its fixed offset below the top edge.
      moneyTwoButton.sprite.draw(batch);
      
      // Shows the current PayProgress energy count on the pillShopRowYs[2] row.
      GameUtils.drawDigits(batch, numTexture, PayProgress.getEnergy(),
            background.getCenterX() + buyChenButton.sprite.getWidth(),
            background.y + background.sprite.getHeight()
            - GameTables.pillShopRowYs[2][1], 0);
      
      // buyButton and backButton are drawn last, above the price rows.
      buyButton.sprite.draw(batch);
      backButton.sprite.draw(batch);
      
      batch.end();
   }
   
   /**
    * Starts a mode-1 exit with no purchase and no change to energy. Its battleScene effect comes
    * only when the rise ends in update. There is no exiting check, so a call mid-exit restarts the
    * rise at velocity 30.
    */
   public void close()
   {
      exiting = true;
      scrollVelocity = 30;
      scrollY = 0;
      exitMode = 1;
      hide();
      AudioManager.getInstance().playEffect(SoundIds.button);
   }
}
