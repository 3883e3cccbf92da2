package app.zalvolix.game.gbox;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final GameActivity activity;
	
	CancelClickListener(GameActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
