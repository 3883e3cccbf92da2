package com.billing.core;

import app.zalvolix.game.gbox.GameActivity;

final class MainThreadPoster implements Runnable {
	final BaseController controller;

	MainThreadPoster(BaseController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		GameActivity.instance.handler.post(controller.postTask);
	}
}
