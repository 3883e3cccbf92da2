/*
 * Holds a MainScreen, its sprite batch, and two static selection indexes shared by all instances,
 * where selectedIndex starts at -1 for no selection.
 */
package com.game.screen.world;

import com.b.a.screen.MainScreen;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public final class GameState {
	MainScreen game;
	SpriteBatch batch;
	public static int selectedIndex = -1;
	static int lastIndex = 0;

	public GameState(MainScreen world) {
		game = world;
		batch = world.spriteBatch;
	}
}
