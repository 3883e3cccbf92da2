/*
 * Runs the in-game pause panel. onShow places the background at y 240, and update then drops it
 * with growing speed, snaps it to y = -halfHeight + 20, plays a bounce from GameTables.waveOffsets
 * and swings pauseAnimation through pulseAngles. Every frame that moves the background re-lays out
 * the child sprites relative to it. PauseInputListener, installed by onBegin, reads and writes the
 * sliding, closing, speed and subOpen fields directly to gate touches and to start the upward
 * close. While subOpen is true, update, drawing and input are handed to the screen's giftDialog
 * until hideSubPanel clears it.
 */
package com.b.a.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.game.screen.GameApp;
import com.game.screen.GameTables;
import com.b.b.AudioManager;
import com.b.b.SoundIds;
import com.b.b.screens.Tutorial;

/* Game Pause Dialog */
public final class PauseDialog extends Tutorial {

    /**
     * True from onShow through the fall and the bounce; while it is true the listener ignores
     * every touch.
     */
    boolean sliding;
    boolean closing;
    /**
     * Set when the fall reaches its stop height; the bounce then applies one waveOffsets entry per
     * update.
     */
    boolean bouncing;
    int offsetY;
    /**
     * Signed per-update velocity: negative moves the background down while sliding, positive moves
     * it up while closing, and each step changes it by 10.
     */
    int speed;
    int bounceIndex;
    boolean pulsing;
    int pulseIndex;
    public com.badlogic.gdx.InputAdapter inputListener;
    /**
     * 35 angles that swing around 0 with a shrinking range (351 to 7, then 355 to 359, then 1 to
     * 3) and end at 0; update increments pulseIndex before reading, so entry 0 is never applied.
     */
    int[] pulseAngles = {
        351, 353, 355, 357, 359, 1, 3, 5, 7, 5, 3, 1, 0,
        359, 358, 357, 356, 355, 356, 357, 358, 359, 0,
        1, 2, 3, 2, 1, 0,
        359, 358, 359, 0,
        1, 0};

    /**
     * True while the gift sub panel is open; the dialog's own animation pauses and update, draw
     * and input go to giftDialog.
     */
    boolean subOpen;
    GameScreen screen;
    com.badlogic.gdx.c.AnimatedSprite background;
    com.badlogic.gdx.c.AnimatedSprite[] buttons;
    com.badlogic.gdx.c.AnimatedSprite title;
    TextureRegion closeRegion;
    com.badlogic.gdx.c.AnimatedSprite nameGift;
    com.badlogic.gdx.c.AnimatedSprite iconGift;
    com.badlogic.gdx.c.AnimatedSprite pauseAnimation;

    public PauseDialog(GameScreen screen) {
        super(screen);
        inputListener = new PauseInputListener(this);
        subOpen = false;
        this.screen = screen;

        Texture background = screen.game.getAssets().manager.get("tex/dialog/bg.png");
        this.background = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(background));

        TextureAtlas atlas = ((GameScreen) resources).getGame()
                .getAssets().manager.get("tex/dialog/subplay.atlas");
        // The listener maps index 0 to GameApp.toggleMusic(), 1 to GameApp.toggleSound(), 2 to closing, 3 to
        // battleScene.restartLevel() with hide, and 4 to the main menu. Indices 3 and 4 use the same labels as
        // ResultDialog's two buttons.
        this.buttons = new com.badlogic.gdx.c.AnimatedSprite[5];
        buttons[0] = new com.badlogic.gdx.c.AnimatedSprite(
                new Sprite(atlas.findRegion(GameTables.menuLabels[3])));
        buttons[1] = new com.badlogic.gdx.c.AnimatedSprite(
                new Sprite(atlas.findRegion(GameTables.menuLabels[4])));
        buttons[2] = new com.badlogic.gdx.c.AnimatedSprite(
                new Sprite(atlas.findRegion(GameTables.menuLabels[0])));
        buttons[3] = new com.badlogic.gdx.c.AnimatedSprite(
                new Sprite(atlas.findRegion(GameTables.menuLabels[1])));
        buttons[4] = new com.badlogic.gdx.c.AnimatedSprite(
                new Sprite(atlas.findRegion(GameTables.menuLabels[2])));

        this.title = new com.badlogic.gdx.c.AnimatedSprite(
                new Sprite(atlas.findRegion("title_" + GameTables.stateLabels[0])));
        closeRegion = atlas.findRegion("close");

