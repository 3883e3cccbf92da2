package com.b.b.screens;

import com.b.b.RenderContext;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Interpolation;

/**
 * Base class for screens.
 * 
 */
public abstract class BaseScreen implements Screen
{
  // Parent game.
  public RenderContext game;


  // Common game classes.
  public SpriteBatch        spriteBatch;
  public OrthographicCamera     camera;


  // Fading
  protected float    fadeAlpha;
  protected TemporalAction fadeAction;
  protected Texture      blackTexture;


  // Constructor.
  public BaseScreen(RenderContext game)
  {
    this.game = game;
    this.spriteBatch = this.game.getBatch();
    this.camera = this.game.getCamera();
  }


  @Override
  public void show()
  {
    // Set start fade.
    fadeAlpha = 1.0f;
    // fadeAlpha starts at 1 and update sets it to 1 - fraction, so the overlay goes from opaque to
    // clear.
    fadeAction = new TemporalAction(0.5f, Interpolation.circleIn)
    {
      @Override
      protected void end()
      {
        onFadeInFinished();
        // Clearing the texture stops render from drawing the overlay, while fadeAction stays
        // non-null.
        blackTexture = null;
        super.end();
      }


      @Override
      protected void update(float fraction)
      {
        fadeAlpha = 1.0f - fraction;
      }
    };
    fadeAction.restart();


    // Load base texture.
    blackTexture = game.getAssets().manager.get("tex/bg/_black.png", Texture.class);


    // Input stays off during the fade. Nothing here turns it back on.
    Gdx.input.setInputProcessor(null);
  }


  @Override
  public final void render(final float dt)
  {
    updateFade(dt);
    updateScene(dt);


    // Draw fader.
    if (fadeAction != null)
    {
      if (blackTexture != null)
      {
        spriteBatch.begin();


        // Set draw specifics.
        spriteBatch.setColor(1f, 1f, 1f, fadeAlpha);


        // Draw overlay.
        spriteBatch.draw(blackTexture, -400.0f, -240.0f, 800.0f, 480.0f);


        spriteBatch.end();
        spriteBatch.setColor(1f, 1f, 1f, 1.0f);
      }


      // Run transition.
      fadeAction.act(dt);
    }
  }


  public abstract void updateScene(float dt);


  public void updateFade(float dt)
  {
  }


  public abstract void onFadeInFinished();


  /**
   * Fades the overlay in the other direction, fadeAlpha rising from 0 to 1. The new screen is set
   * only when the fade completes, in end.
   */
  public final void switchScreen(final Screen newScreen)
  {
    Gdx.input.setInputProcessor(null);


    // Set end fade.
    fadeAlpha = 0.0f;
    fadeAction = new TemporalAction(0.5f, Interpolation.circleOut)
    {
      @Override
      protected void end()
      {
        // The switch is deferred until the screen is fully covered.
        game.setScreen(newScreen);
        blackTexture = null;
        super.end();
      }


      @Override
      protected void update(float fraction)
      {
        fadeAlpha = fraction;
      }
    };


    // Load base texture.
    blackTexture = game.getAssets().manager.get("tex/bg/_black.png", Texture.class);


    fadeAction.restart();
  }


  @Override
  public void resize(int width, int height)
  {
  }


  @Override
  public void pause()
  {
  }


  @Override
  public void resume()
  {
  }


  @Override
  public void hide()
  {
  }


  @Override
  public void dispose()
  {
  }
}
