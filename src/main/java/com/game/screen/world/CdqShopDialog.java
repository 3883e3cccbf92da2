package com.game.screen.world;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.c.b;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.game.screen.GameApp;
import com.game.screen.GameTables;
import com.game.screen.LevelData;
import com.game.screen.PayProgress;
import com.b.a.screen.GameScreen;
import com.b.b.AudioManager;
import com.b.b.SoundIds;
import com.b.b.screens.Tutorial;
import com.b.b.util.GameUtils;

/**
 * Same slide-in, bounce and slide-out dialog as PillShopDialog. Its layout and buttons depend on
 * whether any PayProgress keys remain.
 */
public final class CdqShopDialog extends Tutorial
{
   b background;
   TextureAtlas atlas;
   
   b shenButton;
   b shenButtonAlt;
   b confirmButton;
   b buyButton;
   b backButton;
   b buyChenButton;
   b moneyTwoButton;
   Texture numTexture;
   b[] buyButtons;
   
   b cdqIconButton;
   
   Texture blackTexture;
   
   boolean cdqAvailable;
   
   boolean entering;
   boolean exiting;
   boolean bouncing;
   int scrollY;
   int scrollVelocity;
   int bounceIndex;
   int exitMode;
   
   public InputAdapter inputProcessor = new CdqShopInput(this);
   
   public CdqShopDialog(GameScreen resources)
   {
      super(resources);
      
      Texture tempTex = (Texture)((GameApp)resources.game).getAssets().manager.get("tex/world/lv_bg.png");
      background = new b(new Sprite(tempTex));
      
      atlas = (TextureAtlas)((GameApp)resources.game).getAssets().manager.get("tex/ui/dialog.atlas");
      shenButton = new b(new Sprite(atlas.findRegion("shen")));
      shenButtonAlt = new b(new Sprite(atlas.findRegion("shen")));
      confirmButton = new b(new Sprite(atlas.findRegion("confirm")));
      buyButton = new b(new Sprite(atlas.findRegion("b_buy")));
      backButton = new b(new Sprite(atlas.findRegion("back")));
      buyChenButton = new b(new Sprite(atlas.findRegion("buy_chen")));
      moneyTwoButton = new b(new Sprite(atlas.findRegion("money_two")));
      numTexture = (Texture)((GameApp)resources.game).getAssets().manager.get("tex/ui/num.png");
      
      TextureAtlas smsAtlas = (TextureAtlas)((GameApp)resources.game).getAssets().manager.get("tex/sms/sms.atlas");
      cdqIconButton = new b(new Sprite(smsAtlas.findRegion("icon_cdq")));
      
      blackTexture = (Texture)((GameApp)resources.game).getAssets().manager.get("tex/bg/_black.png", Texture.class);
   }
   
   @Override
   public void onShow()
   {
      entering = true;
      exiting = false;
      bouncing = false;
      scrollY = -20;
      scrollVelocity = -15;
      bounceIndex = 0;
      
      // start above the screen and slide down
      background.b(-background.k(), 240);
      
      // with keys left the dialog offers to confirm, otherwise to buy
      if (PayProgress.getKeys() > 0)
      {
         cdqAvailable = true;
         
         // Keys remain: four price buttons from priceDigits[2], placed on lanesU rows 3–6.
         buyButtons = new b[4];
         for (int i = 0; i < buyButtons.length; ++i)
            buyButtons[i] = new b(new Sprite(atlas.findRegion("buy_" + GameTables.numberNames[GameTables.pathGroups[2][i] - 1])));
      }
      else
      {
         cdqAvailable = false;
         
         // No keys: five price buttons from priceDigits[3], placed on lanesV rows 3–7.
         buyButtons = new b[5];
         for (int i = 0; i < buyButtons.length; ++i)
            buyButtons[i] = new b(new Sprite(atlas.findRegion("buy_" + GameTables.numberNames[GameTables.pathGroups[3][i] - 1])));
      }
      
      layoutButtons();
      
      AudioManager.getInstance().playEffect(SoundIds.runDown);
   }
   
