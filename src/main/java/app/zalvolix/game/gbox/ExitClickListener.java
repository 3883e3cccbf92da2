package app.zalvolix.game.gbox;

import android.content.DialogInterface;

import com.badlogic.gdx.Gdx;

final class ExitClickListener implements DialogInterface.OnClickListener {
	final GameActivity activity;
	
	ExitClickListener(GameActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Gdx.app.exit();
	}
}
