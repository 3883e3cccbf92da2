package com.game.screen;

import android.os.Process;

import app.zalvolix.game.gbox.GameActivity;

import com.b.a.screen.DanceScreen;
import com.b.a.screen.GameScreen;
import com.b.a.screen.HelpScreen;
import com.b.a.screen.MainMenuScreen;
import com.b.a.screen.MainScreen;
import com.b.b.Assets;
import com.b.b.AudioManager;
import com.b.b.RenderContext;
import com.b.b.Updatable;
import com.b.b.util.FontManager;
import com.billing.core.BillingController;
import com.billing.core.GameCallback;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;

public final class GameApp extends Game implements RenderContext {
	private Texture cachedTexture;
	private Assets assets;
	private GameRef gameRef;
	public Screen previousScreen;
	public GameScreen worldScreen;

	public Updatable mainScreen;
	public PayProgress callback;
	public TextureAtlasLoader.TextureAtlasParameter atlasParams;
	public com.badlogic.gdx.a.a.a.KeyedTextureParameter assetParams;
	public static boolean assetsLoaded = false;
	public MainScreen mainMenuScreen;

	public HelpScreen dialogScreen;
	public DanceScreen smsScreen;
	public MainMenuScreen runScreen;
	public static int logLevel = 0; 

	boolean ready = false;
	
	public GameCallback billing;

	
	@Override
	public final void create() {
		ready = false;
		Gdx.input.setCatchBackKey(true);
		assets = new Assets();
		assetParams = new com.badlogic.gdx.a.a.a.KeyedTextureParameter();
		assetParams.b = 411517;
		assetParams.key = "key";
		atlasParams = new TextureAtlasLoader.TextureAtlasParameter();
		assets.manager.setLoader(Texture.class, new TextureLoader(new InternalFileHandleResolver()));
		assets.manager.setLoader(TextureAtlas.class, new TextureAtlasLoader(new InternalFileHandleResolver()));
		assets.manager.getLogger().setLevel(logLevel);
		assets.manager.load("tex/bg/_black.png", Texture.class,
				assetParams);
		assets.manager.load("tex/bg/_white.png", Texture.class,
				assetParams);

		for (int i = 0; i < GameTables.imageKeys.length; i++) {
			assets.manager.load("tex/dt/dt_" + GameTables.imageKeys[i] + ".png",
					Texture.class, assetParams);
		}
		for (int i = 0; i < GameTables.labelKeys.length; i++) {
			assets.manager.load("tex/dt/icon/" + GameTables.labelKeys[i]
					+ "_icon.png", Texture.class, assetParams);
			assets.manager.load(
					"tex/dt/info/" + GameTables.labelKeys[i] + "_info.png",
					Texture.class, assetParams);
			assets.manager.load("tex/dt/say/" + GameTables.labelKeys[i] + "_say.png",
					Texture.class, assetParams);
			assets.manager.load(
					"tex/dt/name/" + GameTables.labelKeys[i] + "_name.png",
					Texture.class, assetParams);

		}
		
		assets.manager.load("tex/fm/fmdt.atlas", TextureAtlas.class, atlasParams);		
		assets.manager.load("tex/fm/bg.png", Texture.class,	assetParams);
		
		
		assets.manager.load("tex/fm/mainmenu.atlas", TextureAtlas.class, atlasParams);		
		assets.manager.load("tex/fm/bg.png", Texture.class,	assetParams);

		assets.manager.load("tex/world/world_bg.png", Texture.class,
				assetParams);
		assets.manager.load("tex/world/bg.png", Texture.class,
				assetParams);
		assets.manager.load("tex/world/car.png", Texture.class,
				assetParams);
		assets.manager.load("tex/world/world.atlas", TextureAtlas.class,
				atlasParams);

		assets.manager.load("tex/world/lv_bg.png", Texture.class,
				assetParams);
		assets.manager.load("tex/world/lv_num.png", Texture.class,
				assetParams);

		assets.manager.load("tex/run/playworld.atlas", TextureAtlas.class,
				atlasParams);
		assets.manager.load("tex/run/run.atlas", TextureAtlas.class,
				atlasParams);
		assets.manager.load("tex/run/lv_num.png", Texture.class,
				assetParams);
		assets.manager.load("tex/run/st_num.png", Texture.class,
				assetParams);
		assets.manager.load("tex/run/icon.atlas", TextureAtlas.class,
				atlasParams);
		assets.manager.load("tex/run/effect.atlas", TextureAtlas.class,
				atlasParams);
		assets.manager.load("tex/run/study.atlas", TextureAtlas.class,
				atlasParams);
		assets.manager.load("tex/dialog/bg.png", Texture.class,
				assetParams);
		assets.manager.load("tex/dialog/subplay.atlas", TextureAtlas.class,
				atlasParams);

		assets.manager.load("tex/sms/sms_bg.png", Texture.class,
				assetParams);
		assets.manager.load("tex/sms/des_bg.png", Texture.class,
				assetParams);
		assets.manager.load("tex/sms/num.png", Texture.class,
				assetParams);
		assets.manager.load("tex/sms/sms.atlas", TextureAtlas.class,
				atlasParams);
		assets.manager.load("tex/sms/gift.atlas", TextureAtlas.class,
				atlasParams);
		assets.manager.load("tex/ui/dialog.atlas", TextureAtlas.class,
				atlasParams);
		assets.manager.load("tex/ui/bg.png", Texture.class,
				assetParams);
		assets.manager.load("tex/ui/about.png", Texture.class,
					assetParams);
		assets.manager.load("tex/ui/exit_bg.png", Texture.class,
					assetParams);

	assets.manager.load("tex/ui/help_1.png", Texture.class,
					assetParams);
		assets.manager.load("tex/ui/help_2.png", Texture.class,
				assetParams);
		assets.manager.load("tex/ui/help_3.png", Texture.class,
				assetParams);
		assets.manager.load("tex/ui/num.png", Texture.class,
				assetParams);

		AudioManager.getInstance().loadAssets(assets);
		FontManager.getInstance().init(assets);
		
		assets.manager.finishLoading();

		AudioManager.getInstance().registerSounds();
		FontManager.getInstance().loadFont();
		
		ready = true;
		
		billing = new BillingController();
		callback = new PayProgress(this);
		billing.setListener(callback);
			
		gameRef = new GameRef(this);	
		

		
		LevelData.init();
		LevelData.loadData();
		AudioManager audioManager = AudioManager.getInstance();
		boolean musicEnabled = billing.isMusicEnabled();
		audioManager.soundOn = billing.isMusicEnabled();
		audioManager.musicOn = musicEnabled;
		
		worldScreen = new GameScreen(this);
		mainMenuScreen = new MainScreen(this);
		runScreen = new MainMenuScreen(this);
		dialogScreen = new HelpScreen(this);
		smsScreen = new DanceScreen(this);	

		setScreen(smsScreen);
		mainScreen.update();
	}

