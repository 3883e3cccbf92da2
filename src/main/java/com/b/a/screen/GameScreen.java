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
     * stateA and stateH are separate SmsScreen instances, reached through setState ids 2 and 4.
     */
    public SmsScreen stateA;
    /**
     * Indexed by LevelData.row, so the stage must be 0 to 4. Stage 0 plays gm_1.mp3.
     */
    public static final int[] levelIds = new int[]
            {
                    1, 2, 3, 4, 5
            };
    public static int levelIndex = 0;
    public PlayScreen stateB;
    public BattleScene stateC;
    public CardScreen stateD;
    public ResultDialog stateE;
    public PauseDialog stateF;
    public IdleState stateG;
    public SmsScreen stateH;
    public CdqShopDialog stateI;
    public PillShopDialog stateJ;
    public ShopDialog stateK;
    public ShopScreen  stateL;
    public NoteDialog stateM;
    public GiftDialog giftDialog;
    /**
     * While active, this overlay replaces the level update and draws on top of the battle. Null
     * means the level runs.
     */
    public transient Tutorial activeState;
    public boolean paused = false;
    public int pauseCount = 0;
    public com.badlogic.gdx.InputMultiplexer inputProcessor;

    public GameScreen(GameApp game)
    {
        super(game);
        this.stateA = new SmsScreen(this);
        this.stateB = new PlayScreen(this);
        this.stateC = new BattleScene(this);
        this.stateD = new CardScreen(this);
        this.stateE = new ResultDialog(this);
        this.stateF = new PauseDialog(this);
        this.stateG = new IdleState(this);
        this.stateH = new SmsScreen(this);
        this.stateI = new CdqShopDialog(this);
        this.stateJ = new PillShopDialog(this);
        this.stateK = new ShopDialog(this);
        this.stateL = new ShopScreen(this);
        this.stateM = new NoteDialog(this);
        this.giftDialog = new GiftDialog(this.stateF, this.stateE);
        // Wraps the battle scene's input processor. It is installed only when the fade-in
        // finishes.
        this.inputProcessor = new com.badlogic.gdx.InputMultiplexer(this.stateC.inputProcessor);
    }

    @Override
    public final void show()
    {
        super.show();
        // Returning from dialogScreen keeps the running level and nulls the app's screen field. A
        // later show then restarts the level unless that field is set again.
        if (((GameApp) this.game).previousScreen != ((GameApp) this.game).dialogScreen)
        {
            this.stateB.loadBackgrounds();
            this.stateC.startLevel();
            this.activeState = null;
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
     * Clears the overlay first, so an id outside 0 to 9 leaves none active. No id selects stateG.
     */
    public final void setState(int stateId)
    {
        this.activeState = null;
        switch (stateId)
        {
            case 0:
                this.activeState = this.stateF;
                break;
            case 1:
                this.activeState = this.stateD;
                break;
            case 2:
                this.activeState = this.stateA;
                break;
            case 3:
                this.activeState = this.stateE;
                break;
            case 4:
                this.activeState = this.stateH;
                break;
            case 5:
                this.activeState = this.stateI;
                break;
            case 6:
                this.activeState = this.stateJ;
                break;
            case 7:
                this.activeState = this.stateK;
                break;
            case 8:
                this.activeState = this.stateL;
                break;
            case 9:
                this.activeState = this.stateM;
                break;
            default:
                break;
        }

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
        // The level pauses while an overlay is active. On the frame the overlay reports inactive
        // it is only dropped, and the level resumes on the next frame.
        if (this.activeState != null)
        {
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
            this.stateC.update(deltaTime);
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
        // The battle is always drawn, and the overlay draws on top only while active.
        this.stateB.render(this.stateC);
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
        switchScreen(((GameApp) this.game).mainMenuScreen);
    }
}
