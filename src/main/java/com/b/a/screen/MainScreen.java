/*
 * Runs the world menu flow as one screen with sub-states. state picks which of startState (0),
 * playState (1) or overState (3) is laid out, updated, drawn and given input through MainInput.
 * goBack steps one level back or leaves the screen, and a back panel is drawn over every state.
 */
package com.b.a.screen;

import com.game.screen.GameApp;
import com.game.screen.LevelData;
import com.game.screen.world.GameState;
import com.game.screen.world.LevelSelectScreen;
import com.game.screen.world.MenuScreen;
import com.game.screen.world.StartPanel;
import com.b.b.AudioManager;
import com.b.b.SoundIds;
import com.b.b.screens.BaseScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public final class MainScreen extends BaseScreen {

	public InputAdapter inputHandler = new MainInput(this);

	public MenuScreen startState;
	public LevelSelectScreen playState;
	public GameState unusedState;
	public int state;
	public int pendingState;
	public Texture background;
	public TextureAtlas worldAtlas;
	public TextureAtlas dialogAtlas;
	public StartPanel overState;
	com.badlogic.gdx.c.AnimatedSprite leftPanel;
	com.badlogic.gdx.c.AnimatedSprite rightPanel;

	public MainScreen(GameApp game) {
		super(game);
		this.state = 0;
		this.pendingState = 0;
		worldAtlas = game.getAssets().manager.get("tex/world/world.atlas");
		dialogAtlas = game.getAssets().manager.get("tex/ui/dialog.atlas");
		background = game.getAssets().manager.get("tex/world/bg.png");
		this.startState = new MenuScreen(this);
		this.playState = new LevelSelectScreen(this);
		this.unusedState = new GameState(this);
		this.overState = new StartPanel(this);

		leftPanel = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(dialogAtlas.findRegion("b_bg")));
		// The panel's right edge sits at x = 400 and its bottom at y = -240, and the back button
		// is centred on the panel.
		leftPanel.setPosition(400 - leftPanel.sprite.getWidth(), -240);
		rightPanel = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(dialogAtlas.findRegion("b_back")));
		rightPanel.setPosition(leftPanel.getCenterX() - rightPanel.getHalfWidth(), leftPanel.getCenterY() - rightPanel.getHalfHeight());

		for (int i = 0; i < LevelData.unlocked.length; i++) {
		}
	}

	@Override
	public final void show() {
		super.show();
		GameApp.playMusic("audio/opening.mp3");
		// Every show re-runs the layout or intro call of whichever state is current.
		layoutStates();
	}

	@Override
	public final void onFadeInFinished() {
		Gdx.input.setInputProcessor(inputHandler);
	}

	@Override
	public final void updateFade(float delta) {
		// The back button updates in every state, but only state 3 also receives delta, through
		// advanceTime.
		rightPanel.update();
		switch (this.state) {
		case 0:
			this.startState.update();
			break;
		case 1:
			this.playState.update();
			break;
		case 3:
			this.overState.update();
			break;
		}
		if (this.state == 3) {
			this.overState.advanceTime(delta);
			return;
		}
	}

	public final void layoutStates() {
		switch (this.state) {
		case 0:
			this.startState.layout();
			break;
		case 1:
			this.playState.show();
			break;
		case 3:
			this.overState.startIntro();
			break;
		}
	}

	@Override
	public final void updateScene(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		spriteBatch.setProjectionMatrix(camera.combined);
		spriteBatch.begin();
		switch (this.state) {
		case 0:
			this.startState.draw();
			break;
		case 1:
			this.playState.draw();
			break;
		case 3:
			// In state 3 the level selection stays visible underneath, with overState drawn over
			// it.
			this.playState.draw();
			this.overState.draw();
			break;
		}
		// The panels are drawn last so they cover whichever state is shown.
		leftPanel.sprite.draw(spriteBatch);
		rightPanel.sprite.draw(spriteBatch);
		spriteBatch.end();
	}

	public final void goBack() {
		switch (this.state) {
		case 0:
			switchScreen(((GameApp) game).runScreen);
			break;
		case 1:
			// Back from state 1 stays on this screen: it returns to state 0, restarts fadeAction
			// and stops the carRun effect.
			this.state = 0;
			fadeAction.restart();
			AudioManager.getInstance().stopEffect(SoundIds.carRun);
			break;
		case 3:
			// In state 3, going back is handed to overState.beginExit rather than changing state
			// here.
			this.overState.beginExit();
			break;
		}
	}

}
