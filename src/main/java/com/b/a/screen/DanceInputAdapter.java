package com.b.a.screen;

import com.game.screen.GameApp;
import com.b.b.AudioManager;
import com.b.b.SoundIds;
import com.b.b.Touch;

/**
 * Maps each touch through the screen camera and passes it to the back button. Every handler
 * returns false, so no event is reported as consumed.
 */
final class DanceInputAdapter extends com.badlogic.gdx.q
{
    final DanceScreen screen;

    DanceInputAdapter(DanceScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public final boolean a(int code)
    {
        return false;
    }

    @Override
    public final boolean a(int x, int y, int pointer)
    {
        this.screen.camera.a(Touch.point.a(x, y, 0.0F));
        this.screen.backButton.f(Touch.point.a, Touch.point.b);
        return false;
    }

    @Override
    public final boolean a(int x, int y, int pointer, int button)
    {
        this.screen.camera.a(Touch.point.a(x, y, 0.0F));
        this.screen.backButton.e(Touch.point.a, Touch.point.b);
        return false;
    }

    @Override
    public final boolean b(int x, int y, int pointer, int button)
    {
        this.screen.camera.a(Touch.point.a(x, y, 0.0F));
        // leaving is shared with the end-of-sequence exit, so only one of them changes screens.
        if (this.screen.backButton.d(Touch.point.a, Touch.point.b) && !this.screen.leaving)
        {
            this.screen.leaving = true;
            this.screen.changeScreen(((GameApp) this.screen.game).mainScreen);
            AudioManager.getInstance().playSound(SoundIds.clickSound);
            GameApp.playBackgroundMusic("audio/opening.mp3");
        }

        return false;
    }
}
