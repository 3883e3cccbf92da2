package app.zalvolix.game.gbox;

import com.b.b.Updatable;

final class ProgressDismissListener implements Updatable {
	final GameActivity activity;
	
	ProgressDismissListener(GameActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void update() {
		activity.progressDialog.cancel();
		activity.progressDialog.dismiss();
		activity.progressDialog = null;
	}
}
