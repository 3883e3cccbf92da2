/*
 * Wraps a single GameApp reference supplied when the object is constructed.
 */
package com.game.screen;

public final class GameRef {
    private GameApp world;

    public GameRef(final GameApp world) {
        this.world = world;
    }
}
