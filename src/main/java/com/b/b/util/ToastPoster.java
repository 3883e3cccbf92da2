/*
 * Runs on the background thread and posts ToastShower to the activity's handler.
 */
package com.b.b.util;

import app.zalvolix.game.gbox.GameActivity;

final class ToastPoster implements Runnable {
	@Override
	public final void run() {
		GameActivity.instance.handler.post(GameUtils.toastShower);
	}
}
