package com.game.screen.world;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.a.a.b.a_2;
import com.badlogic.gdx.animation.b;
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
   a_2 atlas;
   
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
      
      Texture tempTex = (Texture)((GameApp)resources.game).getAssets().manager.a("tex/world/lv_bg.png");
      background = new b(new Sprite(tempTex));
      
      atlas = (a_2)((GameApp)resources.game).getAssets().manager.a("tex/ui/dialog.atlas");
      shenButton = new b(new Sprite(atlas.a("shen")));
      shenButtonAlt = new b(new Sprite(atlas.a("shen")));
      confirmButton = new b(new Sprite(atlas.a("confirm")));
      buyButton = new b(new Sprite(atlas.a("b_buy")));
      backButton = new b(new Sprite(atlas.a("back")));
      buyChenButton = new b(new Sprite(atlas.a("buy_chen")));
      moneyTwoButton = new b(new Sprite(atlas.a("money_two")));
      numTexture = (Texture)((GameApp)resources.game).getAssets().manager.a("tex/ui/num.png");
      
      a_2 smsAtlas = (a_2)((GameApp)resources.game).getAssets().manager.a("tex/sms/sms.atlas");
      cdqIconButton = new b(new Sprite(smsAtlas.a("icon_cdq")));
      
      blackTexture = (Texture)((GameApp)resources.game).getAssets().manager.a("tex/bg/_black.png", com.badlogic.gdx.a.a.a.b.class);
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
            buyButtons[i] = new b(new Sprite(atlas.a("buy_" + GameTables.numberNames[GameTables.priceDigits[2][i] - 1])));
      }
      else
      {
         cdqAvailable = false;
         
         // No keys: five price buttons from priceDigits[3], placed on lanesV rows 3–7.
         buyButtons = new b[5];
         for (int i = 0; i < buyButtons.length; ++i)
            buyButtons[i] = new b(new Sprite(atlas.a("buy_" + GameTables.numberNames[GameTables.priceDigits[3][i] - 1])));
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
            background.c + background.a.d()
            - (GameTables.towerPositions[0][1]));
      shenButtonAlt.b((background.b
            + GameTables.towerPositions[1][0]),
            background.c + background.a.d()
            - (GameTables.towerPositions[1][1]));
      backButton.b((background.b + GameTables.towerPositions[4][0]),
            background.c + background.a.d()
            - (GameTables.towerPositions[4][1]));
      
      if (cdqAvailable)
      {
         cdqIconButton.b(background.h() - cdqIconButton.a.c(),
               background.c + background.a.d()
               - GameTables.lanesU[0][1]);
         
         buyChenButton.b(background.h(),
               background.c + background.a.d()
               - GameTables.lanesU[1][1]);
         
         for (int i = 0; i < buyButtons.length; ++i)
            buyButtons[i].b(background.h() - buyButtons[i].k(),
                  background.c + background.a.d()
                  - GameTables.lanesU[i + 3][1]);
         
         confirmButton.b((background.b + GameTables.towerPositions[3][0]),
               background.c + background.a.d()
               - (GameTables.towerPositions[3][1]));
      }
      else
      {
         cdqIconButton.b(background.h() - cdqIconButton.a.c(),
               background.c + background.a.d()
               - GameTables.lanesV[0][1]);
         
         buyChenButton.b(background.h(),
               background.c + background.a.d()
               - GameTables.lanesV[1][1]);
         
         for (int i = 0; i < buyButtons.length; ++i)
            buyButtons[i].b(background.h() - buyButtons[i].k(),
                  background.c + background.a.d()
                  - GameTables.lanesV[i + 3][1]);
         
         buyButton.b((background.b + GameTables.towerPositions[3][0]),
               background.c + background.a.d()
               - (GameTables.towerPositions[3][1]));
         
         // Fixed offset of 310, used only in the no-keys layout.
         moneyTwoButton.b(background.h() - moneyTwoButton.k(),
               background.c + background.a.d() - 310);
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
               background.a(0, scrollY);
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
            
            // Only a back exit marks the game state with dialogClosed. exitMode 1 leaves it
            // untouched.
            if (exitMode == 0)
               ((GameScreen)resources).gameState.dialogClosed = true;
         }
         else
            background.a(0, scrollY);
         
         layoutButtons();
      }
   }
   
   @Override
   public void onDraw()
   {
      batch.a();
      
      batch.a(0.6f);
      batch.a(blackTexture, -400, -240, 800, 480);
      batch.a(1);
      
      background.a.a(batch);
      shenButton.a.a(batch);
      shenButtonAlt.a.a(batch);
      cdqIconButton.a.a(batch);
      buyChenButton.a.a(batch);
      for (int i = 0; i < buyButtons.length; ++i)
         buyButtons[i].a.a(batch);
      
      // The key digits move to the row of the active table, and only that mode's action button is
      // drawn.
      if (cdqAvailable)
      {
         GameUtils.drawDigits(batch, numTexture, PayProgress.getKeys(),
               background.h() + buyChenButton.a.c(),
               background.c + background.a.d()
               - GameTables.lanesU[2][1], 0);
         
         confirmButton.a.a(batch);
      }
      else
      {
         GameUtils.drawDigits(batch, numTexture, PayProgress.getKeys(),
               background.h() + buyChenButton.a.c(),
               background.c + background.a.d()
               - GameTables.lanesV[2][1], 0);
         
         moneyTwoButton.a.a(batch);
         buyButton.a.a(batch);
      }
      backButton.a.a(batch);
      
      batch.b();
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
