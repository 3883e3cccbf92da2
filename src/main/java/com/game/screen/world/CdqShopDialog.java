/*
 * Shows a shop panel that drops in from above the screen, bounces, waits for input and then rises
 * back out, with every button positioned relative to the moving panel. onShow resets the animation
 * fields and picks one of two layouts from PayProgress.getKeys(): with keys left it builds four
 * price buttons and shows confirmButton, and with none it builds five and shows buyButton and
 * moneyTwoButton. On each frame, update moves background and then calls layoutButtons, so the
 * buttons follow the panel. CdqShopInput reads and writes the entering, exiting, scroll and
 * exitMode fields directly, and close() starts the same exit that a confirm press does.
 */
package com.game.screen.world;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.c.AnimatedSprite;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.game.screen.GameTables;
import com.game.screen.LevelData;
import com.game.screen.PayProgress;
import com.b.a.screen.GameScreen;
import com.b.b.AudioManager;
import com.b.b.SoundIds;
import com.b.b.screens.Tutorial;
import com.b.b.util.GameUtils;

public final class CdqShopDialog extends Tutorial
{
   /**
    * Panel sprite whose x, y and height are the origin for every other sprite, so moving it and
    * then calling layoutButtons moves the whole dialog.
    */
   AnimatedSprite background;
   TextureAtlas atlas;
   
   AnimatedSprite shenButton;
   AnimatedSprite shenButtonAlt;
   AnimatedSprite confirmButton;
   AnimatedSprite buyButton;
   AnimatedSprite backButton;
   AnimatedSprite buyChenButton;
   AnimatedSprite moneyTwoButton;
   Texture numTexture;
   /**
    * Rebuilt on every onShow with four or five entries and not set in the constructor, so
    * layoutButtons and onDraw need onShow to have run first.
    */
   AnimatedSprite[] buyButtons;
   
   AnimatedSprite cdqIconButton;
   
   Texture blackTexture;
   
   /**
    * Fixed in onShow from the key count and read by layoutButtons, onDraw and CdqShopInput. A
    * change to the key count while the dialog is open updates the drawn digits but not the layout
    * until the next onShow.
    */
   boolean cdqAvailable;
   
   /**
    * entering covers the fall and then the bounce (while bouncing is also true), and exiting
    * covers the rise. scrollVelocity is the signed step per frame, negative while falling and
    * positive while rising, and scrollY is a copy of it.
    */
   boolean entering;
   boolean exiting;
   boolean bouncing;
   int scrollY;
   int scrollVelocity;
   /**
    * Index into GameTables.waveOffsets, moved on by one for each bounce frame.
    */
   int bounceIndex;
   /**
    * 0 for a back exit and 1 for confirm or close(). It is read only once, on the frame the rise
    * completes.
    */
   int exitMode;
   
   /**
    * Installed by onBegin. It holds this dialog as owner and changes its package-private fields.
    */
   public InputAdapter inputProcessor = new CdqShopInput(this);
   
   public CdqShopDialog(GameScreen resources)
   {
      super(resources);
      
      // Textures come from the game's asset manager, which throws for an asset that is not loaded.
      // The dialog only wraps them in sprites.
      Texture tempTex = resources.game.getAssets().manager.get("tex/world/lv_bg.png");
      background = new AnimatedSprite(new Sprite(tempTex));
      
      atlas = resources.game.getAssets().manager.get("tex/ui/dialog.atlas");
      shenButton = new AnimatedSprite(new Sprite(atlas.findRegion("shen")));
      // A second sprite on the same "shen" region, placed at towerPositions[1] instead of [0].
      shenButtonAlt = new AnimatedSprite(new Sprite(atlas.findRegion("shen")));
      confirmButton = new AnimatedSprite(new Sprite(atlas.findRegion("confirm")));
      buyButton = new AnimatedSprite(new Sprite(atlas.findRegion("b_buy")));
      backButton = new AnimatedSprite(new Sprite(atlas.findRegion("back")));
      buyChenButton = new AnimatedSprite(new Sprite(atlas.findRegion("buy_chen")));
      moneyTwoButton = new AnimatedSprite(new Sprite(atlas.findRegion("money_two")));
      numTexture = resources.game.getAssets().manager.get("tex/ui/num.png");
      
      TextureAtlas smsAtlas = resources.game.getAssets().manager.get("tex/sms/sms.atlas");
      cdqIconButton = new AnimatedSprite(new Sprite(smsAtlas.findRegion("icon_cdq")));
      
      // Full-screen layer that onDraw uses to dim the scene behind the panel.
      blackTexture = resources.game.getAssets().manager.get("tex/bg/_black.png", Texture.class);
   }
   
