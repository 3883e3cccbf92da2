package app.zalvolix.game.gbox;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	final GameActivity activity;
	
	DismissClickListener(GameActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {		
		dialog.cancel();
	}
}
