/*
 * Exposes the shared batch, camera and Assets holder, plus a way to switch the active libGDX
 * Screen.
 */
package com.b.b;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.Screen;

public interface RenderContext
{
    SpriteBatch     getBatch();
    OrthographicCamera    getCamera();
    Assets getAssets();
    void   setScreen(Screen screen);
}
