/*
 * Shows the result panel with the same drop, snap, bounce and swing as the pause panel, driven in
 * update by the sliding, bouncing, closing, speed and GameTables.waveOffsets state. When the
 * bounce ends it plays the over effect. While the panel is at rest it cycles blinkIndex through
 * blinkPattern, so onDraw alternates loseOneIcon and loseTwoIcon at one spot. ResultInputListener,
 * set by onBegin, gates touches on sliding and closing and opens the gift sub panel. While subOpen
 * is true, update and onDraw hand off to the screen's giftDialog.
 */
package com.b.a.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.game.screen.GameTables;
import com.b.b.AudioManager;
import com.b.b.SoundIds;
import com.b.b.screens.Tutorial;

/* Game Result Dialog */
public final class ResultDialog extends Tutorial {

    /**
     * True from onShow until the bounce finishes; the blink, the giftIcon update and the
     * listener's touch handling all wait for it to clear.
     */
    boolean sliding;
    boolean closing;
    boolean bouncing;
    int offsetY;
    /**
     * Signed per-update velocity: -15 after onShow, 10 lower on each falling step and 10 higher on
     * each closing step.
     */
    int speed;
    int bounceIndex;
    /**
     * Index into blinkPattern; onShow resets it to 0 and each update at rest advances it.
     */
    int blinkIndex;
    boolean pulsing;
    int pulseIndex;
    public com.badlogic.gdx.InputAdapter inputListener;
    /**
     * Twenty entries, ten 0s then ten 1s, so at one step per update each lose icon shows for ten
     * updates in turn.
     */
    int[] blinkPattern = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };
    /**
     * The same 35 swing angles as in PauseDialog, applied here to glow from index 1 onward and
     * ending at 0.
     */
    int[] pulseAngles = {
        351, 353, 355, 357, 359, 1, 3, 5, 7, 5, 3, 1, 0,
        359, 358, 357, 356, 355, 356, 357, 358, 359, 0,
        1, 2, 3, 2, 1, 0,
        359, 358, 359, 0,
        1, 0};

    /**
     * True while the gift sub panel is open; it freezes this panel's animation and routes update,
     * draw and touches to giftDialog.
     */
    boolean subOpen;
    GameScreen screen;
    com.badlogic.gdx.c.AnimatedSprite background;
    com.badlogic.gdx.c.AnimatedSprite[] buttons;
    com.badlogic.gdx.c.AnimatedSprite title;
    com.badlogic.gdx.c.AnimatedSprite glow;
    com.badlogic.gdx.c.AnimatedSprite dividerA;
    com.badlogic.gdx.c.AnimatedSprite dividerB;
    com.badlogic.gdx.c.AnimatedSprite giftIcon;
    com.badlogic.gdx.c.AnimatedSprite giftName;
    com.badlogic.gdx.c.AnimatedSprite loseOneIcon;
    com.badlogic.gdx.c.AnimatedSprite loseTwoIcon;

    public ResultDialog(GameScreen screen) {
        super(screen);
        inputListener = new ResultInputListener(this);
        subOpen = false;
        this.screen = screen;

        Texture background = screen.game.getAssets().manager.get("tex/dialog/bg.png");
        this.background = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(background));

        TextureAtlas atlas = ((GameScreen) resources).getGame()
                .getAssets().manager.get("tex/dialog/subplay.atlas");
        // Order matters. The listener treats index 0 as the battleScene.restartLevel() and hide action, and index
        // 1 as the main menu action.
        this.buttons = new com.badlogic.gdx.c.AnimatedSprite[2];
        buttons[0] = new com.badlogic.gdx.c.AnimatedSprite(
                new Sprite(atlas.findRegion(GameTables.menuLabels[1])));
        buttons[1] = new com.badlogic.gdx.c.AnimatedSprite(
                new Sprite(atlas.findRegion(GameTables.menuLabels[2])));

        this.title = new com.badlogic.gdx.c.AnimatedSprite(
                new Sprite(atlas.findRegion("title_" + GameTables.stateLabels[2])));
        this.glow = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(atlas.findRegion("chi")));
        this.dividerA = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(atlas.findRegion("line")));
        this.dividerB = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(atlas.findRegion("line")));
        this.loseOneIcon = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(atlas.findRegion("lose_one")));
        this.loseTwoIcon = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(atlas.findRegion("lose_two")));
        this.giftIcon = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(atlas.findRegion("icon_gift")));
        this.giftName = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(atlas.findRegion("name_gift")));
    }

    private void layoutButtons() {
        // Rows 0 to 8 of pointsB are read: 0 title, 1 and 2 the dividers, 3 glow, 4 giftIcon, 5
        // and 6 the buttons, 7 both lose icons and 8 giftName; y values count down from the
        // background's top edge.
        title.setPosition(background.x + GameTables.pointsB[0][0], background.y + background.sprite.getHeight() - GameTables.pointsB[0][1]);
        glow.setPosition(background.x + GameTables.pointsB[3][0], background.y + background.sprite.getHeight() - GameTables.pointsB[3][1]);
        dividerA.setPosition(background.x + GameTables.pointsB[1][0], background.y + background.sprite.getHeight() - GameTables.pointsB[1][1]);
        dividerB.setPosition(background.x + GameTables.pointsB[2][0], background.y + background.sprite.getHeight() - GameTables.pointsB[2][1]);
        giftIcon.setPosition(background.x + GameTables.pointsB[4][0], background.y + background.sprite.getHeight() - GameTables.pointsB[4][1]);
        giftIcon.setMode(10, -1);
        giftName.setPosition(background.x + GameTables.pointsB[8][0], background.y + background.sprite.getHeight() - GameTables.pointsB[8][1]);

        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setPosition(background.x + GameTables.pointsB[i + 5][0], background.y + background.sprite.getHeight() - GameTables.pointsB[i + 5][1]);
        }

        // Both lose icons use row 7, so they sit exactly on top of each other and onDraw picks one
        // per frame.
        loseOneIcon.setPosition(background.x + GameTables.pointsB[7][0], background.y + background.sprite.getHeight() - GameTables.pointsB[7][1]);
        loseTwoIcon.setPosition(background.x + GameTables.pointsB[7][0], background.y + background.sprite.getHeight() - GameTables.pointsB[7][1]);
    }

    @Override
    public final void update(float deltaTicks) {
        super.update(deltaTicks);

        // While the sub panel is open, the slide, bounce, blink and pulse state stays frozen and
        // each update goes to giftDialog instead.
        if (!subOpen) {
            if (sliding) {
                if (bouncing) {
                    // Each bounce step applies one wave entry, the last one included, so the
                    // bounce moves the background by the sum of the table.
                    background.translate(0.0F, GameTables.waveOffsets[bounceIndex]);

                    if (bounceIndex >= GameTables.waveOffsets.length - 1) {
                        bounceIndex = GameTables.waveOffsets.length - 1;
                        bouncing = false;
                        sliding = false;
                        // The over effect plays on the update that ends the bounce, after the
                        // runDown and runOver effects that onShow started.
                        AudioManager.getInstance().playEffect(SoundIds.over);
                    } else {
                        bounceIndex++;
                    }
                } else {
                    // Per-update steps, not scaled by deltaTicks: from -15 the speed goes -25,
                    // -35, -45, so y goes 240, 215, 180, 135.
                    speed -= 10;
                    offsetY = speed;

                    // A step that would reach or pass -halfHeight + 20 is replaced by a snap to
                    // that height, so the bounce always starts from the same place.
                    if (background.y + offsetY <= -background.getHalfHeight()
                            + 20.0F) {
                        background.setY(-background.getHalfHeight()
                                + 20.0F);
                        bouncing = true;
                        // The pulse block below runs later in this same call, so the first value
                        // applied is pulseAngles[1].
                        pulsing = true;
                    } else {
                        background.translate(0.0F, offsetY);
                    }
                }
                layoutButtons();
            }

            // When closing is set, the background rises by speed each update, with speed 10 higher
            // each time. Because the check comes before the move, y ends at or past 240.
            if (closing) {
                speed += 10;
                offsetY = speed;

                if (background.y >= 240.0F) {
                    closing = false;
                } else {
                    background.translate(0.0F, offsetY);
                }

                layoutButtons();
            }

            for (int i = 0; i < buttons.length; i++) {
                buttons[i].update();
            }

            // The blink and the giftIcon animation run only while the panel is at rest, so the
            // lose icon stays fixed while the panel moves.
            if (!sliding && !closing) {
                blinkIndex++;

                // Wraps at 20, giving a 20-update cycle.
                if (blinkIndex >= blinkPattern.length) {
                    blinkIndex = 0;
                }

                giftIcon.update();
            }

            if (pulsing) {
                pulseIndex++;

                // Past the last index this clamps to 34, so the final angle, 0, is applied again
                // and pulsing stops.
                if (pulseIndex >= pulseAngles.length) {
                    pulseIndex = pulseAngles.length - 1;
                    pulsing = false;
                }

                glow.setRotation((float) pulseAngles[pulseIndex]);
            }

        } else {
            ((GameScreen) resources).giftDialog.update();
        }
    }

    /**
     * Clears subOpen so update, onDraw and the listener return from giftDialog to this panel's own
     * sprites.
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

        batch.begin();

        background.sprite.draw(batch);
        title.sprite.draw(batch);
        glow.sprite.draw(batch);
        dividerA.sprite.draw(batch);
        dividerB.sprite.draw(batch);
        giftIcon.sprite.draw(batch);
        giftName.sprite.draw(batch);

        for (int i = 0; i < buttons.length; i++) {
            buttons[i].sprite.draw(batch);
        }

        // A blinkPattern value of 0 picks loseOneIcon, and 1 picks loseTwoIcon.
        if (blinkPattern[blinkIndex] == 0) {
            loseOneIcon.sprite.draw(batch);
        } else {
            loseTwoIcon.sprite.draw(batch);
        }

        // The sub panel is drawn last, after the dialog's own sprites, inside the same batch.begin()
        // and batch.end() pair.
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
        // Starts centred on x 0 at y 240, the height at which closing stops.
        background.setPosition(-background.getHalfWidth(),
                240.0F);
        offsetY = -20;
        speed = -15;
        bounceIndex = 0;
        blinkIndex = 0;
        layoutButtons();

        // The origin is the top-right corner of glow, so the swing pivots there; 350 is the angle
        // held until the bounce starts pulsing.
        glow.sprite.setOrigin(glow.sprite.getWidth(), glow.sprite.getHeight());
        glow.setRotation(350.0F);
        pulsing = false;
        pulseIndex = 0;

        // Both effects start together when the panel appears, and the over effect follows when the
        // bounce ends.
        AudioManager.getInstance().playEffect(SoundIds.runDown);
        AudioManager.getInstance().playEffect(SoundIds.runOver);
    }

}
