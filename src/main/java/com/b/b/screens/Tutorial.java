package com.b.b.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.f.a.a.a_2;
import com.badlogic.gdx.graphics.g2d.t;
import com.badlogic.gdx.graphics.j;
import com.badlogic.gdx.math.Interpolation;

public abstract class Tutorial
{
  private InputProcessor savedInput;


  /**
   * 0 while fading in, 1 once onBegin has run, 2 while fading out after hide, and 3 when inactive.
   */
  private int              phase;


  public RenderResources   resources;


  private a_2 fadeAction;


  protected float          alpha;


  private boolean           active;


  protected t         batch;


  public j      camera;


  public Tutorial(RenderResources resources)
  {
    this.resources = resources;
    batch = this.resources.getSpriteBatch();
    camera = this.resources.getCamera();
    active = false;


    fadeAction = new a_2(0.3f, Interpolation.b)
    {
      @Override
      protected final void e()
      {
        advance();
        super.e();
      }


      @Override
      protected final void b(float p)
      {
        alpha = p;
      }
    };
    // Starting at 3 makes any completion callback before start a no-op in advance.
    phase = 3;
    fadeAction.f();
  }


  public void start()
  {
    phase = 0;
    alpha = 0.0f;
    // Saved here and restored in advance when the fade-out finishes, so input is off for the whole
    // tutorial.
    savedInput = Gdx.input.getInputProcessor();
    active = true;
    Gdx.input.setInputProcessor(null);
    fadeAction.a(false);
    fadeAction.a();
    onShow();
  }


  public void onShow()
  {
  }


  public abstract void onBegin();


  public abstract void onDraw();


  public void update(float dt)
  {
    fadeAction.a(dt);
  }


  /**
   * Runs when a fade completes. Phases 1 and 3 are left unchanged.
   */
  public final void advance()
  {
    if (phase == 0)
    {
      phase = 1;
      onBegin();
    }
    else if (phase == 2)
    {
      phase = 3;
      active = false;
      Gdx.input.setInputProcessor(savedInput);
    }
  }


  public final boolean isActive()
  {
    return active;
  }


  public final void hide()
  {
    Gdx.input.setInputProcessor(null);
    phase = 2;
    fadeAction.a(true);
    fadeAction.a();
  }
}
