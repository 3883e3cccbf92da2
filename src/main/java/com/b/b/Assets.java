/*
 * Holds the shared SpriteBatch, AssetManager and an 800 by 480 OrthographicCamera, all created
 * together in the constructor. dispose releases only the batch and the manager, since a libGDX
 * camera is not Disposable.
 */
package com.b.b;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Disposable;

public final class Assets implements Disposable
{
    public SpriteBatch batch;
    public AssetManager manager;
    public OrthographicCamera    camera;

    /** 静态共享的临时向量 */
    public static final Vector3 tempVector = new Vector3();

    public Assets()
    {
        batch   = new SpriteBatch();
        manager = new AssetManager();
        camera  = new OrthographicCamera(800f, 480f);
    }

    @Override
    public final void dispose() {
        batch.dispose();
        manager.dispose();
    }
}
