/*
 * A Tutorial overlay that adds nothing of its own: start and update defer to Tutorial, and onBegin
 * and onDraw are empty.
 */
package com.b.a.screen;

import com.b.b.screens.Tutorial;

public final class IdleState extends Tutorial
{
    public IdleState(GameScreen screen)
    {
        super(screen);
    }

    @Override
    public final void start()
    {
        super.start();
    }

    @Override
    public final void update(float deltaTime)
    {
        super.update(deltaTime);
    }

    @Override
    public final void onBegin()
    {
    }

    @Override
    public final void onDraw()
    {
    }
}