        this.nameGift = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(atlas.findRegion("name_gift")));
        this.iconGift = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(atlas.findRegion("icon_gift")));
        iconGift.setMode(10, -1);
        this.pauseAnimation = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(
                atlas.findRegion("ani_pause")));
    }

    private void layoutButtons() {
        // Each child's x is background.x plus the table x, and its y is the background's top edge
        // minus the table y, so table y values count down from the top; rows 0 to 8 of pointsA are
        // read, with rows 3 to 7 for the five buttons.
        title.setPosition(background.x + GameTables.pointsA[0][0], background.y + background.sprite.getHeight() - GameTables.pointsA[0][1]);
        pauseAnimation.setPosition(background.x + GameTables.pointsA[8][0], background.y + background.sprite.getHeight() - GameTables.pointsA[8][1]);
        nameGift.setPosition(background.x + GameTables.pointsA[1][0], background.y + background.sprite.getHeight() - GameTables.pointsA[1][1]);
        iconGift.setPosition(background.x + GameTables.pointsA[2][0], background.y + background.sprite.getHeight() - GameTables.pointsA[2][1]);

        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setPosition(background.x + GameTables.pointsA[i + 3][0], background.y + background.sprite.getHeight() - GameTables.pointsA[i + 3][1]);
        }
    }

    @Override
    public final void update(float deltaTicks) {
        super.update(deltaTicks);

        if (!subOpen) {
            if (sliding) {
                if (this.bouncing) {
                    // The last wave entry is applied too, so the whole bounce moves the background
                    // by the sum of waveOffsets.
                    this.background.translate(0.0F, GameTables.waveOffsets[this.bounceIndex]);

                    if (bounceIndex >= GameTables.waveOffsets.length - 1) {
                        bounceIndex = GameTables.waveOffsets.length - 1;
                        bouncing = false;
                        sliding = false;
                    } else {
                        bounceIndex++;
                    }
                } else {
                    // The steps are per update and are not scaled by deltaTicks. From onShow's
                    // speed of -15 the steps are -25, -35 and -45, so y goes 240, 215, 180, 135.
                    speed -= 10;
                    offsetY = speed;

                    // A step that would reach or pass the stop height is replaced by a snap to it,
                    // so the bounce always starts from the same y whatever the step size.
                    if (background.y + offsetY <= -background.getHalfHeight()
                            + 20.0F) {
                        background.setY(-background.getHalfHeight()
                                + 20.0F);
                        bouncing = true;
                        // The pulse block below runs in this same update, so the swing starts at
                        // once with pulseAngles[1].
                        pulsing = true;
                    } else {
                        this.background.translate(0.0F, offsetY);
                    }
                }
                layoutButtons();
            }

            if (closing) {
                // From the listener's speed of 30 the upward steps are 40, 50, 60 and so on.
                speed += 10;
                offsetY = speed;

                // The check runs before the move, so after the step that reaches or passes 240,
                // one more update clears closing without moving.
                if (background.y >= 240.0F) {
                    closing = false;
                } else {
                    background.translate(0.0F, offsetY);
                }
                layoutButtons();
            }

            // iconGift.update() runs on every update here, including during slide and close.
            iconGift.update();

            for (int i = 0; i < buttons.length; i++) {
                buttons[i].update();
            }

            if (pulsing) {
                // Past the last index this clamps to 34, so the final angle, 0, is applied again
                // and pulsing stops.
                pulseIndex++;

                if (pulseIndex >= pulseAngles.length) {
                    pulseIndex = pulseAngles.length - 1;
                    pulsing = false;
                }

                pauseAnimation.setRotation((float) pulseAngles[pulseIndex]);
            }
        } else {
            ((GameScreen) resources).giftDialog.update();
        }
    }

    /**
     * Clears subOpen so update, onDraw and the listener switch from giftDialog back to this
     * dialog's own sprites.
     */
    public final void hideSubPanel() {
        subOpen = false;
    }

    @Override
    public final void onBegin() {
        // Set screen input listener
        Gdx.input.setInputProcessor(inputListener);
    }

    @Override
    public final void onDraw() {

        // The background is drawn first so every other sprite lies on top of it.
        batch.begin();

        background.sprite.draw(batch);
        title.sprite.draw(batch);
        iconGift.sprite.draw(batch);
        nameGift.sprite.draw(batch);
        pauseAnimation.sprite.draw(batch);

        for (int i = 0; i < buttons.length; i++) {
            buttons[i].sprite.draw(batch);
        }

        // closeRegion is drawn over buttons[0] when GameApp.isMusicOn() is false and over buttons[1] when
        // GameApp.isSoundOn() is false. It is offset by half its own width and height.
        if (!GameApp.isMusicOn()) {
            // Region sizes are ints, so the halving truncates: a region 45 wide is shifted left by
            // 22.
            batch.draw(closeRegion, buttons[0].getCenterX()
                    - closeRegion.getRegionWidth() / 2, buttons[0].getCenterY()
                    - closeRegion.getRegionHeight() / 2);
        }

        if (!GameApp.isSoundOn()) {
            batch.draw(closeRegion, buttons[1].getCenterX()
                    - closeRegion.getRegionWidth() / 2, buttons[1].getCenterY()
                    - closeRegion.getRegionHeight() / 2);
        }

        // Drawn after every dialog sprite, so the sub panel covers them.
        if (subOpen) {
            ((GameScreen) resources).giftDialog.render(batch);
        }

        batch.end();

    } /* onDraw */

    @Override
    public final void onShow() {
        super.onShow();
        sliding = true;
        closing = false;
        bouncing = false;
        // Starts centred on x 0 at y 240, the same height at which closing stops.
        background.setPosition(-background.getHalfWidth(),
                240.0F);
        offsetY = -20;
        speed = -15;
        bounceIndex = 0;
        layoutButtons();

        // The origin is the top middle of pauseAnimation, so the swing pivots there; 350 is the
        // angle held until the bounce starts pulsing.
        pauseAnimation.sprite.setOrigin(pauseAnimation.sprite.getWidth() / 2.0F, pauseAnimation.sprite.getHeight());
        pauseAnimation.setRotation(350.0F);
        pulsing = false;
        pulseIndex = 0;

        AudioManager.getInstance().playEffect(SoundIds.runDown);
    }

}