   @Override
   public void onShow()
   {
      entering = true;
      exiting = false;
      bouncing = false;
      // With velocity reset to -15, the first fall step in update is -15 - 10 = -25.
      scrollY = -20;
      scrollVelocity = -15;
      bounceIndex = 0;
      
      // start above the screen and slide down
      background.setPosition(-background.getHalfWidth(), 240);
      
      // with keys left the dialog offers to confirm, otherwise to buy
      if (PayProgress.getKeys() > 0)
      {
         cdqAvailable = true;
         
         // Keys remain: four price buttons from priceNumbers[2], placed on cdqRowYs rows 3–6.
         buyButtons = new AnimatedSprite[4];
         // Each price entry is 1-based into numberNames. An entry of 2 builds the region "buy_" +
         // numberNames[1]; an entry of 0 would index -1 and throw.
         for (int i = 0; i < buyButtons.length; ++i)
            buyButtons[i] = new AnimatedSprite(new Sprite(atlas.findRegion("buy_" + GameTables.numberNames[GameTables.priceNumbers[2][i] - 1])));
      }
      else
      {
         cdqAvailable = false;
         
         // No keys: five price buttons from priceNumbers[3], placed on cdqBuyRowYs rows 3–7.
         buyButtons = new AnimatedSprite[5];
         for (int i = 0; i < buyButtons.length; ++i)
            buyButtons[i] = new AnimatedSprite(new Sprite(atlas.findRegion("buy_" + GameTables.numberNames[GameTables.priceNumbers[3][i] - 1])));
      }
      
      // Places every sprite against the panel's starting height before any update moves it.
      layoutButtons();
      
      AudioManager.getInstance().playEffect(SoundIds.runDown);
   }
   
   /**
    * Rows 0, 1 and 2 of cdqRowYs or cdqBuyRowYs hold the icon, buyChenButton and the key digits, so price
    * buttons start at row i + 3. confirmButton and buyButton share towerPositions[3]; only the one
    * for the current mode is drawn.
    */
   private void layoutButtons()
   {
      // Table y values are distances down from the panel's top edge: y = background.y + height -
      // offset. For example, with background.y = -100, height 300 and offset 50, the sprite's y is
      // 150.
      shenButton.setPosition((background.x + GameTables.towerPositions[0][0]),
            background.y + background.sprite.getHeight()
            - (GameTables.towerPositions[0][1]));
      shenButtonAlt.setPosition((background.x
            + GameTables.towerPositions[1][0]),
            background.y + background.sprite.getHeight()
            - (GameTables.towerPositions[1][1]));
      backButton.setPosition((background.x + GameTables.towerPositions[4][0]),
            background.y + background.sprite.getHeight()
            - (GameTables.towerPositions[4][1]));
      
      if (cdqAvailable)
      {
         // The icon ends on the panel's center line and buyChenButton starts on it, so they sit
         // side by side. onDraw puts the key digits to the right of buyChenButton.
         cdqIconButton.setPosition(background.getCenterX() - cdqIconButton.sprite.getWidth(),
               background.y + background.sprite.getHeight()
               - GameTables.cdqRowYs[0][1]);
         
         buyChenButton.setPosition(background.getCenterX(),
               background.y + background.sprite.getHeight()
               - GameTables.cdqRowYs[1][1]);
         
         // Price buttons are centered on the panel. cdqRowYs needs at least buyButtons.length + 3
         // rows, which is 7 for the four buttons of this layout.
         for (int i = 0; i < buyButtons.length; ++i)
            buyButtons[i].setPosition(background.getCenterX() - buyButtons[i].getHalfWidth(),
                  background.y + background.sprite.getHeight()
                  - GameTables.cdqRowYs[i + 3][1]);
         
         confirmButton.setPosition((background.x + GameTables.towerPositions[3][0]),
               background.y + background.sprite.getHeight()
               - (GameTables.towerPositions[3][1]));
      }
      else
      {
         cdqIconButton.setPosition(background.getCenterX() - cdqIconButton.sprite.getWidth(),
               background.y + background.sprite.getHeight()
               - GameTables.cdqBuyRowYs[0][1]);
         
         buyChenButton.setPosition(background.getCenterX(),
               background.y + background.sprite.getHeight()
               - GameTables.cdqBuyRowYs[1][1]);
         
         // The no-key layout has five buttons on rows 3 to 7, so cdqBuyRowYs needs at least 8
         // rows.
         for (int i = 0; i < buyButtons.length; ++i)
            buyButtons[i].setPosition(background.getCenterX() - buyButtons[i].getHalfWidth(),
                  background.y + background.sprite.getHeight()
                  - GameTables.cdqBuyRowYs[i + 3][1]);
         
         buyButton.setPosition((background.x + GameTables.towerPositions[3][0]),
               background.y + background.sprite.getHeight()
               - (GameTables.towerPositions[3][1]));
         
         // Placed at a fixed 310 below the top edge instead of on a table row. It is drawn only in
         // the no-key layout.
         moneyTwoButton.setPosition(background.getCenterX() - moneyTwoButton.getHalfWidth(),
               background.y + background.sprite.getHeight() - 310);
      }
   }
   
