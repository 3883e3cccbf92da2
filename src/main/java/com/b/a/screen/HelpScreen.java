/*
 * Shows three help images side by side as a horizontally scrollable row over a background, with a
 * back button on a panel. HelpInput writes the touch fields and pageX and calls layoutPages.
 * updateFade runs the fling that brings the row back into range after a release, and updateScene
 * draws everything. show resets all scroll state, and input is attached only once the fade-in has
 * finished.
 */
package com.b.a.screen;

import com.game.screen.GameApp;
import com.b.b.screens.BaseScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public final class HelpScreen extends BaseScreen {
    Texture bgTexture, blackTexture2;
    com.badlogic.gdx.c.AnimatedSprite[] helpPages;
    public InputAdapter inputHandler;
    /**
     * pageX is the left edge of the first page; at rest it is at -400 or at the other limit, -400
     * - pagesWidth + 800.
     */
    float pageX;
    float dragStartX;
    float touchStartX;
    float prevTouchX;
    float lastTouchX;
    float deltaX;
    float flingSpeed;
    float flingAccel;
    boolean flinging;
    float pagesWidth;
    com.badlogic.gdx.c.AnimatedSprite leftPanel;
    com.badlogic.gdx.c.AnimatedSprite rightPanel;

    public HelpScreen(final GameApp game) {
        super(game);
        this.flinging = false;
        this.inputHandler = new HelpInput(this);
        this.bgTexture = game.getAssets().manager.get("tex/fm/bg.png");
        this.blackTexture2 = game.getAssets().manager.get("tex/bg/_black.png", Texture.class);
        (this.helpPages = new com.badlogic.gdx.c.AnimatedSprite[3])[0] = new com.badlogic.gdx.c.AnimatedSprite(new Sprite((Texture) game.getAssets().manager.get("tex/ui/help_1.png")));
        this.helpPages[1] = new com.badlogic.gdx.c.AnimatedSprite(new Sprite((Texture) game.getAssets().manager.get("tex/ui/help_2.png")));
        this.helpPages[2] = new com.badlogic.gdx.c.AnimatedSprite(new Sprite((Texture) game.getAssets().manager.get("tex/ui/help_3.png")));
        final TextureAtlas dialogAtlas = game.getAssets().manager.get("tex/ui/dialog.atlas");
        this.leftPanel = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(dialogAtlas.findRegion("b_bg")));
        this.rightPanel = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(dialogAtlas.findRegion("b_back")));
        // The panel's right edge sits at x = 400 and its bottom at y = -240, and the back button
        // is centred on the panel.
        this.leftPanel.setPosition(400.0f - this.leftPanel.sprite.getWidth(), -240.0f);
        this.rightPanel.setPosition(this.leftPanel.getCenterX() - this.rightPanel.getHalfWidth(), this.leftPanel.getCenterY() - this.rightPanel.getHalfHeight());
        this.pageX = -400.0f;
        // The total row width, which sets the scroll limits here and in HelpInput.
        this.pagesWidth = this.helpPages[0].sprite.getWidth() + this.helpPages[1].sprite.getWidth() + this.helpPages[2].sprite.getWidth();
    }

    @Override
    public final void show() {
        super.show();
        this.pageX = -400.0f;
        this.dragStartX = -400.0f;
        this.layoutPages();
        this.prevTouchX = (this.lastTouchX = (this.touchStartX = 0.0f));
        this.deltaX = 0.0f;
        this.flinging = false;
    }

    @Override
    public final void onFadeInFinished() {
        Gdx.input.setInputProcessor(this.inputHandler);
    }

    @Override
    public final void updateFade(final float delta) {
        super.updateFade(delta);
        // After a release, keep scrolling the pages until they are back inside the visible range.
        if (this.flinging) {
            // Speed changes by flingAccel on each call rather than by delta. With an acceleration
            // of -5, the row moves 5, 10 and 15 units in the first three frames, 30 in all.
            this.flingSpeed += this.flingAccel;
            for (int i = 0; i < this.helpPages.length; ++i) {
                this.helpPages[i].translate(this.flingSpeed, 0.0f);
            }
            // pageX is read back from the first page because translate moves the sprites directly.
            this.pageX = this.helpPages[0].x;
            // A leftward fling ends once the row passes -400, and a rightward one once it passes
            // the other limit. pageX is then snapped to that limit, and layoutPages removes the
            // overshoot.
            if (this.flingSpeed < 0.0f) {
                if (this.pageX < -400.0f) {
                    this.pageX = -400.0f;
                    this.flinging = false;
                    this.layoutPages();
                }
            }
            else if (this.pageX > -400.0f - this.pagesWidth + 800.0f) {
                this.pageX = -400.0f - this.pagesWidth + 800.0f;
                this.flinging = false;
                this.layoutPages();
            }
        }
    }

    public final void layoutPages() {
        // Pages sit end to end starting at pageX, each vertically centred on y = 0.
        this.helpPages[0].setPosition(this.pageX, -this.helpPages[0].getHalfHeight());
        this.helpPages[1].setPosition(this.pageX + this.helpPages[0].sprite.getWidth(), -this.helpPages[1].getHalfHeight());
        this.helpPages[2].setPosition(this.pageX + this.helpPages[0].sprite.getWidth() + this.helpPages[1].sprite.getWidth(), -this.helpPages[2].getHalfHeight());
    }

    @Override
    public final void updateScene(final float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        this.spriteBatch.setProjectionMatrix(this.camera.combined);
        this.spriteBatch.begin();
        // The background is centred on the origin and drawn first, so the pages and then the
        // panels are drawn over it.
        this.spriteBatch.draw(this.bgTexture, -this.bgTexture.getWidth() / 2, -this.bgTexture.getHeight() / 2);
        for (int i = 0; i < this.helpPages.length; ++i) {
            this.helpPages[i].sprite.draw(this.spriteBatch);
        }
        this.leftPanel.sprite.draw(this.spriteBatch);
        this.rightPanel.sprite.draw(this.spriteBatch);
        this.spriteBatch.end();
    }
}
