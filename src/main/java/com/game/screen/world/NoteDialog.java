/*
 * Runs an intro note panel as a Tutorial step. onShow() places the panel above the view and starts
 * the same fall, snap and waveOffsets bounce as ExitDialog. onBegin() routes input to a
 * NoteInputListener, and onDraw() draws a dim overlay, the panel, three note labels and a back
 * button. The listener closes the panel by setting the package-visible closing, velocity and
 * offsetY fields, after which update() lifts it until y reaches 240.
 */
package com.game.screen.world;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.c.AnimatedSprite;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.InputAdapter;
import com.b.b.AudioManager;
import com.b.b.SoundIds;
import com.b.b.screens.Tutorial;
import com.game.screen.GameTables;
import com.b.a.screen.GameScreen;

public final class NoteDialog extends Tutorial {
	public int state = 0;
	public boolean paused = false;
	/**
	 * Created in the constructor and installed as the global input processor by onBegin().
	 */
	public InputAdapter inputListener;

	/** 游戏界面背景 **/
	AnimatedSprite background;
	com.badlogic.gdx.graphics.g2d.TextureAtlas dialogAtlas;

	AnimatedSprite shenButtonOne;
	AnimatedSprite shenButtonTwo;
	AnimatedSprite backButton;
	/**
	 * Three sprites built from regions named "note_" plus the matching GameTables.numberNames
	 * entry.
	 */
	AnimatedSprite[] noteButtons;

	Texture blackBg;

	boolean opening;
	boolean closing;
	boolean bouncing;
	int offsetY;
	int velocity;
	int frame;
	/**
	 * Reset to 0 by NoteInputListener when the dialog closes.
	 */
	int selected;

	public NoteDialog(GameScreen screen) {
		/** 开场说明界面 **/
		super(screen);
		this.inputListener = new NoteInputListener(this);

		Texture exitBgTexture = screen.game.getAssets().manager.get("tex/ui/exit_bg.png");
		background = new AnimatedSprite(new Sprite(exitBgTexture));

		dialogAtlas = screen.game.getAssets().manager
				.get("tex/ui/dialog.atlas");
		shenButtonOne = new AnimatedSprite(new Sprite(dialogAtlas.findRegion("shen")));
		shenButtonTwo = new AnimatedSprite(new Sprite(dialogAtlas.findRegion("shen")));
		backButton = new AnimatedSprite(new Sprite(dialogAtlas.findRegion("back")));

		noteButtons = new AnimatedSprite[3];
		for (int i = 0; i < noteButtons.length; i++) {
			noteButtons[i] = new AnimatedSprite(new Sprite(dialogAtlas.findRegion("note_" + GameTables.numberNames[i])));
		}

		blackBg = screen.game.getAssets().manager.get("tex/bg/_black.png",
				Texture.class);
	}

	private void layoutButtons() {
		/** 设置按钮放置位置 **/
		shenButtonOne.setPosition(background.x + GameTables.hudPositions[0][0],
				background.y + background.sprite.getHeight() - GameTables.hudPositions[0][1]);
		shenButtonTwo.setPosition(background.x + GameTables.hudPositions[1][0],
				background.y + background.sprite.getHeight() - GameTables.hudPositions[1][1]);
		backButton.setPosition(background.x + GameTables.hudPositions[2][0],
				background.y + background.sprite.getHeight() - GameTables.hudPositions[2][1]);

		// Notes are centred horizontally on the panel. Only column 1 of hudPositions rows 3 to 5
		// is used, as a distance down from the panel's top.
		for (int i = 0; i < noteButtons.length; i++) {
			noteButtons[i].setPosition(background.getCenterX() - noteButtons[i].getHalfWidth(),
					background.y + background.sprite.getHeight() - GameTables.hudPositions[i + 3][1]);
		}
	}

	@Override
	public void update(float delta) {
		/** 更新界面 **/
		super.update(delta);

		// Only the back button gets update(); the other sprites stay static.
		backButton.update();
		if (opening) {
			if (bouncing) {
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

				// The rest height here is 20 above minus half the panel height, 10 units lower
				// than ExitDialog's.
				if (background.y + offsetY <= -background.getHalfHeight() + 20) {
					background.setY(-background.getHalfHeight() + 20);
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

			// Closing ends at 240, the value onShow() starts from, and then battleScene.slideSpeed is
			// reset to 0.
			if (background.y >= 240) {
				closing = false;
				((GameScreen) resources).battleScene.slideSpeed = 0;
			} else {
				background.translate(0f, offsetY);
			}
			layoutButtons();
		}
	}

	@Override
	public void onBegin() {
		// Until this runs, touches and keys do not reach the listener.
		Gdx.input.setInputProcessor(inputListener);
	}

	@Override
	public void onDraw() {
		/** 绘画界面 **/
		batch.begin();

		batch.setColor(1f, 1f, 1f, 0.6f);
		batch.draw(blackBg, -400f, -240f, 800f, 480f);
		batch.setColor(1f, 1f, 1f, 1f);

		background.sprite.draw(batch);
		shenButtonOne.sprite.draw(batch);
		shenButtonTwo.sprite.draw(batch);
		for (int i = 0; i < noteButtons.length; i++) {
			noteButtons[i].sprite.draw(batch);
		}
		backButton.sprite.draw(batch);

		batch.end();
	}

	@Override
	public void onShow() {
		opening = true;
		closing = false;
		bouncing = false;
		offsetY = -20;
		velocity = -15;
		frame = 0;
		// With velocity at -15, the first update moves the panel down 25 units from y 240.
		background.setPosition(-background.getHalfWidth(), 240f);
		layoutButtons();
		AudioManager.getInstance().playEffect(SoundIds.runDown);
	}
}
