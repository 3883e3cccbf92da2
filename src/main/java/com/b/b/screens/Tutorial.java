/*
 * Runs an overlay tutorial in phases driven by one reversible 0.3 s fade that drives alpha. start
 * saves the current input processor, clears input and fades alpha in; when that fade ends, advance
 * moves phase 0 to 1 and calls onBegin. hide fades back out in phase 2, and when that ends, phase
 * becomes 3, active is cleared and the saved input is restored. update must be called each frame,
 * or the fade never ends.
 */
package com.b.b.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Interpolation;

public abstract class Tutorial
{
  private InputProcessor savedInput;


  private int              phase;


  public RenderResources   resources;


  private TemporalAction fadeAction;


  protected float          alpha;


  private boolean           active;


  protected SpriteBatch         batch;


  public OrthographicCamera      camera;


  public Tutorial(RenderResources resources)
  {
    this.resources = resources;
    batch = this.resources.getSpriteBatch();
    camera = this.resources.getCamera();
    active = false;


    fadeAction = new TemporalAction(0.3f, Interpolation.fade)
    {
      @Override
      protected final void end()
      {
        advance();
        super.end();
      }


      @Override
      protected final void update(float p)
      {
        alpha = p;
      }
    };
    // In phase 3, advance ignores the end of this fade until start resets the phase to 0.
    phase = 3;
    fadeAction.finish();
  }


  public void start()
  {
    phase = 0;
    alpha = 0.0f;
    savedInput = Gdx.input.getInputProcessor();
    active = true;
    Gdx.input.setInputProcessor(null);
    fadeAction.setReverse(false);
    fadeAction.restart();
    onShow();
  }


  public void onShow()
  {
  }


  public abstract void onBegin();


  public abstract void onDraw();


  public void update(float dt)
  {
    fadeAction.act(dt);
  }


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
    fadeAction.setReverse(true);
    fadeAction.restart();
  }
}
