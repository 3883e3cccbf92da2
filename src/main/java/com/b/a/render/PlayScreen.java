/*
 * Builds every texture, animation and sprite for the battle view once in the constructor, then
 * draws one whole frame per render call between a single batch begin and end. render walks a
 * 10-row by 15-column grid of 48-pixel cells, drawing trap or water overlays, tile icons and
 * roles. It then draws the HUD, the drag preview, effects and skill overlays, and last the
 * tutorial overlays of drawStage, reading nearly all of its state from game.battleScene and the
 * BattleScene it is given. loadBackgrounds must run before render, because the background, exit
 * and gz regions stay null until it does, and startText must run before any tutorial step that
 * shows text. reset, update and stop drive a small tick counter that steps stepIndex through five
 * values.
 */
package com.b.a.render;

import com.b.b.util.FontManager;
import com.b.b.util.GameUtils;
import com.b.b.util.TipTexts;
import com.game.screen.GameApp;
import com.game.screen.GameTables;
import com.game.screen.LevelData;
import com.game.screen.PayProgress;
import com.b.a.battle.BattleScene;
import com.b.a.battle.RoleSprite;
import com.b.a.screen.GameScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

public final class PlayScreen {
    /**
     * Owning screen: the constructor takes its camera and batch, and render and drawStage read the
     * battle state from its battleScene on every frame.
     */
    public GameScreen game;
    public OrthographicCamera camera;
    /**
     * Shared with GameScreen. render calls begin and end itself, so it must not be called while
     * this batch is already between begin and end.
     */
    private SpriteBatch batch;
    private TextureAtlas atlas;
    private Texture whiteTex;
    /**
     * All regions named "z_", in atlas index order. A grid cell holding a value v above 0 (other
     * than 240) draws entry v - 1, so v must not exceed the number of regions found.
     */
    private Array zRegions;
    /**
     * One RoleAnimations for each role variant, built for variants 0, 1 and 2. render indexes this
     * array with roleSprite.variant.
     */
    private RoleAnimations[] roleAnimations;
    private TextureRegion bgRegion;
    private TextureRegion fontRegion;
    private Array numRegions;
    /**
     * Added to every grid position so that grid pixel (0, 0) lands at (-400, -240). Every
     * full-screen draw in this class covers the 800 by 480 rectangle that starts there.
     */
    public float originX;
    public float originY;
    public TextureRegion btnBg;
    /**
     * Set true by reset and cleared by stop.
     */
    public boolean active;
    /**
     * Drawn for effect entries whose z is not 0, in place of trapEffect, which is drawn for z
     * equal to 0.
     */
    private TextureRegion wnjEffect;
    private TextureRegion trapEffect;

    // Skill animations and sprites (yun, dk, quan, baz, gun, yanshen)
    public Animation yunAnim;
    /**
     * Length of yunAnim in seconds: 4 frames of 0.1 s each gives 0.4 s.
     */
    public float yunDuration;
    /**
     * Index 0 is the four-frame dk loop and index 1 is the eleven-frame dk_over sequence. render
     * picks one with roleSprite.bonus, so bonus must be 0 or 1.
     */
    public Animation[] dkAnim;
    public float dkDuration;
    /**
     * 11 frames × 0.1 s = 1.1 s.
     */
    public float dkOverDuration;
    public Animation quanAnim;
    public float quanDuration;
    /**
     * A single still frame taken from the region named with numberWords[7], the name just past the
     * seven animation frames. Phase 1 of skill mode 2 scales it at the screen centre.
     */
    public com.badlogic.gdx.c.AnimatedSprite quanSprite;
    /**
     * Uses the same seven frames as quanAnim at 0.05 s each, so it plays twice as fast: 7 × 0.05 =
     * 0.35 s. drawStatusIcon uses it for type 2.
     */
    public Animation quanFastAnim;
    public float quanFastDuration;
    public Animation bazAnim;
    public float bazDuration;
    /**
     * Still frame named with numberWords[7], drawn full size or scaled during phases 1 to 3 of
     * skill mode 6.
     */
    public com.badlogic.gdx.c.AnimatedSprite bazSprite;
    /**
     * Built from the same frames and the same 0.1 s frame time as bazAnim, so both last 7 × 0.1 =
     * 0.7 s.
     */
    public Animation bazFastAnim;
    public float bazFastDuration;
    public Animation gunAnim;
    public float gunDuration;
    /**
     * Still frame for skill mode 8. In phase 2 it is stretched only vertically.
     */
    public com.badlogic.gdx.c.AnimatedSprite gunSprite;
    public Animation gunFastAnim;
    public float gunFastDuration;
    public Animation yanshenAnim;
    /**
     * Three frames of 0.1 s each give 0.3 s.
     */
    public float yanshenDuration;

    /**
     * Words appended to region name prefixes. Index i names frame i + 1, so a prefix plus
     * numberWords[i] must match an atlas region name exactly as spelled here. The longest
     * sequence, dk_over, uses indices 0 to 10.
     */
    private final String[] numberWords = {
            "one", "two", "three", "four", "five",
            "six", "serven", "eight", "nighe", "ten",
            "elevent", "tewl"
    };

    // Effect sprites drawn over a highlighted cell
    com.badlogic.gdx.c.AnimatedSprite[] effectSprites;
    // Full-screen overlay textures
    Texture blackTex;
    /**
     * Loaded from the same path as whiteTex. render uses whiteTex for the mode 6 flash and
     * whiteFlash for the skill overlays.
     */
    Texture whiteFlash;
    // Shan animation
    public Animation shanAnim;
    /**
     * 3 frames × 0.1 s = 0.3 s.
     */
    public float shanDuration;
    /**
     * One sprite per shan frame. Skill mode 4 draws shanSprites[quakeFrame] while quakeFrame is
     * below 3.
     */
    public com.badlogic.gdx.c.AnimatedSprite[] shanSprites;

    // Hand/pointing sprites
    com.badlogic.gdx.c.AnimatedSprite[] handSprites;
    com.badlogic.gdx.c.AnimatedSprite[] dialogSprites; // 5 dialog bubble states

    /**
     * Tip text, wrapped by startText and drawn by drawText. It stays null until startText runs.
     */
    String text;
    int textOffset;
    /**
     * Position, scale and font index, stored by startText and passed unchanged to
     * GameUtils.drawRevealText.
     */
    float textX;
    float textY;
    float textScale;
    int textFont;

    /**
     * Every path fetched here must already be loaded in the asset manager, because the constructor
     * reads each asset directly and keeps the result. Field initializers such as numberWordsShort
     * and dialogNames run before this body, so they are ready even though they are declared
     * further down.
     */
    public PlayScreen(GameScreen game) {
        this.game = game;
        this.camera = game.camera;
        this.batch = game.spriteBatch;
        whiteTex = (Texture) ((GameApp)game.game).getAssets().manager.get("tex/bg/_white.png");
        atlas = (TextureAtlas) ((GameApp)game.game).getAssets().manager.get("tex/run/playworld.atlas");
        bgRegion = atlas.findRegion("bg");
        zRegions = atlas.findRegions("z_");
        roleAnimations = new RoleAnimations[3];
        roleAnimations[0] = new RoleAnimations(this, 0, atlas);
        roleAnimations[1] = new RoleAnimations(this, 1, atlas);
        roleAnimations[2] = new RoleAnimations(this, 2, atlas);
        fontRegion = atlas.findRegion("font_stage");
        numRegions = atlas.findRegions("num");
        originX = -400.0f;
        originY = -240.0f;
        btnBg = atlas.findRegion("btn_bg");
        // loadIcons reads game, so it must run after game is assigned above.
        loadIcons();
        TextureAtlas effectAtlas = (TextureAtlas) ((GameApp)game.game).getAssets().manager.get("tex/run/effect.atlas");
        TextureAtlas runAtlas = (TextureAtlas) ((GameApp)game.game).getAssets().manager.get("tex/run/run.atlas");
        TextureAtlas studyAtlas = (TextureAtlas) ((GameApp)game.game).getAssets().manager.get("tex/run/study.atlas");
        // Yun animation
        TextureRegion[] effectTexs = new TextureRegion[4];
        for (int i = 0; i < effectTexs.length; i++) {
            effectTexs[i] = effectAtlas.findRegion("yun_" + numberWords[i]);
        }
        yunAnim = new Animation(0.1f, effectTexs[0], effectTexs[1], effectTexs[2], effectTexs[3]);
        yunDuration = effectTexs.length * 0.1f;
        // Dk animation
        dkAnim = new Animation[2];
        effectTexs = new TextureRegion[4];
        for (int i = 0; i < effectTexs.length; i++) {
            effectTexs[i] = effectAtlas.findRegion("dk_" + numberWords[i]);
        }
        dkAnim[0] = new Animation(0.1f, effectTexs[0], effectTexs[1], effectTexs[2], effectTexs[3]);
        dkDuration = effectTexs.length * 0.1f;
        // dk_over reuses effectTexs with eleven slots, which reaches numberWords[10].
        effectTexs = new TextureRegion[11];
        for (int i = 0; i < effectTexs.length; i++) {
            effectTexs[i] = effectAtlas.findRegion("dk_over_" + numberWords[i]);
        }
        dkAnim[1] = new Animation(0.1f, effectTexs[0], effectTexs[1], effectTexs[2], effectTexs[3],
                effectTexs[4], effectTexs[5], effectTexs[6], effectTexs[7], effectTexs[8], effectTexs[9],
                effectTexs[10]);
        dkOverDuration = effectTexs.length * 0.1f;
        // Quan animation
        effectTexs = new TextureRegion[7];
        for (int i = 0; i < effectTexs.length; i++) {
            effectTexs[i] = effectAtlas.findRegion("quan_" + numberWords[i]);
        }
        quanAnim = new Animation(0.1f, effectTexs);
        quanDuration = effectTexs.length * 0.1f;
        // numberWords[7] is the name just past the seven frames loaded above (indices 0 to 6), so
        // the still sprite comes from its own region, not from the animation.
        quanSprite = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(effectAtlas.findRegion("quan_" + numberWords[7])));

