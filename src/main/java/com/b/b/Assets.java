package com.b.b;

import com.badlogic.gdx.a.f;
import com.badlogic.gdx.graphics.g2d.t;
import com.badlogic.gdx.graphics.j;
import com.badlogic.gdx.math.ae;
import com.badlogic.gdx.utils.Disposable;

public final class Assets implements Disposable
{
    public t batch;
    public f manager;
    public j    camera;

    /** 静态共享的临时向量 */
    public static final ae tempVector = new ae();

    public Assets()
    {
        batch   = new t();
        manager = new f();
        camera  = new j((byte) 0);
    }

    /**
     * Only batch and manager are disposed here; the camera is left as it is.
     */
    @Override
    public final void dispose() {
        batch.dispose();
        manager.dispose();
    }
}
