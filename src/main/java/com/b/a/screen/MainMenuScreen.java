/*
 * Runs the game's main menu. The constructor loads the background, title, role and button sprites
 * from atlases. When needsReset is set, show rewinds the intro. updateFade advances the intro
 * state machine once per call and then animates the buttons, and updateScene draws everything back
 * to front. The intro runs through step 0 to 6 inside updateFade's mode-0 branch, and its checks
 * run one after another, so a step that finishes can hand over to the next within the same call.
 * MenuInputHandler reads step and the static mode, so the menu reacts to touches only once step
 * reaches 7, and the about panel, exit dialog and sword reward dialog are updated and drawn
 * according to mode.
 */
package com.b.a.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.c.AnimatedSprite;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.game.screen.GameApp;
import com.game.screen.GameTables;
import com.game.screen.PayProgress;
import com.game.screen.world.AboutPanel;
import com.game.screen.world.ExitDialog;
import com.game.screen.world.SwordRewardDialog;
import com.b.b.AudioManager;
import com.b.b.SoundIds;
import com.b.b.screens.BaseScreen;
import com.b.b.util.GameUtils;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Main menu screen. Plays a one-time intro in steps 0 to 6 and accepts menu input only from step
 * 7. The value of mode decides which part gets updates, draws and input: 0 the menu itself, 1
 * aboutScreen, 2 exitDialog, 3 swordRewardDialog.
 */
