/*
 * Shows a quit-confirmation panel over the menu. show() parks the panel above the view, and
 * update() drops it with growing speed, snaps it to a rest height and plays a short bounce from
 * GameTables.waveOffsets. The button sprites are re-placed relative to the panel on every animated
 * step so they move with it. Touch handlers act on the buttons only while neither animation runs.
 * Confirm exits the app, while cancel or the back key start a rise whose end sets
 * MainMenuScreen.mode to 0.
 */
package com.game.screen.world;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.c.AnimatedSprite;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.b.b.AudioManager;
import com.b.b.SoundIds;
import com.b.b.util.GameUtils;
import com.game.screen.GameApp;
import com.game.screen.GameTables;
import com.b.a.screen.MainMenuScreen;

public final class ExitDialog {

	MainMenuScreen game;

	AnimatedSprite background;
	AnimatedSprite shenButtonOne;
	AnimatedSprite shenButtonTwo;
	AnimatedSprite exitButton;
	AnimatedSprite confirmButton;
	AnimatedSprite cancelButton;
	/**
	 * Full-screen texture drawn at 60% opacity under the panel to dim the menu.
	 */
	Texture blackBg;
	/**
	 * opening covers both the fall and the bounce, bouncing marks the bounce phase, and closing is
	 * the rise back up.
	 */
	boolean opening;
	boolean closing;
	boolean bouncing;
	/**
	 * velocity changes by 10 per update and is copied into offsetY, which is the distance actually
	 * moved that step.
	 */
	int offsetY;
	int velocity;
	/**
	 * Index into GameTables.waveOffsets during the bounce; it stays on the last index once the
	 * bounce ends.
	 */
	int frame;

	public ExitDialog(MainMenuScreen screen) {
		/** 初始化退出界面**/
		game = screen;
		Texture exitBgTexture = game.game.getAssets().manager.get("tex/ui/exit_bg.png");
		background = new AnimatedSprite(new Sprite(exitBgTexture));
		
		TextureAtlas atlas = game.game.getAssets().manager.get("tex/ui/dialog.atlas");
		shenButtonOne = new AnimatedSprite(new Sprite(atlas.findRegion("shen")));
		shenButtonTwo = new AnimatedSprite(new Sprite(atlas.findRegion("shen")));
		exitButton = new AnimatedSprite(new Sprite(atlas.findRegion("exit")));
		confirmButton = new AnimatedSprite(new Sprite(atlas.findRegion("confirm")));
		cancelButton = new AnimatedSprite(new Sprite(atlas.findRegion("cancle")));

		blackBg = game.game.getAssets().manager.get("tex/bg/_black.png",
				Texture.class);
	}

	/**
	 * Plays one effect from a small range starting at SoundIds.exitBase, offset by
	 * GameUtils.randomRange(0, 2).
	 */
	public static void playClickSound() {
		/** 点击效果 **/
		AudioManager.getInstance().playEffect(SoundIds.exitBase + GameUtils.randomRange(0, 2));
	}

	/**
	 * Each button uses one row of labelPositions. Column 0 is added to the panel's left x and
	 * column 1 is subtracted from its top edge (y plus height), so positions are measured down
	 * from the top.
	 */
	private void layoutButtons() {
		/** 设置按钮放置位置 **/
		shenButtonOne.setPosition(background.x + GameTables.labelPositions[0][0],
				background.y + background.sprite.getHeight() - GameTables.labelPositions[0][1]);
		shenButtonTwo.setPosition(background.x + GameTables.labelPositions[1][0],
				background.y + background.sprite.getHeight() - GameTables.labelPositions[1][1]);
		exitButton.setPosition(background.x + GameTables.labelPositions[2][0],
				background.y + background.sprite.getHeight() - GameTables.labelPositions[2][1]);

		// layout the confirm/cancel buttons
		confirmButton.setPosition(background.x + GameTables.labelPositions[3][0],
				background.y + background.sprite.getHeight() - GameTables.labelPositions[3][1]);
		cancelButton.setPosition(background.x + GameTables.labelPositions[4][0],
				background.y + background.sprite.getHeight() - GameTables.labelPositions[4][1]);
	}

