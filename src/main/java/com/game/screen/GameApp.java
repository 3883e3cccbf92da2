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
import com.badlogic.gdx.g;
import com.badlogic.gdx.z;
import com.badlogic.gdx.a.f;
import com.badlogic.gdx.a.a.b.a_2;
import com.badlogic.gdx.a.a.b.h;
import com.badlogic.gdx.graphics.g2d.t;
import com.badlogic.gdx.graphics.j;
import com.badlogic.gdx.graphics.p;

public final class GameApp extends g implements RenderContext {
	private p cachedTexture;
	private Assets assets;
	private GameRef inputHandler;
	public z screen;
	public GameScreen worldScreen;

	public Updatable mainScreen;
	public PayProgress callback;
	public h atlasLoader;
	public com.badlogic.gdx.a.a.a.d assetParams;
	public static boolean assetsLoaded = false;
	public MainScreen mainMenuScreen;

	public HelpScreen dialogScreen;
	public DanceScreen smsScreen;
	public MainMenuScreen runScreen;
	public static int loadLimit = 0; 

	boolean ready = false;
	
	public GameCallback billing;

	
	@Override
	public final void a() {
		ready = false;
		Gdx.input.setCatchBackKey(true);
		assets = new Assets();
		assetParams = new com.badlogic.gdx.a.a.a.d();
		assetParams.b = 411517;
		assetParams.c = "key";
		atlasLoader = new h();
		assets.manager.a(com.badlogic.gdx.a.a.a.b.class, new com.badlogic.gdx.a.a.a.c(new com.badlogic.gdx.a.a.c.a_2()));
		assets.manager.a(a_2.class, new com.badlogic.gdx.a.a.b.g(new com.badlogic.gdx.a.a.c.a_2()));
		assets.manager.b().a(loadLimit);
		assets.manager.a("tex/bg/_black.png", com.badlogic.gdx.a.a.a.b.class,
				assetParams);
		assets.manager.a("tex/bg/_white.png", com.badlogic.gdx.a.a.a.b.class,
				assetParams);

		for (int i = 0; i < GameTables.imageKeys.length; i++) {
			assets.manager.a("tex/dt/dt_" + GameTables.imageKeys[i] + ".png",
					com.badlogic.gdx.a.a.a.b.class, assetParams);
		}
		for (int i = 0; i < GameTables.labelKeys.length; i++) {
			assets.manager.a("tex/dt/icon/" + GameTables.labelKeys[i]
					+ "_icon.png", com.badlogic.gdx.a.a.a.b.class, assetParams);
			assets.manager.a(
					"tex/dt/info/" + GameTables.labelKeys[i] + "_info.png",
					com.badlogic.gdx.a.a.a.b.class, assetParams);
			assets.manager.a("tex/dt/say/" + GameTables.labelKeys[i] + "_say.png",
					com.badlogic.gdx.a.a.a.b.class, assetParams);
			assets.manager.a(
					"tex/dt/name/" + GameTables.labelKeys[i] + "_name.png",
					com.badlogic.gdx.a.a.a.b.class, assetParams);

		}
		
		assets.manager.a("tex/fm/fmdt.atlas", a_2.class, atlasLoader);		
		assets.manager.a("tex/fm/bg.png", com.badlogic.gdx.a.a.a.b.class,	assetParams);
		
		
		assets.manager.a("tex/fm/mainmenu.atlas", a_2.class, atlasLoader);		
		assets.manager.a("tex/fm/bg.png", com.badlogic.gdx.a.a.a.b.class,	assetParams);

		assets.manager.a("tex/world/world_bg.png", com.badlogic.gdx.a.a.a.b.class,
				assetParams);
		assets.manager.a("tex/world/bg.png", com.badlogic.gdx.a.a.a.b.class,
				assetParams);
		assets.manager.a("tex/world/car.png", com.badlogic.gdx.a.a.a.b.class,
				assetParams);
		assets.manager.a("tex/world/world.atlas", a_2.class,
				atlasLoader);

		assets.manager.a("tex/world/lv_bg.png", com.badlogic.gdx.a.a.a.b.class,
				assetParams);
		assets.manager.a("tex/world/lv_num.png", com.badlogic.gdx.a.a.a.b.class,
				assetParams);

		assets.manager.a("tex/run/playworld.atlas", a_2.class,
				atlasLoader);
		assets.manager.a("tex/run/run.atlas", a_2.class,
				atlasLoader);
		assets.manager.a("tex/run/lv_num.png", com.badlogic.gdx.a.a.a.b.class,
				assetParams);
		assets.manager.a("tex/run/st_num.png", com.badlogic.gdx.a.a.a.b.class,
				assetParams);
		assets.manager.a("tex/run/icon.atlas", a_2.class,
				atlasLoader);
		assets.manager.a("tex/run/effect.atlas", a_2.class,
				atlasLoader);
		assets.manager.a("tex/run/study.atlas", a_2.class,
				atlasLoader);
		assets.manager.a("tex/dialog/bg.png", com.badlogic.gdx.a.a.a.b.class,
				assetParams);
		assets.manager.a("tex/dialog/subplay.atlas", a_2.class,
				atlasLoader);

		assets.manager.a("tex/sms/sms_bg.png", com.badlogic.gdx.a.a.a.b.class,
				assetParams);
		assets.manager.a("tex/sms/des_bg.png", com.badlogic.gdx.a.a.a.b.class,
				assetParams);
		assets.manager.a("tex/sms/num.png", com.badlogic.gdx.a.a.a.b.class,
				assetParams);
		assets.manager.a("tex/sms/sms.atlas", a_2.class,
				atlasLoader);
		assets.manager.a("tex/sms/gift.atlas", a_2.class,
				atlasLoader);
		assets.manager.a("tex/ui/dialog.atlas", a_2.class,
				atlasLoader);
		assets.manager.a("tex/ui/bg.png", com.badlogic.gdx.a.a.a.b.class,
				assetParams);
		assets.manager.a("tex/ui/about.png", com.badlogic.gdx.a.a.a.b.class,
					assetParams);
		assets.manager.a("tex/ui/exit_bg.png", com.badlogic.gdx.a.a.a.b.class,
					assetParams);

	assets.manager.a("tex/ui/help_1.png", com.badlogic.gdx.a.a.a.b.class,
					assetParams);
		assets.manager.a("tex/ui/help_2.png", com.badlogic.gdx.a.a.a.b.class,
				assetParams);
		assets.manager.a("tex/ui/help_3.png", com.badlogic.gdx.a.a.a.b.class,
				assetParams);
		assets.manager.a("tex/ui/num.png", com.badlogic.gdx.a.a.a.b.class,
				assetParams);

		AudioManager.getInstance().loadAssets(assets);
		FontManager.getInstance().init(assets);
		
		assets.manager.a();

		AudioManager.getInstance().registerSounds();
		FontManager.getInstance().loadFont();
		
		ready = true;
		
		billing = new BillingController();
		callback = new PayProgress(this);
		billing.setListener(callback);
			
		inputHandler = new GameRef(this);	
		

		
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

		a(smsScreen);
		mainScreen.update();
	}

	@Override
	public final void a(z screen) {
		this.screen = g();
		super.a(screen);
	}

	public static void setVolume(int id){
		AudioManager.getInstance().playEffect(id);
	}
	public static void playSound(String name,float pitch){
		AudioManager.getInstance().playMusicAtVolume(name,pitch);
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

	public final p loadTexture(String filePath) {
		f assetMgr = assets.manager;
		p tex;

		if (cachedTexture != null) {
			String texAsset = assetMgr.a(cachedTexture);

			if (texAsset.equals(filePath)) {
				return cachedTexture;
			}

			assetMgr.b(texAsset);
		}

		assetMgr.a(filePath, com.badlogic.gdx.a.a.a.b.class,
				assetParams);
		assetMgr.a();
		tex = (p) assetMgr.a(filePath);
		cachedTexture = tex;
		return tex;
	}
	@Override
	public final void f() {
		super.f();
		assets.dispose();
	}

	@Override
	public final t getBatch() {
		return assets.batch;
	}

	@Override
	public final j getCamera() {
		return assets.camera;
	}

	@Override
	public final Assets getAssets() {
		return assets;
	}
}
