/*
 * Passes touch input on the dance screen to its back button. Before each call it converts the
 * touch point to world coordinates with the screen's camera. A release that the button accepts
 * switches to the run screen, but only if the screen is not already leaving. Every handler returns
 * false, so no event is reported as consumed.
 */
package com.b.a.screen;

import com.game.screen.GameApp;
import com.b.b.AudioManager;
import com.b.b.SoundIds;
import com.b.b.Assets;

final class DanceInputAdapter extends com.badlogic.gdx.InputAdapter
{
    final DanceScreen screen;

    DanceInputAdapter(DanceScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public final boolean keyDown(int code)
    {
        return false;
    }

    @Override
    public final boolean touchDragged(int x, int y, int pointer)
    {
        // unproject writes into the shared Assets.tempVector in place, so its x and y must be read
        // right away, before any other code reuses that vector.
        this.screen.camera.unproject(Assets.tempVector.set(x, y, 0.0F));
        this.screen.backButton.touchDragged(Assets.tempVector.x, Assets.tempVector.y);
        return false;
    }

    @Override
    public final boolean touchDown(int x, int y, int pointer, int button)
    {
        this.screen.camera.unproject(Assets.tempVector.set(x, y, 0.0F));
        this.screen.backButton.touchDown(Assets.tempVector.x, Assets.tempVector.y);
        return false;
    }

    @Override
    public final boolean touchUp(int x, int y, int pointer, int button)
    {
        this.screen.camera.unproject(Assets.tempVector.set(x, y, 0.0F));
        if (this.screen.backButton.touchUp(Assets.tempVector.x, Assets.tempVector.y) && !this.screen.leaving)
        {
            // Setting leaving first makes sure a second accepted release, or DanceScreen's own
            // timed exit, cannot call switchScreen again.
            this.screen.leaving = true;
            this.screen.switchScreen(((GameApp) this.screen.game).runScreen);
            AudioManager.getInstance().playEffect(SoundIds.button);
            GameApp.playMusic("audio/opening.mp3");
            AudioManager.getInstance().bgMusic.setVolume(1.0F);
        }

        return false;
    }
}