public final class MainMenuScreen extends BaseScreen {
   /**
    * This is static and shared with MenuInputHandler. Every call to show puts it back to 0.
    */
   public static int mode;
   /**
    * When true, the next show replays the intro. Show clears it, so later visits keep step at 7
    * and go straight to the live menu.
    */
   public boolean needsReset = true;
   /**
    * Set by onFadeInFinished and cleared only by a resetting show. Until it is true, updateFade
    * skips every intro and overlay update, although its step >= 7 button block still runs.
    */
   boolean ready;
   // draw slot -> role index; 100 and 101 stand for the title and its shadow
   Hashtable drawOrder;
   /**
    * Role indices still waiting to land in step 4, kept as strings so that Vector.remove(Object)
    * removes by value rather than by position.
    */
   Vector pendingRoles;
   /**
    * Index into roles of the role moving in step 4. It becomes 100 once none remain, and that
    * value stops the note sound from playing.
    */
   int currentRole;
   /**
    * Offset from SoundIds.yinfuBase for the note played as each step 4 role starts. It rises by
    * one per landed role, giving notes 0 to 5 for the six pending roles.
    */
   int noteIndex;
   /**
    * Intro stage from 0 to 7, where 7 means the menu is live and touches are accepted.
    */
   int step;
   /**
    * Sub-stage of step 5: 0 while the title moves, 1 while it bounces, 2 while the shadow swings.
    */
   int titleStep;
   /**
    * Horizontal scroll of the background. It drops by one per mode-0 update and wraps from -800
    * back to 0.
    */
   int bgOffset;
   /**
    * Counts the side roles that reached their targets in step 2. Any count above zero ends that
    * step.
    */
   int landedCount;
   /**
    * Alpha of the panels and buttons during the step 6 fade.
    */
   float menuAlpha;
   /**
    * Set to -1 by every show. Step 0 plays its opening sound while it is negative and then raises
    * it to 0, so the sound plays once per replay.
    */
   int startSoundCounter;
   boolean unusedFlag = false;
   boolean unusedFlagTwo = false;
   boolean unusedFlagThree = false;
   /**
    * Position in GameTables.shakeOffsets for the title bounce in step 5.
    */
   int bounceIndex = 0;
   /**
    * Scale of roles[1] in step 0, shrinking from 2 to 1.
    */
   float zoomScale = 1.0F;
   float unusedAngle = 0.0F;
   float unusedStep = 0.0F;
   /**
    * Keys into buttons. The loops fetch buttons by 0 to size-1, so these keys must stay contiguous
    * from 0.
    */
   final int BUTTON_START = 0;
   final int BUTTON_HELP = 1;
   final int BUTTON_ABOUT = 2;
   final int BUTTON_SOUND = 3;
   final int BUTTON_MUSIC = 4;
   final int BUTTON_EXIT = 5;
   final int BUTTON_MORE_GAMES = 6;
   final int BUTTON_FILM = 7;
   /**
    * When false, updateScene hides the more-games panel and button, and the input handler ignores
    * that button.
    */
   boolean moreGamesEnabled = true;
   /**
    * Frame counter shared by the zoomBounce, shakeOffsets, squashScales and swingAngles tables. A
    * step either leaves it clamped at its table's last entry or resets it to 0 for the step that
    * follows.
    */
   int frameIndex = 0;
   int unusedCounter = 0;
   /**
    * In step 4, true while the current role plays its squash after landing, and false while it is
    * still moving.
    */
   boolean squashing = false;
   /**
    * Per-update scale of roles[1] in step 1. It dips to 0.85, overshoots to 1.18 and settles at
    * 1.0 through smaller swings.
    */
   final float[] zoomBounce = new float[]{
      1.0F,
      0.97F,
      0.94F,
      0.91F,
      0.88F,
      0.85F,
      0.88F,
      0.91F,
      0.94F,
      0.97F,
      1.0F,
      1.03F,
      1.06F,
      1.09F,
      1.12F,
      1.15F,
      1.18F,
      1.15F,
      1.12F,
      1.09F,
      1.06F,
      1.03F,
      1.0F,
      0.97F,
      0.94F,
      0.91F,
      0.94F,
      0.97F,
      1.0F,
      1.03F,
      1.06F,
      1.09F,
      1.12F,
      1.09F,
      1.06F,
      1.03F,
      1.0F,
      0.97F,
      0.94F,
      0.97F,
      1.0F,
      1.03F,
      1.06F,
      1.03F,
      1.0F,
      0.98F,
      0.96F,
      0.98F,
      1.0F,
      0.98F,
      1.0F,
      1.0F,
      1.0F,
      1.0F,
      1.0F,
      1.0F,
      1.0F
   };
   /**
    * Per-update x deltas for step 3. roles[0] gets each value and roles[2] its negation, so they
    * move as mirror images. The entries sum to -7, so roles[0] ends 7 units left of where step 2
    * snapped it and roles[2] ends 7 units right.
    */
   final float[] shakeOffsets = new float[]{5.0F, 4.0F, 3.0F, 2.0F, 1.0F, 0.0F, -1.0F, -2.0F, -3.0F, -4.0F, -5.0F, -4.0F, -2.0F, -1.0F, 0.0F, 1.0F, 2.0F, 3.0F, -1.0F, -2.0F, -3.0F, 0.0F, 1.0F, 2.0F, 0.0F, -1.0F, -2.0F, 0.0F, 1.0F, 0.0F, -1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
   /**
    * Vertical scale applied to a role after it lands in step 4: it goes down to 0.9 and back, then
    * dips a little once more.
    */
   final float[] squashScales = new float[]{1.0F, 0.98F, 0.96F, 0.94F, 0.92F, 0.9F, 0.92F, 0.94F, 0.96F, 0.98F, 1.0F, 0.99F, 0.98F, 0.97F, 0.98F, 0.99F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F};
   /**
    * Angles in degrees for the title shadow in step 5. The shadow is rotated to 360 minus each
    * value, peaking at 39 and settling at 20.
    */
   final float[] swingAngles = new float[]{0.0F, 1.0F, 3.0F, 8.0F, 12.0F, 18.0F, 24.0F, 32.0F, 35.0F, 36.0F, 37.0F, 38.0F, 39.0F, 38.0F, 37.0F, 36.0F, 32.0F, 28.0F, 25.0F, 22.0F, 21.0F, 20.0F, 19.0F, 18.0F, 17.0F, 16.0F, 15.0F, 14.0F, 15.0F, 18.0F, 20.0F, 22.0F, 25.0F, 24.0F, 22.0F, 21.0F, 20.0F, 19.0F, 18.0F, 19.0F, 20.0F, 21.0F, 22.0F, 21.0F, 20.0F, 21.0F, 20.0F};
   /**
    * Installed as the input processor only when the fade-in finishes.
    */
   public InputAdapter input = new MenuInputHandler(this);
   Texture background;
   TextureRegion titleRegion;
   TextureRegion titleShadowRegion;
   AnimatedSprite title;
   AnimatedSprite titleShadow;
   TextureRegion[] roleRegions;
   AnimatedSprite[] roles;
   TextureRegion[] decorRegions;
   AnimatedSprite filmBg;
   AnimatedSprite musicOffIcon;
   AnimatedSprite soundOffIcon;
   AnimatedSprite settingsBg;
   AnimatedSprite helpBg;
   AnimatedSprite aboutBg;
   AnimatedSprite moreGamesBg;
   AnimatedSprite startButton;
   /**
    * Maps Integer keys 0 to 7 to button sprites. Key 0 holds the pressed start image, which takes
    * turns with startButton.
    */
   Hashtable buttons;
   public AboutPanel aboutScreen;
   public ExitDialog exitDialog;
   public SwordRewardDialog swordRewardDialog;

   /**
    * The textures and atlases must already be loaded in the asset manager, because manager.get is
    * called directly.
    */
   public MainMenuScreen(GameApp game) {
      super(game);
      this.background = this.game.getAssets().manager.get("tex/fm/bg.png");
      TextureAtlas atlas = this.game.getAssets().manager.get("tex/fm/fmdt.atlas");
      this.titleRegion = atlas.findRegion("name");
      this.titleShadowRegion = atlas.findRegion("name_s");
      this.title = new AnimatedSprite(new Sprite(this.titleRegion));
      this.titleShadow = new AnimatedSprite(new Sprite(this.titleShadowRegion));
      this.titleShadow.sprite.setOrigin(0.0F, 0.5F);
      // Creates one role sprite per GameTables.labelKeys entry, found as role_<key> in the atlas.
      // drawOrder and the intro use role indices 0 to 8.
      this.roleRegions = new TextureRegion[GameTables.labelKeys.length];
      this.roles = new AnimatedSprite[GameTables.labelKeys.length];

      for (int i = 0; i < this.roleRegions.length; ++i) {
         this.roleRegions[i] = atlas.findRegion("role_" + GameTables.labelKeys[i]);
         this.roles[i] = new AnimatedSprite(new Sprite(this.roleRegions[i]));
      }

      // Regions 0 and 1 are drawn every frame. Region 2 is drawn only beside draw slot 2, and only
      // from step 6.
      this.decorRegions = new TextureRegion[3];
      this.decorRegions[0] = atlas.findRegion("money");
      this.decorRegions[1] = atlas.findRegion("zhong");
      this.decorRegions[2] = atlas.findRegion("xian");
      TextureAtlas menuAtlas = this.game.getAssets().manager.get("tex/fm/mainmenu.atlas");
      AnimatedSprite startPressed = new AnimatedSprite(new Sprite(menuAtlas.findRegion("start_p")));
      AnimatedSprite help = new AnimatedSprite(new Sprite(menuAtlas.findRegion("help")));
      AnimatedSprite about = new AnimatedSprite(new Sprite(menuAtlas.findRegion("about")));
      AnimatedSprite sound = new AnimatedSprite(new Sprite(menuAtlas.findRegion("sound")));
      AnimatedSprite music = new AnimatedSprite(new Sprite(menuAtlas.findRegion("music")));
      AnimatedSprite exit = new AnimatedSprite(new Sprite(menuAtlas.findRegion("exit")));
      AnimatedSprite moreGames = new AnimatedSprite(new Sprite(menuAtlas.findRegion("moregame")));
      AnimatedSprite film = new AnimatedSprite(new Sprite(menuAtlas.findRegion("film")));
      this.filmBg = new AnimatedSprite(new Sprite(menuAtlas.findRegion("film_bg")));
      this.filmBg.setPosition(270.0F, 5.0F);
      this.musicOffIcon = new AnimatedSprite(new Sprite(menuAtlas.findRegion("close")));
      this.musicOffIcon.setPosition(-296.0F, 174.0F);
      this.soundOffIcon = new AnimatedSprite(new Sprite(menuAtlas.findRegion("close")));
      this.soundOffIcon.setPosition(-378.0F, 147.0F);
      this.settingsBg = new AnimatedSprite(new Sprite(menuAtlas.findRegion("set_bg")));
      // Places the panel so its top edge sits 6 units above the screen top at y 240. For a region
      // 100 high, y is 146.
      this.settingsBg.setPosition(-410.0F, 240.0F - this.settingsBg.sprite.getHeight() + 6.0F);
      this.helpBg = new AnimatedSprite(new Sprite(menuAtlas.findRegion("help_bg")));
      this.helpBg.setPosition(235.0F, -125.0F);
      this.aboutBg = new AnimatedSprite(new Sprite(menuAtlas.findRegion("about_bg")));
      this.aboutBg.setPosition(-410.0F, -120.0F);
      this.moreGamesBg = new AnimatedSprite(new Sprite(menuAtlas.findRegion("moregame_bg")));
      this.moreGamesBg.setPosition(-460.0F, -35.0F);
      this.startButton = new AnimatedSprite(new Sprite(menuAtlas.findRegion("start_n")));
      this.startButton.setPosition(-55.0F, -230.0F);
      this.startButton.setMode(1, 150);
      this.buttons = new Hashtable();
      this.buttons.put(BUTTON_START, startPressed);
      this.buttons.put(BUTTON_HELP, help);
      this.buttons.put(BUTTON_ABOUT, about);
      this.buttons.put(BUTTON_SOUND, sound);
      this.buttons.put(BUTTON_MUSIC, music);
      this.buttons.put(BUTTON_EXIT, exit);
      this.buttons.put(BUTTON_MORE_GAMES, moreGames);
      this.buttons.put(BUTTON_FILM, film);

      // Each button starts at anchorPoints columns 0 and 1, and columns 2 and 3 become its target
      // in e and f. The -400 and 240 minus y terms turn the table's top-left, y-down coordinates
      // into this camera's centred, y-up space, so an anchor of (400, 240) lands at (0, 0).
      for (int i = 0; i < this.buttons.size(); ++i) {
         AnimatedSprite button = (AnimatedSprite)this.buttons.get(i);
         button.setPosition(-400.0F + GameTables.anchorPoints[i][0], 240.0F - GameTables.anchorPoints[i][1]);
         float targetX = -400.0F + GameTables.anchorPoints[i][2];
         float targetY = 240.0F - GameTables.anchorPoints[i][3];
         button.e = targetX;
         button.f = targetY;
         button.resetState();
         button.setMode(GameTables.cardTypes[i][0], GameTables.cardTypes[i][1]);
      }

      this.aboutScreen = new AboutPanel(this);
      this.exitDialog = new ExitDialog(this);
      this.swordRewardDialog = new SwordRewardDialog(this);
   }

   /**
    * Always returns to mode 0. With needsReset set, it puts the title, the shadow and every role
    * at their start points, refills drawOrder and pendingRoles, picks the first dropping role at
    * random and rewinds every intro counter. It then clears needsReset.
    */
   @Override
   public final void show() {
      super.show();
      mode = 0;
      if (needsReset) {
         this.unusedFlag = false;
         this.unusedFlagTwo = false;
         this.unusedFlagThree = false;
         // Columns 2 and 3 of enemySpawnData hold start positions. Rows 0 to 8 are the roles, row
         // 9 is the title and row 10 is the shadow.
         this.title.setPosition(GameTables.enemySpawnData[9][2] - 400, GameTables.enemySpawnData[9][3] - 240);
         this.titleShadow.setPosition(GameTables.enemySpawnData[10][2] - 400, GameTables.enemySpawnData[10][3] - 240);

         for (int i = 0; i < this.roles.length; ++i) {
            this.roles[i].setPosition(GameTables.enemySpawnData[i][2] - 400, GameTables.enemySpawnData[i][3] - 240);
         }

         if (this.drawOrder == null) {
            this.drawOrder = new Hashtable();
         }

         this.drawOrder.clear();
         // Fixed layering: slot 7 (the shadow) is drawn before slot 6 (the title), so the title
         // covers its shadow. Roles 3 to 8 in slots 0 to 5 are drawn over both.
         this.drawOrder.put(0, 3);
         this.drawOrder.put(1, 6);
         this.drawOrder.put(2, 7);
         this.drawOrder.put(3, 4);
         this.drawOrder.put(4, 5);
         this.drawOrder.put(5, 8);
         this.drawOrder.put(6, 100);
         this.drawOrder.put(7, 101);
         this.drawOrder.put(8, 1);
         this.drawOrder.put(9, 0);
         this.drawOrder.put(10, 2);
         if (this.pendingRoles == null) {
            this.pendingRoles = new Vector();
         }

         this.pendingRoles.clear();
         // Roles 3 to 8 land one at a time in step 4, while roles 0, 1 and 2 have their own steps.
         this.pendingRoles.add("3");
         this.pendingRoles.add("4");
         this.pendingRoles.add("5");
         this.pendingRoles.add("6");
         this.pendingRoles.add("7");
         this.pendingRoles.add("8");
         // Picks a position in the list at random and parses the string stored there into a role
         // index.
         this.currentRole = Integer.valueOf((String)this.pendingRoles.get(GameUtils.randomRange(0, this.pendingRoles.size() - 1)));
         this.zoomScale = 2.0F;
         this.roles[1].sprite.setScale(this.zoomScale);
         this.step = 0;
         this.ready = false;
         // Enables the normal start image and hides and disables the pressed one, so the blink
         // cycle in updateFade starts from the normal image.
         this.startButton.finished = false;
         this.startButton.setEnabled(true);
         ((AnimatedSprite)this.buttons.get(BUTTON_START)).finished = false;
         ((AnimatedSprite)this.buttons.get(BUTTON_START)).setVisible(false);
         ((AnimatedSprite)this.buttons.get(BUTTON_START)).setEnabled(false);
         this.bounceIndex = 0;
         this.titleStep = 0;
         this.unusedAngle = 360.0F;
         this.unusedStep = 10.0F;
         this.frameIndex = 0;
         this.unusedCounter = 0;
         this.landedCount = 0;
         this.titleShadow.sprite.setRotation(0.0F);
         this.menuAlpha = 0.0F;
         this.aboutScreen.show();
         this.exitDialog.show();
         needsReset = false;
      }

      // Sits outside the reset block, so every show re-arms the opening sound, though the sound
      // plays only while step is 0.
      this.startSoundCounter = -1;
   }

   /**
    * Because input and intro updates start only here, touches during the fade-in are never seen.
    */
   @Override
   public final void onFadeInFinished() {
      Gdx.input.setInputProcessor(this.input);
      this.ready = true;
   }

   /**
    * Makes one intro or overlay update per call, chosen by mode. After that, once step is 7, the
    * buttons animate and the start button swaps images whatever mode and ready are.
    */
   @Override
   public final void updateFade(float delta) {
      if (this.ready) {
         switch(mode) {
         case 1:
            this.aboutScreen.update();
            break;
         case 2:
            this.exitDialog.update();
            break;
         case 3:
            this.swordRewardDialog.update();
            break;
         default:
            // step 0: the first role zooms in from double size
            if (this.step == 0) {
               if (this.startSoundCounter < 0) {
                  AudioManager.getInstance().playEffect(SoundIds.fmXlm);
                  ++this.startSoundCounter;
               }

               this.roles[1].sprite.setScale(this.zoomScale);
               // zoomScale drops by 0.2 per update, from 2.0 to 1.0 in about five updates. The <=
               // test and the clamp mean rounding can never leave it just off 1, and the final
               // setScale makes the sprite match.
               if (this.zoomScale > 1.0F) {
                  this.zoomScale = (float)(this.zoomScale - 0.2);
                  if (this.zoomScale <= 1.0F) {
                     this.zoomScale = 1.0F;
                     this.step = 1;
                     this.roles[1].sprite.setScale(this.zoomScale);
                  }
               }
            }

            // step 1: bounce the first role's scale
            if (this.step == 1) {
               this.roles[1].sprite.setScale(this.zoomBounce[this.frameIndex]);
               ++this.frameIndex;
               // Clamps frameIndex to the last entry before switching steps, so no read goes past
               // the table.
               if (this.frameIndex >= this.zoomBounce.length) {
                  this.frameIndex = this.zoomBounce.length - 1;
                  this.step = 2;
                  AudioManager.getInstance().playEffect(SoundIds.runThrow);
               }
            }

            // step 2: two roles slide in from the sides
            if (this.step == 2) {
               // Column 4 and 5 are the per-update velocity, column 6 the target x and column 8 an
               // offset. roles[0] keeps moving while it is left of its target.
               if (this.roles[0].x < GameTables.enemySpawnData[0][6] - 400 - GameTables.enemySpawnData[0][8]) {
                  this.roles[0].translate((float)GameTables.enemySpawnData[0][4], (float)GameTables.enemySpawnData[0][5]);
                  if (this.roles[0].x >= GameTables.enemySpawnData[0][6] - 400 - GameTables.enemySpawnData[0][8]) {
                     // On arrival the role is snapped 10 units past its end point, and the step 3
                     // shake starts from there.
                     this.roles[0].setX((float)(GameTables.enemySpawnData[0][6] - 400 - GameTables.enemySpawnData[0][8] + 10));
                     ++this.landedCount;
                  }
               }

               if (this.roles[2].x > GameTables.enemySpawnData[2][6] - 400 - GameTables.enemySpawnData[2][8]) {
                  this.roles[2].translate((float)GameTables.enemySpawnData[2][4], (float)GameTables.enemySpawnData[2][5]);
                  if (this.roles[2].x <= GameTables.enemySpawnData[2][6] - 400 - GameTables.enemySpawnData[2][8]) {
                     this.roles[2].setX((float)(GameTables.enemySpawnData[2][6] - 400 - GameTables.enemySpawnData[2][8] - 10));
                     ++this.landedCount;
                  }
               }

               // The step ends as soon as either role lands, and both are snapped to their end
               // points, so step 3 always starts from the same pair of positions.
               if (this.landedCount > 0) {
                  this.roles[0].setX((float)(GameTables.enemySpawnData[0][6] - 400 - GameTables.enemySpawnData[0][8] + 10));
                  this.roles[2].setX((float)(GameTables.enemySpawnData[2][6] - 400 - GameTables.enemySpawnData[2][8] - 10));
                  this.step = 3;
                  this.frameIndex = 0;
               }
            }

            // step 3: the two side roles shake against each other
            if (this.step == 3) {
               this.roles[0].translate(this.shakeOffsets[this.frameIndex], 0.0F);
               this.roles[2].translate(-this.shakeOffsets[this.frameIndex], 0.0F);
               ++this.frameIndex;
               if (this.frameIndex >= this.shakeOffsets.length) {
                  this.frameIndex = this.shakeOffsets.length - 1;
                  this.step = 4;
                  this.squashing = false;
                  this.noteIndex = 0;
                  // Plays note 0 for the first dropping role, the one chosen in show.
                  AudioManager.getInstance().playEffect(SoundIds.yinfuBase + this.noteIndex);
               }
            }

            // step 4: the remaining roles drop in one by one in random order
            if (this.step == 4 && this.pendingRoles.size() > 0) {
               if (this.squashing) {
                  // Moving the origin to the bottom centre keeps the role's base fixed while it
                  // squashes.
                  this.roles[this.currentRole].sprite.setOrigin(this.roles[this.currentRole].sprite.getWidth() / 2.0F, 0.0F);
                  this.roles[this.currentRole].sprite.setScale(1.0F, this.squashScales[this.frameIndex]);
                  ++this.frameIndex;
                  if (this.frameIndex >= this.squashScales.length) {
                     this.frameIndex = this.squashScales.length - 1;
                     this.squashing = false;
                     // Removes by string value through the Object overload, not by position,
                     // because currentRole + "" matches the stored strings.
                     this.pendingRoles.remove(this.currentRole + "");
                     ++this.noteIndex;
                     if (this.pendingRoles.size() == 0) {
                        this.currentRole = 100;
                        this.step = 5;
                        this.frameIndex = 0;
                        AudioManager.getInstance().playEffect(SoundIds.runDown);
                     } else if (this.pendingRoles.size() == 1) {
                        this.currentRole = Integer.valueOf((String)this.pendingRoles.get(0));
                     } else {
                        this.currentRole = Integer.valueOf((String)this.pendingRoles.get(GameUtils.randomRange(0, this.pendingRoles.size() - 1)));
                     }

                     if (this.currentRole < 9) {
                        AudioManager.getInstance().playEffect(SoundIds.yinfuBase + this.noteIndex);
                     }
                  }
               } else if (this.roles[this.currentRole].y < GameTables.enemySpawnData[this.currentRole][7] - 240) {
                  this.roles[this.currentRole].translate((float)GameTables.enemySpawnData[this.currentRole][4], (float)GameTables.enemySpawnData[this.currentRole][5]);
                  if (this.roles[this.currentRole].y >= GameTables.enemySpawnData[this.currentRole][7] - 240) {
                     this.roles[this.currentRole].setY((float)(GameTables.enemySpawnData[this.currentRole][7] - 240 - GameTables.enemySpawnData[this.currentRole][9]));
                     this.squashing = true;
                     this.frameIndex = 0;
                  }
               }
            }

            // step 5: the title drops, bounces and its shadow swings
            if (this.step == 5) {
               // The title moves until its y is at or below row 9's target, then the title and the
               // shadow both snap to their end points.
               if (this.titleStep == 0) {
                  if (this.title.y <= GameTables.enemySpawnData[9][7] - 240) {
                     this.title.setY((float)(GameTables.enemySpawnData[9][7] - 240 - GameTables.enemySpawnData[9][9]));
                     this.titleShadow.setY((float)(GameTables.enemySpawnData[10][7] - 240 - GameTables.enemySpawnData[10][9]));
                     ++this.titleStep;
                  } else {
                     this.title.translate((float)GameTables.enemySpawnData[9][4], (float)GameTables.enemySpawnData[9][5]);
                     this.titleShadow.translate((float)GameTables.enemySpawnData[10][4], (float)GameTables.enemySpawnData[10][5]);
                  }
               }

               if (this.titleStep == 1) {
                  // The same delta goes to the title and its shadow so they stay aligned for
                  // shakeOffsets.length frames.
                  this.title.translate(0.0F, GameTables.shakeOffsets[this.bounceIndex]);
                  this.titleShadow.translate(0.0F, GameTables.shakeOffsets[this.bounceIndex]);
                  ++this.bounceIndex;
                  // When the bounce table runs out, the sound plays and the shadow swing starts in
                  // the same update.
                  if (this.bounceIndex >= GameTables.shakeOffsets.length) {
                     this.bounceIndex = 0;
                     ++this.titleStep;
                     AudioManager.getInstance().playEffect(SoundIds.fmSn);
                  }
               }

               if (this.titleStep == 2) {
                  // From here on, rotation pivots on the shadow's bottom-left corner instead of
                  // the left-centre origin set in the constructor.
                  this.titleShadow.sprite.setOrigin(0.0F, 0.0F);
                  this.titleShadow.sprite.setRotation(360.0F - this.swingAngles[this.frameIndex]);
                  ++this.frameIndex;
                  if (this.frameIndex >= this.swingAngles.length) {
                     this.frameIndex = this.swingAngles.length - 1;
                     this.step = 6;
                  }
               }
            }

            // step 6: fade in the menu panels and buttons
            if (this.step == 6) {
               // Adding 0.05 per update reaches 1.0 after about 20 updates.
               this.menuAlpha += 0.05F;
               if (this.menuAlpha >= 1.0F) {
                  this.menuAlpha = 1.0F;
                  this.step = 7;
                  // On reaching step 7, the sword reward dialog opens when the ad count is below 9
                  // and at least one day (86,400,000 ms) has passed since the stored timestamp.
                  // Mode 3 then takes updates, draws and input.
                  if (PayProgress.getAdCount() < 9 && System.currentTimeMillis() - PayProgress.getTimestamp() >= 86400000L) {
                     mode = 3;
                     this.swordRewardDialog.show();
                  }
               }

               // Runs after the clamp, so the last update of the fade sets full opacity.
               this.settingsBg.sprite.setColor(1.0F, 1.0F, 1.0F, this.menuAlpha);
               this.filmBg.sprite.setColor(1.0F, 1.0F, 1.0F, this.menuAlpha);
               this.moreGamesBg.sprite.setColor(1.0F, 1.0F, 1.0F, this.menuAlpha);
               this.helpBg.sprite.setColor(1.0F, 1.0F, 1.0F, this.menuAlpha);
               this.aboutBg.sprite.setColor(1.0F, 1.0F, 1.0F, this.menuAlpha);
               this.startButton.sprite.setColor(1.0F, 1.0F, 1.0F, this.menuAlpha);
               this.musicOffIcon.sprite.setColor(1.0F, 1.0F, 1.0F, this.menuAlpha);
               this.soundOffIcon.sprite.setColor(1.0F, 1.0F, 1.0F, this.menuAlpha);

               for (int i = 0; i < this.buttons.size(); ++i) {
                  ((AnimatedSprite)this.buttons.get(i)).sprite.setColor(1.0F, 1.0F, 1.0F, this.menuAlpha);
               }
            }

            // scroll the background
            --this.bgOffset;
            // The wrap at -800 keeps the two background copies drawn in updateScene covering the
            // screen.
            if (this.bgOffset <= -800) {
               this.bgOffset = 0;
            }
            break;
         }
      }

      // Runs outside the ready and mode checks, so the buttons keep animating under the overlays.
      if (this.step >= 7) {
         for (int i = 0; i < this.buttons.size(); ++i) {
            ((AnimatedSprite)this.buttons.get(i)).update();
         }

         this.startButton.update();
         // While the normal start image is enabled, its finished animation swaps in the pressed
         // image with a blink interval of 1 or 2 and plays sound mouseBase or mouseBase + 1. When
         // the pressed image finishes, it is hidden and the normal image is enabled again.
         if (this.startButton.isEnabled()) {
            if (this.startButton.finished) {
               this.startButton.finished = false;
               this.startButton.setEnabled(false);
               ((AnimatedSprite)this.buttons.get(BUTTON_START)).setEnabled(true);
               ((AnimatedSprite)this.buttons.get(BUTTON_START)).setVisible(true);
               int period = GameUtils.randomRange(1, 2);
               ((AnimatedSprite)this.buttons.get(BUTTON_START)).setBlinkInterval(period);
               AudioManager.getInstance().playEffect(period + SoundIds.mouseBase - 1);
            }

            // Returning here keeps a swap and its reverse from both happening in one update.
            return;
         }

         if (((AnimatedSprite)this.buttons.get(BUTTON_START)).isEnabled() && ((AnimatedSprite)this.buttons.get(BUTTON_START)).finished) {
            ((AnimatedSprite)this.buttons.get(BUTTON_START)).finished = false;
            ((AnimatedSprite)this.buttons.get(BUTTON_START)).setEnabled(false);
            ((AnimatedSprite)this.buttons.get(BUTTON_START)).setVisible(false);
            this.startButton.setEnabled(true);
         }
      }
   }

   /**
    * Draws back to front: the background, the fixed decor, the panels from step 6, the roles and
    * title in drawOrder, the buttons and sound icons from step 6, and finally the overlay chosen
    * by mode.
    */
   @Override
   public final void updateScene(float delta) {
      Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
      this.spriteBatch.setProjectionMatrix(this.camera.combined);
      this.spriteBatch.begin();
      // Two copies of the background scroll together. The second sits at bgOffset + 400, which
      // meets the first copy's right edge when the texture is 800 wide.
      this.spriteBatch.draw(this.background, -this.background.getWidth() / 2 + this.bgOffset, -this.background.getHeight() / 2);
      this.spriteBatch.draw(this.background, this.bgOffset + 400, -this.background.getHeight() / 2);
      this.spriteBatch.draw(this.decorRegions[0], 175.0F, -5.0F);
      this.spriteBatch.draw(this.decorRegions[1], -260.0F, -27.0F);
      if (this.step >= 6) {
         this.settingsBg.sprite.draw(this.spriteBatch);
         this.filmBg.sprite.draw(this.spriteBatch);
         if (this.moreGamesEnabled) {
            this.moreGamesBg.sprite.draw(this.spriteBatch);
         }

         this.helpBg.sprite.draw(this.spriteBatch);
         this.aboutBg.sprite.draw(this.spriteBatch);
      }

      // Walks the slots from highest to lowest, so slot 0 ends up on top.
      for (int slot = this.drawOrder.size() - 1; slot >= 0; --slot) {
         if ((Integer)this.drawOrder.get(slot) == 100) {
            this.title.sprite.draw(this.spriteBatch);
         } else if ((Integer)this.drawOrder.get(slot) == 101) {
            this.titleShadow.sprite.draw(this.spriteBatch);
         } else {
            // The last decor region is drawn just beneath the role in slot 2.
            if (slot == 2 && this.step >= 6) {
               this.spriteBatch.draw(this.decorRegions[2], -10.0F, -150.0F);
            }

            this.roles[(Integer)this.drawOrder.get(slot)].sprite.draw(this.spriteBatch);
         }
      }

      if (this.step >= 6) {
         this.startButton.sprite.draw(this.spriteBatch);

         for (int i = 0; i < this.buttons.size(); ++i) {
            // The pressed start image is drawn only while it is visible, and the more-games button
            // only while it is enabled.
            if ((i != BUTTON_START || ((AnimatedSprite)this.buttons.get(i)).isVisible()) && (i != BUTTON_MORE_GAMES || this.moreGamesEnabled)) {
               ((AnimatedSprite)this.buttons.get(i)).sprite.draw(this.spriteBatch);
            }
         }

         // The off icons are drawn over the music and sound buttons while that setting is off.
         if (!GameApp.isMusicOn()) {
            this.musicOffIcon.sprite.draw(this.spriteBatch);
         }

         if (!GameApp.isSoundOn()) {
            this.soundOffIcon.sprite.draw(this.spriteBatch);
         }
      }

      if (mode == 1) {
         this.aboutScreen.draw(this.spriteBatch);
      }

      if (mode == 2) {
         this.exitDialog.render(this.spriteBatch);
      }

      if (mode == 3) {
         this.swordRewardDialog.draw(this.spriteBatch);
      }

      this.spriteBatch.end();
   }

}