   @Override
   public void onBegin()
   {
      Gdx.input.setInputProcessor(inputProcessor);
   }
   
   @Override
   public void update(float deltaTime)
   {
      super.update(deltaTime);
      
      confirmButton.update();
      backButton.update();
      
      if (entering)
      {
         if (bouncing)
         {
            // Each bounce frame adds one waveOffsets entry, and the last entry is applied before
            // entering ends. So the panel rests at -background.getHalfHeight() + 20 plus the sum
            // of all the entries.
            background.translate(0, GameTables.waveOffsets[bounceIndex]);
            if (bounceIndex >= GameTables.waveOffsets.length - 1)
            {
               bounceIndex = GameTables.waveOffsets.length - 1;
               bouncing = false;
               entering = false;
            }
            else
               ++bounceIndex;
         }
         else
         {
            // Fall and bounce follow the same steps as PillShopDialog: velocity -25, -35… down to
            // -background.getHalfHeight() + 20, then waveOffsets.
            scrollVelocity -= 10;
            scrollY = scrollVelocity;
            
            // The test looks one step ahead. If moving by scrollY would reach or pass the floor,
            // the panel is set exactly on the floor instead, so it never goes below it.
            if (background.y + scrollY <= -background.getHalfHeight() + 20)
            {
               background.setY(-background.getHalfHeight() + 20);
               bouncing = true;
            }
            else
               background.translate(0, (float) scrollY);
         }
         
         // Runs on fall frames and bounce frames alike, so the buttons stay attached to the panel
         // throughout.
         layoutButtons();
      }
      // This is a separate if, not an else. When the back key starts an exit during the entrance,
      // both the entering step and the rising step run in that frame.
      if (exiting)
      {
         // The exit triggers set the velocity to 30, so the rise steps are 40, 50, 60 and so on.
         // The y check comes before the translate, so the rise stops on the first frame that finds
         // the panel at or above 240, which can be past it.
         scrollVelocity += 10;
         scrollY = scrollVelocity;
         if (background.y >= 240)
         {
            // Cleared at once so the exitMode branch runs only once per exit.
            exiting = false;
            
            // Only a back exit sets returnToMenu, which ends the level as lost. exitMode 1 leaves it
            // untouched.
            if (exitMode == 0)
               ((GameScreen)resources).battleScene.returnToMenu = true;
         }
         else
            background.translate(0, (float) scrollY);
         
         layoutButtons();
      }
   }
   
   @Override
   public void onDraw()
   {
      batch.begin();
      
      // 60% black over the 800×480 area centered on the origin dims the scene. The color is reset
      // to opaque so the panel and buttons are not tinted.
      batch.setColor(1f, 1f, 1f, 0.6f);
      batch.draw(blackTexture, -400, -240, 800, 480);
      batch.setColor(1f, 1f, 1f, 1);
      
      // Drawn back to front: panel, the sprites shared by both layouts, the price buttons, then
      // the parts for the current mode, with backButton last on top.
      background.sprite.draw(batch);
      shenButton.sprite.draw(batch);
      shenButtonAlt.sprite.draw(batch);
      cdqIconButton.sprite.draw(batch);
      buyChenButton.sprite.draw(batch);
      for (int i = 0; i < buyButtons.length; ++i)
         buyButtons[i].sprite.draw(batch);
      
      if (cdqAvailable)
      {
         // The key count is read from PayProgress on every frame and drawn on row 2, starting
         // where buyChenButton ends.
         GameUtils.drawDigits(batch, numTexture, PayProgress.getKeys(),
               background.getCenterX() + buyChenButton.sprite.getWidth(),
               background.y + background.sprite.getHeight()
               - GameTables.cdqRowYs[2][1], 0);
         
         confirmButton.sprite.draw(batch);
      }
      else
      {
         GameUtils.drawDigits(batch, numTexture, PayProgress.getKeys(),
               background.getCenterX() + buyChenButton.sprite.getWidth(),
               background.y + background.sprite.getHeight()
               - GameTables.cdqBuyRowYs[2][1], 0);
         
         moneyTwoButton.sprite.draw(batch);
         buyButton.sprite.draw(batch);
      }
      backButton.sprite.draw(batch);
      
      batch.end();
   }
   
   /**
    * Has the same effect as a confirm release in CdqShopInput.touchUp: it uses one key, takes 3
    * from LevelData.currentScore and starts a mode-1 exit. It does not check exiting, so a call
    * during a rise restarts the rise at velocity 30 and uses another key.
    */
   public void close()
   {
      exiting = true;
      scrollVelocity = 30;
      scrollY = 0;
      PayProgress.useKey();
      LevelData.currentScore -= 3;
      exitMode = 1;
      hide();
      AudioManager.getInstance().playEffect(SoundIds.button);
   }
}
