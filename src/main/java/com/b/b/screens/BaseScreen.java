package com.b.b.screens;

import com.b.b.RenderContext;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.f.a.a.a_2;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.t;
import com.badlogic.gdx.graphics.j;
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
  public t        spriteBatch;
  public j     camera;


  // Fading
  protected float    fadeAlpha;
  protected a_2 fadeAction;
  protected Texture      blackTexture;


  // Constructor.
  public BaseScreen(RenderContext game)
  {
    this.game = game;
    this.spriteBatch = this.game.getBatch();
    this.camera = this.game.getCamera();
  }


  @Override
  public void a()
  {
    // Set start fade.
    fadeAlpha = 1.0f;
    // fadeAlpha starts at 1 and b sets it to 1 - fraction, so the overlay goes from opaque to
    // clear.
    fadeAction = new a_2(0.5f, Interpolation.y)
    {
      @Override
      protected void e()
      {
        onFadeInFinished();
        // Clearing the texture stops render from drawing the overlay, while fadeAction stays
        // non-null.
        blackTexture = null;
        super.e();
      }


      @Override
      protected void b(float fraction)
      {
        fadeAlpha = 1.0f - fraction;
      }
    };
    fadeAction.a();


    // Load base texture.
    blackTexture = (Texture)game.getAssets().manager.a("tex/bg/_black.png", com.badlogic.gdx.a.a.a.b.class);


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
        spriteBatch.a();


        // Set draw specifics.
        spriteBatch.a(fadeAlpha);


        // Draw overlay.
        spriteBatch.a(blackTexture, -400.0f, -240.0f, 800.0f, 480.0f);


        spriteBatch.b();
        spriteBatch.a(1.0f);
      }


      // Run transition.
      fadeAction.a(dt);
    }
  }


  public abstract void updateScene(float dt);


  public void updateFade(float dt)
  {
    fadeAction.a(dt);
  }


  public abstract void onFadeInFinished();


  /**
   * Fades the overlay in the other direction, fadeAlpha rising from 0 to 1. The new screen is set
   * only when the fade completes, in e.
   */
  public final void switchScreen(final Screen newScreen)
  {
    Gdx.input.setInputProcessor(null);


    // Set end fade.
    fadeAlpha = 0.0f;
    fadeAction = new a_2(0.5f, Interpolation.z_2)
    {
      @Override
      protected void e()
      {
        // The switch is deferred until the screen is fully covered.
        game.switchScreen(newScreen);
        blackTexture = null;
        super.e();
      }


      @Override
      protected void b(float fraction)
      {
        fadeAlpha = fraction;
      }
    };


    // Load base texture.
    blackTexture = (Texture)game.getAssets().manager.a("tex/bg/_black.png", com.badlogic.gdx.a.a.a.b.class);


    fadeAction.a();
  }
}