   /**
    * Rows 0, 1 and 2 of lanesU or lanesV hold the icon, buyChenButton and the key digits, so price
    * buttons start at row i + 3. confirmButton and buyButton share towerPositions[3]; only the one
    * for the current mode is drawn.
    */
   private void layoutButtons()
   {
      shenButton.b((background.b + GameTables.towerPositions[0][0]),
            background.c + background.a.getHeight()
            - (GameTables.towerPositions[0][1]));
      shenButtonAlt.b((background.b
            + GameTables.towerPositions[1][0]),
            background.c + background.a.getHeight()
            - (GameTables.towerPositions[1][1]));
      backButton.b((background.b + GameTables.towerPositions[4][0]),
            background.c + background.a.getHeight()
            - (GameTables.towerPositions[4][1]));
      
      if (cdqAvailable)
      {
         cdqIconButton.b(background.h() - cdqIconButton.a.getWidth(),
               background.c + background.a.getHeight()
               - GameTables.lanesU[0][1]);
         
         buyChenButton.b(background.h(),
               background.c + background.a.getHeight()
               - GameTables.lanesU[1][1]);
         
         for (int i = 0; i < buyButtons.length; ++i)
            buyButtons[i].b(background.h() - buyButtons[i].k(),
                  background.c + background.a.getHeight()
                  - GameTables.lanesU[i + 3][1]);
         
         confirmButton.b((background.b + GameTables.towerPositions[3][0]),
               background.c + background.a.getHeight()
               - (GameTables.towerPositions[3][1]));
      }
      else
      {
         cdqIconButton.b(background.h() - cdqIconButton.a.getWidth(),
               background.c + background.a.getHeight()
               - GameTables.lanesV[0][1]);
         
         buyChenButton.b(background.h(),
               background.c + background.a.getHeight()
               - GameTables.lanesV[1][1]);
         
         for (int i = 0; i < buyButtons.length; ++i)
            buyButtons[i].b(background.h() - buyButtons[i].k(),
                  background.c + background.a.getHeight()
                  - GameTables.lanesV[i + 3][1]);
         
         buyButton.b((background.b + GameTables.towerPositions[3][0]),
               background.c + background.a.getHeight()
               - (GameTables.towerPositions[3][1]));
         
         // Fixed offset of 310, used only in the no-keys layout.
         moneyTwoButton.b(background.h() - moneyTwoButton.k(),
               background.c + background.a.getHeight() - 310);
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
      
      confirmButton.q();
      backButton.q();
      
      if (entering)
      {
         if (bouncing)
         {
            background.a(0, GameTables.waveOffsets[bounceIndex]);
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
            // -background.l() + 20, then waveOffsets.
            scrollVelocity -= 10;
            scrollY = scrollVelocity;
            
            if (background.c + scrollY <= -background.l() + 20)
            {
               background.c(-background.l() + 20);
               bouncing = true;
            }
            else
               background.a(0, (float) scrollY);
         }
         
         layoutButtons();
      }
      if (exiting)
      {
         scrollVelocity += 10;
         scrollY = scrollVelocity;
         if (background.c >= 240)
         {
            exiting = false;
            
            // Only a back exit sets returnToMenu, which ends the level as lost. exitMode 1 leaves it
            // untouched.
            if (exitMode == 0)
               ((GameScreen)resources).stateC.returnToMenu = true;
         }
         else
            background.a(0, (float) scrollY);
         
         layoutButtons();
      }
   }
   
   @Override
   public void onDraw()
   {
      batch.begin();
      
      batch.setColor(1f, 1f, 1f, 0.6f);
      batch.draw(blackTexture, -400, -240, 800, 480);
      batch.setColor(1f, 1f, 1f, 1);
      
      background.a.draw(batch);
      shenButton.a.draw(batch);
      shenButtonAlt.a.draw(batch);
      cdqIconButton.a.draw(batch);
      buyChenButton.a.draw(batch);
      for (int i = 0; i < buyButtons.length; ++i)
         buyButtons[i].a.draw(batch);
      
      // The key digits move to the row of the active table, and only that mode's action button is
      // drawn.
      if (cdqAvailable)
      {
         GameUtils.drawDigits(batch, numTexture, PayProgress.getKeys(),
               background.h() + buyChenButton.a.getWidth(),
               background.c + background.a.getHeight()
               - GameTables.lanesU[2][1], 0);
         
         confirmButton.a.draw(batch);
      }
      else
      {
         GameUtils.drawDigits(batch, numTexture, PayProgress.getKeys(),
               background.h() + buyChenButton.a.getWidth(),
               background.c + background.a.getHeight()
               - GameTables.lanesV[2][1], 0);
         
         moneyTwoButton.a.draw(batch);
         buyButton.a.draw(batch);
      }
      backButton.a.draw(batch);
      
      batch.end();
   }
   
   public void close()
   {
      exiting = true;
      scrollVelocity = 30;
      scrollY = 0;
      // Spends one key and takes 3 from LevelData.currentScore before exiting with mode 1, as the
      // confirm button does.
      PayProgress.useKey();
      LevelData.currentScore -= 3;
      exitMode = 1;
      hide();
      AudioManager.getInstance().playEffect(SoundIds.button);
   }
}
