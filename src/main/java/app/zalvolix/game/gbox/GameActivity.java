package app.zalvolix.game.gbox;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.b.b.AudioManager;
import com.game.screen.GameApp;

public class GameActivity extends AndroidApplication {
	public Handler handler;
	public static GameActivity instance;
	public final String keyText = "WHY WANT TO BREAK MY APP";
	AlertDialog.Builder exitDialog;
	AlertDialog.Builder aboutDialog;
	public static KeyguardManager keyguardManager;
	public static KeyguardLock keyguardLock;
	ProgressDialog progressDialog;
	public final String versionCode = "2018092715463L";
	GameApp gameApp;
	public GameActivity() {
		super();
		
		instance = this;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		progressDialog = new ProgressDialog(instance);
		progressDialog.setMessage("玩命加载资源中，请稍后...");
		progressDialog.show();
		progressDialog.setCancelable(false);
		
		super.onCreate(savedInstanceState);
		Toast.makeText(this, "       三楼【示例·用户】破解\n 葫芦侠http://www.huluxia.com", Toast.LENGTH_LONG).show();
		keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		keyguardLock = keyguardManager.newKeyguardLock("");
		keyguardLock.disableKeyguard();
		handler = new Handler();
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    getWindow().setFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,  WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	  this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	  getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
	  		  
	  exitDialog = new AlertDialog.Builder(this).setMessage("是否退出?").setPositiveButton("是", new ExitClickListener(this)).setNegativeButton("否", new CancelClickListener(this));
	  aboutDialog = new AlertDialog.Builder(this).setTitle("关于").setPositiveButton("确认", new DismissClickListener(this));
		AndroidApplicationConfiguration configuration = new AndroidApplicationConfiguration();
        configuration.useGL20 = true;
        gameApp = new GameApp();
        gameApp.mainScreen = new ProgressDismissListener(this);
        initialize(gameApp, configuration);
	
	}
	    
	    @Override
	    protected void onDestroy() {
	    	super.onDestroy();
	    }
	    
	    @Override
	    protected void onPause() {
			super.onPause();
			keyguardLock.reenableKeyguard();
			if (AudioManager.getInstance().sounds != null) {
				for (Object sound : AudioManager.getInstance().sounds.values()) {
					if (sound != null)
						((Sound) sound).pause();
				}

			}
		}
	    
	    @Override
	    public void onResume() {
			super.onResume();
			keyguardLock.disableKeyguard();
			if (AudioManager.getInstance().sounds != null) {
				for (Object sound : AudioManager.getInstance().sounds.values()) {
					if (sound != null)
						((Sound) sound).resume();
				}
			}
	    }



}