        quanFastAnim = new Animation(0.05f, effectTexs);
        quanFastDuration = 0.05f * effectTexs.length;
        // Baz animation
        effectTexs = new TextureRegion[7];
        for (int i = 0; i < effectTexs.length; i++) {
            effectTexs[i] = effectAtlas.findRegion("baz_" + numberWords[i]);
        }
        bazAnim = new Animation(0.1f, effectTexs);
        bazDuration = effectTexs.length * 0.1f;
        bazSprite = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(effectAtlas.findRegion("baz_" + numberWords[7])));

        bazFastAnim = new Animation(0.1f, effectTexs);
        bazFastDuration = effectTexs.length * 0.1f;
        // Gun animation
        effectTexs = new TextureRegion[7];
        for (int i = 0; i < effectTexs.length; i++) {
            effectTexs[i] = effectAtlas.findRegion("gun_" + numberWords[i]);
        }
        gunAnim = new Animation(0.1f, effectTexs);
        gunDuration = effectTexs.length * 0.1f;
        gunSprite = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(effectAtlas.findRegion("gun_" + numberWords[7])));

        gunFastAnim = new Animation(0.1f, effectTexs);
        gunFastDuration = effectTexs.length * 0.1f;
        // Yanshen animation
        effectTexs = new TextureRegion[3];
        for (int i = 0; i < effectTexs.length; i++) {
            effectTexs[i] = effectAtlas.findRegion("yanshen_" + numberWords[i]);
        }
        yanshenAnim = new Animation(0.1f, effectTexs[0], effectTexs[1], effectTexs[2]);
        yanshenDuration = effectTexs.length * 0.1f;

        wnjEffect = runAtlas.findRegion("wnj_eff");
        trapEffect = runAtlas.findRegion("trap_effect");
        // Effect sprites
        effectSprites = new com.badlogic.gdx.c.AnimatedSprite[6];
        effectSprites[0] = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(runAtlas.findRegion("noeff")));
        effectSprites[1] = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(runAtlas.findRegion("miss")));
        effectSprites[2] = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(studyAtlas.findRegion("zhuyi_one")));
        effectSprites[3] = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(studyAtlas.findRegion("zhuyi_two")));
        effectSprites[4] = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(studyAtlas.findRegion("zhuyi_three")));
        effectSprites[5] = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(studyAtlas.findRegion("zhuyi_four")));
        // blackTex dims the screen in drawStage and in the skill overlays, drawn with a partial
        // batch alpha.
        blackTex = (Texture) ((GameApp)game.game).getAssets().manager.get("tex/bg/_black.png");
        whiteFlash = (Texture) ((GameApp)game.game).getAssets().manager.get("tex/bg/_white.png");

        // Shan animation
        TextureAtlas worldAtlas = (TextureAtlas) ((GameApp)game.game).getAssets().manager.get("tex/world/world.atlas");
        // numberWordsShort is an instance field, so it is already initialized here even though it
        // is declared below the constructor.
        TextureRegion[] shanTexs = new TextureRegion[3];
        for (int i = 0; i < shanTexs.length; i++) {
            shanTexs[i] = worldAtlas.findRegion("shan_" + numberWordsShort[i]);
        }
        shanAnim = new Animation(0.1f, shanTexs);
        shanDuration = shanTexs.length * 0.1f;
        // One still sprite per shan frame, from shan_one to shan_three, picked by quakeFrame
        // rather than by time.
        shanSprites = new com.badlogic.gdx.c.AnimatedSprite[3];
        for (int i = 0; i < shanSprites.length; i++) {
            shanSprites[i] = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(worldAtlas.findRegion("shan_" + numberWordsShort[i])));
        }

        // Loads the hand and dialog sprites last. dialogNames, like numberWordsShort, is already
        // set because field initializers run before the constructor body.
        loadHandSprites(runAtlas);
    }

    /**
     * The hand sprites are stored in reverse order: hand_two goes to slot 0 and hand_one to slot
     * 1. drawStage shows slot 0 when blinkFrame is 5 or more and slot 1 otherwise, while later
     * steps pick the slot by blinkState.
     */
    private void loadHandSprites(TextureAtlas runAtlas) {
        handSprites = new com.badlogic.gdx.c.AnimatedSprite[2];
        handSprites[1] = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(runAtlas.findRegion("hand_one")));
        handSprites[0] = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(runAtlas.findRegion("hand_two")));
        dialogSprites = new com.badlogic.gdx.c.AnimatedSprite[5];
        // Builds dialog_one to dialog_five, one sprite for each animType value from 0 to 4.
        for (int i = 0; i < dialogSprites.length; i++) {
            dialogSprites[i] = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(runAtlas.findRegion("dialog_" + dialogNames[i])));
        }
    }

    /**
     * Draws stage-related overlays (dialogs, hand pointers, tutorial) based on specialStage values.
     * Each case corresponds to a stage/step in the state machine.
     */
    private void drawStage(SpriteBatch batch) {
        // This runs only in special rounds. Stage values with no case, such as 3, 5 or 7, draw
        // nothing. animType indexes dialogSprites and must be 0..4. frameIndex must stay within
        // animCurve, or scaleCurve for stage 1.
        if (!game.battleScene.isSpecialRound) return;
        // stagePositions and targetX/targetY are top-left pixel coordinates. Adding -400 to x and
        // subtracting y from 240 converts them to this camera; for example, (400, 240) maps to (0,
        // 0) and (0, 0) maps to (-400, 240).
        switch (game.battleScene.specialStage) {
            // Steps 0 to 2 draw four bars at 60% alpha that leave one 48 by 48 window open, from x
            // -112 to -64 and y -48 to 0. The left bar ends at -400 + 288 = -112, the right bar
            // starts at -64, the bottom bar reaches -240 + 192 = -48, and the top bar starts at 0.
            case 0:
                // Dim the screen except for a cut-out
                batch.setColor(1f, 1f, 1f, 0.6f);
                // Top bar
                batch.draw(blackTex, -400.0f, 0.0f, 800.0f, 240.0f);
                // Bottom bar
                batch.draw(blackTex, -400.0f, -240.0f, 800.0f, 192.0f);
                // Left bar
                batch.draw(blackTex, -400.0f, -48.0f, 288.0f, 48.0f);
                // Right bar
                batch.draw(blackTex, -64.0f, -48.0f, 480.0f, 48.0f);
                dialogSprites[game.battleScene.animType].setPosition(game.battleScene.stagePositions[0][0] + -400.0f, 240.0f - game.battleScene.stagePositions[0][1]);
                // Origin at the bottom centre, so scaling by stageProgress grows the bubble upward
                // from the middle of its bottom edge.
                dialogSprites[game.battleScene.animType].sprite.setOrigin(dialogSprites[game.battleScene.animType].getHalfWidth(), 0.0f);
                dialogSprites[game.battleScene.animType].setScale(game.battleScene.stageProgress);
                dialogSprites[game.battleScene.animType].sprite.draw(batch);
                break;
            case 1:
                // Dim the screen except for a cut-out
                batch.setColor(1f, 1f, 1f, 0.6f);
                // Top bar
                batch.draw(blackTex, -400.0f, 0.0f, 800.0f, 240.0f);
                // Bottom bar
                batch.draw(blackTex, -400.0f, -240.0f, 800.0f, 192.0f);
                // Left bar
                batch.draw(blackTex, -400.0f, -48.0f, 288.0f, 48.0f);
                // Right bar
                batch.draw(blackTex, -64.0f, -48.0f, 480.0f, 48.0f);
                // Keeps the position and origin set during step 0, which the sprite holds onto,
                // and only updates the scale, read from scaleCurve at frameIndex.
                dialogSprites[game.battleScene.animType].setScale(game.battleScene.scaleCurve[game.battleScene.frameIndex]);
                dialogSprites[game.battleScene.animType].sprite.draw(batch);
                break;
            case 2:
                // Dim the screen except for a cut-out
                batch.setColor(1f, 1f, 1f, 0.6f);
                // Top bar
                batch.draw(blackTex, -400.0f, 0.0f, 800.0f, 240.0f);
                // Bottom bar
                batch.draw(blackTex, -400.0f, -240.0f, 800.0f, 192.0f);
                // Left bar
                batch.draw(blackTex, -400.0f, -48.0f, 288.0f, 48.0f);
                // Right bar
                batch.draw(blackTex, -64.0f, -48.0f, 480.0f, 48.0f);
                dialogSprites[game.battleScene.animType].sprite.draw(batch);
                // The hand switches between its two images as blinkFrame crosses 5, pointing at
                // stagePositions[1].
                if (game.battleScene.blinkFrame >= 5) {
                    handSprites[0].setPosition(game.battleScene.stagePositions[1][0] + -400.0f, 240.0f - game.battleScene.stagePositions[1][1]);
                    handSprites[0].sprite.draw(batch);
                } else {
                    handSprites[1].setPosition(game.battleScene.stagePositions[1][0] + -400.0f, 240.0f - game.battleScene.stagePositions[1][1]);
                    handSprites[1].sprite.draw(batch);
                }
                // drawText needs startText to have set this step's text first.
                drawText(batch);
                break;
            case 4:
                // Dim the right-hand column except for a cut-out
                batch.setColor(1f, 1f, 1f, 0.6f);
                // Only the right-hand column from x 324 to 400 is dimmed. The upper bar starts at
                // 133 and the lower bar ends at -240 + 307 = 67, so the slot from 67 to 133 stays
                // visible.
                batch.draw(blackTex, 324.0f, 133.0f, 76.0f, 107.0f);
                batch.draw(blackTex, 324.0f, -240.0f, 76.0f, 307.0f);
                batch.setColor(1f, 1f, 1f, 1.0f);
                if (game.battleScene.blinkFrame >= 5) {
                    handSprites[0].setPosition(game.battleScene.stagePositions[3][0] + -400.0f, 240.0f - game.battleScene.stagePositions[3][1]);
                    handSprites[0].sprite.draw(batch);
                } else {
                    handSprites[1].setPosition(game.battleScene.stagePositions[3][0] + -400.0f, 240.0f - game.battleScene.stagePositions[3][1]);
                    handSprites[1].sprite.draw(batch);
                }
                dialogSprites[game.battleScene.animType].setPosition(53.0f, 112.0f);
                // Origin at the bubble's bottom-right corner, so scaling by animCurve grows it
                // leftward and upward from that corner.
                dialogSprites[game.battleScene.animType].sprite.setOrigin(dialogSprites[game.battleScene.animType].sprite.getWidth(), 0.0f);
                dialogSprites[game.battleScene.animType].setScale(game.battleScene.animCurve[game.battleScene.frameIndex]);
                dialogSprites[game.battleScene.animType].sprite.draw(batch);
                // Text appears only once animDone is 1, after the bubble has finished scaling.
                if (game.battleScene.animDone == 1) {
                    drawText(batch);
                }
                break;
            case 6:
                // Dim the right-hand column except for a cut-out
                batch.setColor(1f, 1f, 1f, 0.6f);
                // The lower bar ends at -240 + 246 = 6 and the upper bar starts at 66, which
                // leaves the slot from 6 to 66 open.
                batch.draw(blackTex, 324.0f, 66.0f, 76.0f, 174.0f);
                batch.draw(blackTex, 324.0f, -240.0f, 76.0f, 246.0f);
                // Full alpha is needed before the skill icon below. It is drawn as a region
                // through batch.draw and so takes the batch colour.
                batch.setColor(1f, 1f, 1f, 1.0f);
                // The skill icon appears only while stageTimer is above 15 and at most 140. It is
                // drawn 45 right of and 75 above the hand position, at 84 by 75.
                if (game.battleScene.stageTimer > 15 && game.battleScene.stageTimer <= 140) {
                    batch.draw(game.battleScene.skillSprites[0].sprite, game.battleScene.targetX + -400.0f + 45.0f, 240.0f - game.battleScene.targetY + 75.0f, 84.0f, 75.0f);
                }
                // blinkState is used as an index into handSprites, so it must be 0 or 1.
                handSprites[game.battleScene.blinkState].setPosition(game.battleScene.targetX + -400.0f, 240.0f - game.battleScene.targetY);
                handSprites[game.battleScene.blinkState].sprite.draw(batch);
                dialogSprites[game.battleScene.animType].setPosition(55.0f, 60.0f);
                dialogSprites[game.battleScene.animType].sprite.setOrigin(dialogSprites[game.battleScene.animType].sprite.getWidth(), 0.0f);
                dialogSprites[game.battleScene.animType].setScale(game.battleScene.animCurve[game.battleScene.frameIndex]);
                dialogSprites[game.battleScene.animType].sprite.draw(batch);
                if (game.battleScene.animDone == 1) {
                    drawText(batch);
                }
                break;
            case 8:
                // Centres the bubble horizontally and puts its middle 160 above the screen centre,
                // using unscaled half sizes. The y scale gets an extra 0.4, so at a curve value of
                // 1.0 the bubble is drawn 1.4 times its height.
                dialogSprites[game.battleScene.animType].setPosition(-dialogSprites[game.battleScene.animType].getHalfWidth(), -dialogSprites[game.battleScene.animType].getHalfHeight() + 160.0f);
                dialogSprites[game.battleScene.animType].setScale(game.battleScene.animCurve[game.battleScene.frameIndex], game.battleScene.animCurve[game.battleScene.frameIndex] + 0.4f);
                dialogSprites[game.battleScene.animType].sprite.draw(batch);
                if (game.battleScene.animDone == 1) {
                    drawText(batch);
                }
                break;
            case 10:
                dialogSprites[game.battleScene.animType].setPosition(-dialogSprites[game.battleScene.animType].getHalfWidth(), -dialogSprites[game.battleScene.animType].getHalfHeight() + 160.0f);
                dialogSprites[game.battleScene.animType].setScale(game.battleScene.animCurve[game.battleScene.frameIndex]);
                dialogSprites[game.battleScene.animType].sprite.draw(batch);
                if (game.battleScene.animDone == 1) {
                    drawText(batch);
                    // The continue button appears together with the text, only after the bubble
                    // animation ends.
                    game.battleScene.continueButton.setPosition(76.0f, 88.0f);
                    game.battleScene.continueButton.sprite.draw(batch);
                }
                break;
            case 12:
                // Dim the right-hand column except for a cut-out
                batch.setColor(1f, 1f, 1f, 0.6f);
                // Dims the column from -180 upward, leaving only the bottom 60 pixels, -240 to
                // -180, open.
                batch.draw(blackTex, 324.0f, -180.0f, 76.0f, 420.0f);
                batch.setColor(1f, 1f, 1f, 1.0f);
                if (game.battleScene.stageTimer > 15 && game.battleScene.stageTimer <= 140) {
                    batch.draw(game.battleScene.skillSprites[4].sprite, game.battleScene.targetX + -400.0f + 45.0f, 240.0f - game.battleScene.targetY + 75.0f, 84.0f, 75.0f);
                }
                handSprites[game.battleScene.blinkState].setPosition(game.battleScene.targetX + -400.0f, 240.0f - game.battleScene.targetY);
                handSprites[game.battleScene.blinkState].sprite.draw(batch);
                dialogSprites[game.battleScene.animType].setPosition(-93.0f, -240.0f);
                // Origin at the right edge halfway up, so the bubble scales out leftward around
                // its vertical centre.
                dialogSprites[game.battleScene.animType].sprite.setOrigin(dialogSprites[game.battleScene.animType].sprite.getWidth(), dialogSprites[game.battleScene.animType].getHalfHeight());
                dialogSprites[game.battleScene.animType].setScale(game.battleScene.animCurve[game.battleScene.frameIndex]);
                dialogSprites[game.battleScene.animType].sprite.draw(batch);
                if (game.battleScene.animDone == 1) {
                    drawText(batch);
                }
                break;
            case 15:
                // Dim the right-hand column except for a cut-out
                batch.setColor(1f, 1f, 1f, 0.6f);
                // The lower bar ends at -240 + 58 = -182 and the upper bar starts at -117, which
                // leaves a 65-pixel slot open.
                batch.draw(blackTex, 324.0f, -117.0f, 76.0f, 357.0f);
                batch.draw(blackTex, 324.0f, -240.0f, 76.0f, 58.0f);
                batch.setColor(1f, 1f, 1f, 1.0f);
                if (game.battleScene.stageTimer > 15 && game.battleScene.stageTimer <= 140) {
                    batch.draw(game.battleScene.skillSprites[3].sprite, game.battleScene.targetX + -400.0f + 45.0f, 240.0f - game.battleScene.targetY + 75.0f, 84.0f, 75.0f);
                }
                handSprites[game.battleScene.blinkState].setPosition(game.battleScene.targetX + -400.0f, 240.0f - game.battleScene.targetY);
                handSprites[game.battleScene.blinkState].sprite.draw(batch);
                dialogSprites[game.battleScene.animType].setPosition(-93.0f, -210.0f);
                dialogSprites[game.battleScene.animType].sprite.setOrigin(dialogSprites[game.battleScene.animType].sprite.getWidth(), dialogSprites[game.battleScene.animType].getHalfHeight());
                dialogSprites[game.battleScene.animType].setScale(game.battleScene.animCurve[game.battleScene.frameIndex]);
                dialogSprites[game.battleScene.animType].sprite.draw(batch);
                if (game.battleScene.animDone == 1) {
                    drawText(batch);
                }
                break;
            case 17:
                dialogSprites[game.battleScene.animType].setPosition(-dialogSprites[game.battleScene.animType].getHalfWidth(), -dialogSprites[game.battleScene.animType].getHalfHeight());
                dialogSprites[game.battleScene.animType].setScale(game.battleScene.animCurve[game.battleScene.frameIndex]);
                dialogSprites[game.battleScene.animType].sprite.draw(batch);
                if (game.battleScene.animDone == 1) {
                    drawText(batch);
                    game.battleScene.continueButton.setPosition(78.0f, -150.0f);
                    game.battleScene.continueButton.sprite.draw(batch);
                }
                break;
            case 18:
                dialogSprites[game.battleScene.animType].setPosition(-dialogSprites[game.battleScene.animType].getHalfWidth(), -dialogSprites[game.battleScene.animType].getHalfHeight());
                dialogSprites[game.battleScene.animType].setScale(game.battleScene.animCurve[game.battleScene.frameIndex]);
                dialogSprites[game.battleScene.animType].sprite.draw(batch);
                if (game.battleScene.animDone == 1) {
                    drawText(batch);
                    game.battleScene.continueButton.setPosition(80.0f, -65.0f);
                    game.battleScene.continueButton.sprite.draw(batch);
                }
                break;
            case 51:
                // Dim the right-hand column except for a cut-out
                batch.setColor(1f, 1f, 1f, 0.6f);
                // The open slot runs from -240 + 79 = -161 to -103. This step shows lskillRegion
                // as its skill icon.
                batch.draw(blackTex, 324.0f, -103.0f, 76.0f, 343.0f);
                batch.draw(blackTex, 324.0f, -240.0f, 76.0f, 79.0f);
                batch.setColor(1f, 1f, 1f, 1.0f);
                if (game.battleScene.stageTimer > 15 && game.battleScene.stageTimer <= 140) {
                    batch.draw(game.battleScene.lskillRegion, game.battleScene.targetX + -400.0f + 45.0f, 240.0f - game.battleScene.targetY + 75.0f, 84.0f, 75.0f);
                }
                handSprites[game.battleScene.blinkState].setPosition(game.battleScene.targetX + -400.0f, 240.0f - game.battleScene.targetY);
                handSprites[game.battleScene.blinkState].sprite.draw(batch);
                dialogSprites[game.battleScene.animType].setPosition(-93.0f, -190.0f);
                dialogSprites[game.battleScene.animType].sprite.setOrigin(dialogSprites[game.battleScene.animType].sprite.getWidth(), dialogSprites[game.battleScene.animType].getHalfHeight());
                dialogSprites[game.battleScene.animType].setScale(game.battleScene.animCurve[game.battleScene.frameIndex]);
                dialogSprites[game.battleScene.animType].sprite.draw(batch);
                if (game.battleScene.animDone == 1) {
                    drawText(batch);
                }
                break;
            case 52:
                dialogSprites[game.battleScene.animType].setPosition(-dialogSprites[game.battleScene.animType].getHalfWidth(), -dialogSprites[game.battleScene.animType].getHalfHeight() + 160.0f);
                dialogSprites[game.battleScene.animType].setScale(game.battleScene.animCurve[game.battleScene.frameIndex]);
                dialogSprites[game.battleScene.animType].sprite.draw(batch);
                if (game.battleScene.animDone == 1) {
                    drawText(batch);
                }
                break;
            case 53:
                // Dim the right-hand column except for a cut-out
                batch.setColor(1f, 1f, 1f, 0.6f);
                // Only the bottom of the column, -240 to -176, stays open, and the icon shown is
                // wnjRegion.
                batch.draw(blackTex, 324.0f, -176.0f, 76.0f, 416.0f);
                batch.setColor(1f, 1f, 1f, 1.0f);
                if (game.battleScene.stageTimer > 15 && game.battleScene.stageTimer <= 140) {
                    batch.draw(game.battleScene.wnjRegion, game.battleScene.targetX + -400.0f + 45.0f, 240.0f - game.battleScene.targetY + 75.0f, 84.0f, 75.0f);
                }
                handSprites[game.battleScene.blinkState].setPosition(game.battleScene.targetX + -400.0f, 240.0f - game.battleScene.targetY);
                handSprites[game.battleScene.blinkState].sprite.draw(batch);
                dialogSprites[game.battleScene.animType].setPosition(-93.0f, -240.0f);
                dialogSprites[game.battleScene.animType].sprite.setOrigin(dialogSprites[game.battleScene.animType].sprite.getWidth(), dialogSprites[game.battleScene.animType].getHalfHeight());
                dialogSprites[game.battleScene.animType].setScale(game.battleScene.animCurve[game.battleScene.frameIndex]);
                dialogSprites[game.battleScene.animType].sprite.draw(batch);
                if (game.battleScene.animDone == 1) {
                    drawText(batch);
                }
                break;
            case 54:
                dialogSprites[game.battleScene.animType].setPosition(-dialogSprites[game.battleScene.animType].getHalfWidth(), -dialogSprites[game.battleScene.animType].getHalfHeight() + 160.0f);
                dialogSprites[game.battleScene.animType].setScale(game.battleScene.animCurve[game.battleScene.frameIndex]);
                dialogSprites[game.battleScene.animType].sprite.draw(batch);
                if (game.battleScene.animDone == 1) {
                    drawText(batch);
                    game.battleScene.continueButton.setPosition(105.0f, 94.0f);
                    game.battleScene.continueButton.sprite.draw(batch);
                }
                break;
            case 55:
                dialogSprites[game.battleScene.animType].setPosition(-dialogSprites[game.battleScene.animType].getHalfWidth(), -dialogSprites[game.battleScene.animType].getHalfHeight() + 160.0f);
                dialogSprites[game.battleScene.animType].setScale(game.battleScene.animCurve[game.battleScene.frameIndex]);
                dialogSprites[game.battleScene.animType].sprite.draw(batch);
                if (game.battleScene.animDone == 1) {
                    drawText(batch);
                    game.battleScene.continueButton.setPosition(105.0f, 94.0f);
                    game.battleScene.continueButton.sprite.draw(batch);
                }
                break;
            case 101:
                // Dim the right-hand column except for a cut-out
                batch.setColor(1f, 1f, 1f, 0.6f);
                // Steps 101 and 111 draw exactly as step 4 does.
                batch.draw(blackTex, 324.0f, 133.0f, 76.0f, 107.0f);
                batch.draw(blackTex, 324.0f, -240.0f, 76.0f, 307.0f);
                batch.setColor(1f, 1f, 1f, 1.0f);
                if (game.battleScene.blinkFrame >= 5) {
                    handSprites[0].setPosition(game.battleScene.stagePositions[3][0] + -400.0f, 240.0f - game.battleScene.stagePositions[3][1]);
                    handSprites[0].sprite.draw(batch);
                } else {
                    handSprites[1].setPosition(game.battleScene.stagePositions[3][0] + -400.0f, 240.0f - game.battleScene.stagePositions[3][1]);
                    handSprites[1].sprite.draw(batch);
                }
                dialogSprites[game.battleScene.animType].setPosition(53.0f, 112.0f);
                dialogSprites[game.battleScene.animType].sprite.setOrigin(dialogSprites[game.battleScene.animType].sprite.getWidth(), 0.0f);
                dialogSprites[game.battleScene.animType].setScale(game.battleScene.animCurve[game.battleScene.frameIndex]);
                dialogSprites[game.battleScene.animType].sprite.draw(batch);
                if (game.battleScene.animDone == 1) {
                    drawText(batch);
                }
                break;
            case 103:
                // Dim the right-hand column except for a cut-out
                batch.setColor(1f, 1f, 1f, 0.6f);
                // The open slot runs from -240 + 181 = -59 to 1, and the icon is skillSprites[1].
                batch.draw(blackTex, 324.0f, 1.0f, 76.0f, 239.0f);
                batch.draw(blackTex, 324.0f, -240.0f, 76.0f, 181.0f);
                batch.setColor(1f, 1f, 1f, 1.0f);
                if (game.battleScene.stageTimer > 15 && game.battleScene.stageTimer <= 140) {
                    batch.draw(game.battleScene.skillSprites[1].sprite, game.battleScene.targetX + -400.0f + 45.0f, 240.0f - game.battleScene.targetY + 75.0f, 84.0f, 75.0f);
                }
                handSprites[game.battleScene.blinkState].setPosition(game.battleScene.targetX + -400.0f, 240.0f - game.battleScene.targetY);
                handSprites[game.battleScene.blinkState].sprite.draw(batch);
                dialogSprites[game.battleScene.animType].setPosition(55.0f, 60.0f);
                dialogSprites[game.battleScene.animType].sprite.setOrigin(dialogSprites[game.battleScene.animType].sprite.getWidth(), 0.0f);
                dialogSprites[game.battleScene.animType].setScale(game.battleScene.animCurve[game.battleScene.frameIndex]);
                dialogSprites[game.battleScene.animType].sprite.draw(batch);
                if (game.battleScene.animDone == 1) {
                    drawText(batch);
                }
                break;
            case 111:
                // Dim the right-hand column except for a cut-out
                batch.setColor(1f, 1f, 1f, 0.6f);
                batch.draw(blackTex, 324.0f, 133.0f, 76.0f, 107.0f);
                batch.draw(blackTex, 324.0f, -240.0f, 76.0f, 307.0f);
                batch.setColor(1f, 1f, 1f, 1.0f);
                if (game.battleScene.blinkFrame >= 5) {
                    handSprites[0].setPosition(game.battleScene.stagePositions[3][0] + -400.0f, 240.0f - game.battleScene.stagePositions[3][1]);
                    handSprites[0].sprite.draw(batch);
                } else {
                    handSprites[1].setPosition(game.battleScene.stagePositions[3][0] + -400.0f, 240.0f - game.battleScene.stagePositions[3][1]);
                    handSprites[1].sprite.draw(batch);
                }
                dialogSprites[game.battleScene.animType].setPosition(53.0f, 112.0f);
                dialogSprites[game.battleScene.animType].sprite.setOrigin(dialogSprites[game.battleScene.animType].sprite.getWidth(), 0.0f);
                dialogSprites[game.battleScene.animType].setScale(game.battleScene.animCurve[game.battleScene.frameIndex]);
                dialogSprites[game.battleScene.animType].sprite.draw(batch);
                if (game.battleScene.animDone == 1) {
                    drawText(batch);
                }
                break;
            case 113:
                // Dim the right-hand column except for a cut-out
                batch.setColor(1f, 1f, 1f, 0.6f);
                // Same layout as step 15, with skillSprites[3] as the icon.
                batch.draw(blackTex, 324.0f, -117.0f, 76.0f, 357.0f);
                batch.draw(blackTex, 324.0f, -240.0f, 76.0f, 58.0f);
                batch.setColor(1f, 1f, 1f, 1.0f);
                if (game.battleScene.stageTimer > 15 && game.battleScene.stageTimer <= 140) {
                    batch.draw(game.battleScene.skillSprites[3].sprite, game.battleScene.targetX + -400.0f + 45.0f, 240.0f - game.battleScene.targetY + 75.0f, 84.0f, 75.0f);
                }
                handSprites[game.battleScene.blinkState].setPosition(game.battleScene.targetX + -400.0f, 240.0f - game.battleScene.targetY);
                handSprites[game.battleScene.blinkState].sprite.draw(batch);
                dialogSprites[game.battleScene.animType].setPosition(-93.0f, -210.0f);
                dialogSprites[game.battleScene.animType].sprite.setOrigin(dialogSprites[game.battleScene.animType].sprite.getWidth(), dialogSprites[game.battleScene.animType].getHalfHeight());
                dialogSprites[game.battleScene.animType].setScale(game.battleScene.animCurve[game.battleScene.frameIndex]);
                dialogSprites[game.battleScene.animType].sprite.draw(batch);
                if (game.battleScene.animDone == 1) {
                    drawText(batch);
                }
                break;
            case 121:
                // Dim the right-hand column except for a cut-out
                batch.setColor(1f, 1f, 1f, 0.6f);
                // Steps 121 and 123 draw exactly as step 53 does.
                batch.draw(blackTex, 324.0f, -176.0f, 76.0f, 416.0f);
                batch.setColor(1f, 1f, 1f, 1.0f);
                if (game.battleScene.stageTimer > 15 && game.battleScene.stageTimer <= 140) {
                    batch.draw(game.battleScene.wnjRegion, game.battleScene.targetX + -400.0f + 45.0f, 240.0f - game.battleScene.targetY + 75.0f, 84.0f, 75.0f);
                }
                handSprites[game.battleScene.blinkState].setPosition(game.battleScene.targetX + -400.0f, 240.0f - game.battleScene.targetY);
                handSprites[game.battleScene.blinkState].sprite.draw(batch);
                dialogSprites[game.battleScene.animType].setPosition(-93.0f, -240.0f);
                dialogSprites[game.battleScene.animType].sprite.setOrigin(dialogSprites[game.battleScene.animType].sprite.getWidth(), dialogSprites[game.battleScene.animType].getHalfHeight());
                dialogSprites[game.battleScene.animType].setScale(game.battleScene.animCurve[game.battleScene.frameIndex]);
                dialogSprites[game.battleScene.animType].sprite.draw(batch);
                if (game.battleScene.animDone == 1) {
                    drawText(batch);
                }
                break;
            case 122:
                // Same as step 52: a centred bubble 160 above the middle, with text after the
                // animation.
                dialogSprites[game.battleScene.animType].setPosition(-dialogSprites[game.battleScene.animType].getHalfWidth(), -dialogSprites[game.battleScene.animType].getHalfHeight() + 160.0f);
                dialogSprites[game.battleScene.animType].setScale(game.battleScene.animCurve[game.battleScene.frameIndex]);
                dialogSprites[game.battleScene.animType].sprite.draw(batch);
                if (game.battleScene.animDone == 1) {
                    drawText(batch);
                }
                break;
            case 123:
                // Dim the right-hand column except for a cut-out
                batch.setColor(1f, 1f, 1f, 0.6f);
                batch.draw(blackTex, 324.0f, -176.0f, 76.0f, 416.0f);
                batch.setColor(1f, 1f, 1f, 1.0f);
                if (game.battleScene.stageTimer > 15 && game.battleScene.stageTimer <= 140) {
                    batch.draw(game.battleScene.wnjRegion, game.battleScene.targetX + -400.0f + 45.0f, 240.0f - game.battleScene.targetY + 75.0f, 84.0f, 75.0f);
                }
                handSprites[game.battleScene.blinkState].setPosition(game.battleScene.targetX + -400.0f, 240.0f - game.battleScene.targetY);
                handSprites[game.battleScene.blinkState].sprite.draw(batch);
                dialogSprites[game.battleScene.animType].setPosition(-93.0f, -240.0f);
                dialogSprites[game.battleScene.animType].sprite.setOrigin(dialogSprites[game.battleScene.animType].sprite.getWidth(), dialogSprites[game.battleScene.animType].getHalfHeight());
                dialogSprites[game.battleScene.animType].setScale(game.battleScene.animCurve[game.battleScene.frameIndex]);
                dialogSprites[game.battleScene.animType].sprite.draw(batch);
                if (game.battleScene.animDone == 1) {
                    drawText(batch);
                }
                break;
            case 124:
                // Steps 124 and 125 match 54 and 55, including the continue button at (105, 94).
                dialogSprites[game.battleScene.animType].setPosition(-dialogSprites[game.battleScene.animType].getHalfWidth(), -dialogSprites[game.battleScene.animType].getHalfHeight() + 160.0f);
                dialogSprites[game.battleScene.animType].setScale(game.battleScene.animCurve[game.battleScene.frameIndex]);
                dialogSprites[game.battleScene.animType].sprite.draw(batch);
                if (game.battleScene.animDone == 1) {
                    drawText(batch);
                    game.battleScene.continueButton.setPosition(105.0f, 94.0f);
                    game.battleScene.continueButton.sprite.draw(batch);
                }
                break;
            case 125:
                dialogSprites[game.battleScene.animType].setPosition(-dialogSprites[game.battleScene.animType].getHalfWidth(), -dialogSprites[game.battleScene.animType].getHalfHeight() + 160.0f);
                dialogSprites[game.battleScene.animType].setScale(game.battleScene.animCurve[game.battleScene.frameIndex]);
                dialogSprites[game.battleScene.animType].sprite.draw(batch);
                if (game.battleScene.animDone == 1) {
                    drawText(batch);
                    game.battleScene.continueButton.setPosition(105.0f, 94.0f);
                    game.battleScene.continueButton.sprite.draw(batch);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Draws the current frame of one skill animation, chosen by type, at elapsed time delta. type
     * must match one of the cases; 3 has none. render passes skillMode as type, so modes 1, 2, 5,
     * 6, 7, 8 and 9 reach the quan, quan fast, baz, baz fast, gun, gun fast and yanshen
     * animations.
     */
    private void drawStatusIcon(SpriteBatch batch, int type, float delta, float x, float y) {
        TextureRegion texture = null;
        switch (type) {
            case 0: // yun
                // getKeyFrame(delta) uses the animation's play mode. libGDX's default, NORMAL,
                // holds the last frame once delta passes the duration.
                texture = (TextureRegion) yunAnim.getKeyFrame(delta);
                break;
            case 1: // quan
                texture = (TextureRegion) quanAnim.getKeyFrame(delta);
                break;
            case 2: // quan fast
                texture = (TextureRegion) quanFastAnim.getKeyFrame(delta);
                break;
            case 4: // shan
                texture = (TextureRegion) shanAnim.getKeyFrame(delta);
                break;
            case 5: // baz
                texture = (TextureRegion) bazAnim.getKeyFrame(delta);
                break;
            case 6: // baz fast
                texture = (TextureRegion) bazFastAnim.getKeyFrame(delta);
                break;
            case 7: // gun
                texture = (TextureRegion) gunAnim.getKeyFrame(delta);
                break;
            case 8: // gun fast
                texture = (TextureRegion) gunFastAnim.getKeyFrame(delta);
                break;
            case 9: // yanshen
                texture = (TextureRegion) yanshenAnim.getKeyFrame(delta);
                break;
            default:
                break;
        }
        // Centres the frame on x + 24, half a cell, with its bottom 12 above y. For example, a
        // 40-wide frame at x = 100 lands at 100 - 20 + 24 = 104. getRegionWidth() / 2 is integer
        // division, so a width of 41 gives 20.
        batch.draw(texture, x - texture.getRegionWidth() / 2 + 24.0f, 12.0f + y);
    }

    /**
     * Counter for phase 1 of update. It returns to 0 only when it passes 15; reset and stop leave
     * it as it is.
     */
    public int ticks = 0;

    /**
     * Draws a number using a horizontal strip of digit glyphs.
     * align: 0=left-aligned, 1=center-aligned
     */
    private void drawDigits(Texture tex, int value, float x, float y, int align) {
        // The glyph width is the strip width divided by 10 in integer division, so digit d is the
        // slice starting at d × glyphW. value must be 0 to 999 so that every digit taken below
        // indexes one of the ten glyphs. Drawing goes through the batch field, not a parameter.
        int glyphW = tex.getWidth() / 10;
        int glyphH = tex.getHeight();
        int digit;
        TextureRegion region;
        switch (align) {
            case 0:
                // Left aligned: digits run rightward from x. For example, 305 with glyphW 20 draws
                // 3 at x, 0 at x + 20 and 5 at x + 40.
                if (value < 10) {
                    region = new TextureRegion(tex, glyphW * value, 0, glyphW, glyphH);
                    batch.draw(region, x, y);
                } else if (value >= 100) {
                    digit = value / 100;
                    region = new TextureRegion(tex, glyphW * digit, 0, glyphW, glyphH);
                    batch.draw(region, x, y);
                    digit = value % 100 / 10;
                    region = new TextureRegion(tex, glyphW * digit, 0, glyphW, glyphH);
                    batch.draw(region, x + glyphW, y);
                    digit = value % 10;
                    region = new TextureRegion(tex, glyphW * digit, 0, glyphW, glyphH);
                    batch.draw(region, x + glyphW * 2, y);
                } else {
                    // For values from 10 to 99, value % 100 / 10 gives the tens digit and value %
                    // 10 the ones digit.
                    digit = value % 100 / 10;
                    region = new TextureRegion(tex, glyphW * digit, 0, glyphW, glyphH);
                    batch.draw(region, x, y);
                    digit = value % 10;
                    region = new TextureRegion(tex, glyphW * digit, 0, glyphW, glyphH);
                    batch.draw(region, x + glyphW, y);
                }
                break;
            case 1:
                // Centred: a lone digit starts half a glyph left of x. Two digits straddle x; for
                // example, 47 with glyphW 20 puts 4 at x - 20 and 7 at x. Three digits start one
                // and a half glyphs left of x.
                if (value < 10) {
                    region = new TextureRegion(tex, glyphW * value, 0, glyphW, glyphH);
                    batch.draw(region, x - glyphW / 2, y);
                } else if (value >= 100) {
                    digit = value / 100;
                    region = new TextureRegion(tex, glyphW * digit, 0, glyphW, glyphH);
                    batch.draw(region, x - glyphW - glyphW / 2, y);
                    digit = value % 100 / 10;
                    region = new TextureRegion(tex, glyphW * digit, 0, glyphW, glyphH);
                    batch.draw(region, x - glyphW / 2, y);
                    digit = value % 10;
                    region = new TextureRegion(tex, glyphW * digit, 0, glyphW, glyphH);
                    batch.draw(region, x + glyphW / 2, y);
                } else {
                    digit = value % 100 / 10;
                    region = new TextureRegion(tex, glyphW * digit, 0, glyphW, glyphH);
                    batch.draw(region, x - glyphW, y);
                    digit = value % 10;
                    region = new TextureRegion(tex, glyphW * digit, 0, glyphW, glyphH);
                    batch.draw(region, x, y);
                }
                break;
            default:
                break;
        }
    }

    private void drawText(SpriteBatch batch) {
        // Draws the text with the settings stored by startText, which also calls
        // GameUtils.resetReveal before the text is set.
        GameUtils.drawRevealText(batch, text, FontManager.getInstance().font, textX, textY, textScale, textFont);
    }

    /**
     * Cell column and row where skill status icons are drawn. render maps them to 68 + col × 48 +
     * originX and 480 - row × 48 + originY - 108, so column 2, row 3 gives (-236, -12).
     */
    public float cursorCol;
    public float cursorRow;
    /**
     * Filled by loadIcons: badgeIcons from d_one to d_three, and iconGrid from the prefix and
     * suffix tables.
     */
    public TextureRegion[] badgeIcons;
    public TextureRegion[][] iconGrid;
    /**
     * Six rows by three columns built from cards. render draws cardGrid[skillType][portraitFrame]
     * during an action and cardGrid[5][0] during an enemy attack.
     */
    public com.badlogic.gdx.c.AnimatedSprite[][] cardGrid;

    /**
     * Number words for sprite lookup.
     */
    private final String[] numberWordsShort = {
            "one", "two", "three", "four", "five"
    };

    /**
     * iconGrid[row][col] is named prefixes[row] + "_" + suffixes[col]; for example, row 1, column
     * 2 gives "xn_ai".
     */
    final String[] prefixes = {"gz", "xn", "by"};
    final String[] suffixes = {"xi", "nu", "ai", "le"};
    /**
     * Six rows of three region names, matching cardGrid's 6 by 3 shape one to one.
     */
    final String[][] cards = {
            {"xf_bx", "xf_fn", "xf_wn"},
            {"mm_bs", "mm_fn", "mm_wy"},
            {"cg_mh", "cg_wx", "cg_xe"},
            {"fj_dx", "fj_lm", "fj_wbs"},
            {"xl_cs", "xl_jm", "xl_sm"},
            {"dk_bx", "dk_dk", "dk_fn"},
    };

    /**
     * The arrays are sized 3 by 4 and 6 by 3 here, and the loops run over the arrays rather than
     * the name tables. prefixes, suffixes and cards must therefore hold at least that many
     * entries.
     */
    private void loadIcons() {
        TextureAtlas iconAtlas = (TextureAtlas) ((GameApp)game.game).getAssets().manager.get("tex/run/icon.atlas");
        iconGrid = new TextureRegion[3][4];
        cardGrid = new com.badlogic.gdx.c.AnimatedSprite[6][3];
        badgeIcons = new TextureRegion[3];
        for (int row = 0; row < iconGrid.length; row++) {
            for (int col = 0; col < iconGrid[row].length; col++) {
                iconGrid[row][col] = iconAtlas.findRegion(prefixes[row] + "_" + suffixes[col]);
            }
        }
        badgeIcons[0] = iconAtlas.findRegion("d_one");
        badgeIcons[1] = iconAtlas.findRegion("d_two");
        badgeIcons[2] = iconAtlas.findRegion("d_three");
        for (int row = 0; row < cardGrid.length; row++) {
            for (int col = 0; col < cardGrid[row].length; col++) {
                cardGrid[row][col] = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(iconAtlas.findRegion(cards[row][col])));
            }
        }
    }

    /**
     * Set by loadBackgrounds and null until then. render draws bgSprite every frame, gzIcon for
     * cells holding 240 and exitIcon for cells holding -1.
     */
    private TextureRegion bgSprite;
    private TextureRegion gzIcon;
    private TextureRegion exitIcon;

    /**
     * Copies of LevelData's row and column from the last loadBackgrounds call. render shows bgCol
     * + 1 as the level number.
     */
    public int bgRow;
    public int bgCol;

    /**
     * Reads the current level from LevelData and caches its art. The background path embeds the
     * row, so row 2 loads tex/bg/bg_2_s.png. exit_ uses the row as its atlas index, and gz_ uses
     * GameTables.frameSequences[row][col]. Call it again whenever the level changes, because
     * render only uses these cached values.
     */
    public final void loadBackgrounds() {
        bgCol = LevelData.col;
        bgRow = LevelData.row;
        bgSprite = new TextureRegion(((GameApp) game.game).loadTexture("tex/bg/bg_" + bgRow + "_s.png"));
        exitIcon = atlas.findRegion("exit_", bgRow);
        gzIcon = atlas.findRegion("gz_", GameTables.frameSequences[bgRow][bgCol]);
    }

    /**
     * Prepares the current tip for drawText. It resets the reveal, wraps entry 0 of
     * TipTexts.tipTexts[currentTip] at the given scale with the shared font, and stores where and
     * how to draw it. Call it before the tutorial step that shows the text.
     */
    public final void startText(float x, float y, float scale, int font) {
        textOffset = 0;
        GameUtils.resetReveal();
        text = GameUtils.wrapText(TipTexts.tipTexts[TipTexts.currentTip][0], scale, FontManager.getInstance().font);
        textX = x;
        textY = y;
        textScale = scale;
        textFont = font;
    }

    public String[] dialogNames = {
            "one",
            "two",
            "three",
            "four",
            "five",
    };

    final String[] ordinals = {
            "one", "two", "three", "four", "five"
    };

    /**
     * Main render method — draws entire game scene.
     */
    public final void render(BattleScene battle) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The projection is taken from the camera on each call, so camera moves apply from the
        // next frame onward.
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        // The background is drawn with blending off, so its pixels replace the cleared screen
        // outright. Blending is turned back on for everything after it. shakeOffsets shift the
        // background during screen shake.
        batch.disableBlending();
        batch.draw(bgSprite, originX + game.battleScene.shakeOffsets[0], originY + game.battleScene.shakeOffsets[1]);
        batch.enableBlending();
        // cells is indexed [row][col], with row 0 at the top.
        int[][] cells = battle.pathFinder.grid;
        Array roleSprites = battle.roles;
        // Visits 150 cells, top row first. For each cell, occupiedCells is scanned until a match
        // is found, so the work grows with cells × occupied entries.
        for (int row = 0; row < 10; row++) {
            for (int col = 0; col < 15; col++) {
                for (int k = 0; k < battle.occupiedCells.size; k++) {
                    int cellCol = (int) ((Vector3) battle.occupiedCells.get(k)).x;
                    int cellRow = (int) ((Vector3) battle.occupiedCells.get(k)).y;
                    // Each occupied entry holds the column in x, the row in y and the kind in z. z
                    // = 0 draws the trap region; any other value draws the water region 10 pixels
                    // higher. The break keeps it to the first matching entry per cell.
                    if (col == cellCol && row == cellRow) {
                        float drawX = col * 48 + originX;
                        float drawY;
                        if (((Vector3) battle.occupiedCells.get(k)).z == 0.0f) {
                            // Cell bottom edge: row 0 gives 432 + originY = 192, so the top row
                            // spans 192 to 240 and row 9 ends at -240.
                            drawY = 432 - row * 48 + originY;
                        } else {
                            drawY = 432 - row * 48 + originY + 10.0f;
                        }
                        batch.draw(((Vector3) battle.occupiedCells.get(k)).z == 0.0f ? game.battleScene.trapRegion : game.battleScene.waterRegion, drawX, drawY);
                        break;
                    }
                }
                int value = cells[row][col];
                TextureRegion regionToDraw = null;
                float toDrawX = 0f;
                float toDrawY = 0f;
                // 240 draws gzIcon, values above 0 draw z regions, -1 draws the exit, and 0 or any
                // other negative value draws nothing.
                if (value == 240) {
                    regionToDraw = gzIcon;
                    // Centred in the cell: the x centre is col × 48 + originX + 24 and the y
                    // centre is 456 - row × 48 + originY, half a cell above the bottom edge at 432
                    // - row × 48.
                    toDrawX = 24f + (col * 48 + originX) - gzIcon.getRegionWidth() / 2;
                    toDrawY = originY + (456 - row * 48);
                    batch.draw(regionToDraw, toDrawX, toDrawY - gzIcon.getRegionHeight() / 2);
                } else if (value > 0) {
                    regionToDraw = (TextureRegion) zRegions.get(value - 1);
                    toDrawX = 24f + (col * 48 + originX) - ((AtlasRegion) zRegions.get(value - 1)).getRegionWidth() / 2;
                    toDrawY = originY + (456 - row * 48);
                    batch.draw(regionToDraw, toDrawX, toDrawY - ((AtlasRegion) zRegions.get(value - 1)).getRegionHeight() / 2);
                } else if (value == -1) {
                    regionToDraw = exitIcon;
                    toDrawX = col * 48 + originX;
                    // (10 - row) × 48 - 48 equals 432 - row × 48, so the exit sits at the cell's
                    // bottom-left corner without centring.
                    toDrawY = (10 - row) * 48 - 48 + originY;
                    batch.draw(regionToDraw, toDrawX, toDrawY);
                }
                // Roles are drawn in the same pass as the cell they stand in, right after that
                // cell's tile.
                for (RoleSprite roleSprite : (Iterable<RoleSprite>) roleSprites) {
                    if (!roleSprite.active) continue;
                    // The role is matched with its column taken from targetCol and its row from
                    // targetRow. Because rows run 0 to 9 from the top, a role in a lower row is
                    // drawn after, and so over, anything in the rows above it.
                    int tx = roleSprite.targetCol;
                    int ty = roleSprite.targetRow;
                    if (col != tx || row != ty) continue;
                    // variant indexes roleAnimations and must be 0..2.
                    roleAnimations[roleSprite.variant].draw(
                            batch,
                            roleSprite.facing,
                            roleSprite.state,
                            roleSprite.stateTime,
                            roleSprite.pixelX + originX,
                            432.0f - roleSprite.pixelY + originY);
                    // A stunned role shows yunAnim, timed by its animTimer, 90 above its base and
                    // centred the same way as drawStatusIcon.
                    if (roleSprite.isStunned()) {
                        float effectX = roleSprite.pixelX + originX;
                        float effectY = 432.0f - roleSprite.pixelY + originY + 90.0f;
                        TextureRegion frame = (TextureRegion) yunAnim.getKeyFrame(roleSprite.animTimer);
                        batch.draw(frame, effectX - frame.getRegionWidth() / 2 + 24.0f, 12.0f + effectY);
                    }
                    // A hidden role shows dkAnim[bonus] at its own base, timed by elapsed.
                    if (roleSprite.hidden) {
                        float effectX = roleSprite.pixelX + originX;
                        float effectY = 432.0f - roleSprite.pixelY + originY;
                        TextureRegion frame = (TextureRegion) dkAnim[roleSprite.bonus].getKeyFrame(roleSprite.elapsed);
                        batch.draw(frame, effectX - frame.getRegionWidth() / 2 + 24.0f, 12.0f + effectY);
                    }
                    // Only the first active role found for a cell is drawn; a second role
                    // targeting the same cell is skipped.
                    break;
                }
            }
        }
        // The HUD is drawn after the grid so that it covers it. The layers follow this fixed
        // order.
        game.battleScene.background.sprite.draw(batch);
        for (int i = 0; i < game.battleScene.shadowLayers.length; i++) {
            game.battleScene.shadowLayers[i].sprite.draw(batch);
        }
        for (int i = 0; i < game.battleScene.bgLayers.length; i++) {
            game.battleScene.bgLayers[i].sprite.draw(batch);
        }
        game.battleScene.levelSprite.sprite.draw(batch);
        game.battleScene.setpSprite.sprite.draw(batch);
        // Coins are centred on bgLayers[3] and tickets on bgLayers[4], 10 below each layer's y, so
        // bgLayers needs at least five entries.
        drawDigits(game.battleScene.stNumTexture, PayProgress.getCoins(), game.battleScene.bgLayers[3].getCenterX(), game.battleScene.bgLayers[3].y - 10.0f, 1);
        drawDigits(game.battleScene.stNumTexture, PayProgress.getTickets(), game.battleScene.bgLayers[4].getCenterX(), game.battleScene.bgLayers[4].y - 10.0f, 1);
        game.battleScene.skillBg.sprite.draw(batch);
        for (int i = 0; i < game.battleScene.iconSprites.length; i++) {
            // iconOffsets are measured down from skillBg's top edge. Each icon background is drawn
            // before its icon so the icon shows on top.
            batch.draw(game.battleScene.iconBg, game.battleScene.skillBg.x + game.battleScene.iconOffsets[i][0], game.battleScene.skillBg.y + game.battleScene.skillBg.sprite.getHeight() - game.battleScene.iconOffsets[i][1]);
            game.battleScene.iconSprites[i].sprite.draw(batch);
        }
        // level
        drawDigits(game.battleScene.lvNumTexture, bgCol + 1, GameTables.buttonPositions[1][0] - 400, 240 - GameTables.buttonPositions[1][1], 0);
        // score still needed
        int targetScore = GameTables.levelQuotas[LevelData.row][LevelData.col] - LevelData.currentScore;
        drawDigits(game.battleScene.stNumTexture, targetScore, GameTables.buttonPositions[3][0] - 400, 240 - GameTables.buttonPositions[3][1], 1);
        if (battle.uiState.dragging) {
            // While dragging, the chosen skill is drawn at twice the trap region's size, centred
            // on the pointer. kind 0 shows lskillRegion, 1 shows wnjRegion, and 2 or more shows
            // skillSprites[kind - 2].
            float skillWidth = game.battleScene.trapRegion.getRegionWidth() * 2;
            float skillHeight = game.battleScene.trapRegion.getRegionHeight() * 2;
            float skillX = battle.uiState.x - skillWidth / 2.0f;
            float skillY = battle.uiState.y - skillHeight / 2.0f;
            if (battle.uiState.kind == 0) {
                batch.draw(game.battleScene.lskillRegion, skillX, skillY, skillWidth, skillHeight);
            } else if (battle.uiState.kind == 1) {
                batch.draw(game.battleScene.wnjRegion, skillX, skillY, skillWidth, skillHeight);
            } else {
                batch.draw(game.battleScene.skillSprites[battle.uiState.kind - 2].sprite, skillX, skillY, skillWidth, skillHeight);
            }
        }
        if (game.battleScene.hoveredRole != null && game.battleScene.hoveredRole.isSpeaking()) {
            game.battleScene.hoveredRole.drawSpeech(batch);
        }
        // Per-role effects come after the grid, so they draw over every tile and role.
        for (RoleSprite roleSprite : (Iterable<RoleSprite>) roleSprites) {
            if (roleSprite.active) {
                roleSprite.drawEffects(batch);
            }
        }
        if (battle.effectProgress >= 0.0f) {
            float progress = battle.effectProgress;
            Array effects = battle.effectList;
            float alpha;
            // effectProgress drives a fade envelope. It rises from 0 to 1 over 0.4s, holds at 1 until
            // 0.7s, then falls back to 0 by 1.0s. For example, 0.85 gives (0.3 - 0.15) / 0.3 =
            // 0.5. Past 1.0 the value goes below 0.
            if (progress < 0.4f) {
                alpha = progress / 0.4f;
            } else if (progress < 0.7f) {
                alpha = 1.0f;
            } else {
                alpha = (0.3f - (progress - 0.7f)) / 0.3f;
            }
            // Both effects are sized from the trap effect region
            float effectW = trapEffect.getRegionWidth() * 1.5f * alpha;
            float effectH = trapEffect.getRegionHeight() * 1.5f * alpha;
            for (int i = 0; i < effects.size; i++) {
                // x is the column and y is the row, both taken to the cell
                // centre. Taking 30 off cy and then flipping with 480 - cy places the effect 30
                // pixels above the cell centre.
                float cx = 24.0f + ((Vector3) effects.get(i)).x * 48.0f;
                float cy = ((Vector3) effects.get(i)).y * 48.0f + 24.0f - 30.0f;
                batch.setColor(1f, 1f, 1f, alpha);
                if (((Vector3) effects.get(i)).z == 0.0f) {
                    batch.draw(trapEffect, cx - effectW / 2.0f + originX, 480.0f - cy - effectH / 2.0f + originY, effectW, effectH);
                } else {
                    batch.draw(wnjEffect, cx - effectW / 2.0f + originX, 480.0f - cy - effectH / 2.0f + originY, effectW, effectH);
                }
            }
            // Restores opaque white so that later region draws are not faded.
            batch.setColor(1f, 1f, 1f, 1.0f);
        }
        // Mode 6 covers the whole screen with white at flashAlpha.
        if (battle.mode == 6) {
            batch.setColor(1f, 1f, 1f, battle.flashAlpha);
            batch.draw(whiteTex, -400.0f, -240.0f, 800.0f, 480.0f);
            batch.setColor(1f, 1f, 1f, 1.0f);
        }
        // While an action runs, isWaitingResult chooses between the effect for skillMode and the
        // dimmed card for skillType.
        if (game.battleScene.isActionActive) {
            if (game.battleScene.isWaitingResult) {
                // skillMode also serves as drawStatusIcon's type. Modes 1, 5, 7 and 9 draw only
                // the icon at the cursor cell. Modes 2, 6 and 8 run full-screen phases first and
                // fall back to the icon when effectPhase is none of them.
                switch (game.battleScene.skillMode) {
                    case 1:
                        drawStatusIcon(batch, game.battleScene.skillMode, game.battleScene.skillTimer, 68.0f + (cursorCol * 48.0f + originX), 480.0f - cursorRow * 48.0f + originY - 108.0f);
                        break;
                    case 2:
                        // Phase 1 washes the screen white at 0.9 and scales quanSprite by
                        // effectScale. setPosition with negative half sizes puts the unscaled
                        // sprite's centre at (0, 0).
                        if (game.battleScene.effectPhase == 1) {
                            float oscVal = game.battleScene.effectScale;
                            float alpha = 0.9f;
                            batch.setColor(1f, 1f, 1f, alpha);
                            batch.draw(whiteFlash, -400.0f, -240.0f, 800.0f, 480.0f);
                            batch.setColor(1f, 1f, 1f, 1.0f);
                            quanSprite.setScale(oscVal);
                            quanSprite.setPosition(-quanSprite.getHalfWidth(), -quanSprite.getHalfHeight());
                            quanSprite.sprite.draw(batch);
                        } else if (game.battleScene.effectPhase == 2) {
                            float alpha = game.battleScene.effectAlpha;
                            batch.setColor(1f, 1f, 1f, alpha);
                            batch.draw(whiteFlash, -400.0f, -240.0f, 800.0f, 480.0f);
                            batch.setColor(1f, 1f, 1f, 1.0f);
                        } else {
                            drawStatusIcon(batch, game.battleScene.skillMode, game.battleScene.skillTimer, 68.0f + (cursorCol * 48.0f + originX), 480.0f - cursorRow * 48.0f + originY - 108.0f);
                        }
                        break;
                    case 4:
                        // quakeFrame 0 and 2 flash white at 0.6, while 1 and any other value
                        // darken at 0.9, which gives a white, black, white flicker.
                        switch (game.battleScene.quakeFrame) {
                            case 0:
                                batch.setColor(1f, 1f, 1f, 0.6f);
                                batch.draw(whiteFlash, -400.0f, -240.0f, 800.0f, 480.0f);
                                break;
                            case 2:
                                batch.setColor(1f, 1f, 1f, 0.6f);
                                batch.draw(whiteFlash, -400.0f, -240.0f, 800.0f, 480.0f);
                                break;
                            case 1:
                            default:
                                batch.setColor(1f, 1f, 1f, 0.9f);
                                batch.draw(blackTex, -400.0f, -240.0f, 800.0f, 480.0f);
                                break;
                        }
                        batch.setColor(1f, 1f, 1f, 1.0f);
                        // Only three shan sprites exist, so frames 3 and above show the dark wash
                        // alone.
                        if (game.battleScene.quakeFrame < 3) {
                            shanSprites[game.battleScene.quakeFrame].sprite.draw(batch);
                        }
                        break;
                    case 5:
                        drawStatusIcon(batch, game.battleScene.skillMode, game.battleScene.skillTimer, 68.0f + (cursorCol * 48.0f + originX), 480.0f - cursorRow * 48.0f + originY - 108.0f);
                        break;
                    case 6:
                        if (game.battleScene.effectPhase == 1) {
                            float oscVal = game.battleScene.effectScale;
                            float alpha = 0.9f;
                            batch.setColor(1f, 1f, 1f, alpha);
                            batch.draw(whiteFlash, -400.0f, -240.0f, 800.0f, 480.0f);
                            batch.setColor(1f, 1f, 1f, 1.0f);
                            bazSprite.setScale(oscVal);
                            bazSprite.setPosition(-bazSprite.getHalfWidth(), -bazSprite.getHalfHeight());
                            bazSprite.sprite.draw(batch);
                        } else if (game.battleScene.effectPhase == 2) {
                            float alpha = 0.8f;
                            batch.setColor(1f, 1f, 1f, alpha);
                            batch.draw(whiteFlash, -400.0f, -240.0f, 800.0f, 480.0f);
                            batch.setColor(1f, 1f, 1f, 1.0f);
                            // Phase 2 holds the wash at 0.8 and pulses the sprite with
                            // wobbleCurve[wobbleIndex].
                            float oscVal = game.battleScene.wobbleCurve[game.battleScene.wobbleIndex];
                            bazSprite.setScale(oscVal);
                            bazSprite.setPosition(-bazSprite.getHalfWidth(), -bazSprite.getHalfHeight());
                            bazSprite.sprite.draw(batch);
                        } else if (game.battleScene.effectPhase == 3) {
                            float alpha = game.battleScene.effectAlpha;
                            batch.setColor(1f, 1f, 1f, alpha);
                            batch.draw(whiteFlash, -400.0f, -240.0f, 800.0f, 480.0f);
                            batch.setColor(1f, 1f, 1f, 1.0f);
                            // A negative effectScale hides the sprite while the white wash fades.
                            if (game.battleScene.effectScale >= 0.0f) {
                                bazSprite.setScale(game.battleScene.effectScale);
                                bazSprite.setPosition(-bazSprite.getHalfWidth(), -bazSprite.getHalfHeight());
                                bazSprite.sprite.draw(batch);
                            }
                        } else {
                            drawStatusIcon(batch, game.battleScene.skillMode, game.battleScene.skillTimer, 68.0f + (cursorCol * 48.0f + originX), 480.0f - cursorRow * 48.0f + originY - 108.0f);
                        }
                        break;
                    case 7:
                        drawStatusIcon(batch, game.battleScene.skillMode, game.battleScene.skillTimer, 68.0f + (cursorCol * 48.0f + originX), 480.0f - cursorRow * 48.0f + originY - 108.0f);
                        break;
                    case 8:
                        if (game.battleScene.effectPhase == 1) {
                            float oscVal = game.battleScene.effectScale;
                            float alpha = 0.9f;
                            batch.setColor(1f, 1f, 1f, alpha);
                            batch.draw(whiteFlash, -400.0f, -240.0f, 800.0f, 480.0f);
                            batch.setColor(1f, 1f, 1f, 1.0f);
                            gunSprite.setScale(oscVal);
                            gunSprite.setPosition(-gunSprite.getHalfWidth(), -gunSprite.getHalfHeight());
                            gunSprite.sprite.draw(batch);
                        } else if (game.battleScene.effectPhase == 2) {
                            float alpha = 0.8f;
                            batch.setColor(1f, 1f, 1f, alpha);
                            batch.draw(whiteFlash, -400.0f, -240.0f, 800.0f, 480.0f);
                            batch.setColor(1f, 1f, 1f, 1.0f);
                            // Only the height follows the wobble; the width stays at 1.
                            gunSprite.setScale(1.0f, game.battleScene.wobbleCurve[game.battleScene.wobbleIndex]);
                            gunSprite.setPosition(-gunSprite.getHalfWidth(), -gunSprite.getHalfHeight());
                            gunSprite.sprite.draw(batch);
                        } else if (game.battleScene.effectPhase == 3) {
                            float alpha = game.battleScene.effectAlpha;
                            batch.setColor(1f, 1f, 1f, alpha);
                            batch.draw(whiteFlash, -400.0f, -240.0f, 800.0f, 480.0f);
                            batch.setColor(1f, 1f, 1f, 1.0f);
                            if (game.battleScene.effectScale >= 0.0f) {
                                gunSprite.setScale(game.battleScene.effectScale);
                                gunSprite.setPosition(-gunSprite.getHalfWidth(), -gunSprite.getHalfHeight());
                                gunSprite.sprite.draw(batch);
                            }
                        } else {
                            drawStatusIcon(batch, game.battleScene.skillMode, game.battleScene.skillTimer, 68.0f + (cursorCol * 48.0f + originX), 480.0f - cursorRow * 48.0f + originY - 108.0f);
                        }
                        break;
                    case 9:
                        drawStatusIcon(batch, game.battleScene.skillMode, game.battleScene.skillTimer, 68.0f + (cursorCol * 48.0f + originX), 480.0f - cursorRow * 48.0f + originY - 108.0f);
                        break;
                    default:
                        break;
                }
            } else {
                // skillType indexes the 6 card rows and portraitFrame the 3 card columns.
                batch.setColor(1f, 1f, 1f, 0.6f);
                batch.draw(blackTex, -400.0f, -240.0f, 800.0f, 480.0f);
                cardGrid[game.battleScene.skillType][game.battleScene.portraitFrame].sprite.draw(batch);
                batch.setColor(1f, 1f, 1f, 1.0f);
            }
        }
        if (game.battleScene.isEnemyAttack) {
            // The enemy attack card is drawn at the sprite's own position, with no dimming behind
            // it.
            cardGrid[5][0].sprite.draw(batch);
        }
        if (game.battleScene.isSkillActive) {
            if (game.battleScene.sideIndex != 0 && game.battleScene.skillAlpha >= 1.0f) {
                // render itself advances the blink. Each call with sideIndex not 0 and skillAlpha
                // at least 1 steps nextId through 1, 2, …, 6, 0, a 7-call cycle. Values 0 to 3
                // tint red and 4 to 6 tint white, so the effect shows red for four calls and white
                // for three. Drawing more often blinks faster, and slot 0 keeps its colour.
                game.battleScene.nextId++;
                if (game.battleScene.nextId > 6) {
                    game.battleScene.nextId = 0;
                }
                if (game.battleScene.nextId > 3) {
                    game.battleScene.skillEffects[game.battleScene.sideIndex].sprite.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                } else {
                    game.battleScene.skillEffects[game.battleScene.sideIndex].sprite.setColor(1.0f, 0.0f, 0.0f, 1.0f);
                }
            }
            game.battleScene.skillEffects[game.battleScene.sideIndex].sprite.draw(batch);
            game.battleScene.skillNameSprites[game.battleScene.skillIndex].sprite.draw(batch);
        }
        if (game.battleScene.isHighlighting) {
            // highlightX is the column and highlightY the row, measured in 48-pixel cells from the
            // top-left. highlightLevel must be 0..5 to index effectSprites.
            float centerX = -400.0f + (48.0f * game.battleScene.highlightX + 24.0f) - effectSprites[game.battleScene.highlightLevel].getHalfWidth();
            float centerY = 240.0f - (48.0f * game.battleScene.highlightY + 24.0f);
            effectSprites[game.battleScene.highlightLevel].setScale(game.battleScene.highlightAlpha);
            effectSprites[game.battleScene.highlightLevel].setPosition(centerX, centerY);
            effectSprites[game.battleScene.highlightLevel].sprite.draw(batch);
        }
        // drawStage runs last so that tutorial overlays cover everything else.
        drawStage(batch);
        // Several drawStage steps leave the batch alpha at 0.6. Restoring it here keeps the next
        // frame's first region draws opaque.
        batch.setColor(1f, 1f, 1f, 1.0f);
        // end flushes every queued draw to the screen.
        batch.end();
    }

    /**
     * Returns to phase 0, where update does nothing until phase is set to 1. ticks is not cleared,
     * so a new count resumes from its old value.
     */
    public final void reset() {
        phase = 0;
        finished = false;
        stepIndex = 0;
        stage = 0;
        active = true;
    }

    public final void stop() {
        active = false;
        finished = false;
    }

    /**
     * Only phase 1 does work. Each call adds one tick, and stepIndex moves up one every three
     * ticks: ticks 1 to 3 give 0, 4 to 6 give 1, 7 to 9 give 2, 10 to 12 give 3 and 13 to 15 give
     * 4. On the sixteenth tick, ticks resets and phase moves to 2.
     */
    public final boolean update() {
        switch (phase) {
            default:
                break;
            case 1:
                ticks++;
                if (ticks > 15) {
                    ticks = 0;
                    finished = false;
                    phase++;
                    // Returns true only when stage is above 3. Otherwise the code falls through
                    // with ticks at 0, which sets stepIndex to 0, and returns false.
                    if (stage > 3)
                        return true;
                }
                if (ticks > 12) {
                    stepIndex = 4;
                } else if (ticks > 9) {
                    stepIndex = 3;
                } else if (ticks > 6) {
                    stepIndex = 2;
                } else if (ticks > 3) {
                    stepIndex = 1;
                } else {
                    stepIndex = 0;
                }
                break;
        }
        return false;
    }

    /**
     * phase selects update's branch, stepIndex is its output, and stage decides whether finishing
     * phase 1 returns true.
     */
    public boolean finished;
    public int stepIndex;
    public int stage;
    public int phase;

    /**
     * Public tables of frame counts. Each two-dimensional table has three rows of four counts, and
     * every count is equal within a row.
     */
    public static final int[][] idleFrameCounts = {{6, 6, 6, 6,},
            {6, 6, 6, 6,},
            {6, 6, 6, 6,},
    };
    public static final int[][] runFrameCounts = {{11, 11, 11, 11,},
            {11, 11, 11, 11,},
            {11, 11, 11, 11,},
    };
    /**
     * Single counts indexed 0 to 2.
     */
    public static final int[] winFrameCounts = {10, 11, 8};
    public static final int[] overFrameCounts = {4, 4, 5};

    /**
     * Unlike the other tables, the rows here differ: 11, 10 and 8.
     */
    public static final int[][] waitFrameCounts = {{11, 11, 11, 11,},
            {10, 10, 10, 10},
            {8, 8, 8, 8},
    };

    public static final int[][] jiaoFrameCounts = {{4, 4, 4, 4,},
            {4, 4, 4, 4,},
            {4, 4, 4, 4,},
    };

    public static final int[][] effectFrameCounts = {{8, 8, 8, 8,},
            {8, 8, 8, 8},
            {8, 8, 8, 8},
    };

}
