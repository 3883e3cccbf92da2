/*
 * Runs a battle. The battle scene owns input and updates, the play screen draws it, and at most
 * one overlay (a Tutorial) can sit on top. While an overlay is active it gets each update instead
 * of the battle and is drawn after the battle. An overlay whose isActive turns false is dropped on
 * the next update. show restarts the level, the trigger counters and the stage music, unless the
 * previous screen was the dialog screen, in which case the battle resumes as it was.
 */
package com.b.a.screen;

import com.game.screen.GameApp;
import com.game.screen.LevelData;
import com.b.a.battle.BattleScene;
import com.b.a.render.PlayScreen;
import com.game.screen.world.CdqShopDialog;
import com.game.screen.world.GiftDialog;
import com.game.screen.world.NoteDialog;
import com.game.screen.world.PillShopDialog;
import com.game.screen.world.ShopDialog;
import com.game.screen.world.ShopScreen;
import com.b.b.RenderContext;
import com.b.b.screens.BaseScreen;
import com.b.b.screens.RenderResources;
import com.b.b.screens.Tutorial;
import com.b.b.util.TriggerLimits;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public final class GameScreen extends BaseScreen implements RenderResources
{
    /**
     * unusedSmsScreen and smsScreen are separate SmsScreen instances, reached through setState ids 2 and 4.
     */
    public SmsScreen unusedSmsScreen;
    /**
     * Indexed by LevelData.row, so the stage must be 0 to 4. Stage 0 plays gm_1.mp3.
     */
    public static final int[] levelIds = new int[]
            {
                    1, 2, 3, 4, 5
            };
    public static int levelIndex = 0;
    public PlayScreen playScreen;
    public BattleScene battleScene;
    public CardScreen cardScreen;
    public ResultDialog resultDialog;
    public PauseDialog pauseDialog;
    public IdleState idleState;
    public SmsScreen smsScreen;
    public CdqShopDialog cdqShopDialog;
    public PillShopDialog pillShopDialog;
    public ShopDialog shopDialog;
    public ShopScreen  shopScreen;
    public NoteDialog noteDialog;
    public GiftDialog giftDialog;
    /**
     * The current overlay, or null. setState sets it, and updateFade clears it once isActive
     * returns false.
     */
    public transient Tutorial activeState;
    public boolean paused = false;
    public int pauseCount = 0;
    /**
     * Holds only the battle scene's input processor, and it is installed once the fade-in ends.
     */
    public com.badlogic.gdx.InputMultiplexer inputProcessor;

    public GameScreen(GameApp game)
    {
        super(game);
        this.unusedSmsScreen = new SmsScreen(this);
        this.playScreen = new PlayScreen(this);
        this.battleScene = new BattleScene(this);
        this.cardScreen = new CardScreen(this);
        this.resultDialog = new ResultDialog(this);
        this.pauseDialog = new PauseDialog(this);
        this.idleState = new IdleState(this);
        this.smsScreen = new SmsScreen(this);
        this.cdqShopDialog = new CdqShopDialog(this);
        this.pillShopDialog = new PillShopDialog(this);
        this.shopDialog = new ShopDialog(this);
        this.shopScreen = new ShopScreen(this);
        this.noteDialog = new NoteDialog(this);
        // giftDialog is built from the pause and result dialogs rather than this screen, and
        // setState has no id for it.
        this.giftDialog = new GiftDialog(this.pauseDialog, this.resultDialog);
        this.inputProcessor = new com.badlogic.gdx.InputMultiplexer(this.battleScene.inputProcessor);
    }

    @Override
    public final void show()
    {
        super.show();
        // The test compares references. Clearing previousScreen in the else branch makes sure a
        // later show from any other path restarts the level.
        if (((GameApp) this.game).previousScreen != ((GameApp) this.game).dialogScreen)
        {
            this.playScreen.loadBackgrounds();
            this.battleScene.startLevel();
            this.activeState = null;
            // The trigger counters and their timestamps restart with each new level.
            TriggerLimits.attackCount = 0;
            TriggerLimits.offerCount = 0;
            TriggerLimits.lastAttackTime = 0L;
            TriggerLimits.lastOfferTime = 0L;
            GameApp.playMusicAtVolume("audio/gm_" + levelIds[LevelData.row] + ".mp3", 0.25F);
            TriggerLimits.attackCount = 0;
            TriggerLimits.offerCount = 0;
        }
        else
        {
            ((GameApp) this.game).previousScreen = null;
        }
    }

    /**
     * Clears the overlay first, so an id outside 0 to 9 leaves none active. No id selects idleState.
     */
    public final void setState(int stateId)
    {
        this.activeState = null;
        switch (stateId)
        {
            case 0:
                this.activeState = this.pauseDialog;
                break;
            case 1:
                this.activeState = this.cardScreen;
                break;
            case 2:
                this.activeState = this.unusedSmsScreen;
                break;
            case 3:
                this.activeState = this.resultDialog;
                break;
            case 4:
                this.activeState = this.smsScreen;
                break;
            case 5:
                this.activeState = this.cdqShopDialog;
                break;
            case 6:
                this.activeState = this.pillShopDialog;
                break;
            case 7:
                this.activeState = this.shopDialog;
                break;
            case 8:
                this.activeState = this.shopScreen;
                break;
            case 9:
                this.activeState = this.noteDialog;
                break;
            default:
                break;
        }

        // start runs each time setState picks an overlay, even when it is the one already active.
        if (this.activeState != null)
        {
            this.activeState.start();
        }

    }

    @Override
    public final void onFadeInFinished()
    {
        Gdx.input.setInputProcessor(this.inputProcessor);
    }

    @Override
    public final void updateFade(float deltaTime)
    {
        if (this.activeState != null)
        {
            // An overlay that has finished is dropped here, which lets the battle scene update
            // again from the next frame.
            if (this.activeState.isActive())
            {
                this.activeState.update(deltaTime);
            }
            else
            {
                this.activeState = null;
            }
        }
        else
        {
            this.battleScene.update(deltaTime);
        }

    }

    @Override
    public final SpriteBatch getSpriteBatch()
    {
        return this.spriteBatch;
    }

    @Override
    public final void updateScene(float deltaTime)
    {
        // The battle is drawn first every frame, even while an overlay holds the updates, so the
        // overlay draws on top of it.
        this.playScreen.render(this.battleScene);
        if (this.activeState != null && this.activeState.isActive())
        {
            this.activeState.onDraw();
        }

    }

    @Override
    public final com.badlogic.gdx.graphics.OrthographicCamera getCamera()
    {
        return this.camera;
    }

    public final RenderContext getGame()
    {
        return this.game;
    }

    public final void leaveBattle()
    {
        ((GameApp) this.game).mainMenuScreen.state = 0;
        // The menu's state is set to 0 before the switch.
        switchScreen(((GameApp) this.game).mainMenuScreen);
    }
}