	public void show() {
		/** 展示退出界面 **/
		opening = true;
		closing = false;
		bouncing = false;
		// velocity starts at -15 and the first update subtracts 10, so the fall moves 25 units,
		// then 35, 45 and so on.
		offsetY = -20;
		velocity = -15;
		frame = 0;
		// The starting y of 240 is the same value the closing rise treats as finished.
		background.setPosition(-background.getHalfWidth(), 240f);
		layoutButtons();
	}

	public void render(SpriteBatch batch) {
		/** 画出退出界面 **/
		batch.setColor(1f, 1f, 1f, 0.6f);
		// Draws a quad from (-400,-240) sized 800 by 480. Restoring full color afterwards keeps
		// the panel and buttons untinted. The batch must already be begun by the caller.
		batch.draw(blackBg, -400f, -240f, 800f, 480f);
		batch.setColor(1f, 1f, 1f, 1f);

		background.sprite.draw(batch);
		exitButton.sprite.draw(batch);
		shenButtonOne.sprite.draw(batch);
		shenButtonTwo.sprite.draw(batch);
		confirmButton.sprite.draw(batch);
		cancelButton.sprite.draw(batch);
	}

	public void update() {
		/** 更新UI界面 **/
		confirmButton.update();
		cancelButton.update();

		if (opening) {
			if (bouncing) {
				// The offset is applied before the end test, so the last table entry is applied
				// once and then the bounce stops.
				background.translate(0f, GameTables.waveOffsets[frame]);
				if (frame >= GameTables.waveOffsets.length - 1) {
					frame = GameTables.waveOffsets.length - 1;
					bouncing = false;
					opening = false;
				} else {
					frame++;
				}
			} else {
				velocity = velocity - 10;
				offsetY = velocity;

				// Landing is tested against the position after the move. If that position would
				// reach the rest height (30 above minus half the panel height), the panel is
				// snapped there instead of overshooting, and the bounce starts on the next update.
				if (background.y + offsetY <= -background.getHalfHeight() + 30) {
					background.setY(-background.getHalfHeight() + 30);
					bouncing = true;
				} else {
					background.translate(0f, offsetY);
				}
			}
			layoutButtons();
		}

		if (closing) {
			velocity = velocity + 10;
			offsetY = velocity;

			// The check comes before the move, so the panel can pass 240 by up to one step. With
			// velocity reset to 30, the steps are 40, 50, 60 and so on.
			if (background.y >= 240) {
				closing = false;
				MainMenuScreen.mode = 0;
			} else {
				background.translate(0f, offsetY);
			}
			layoutButtons();
		}
	}

	public boolean touchDown(float x, float y) {
		/** 触屏方法 **/
		if (!closing && !opening) {
			confirmButton.touchDown(x, y);
			cancelButton.touchDown(x, y);
		}
		// Every input handler here returns false, so the event is never reported as handled.
		return false;
	}

	public boolean touchDragged(float x, float y) {
		if (!closing && !opening) {
			confirmButton.touchDragged(x, y);
			cancelButton.touchDragged(x, y);
		}
		return false;
	}

	public boolean touchUp(float x, float y) {
		/** 触屏抬起方法 **/
		if (!closing && !opening) {
			// Confirm is checked first; cancel is queried only when confirm did not report a
			// release.
			if (confirmButton.touchUp(x, y)) {
				GameApp.exitApp();
				AudioManager.getInstance().playEffect(SoundIds.button);
			} else if (cancelButton.touchUp(x, y)) {
				closing = true;
				velocity = 30;
				offsetY = 0;
				AudioManager.getInstance().playEffect(SoundIds.button);
			}
		}
		return false;
	}

	public boolean keyDown(int keycode) {
		/** 物理按键响应 **/
		// 4 = back, 131 = escape
		if (keycode == Input.Keys.BACK || keycode == 131) {
			// This path does not test opening or closing, so the rise begins with velocity 30
			// whenever the key arrives.
			closing = true;
			velocity = 30;
			offsetY = 0;
		}
		return false;
	}
}