	@Override
	public final void setScreen(Screen screen) {
		this.previousScreen = getScreen();
		super.setScreen(screen);
	}

	public static void playVoice(int id){
		AudioManager.getInstance().playEffect(id);
	}
	public static void playMusicAtVolume(String name,float volume){
		AudioManager.getInstance().playMusicAtVolume(name,volume);
	}
	public static void playMusic(String name){
		AudioManager.getInstance().playMusic(name);
	}
	public static boolean exitApp(){
		Gdx.app.exit();
		GameActivity.instance.finish();
		Process.killProcess(Process.myPid());
		return true;
	}
	public static void toggleMusic(){
		AudioManager audioManager=AudioManager.getInstance();
		  if (audioManager.musicOn) { 
			  if (audioManager.musicOn && audioManager.bgMusic != null) 
					  (audioManager.bgMusic).pause(); 
			  audioManager.musicOn = false; 
			  } 
			  else {
				  
				  audioManager.musicOn = true; 
				  if (audioManager.musicOn &&	audioManager.bgMusic != null ) 
						  audioManager.bgMusic.play(); } 
			  }
	
	public static void toggleSound(){
		AudioManager audioManager=AudioManager.getInstance();
		audioManager.soundOn = !audioManager.soundOn;
	}
	
	public static boolean isMusicOn(){
		AudioManager audioManager=AudioManager.getInstance();
		return audioManager.musicOn;
	}
	public static boolean isSoundOn(){
		AudioManager audioManager=AudioManager.getInstance();
		return audioManager.soundOn;
	}

	public final Texture loadTexture(String filePath) {
		AssetManager assetMgr = assets.manager;

		if (cachedTexture != null) {
			String texAsset = assetMgr.getAssetFileName(cachedTexture);

			if (texAsset.equals(filePath)) {
				return cachedTexture;
			}

			assetMgr.unload(texAsset);
		}

		assetMgr.load(filePath, Texture.class,
				assetParams);
		assetMgr.finishLoading();
		cachedTexture = assetMgr.get(filePath);
		return cachedTexture;
	}
	@Override
	public final void dispose() {
		super.dispose();
		assets.dispose();
	}

	@Override
	public final SpriteBatch getBatch() {
		return assets.batch;
	}

	@Override
	public final OrthographicCamera getCamera() {
		return assets.camera;
	}

	@Override
	public final Assets getAssets() {
		return assets;
	}
}
