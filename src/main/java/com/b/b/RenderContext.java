package com.b.b;

import com.badlogic.gdx.graphics.g2d.t;
import com.badlogic.gdx.graphics.j;
import com.badlogic.gdx.z;

/**
 * Accessors for shared rendering state; getAssets returns the shared Assets holder.
 */
public interface RenderContext
{
    t     getBatch();
    j    getCamera();
    Assets getAssets();
    void   setStage(z stage);
}
