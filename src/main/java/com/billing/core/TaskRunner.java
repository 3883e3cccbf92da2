package com.billing.core;

final class TaskRunner implements Runnable {
	final BaseController controller;

	TaskRunner(BaseController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		controller.runTask();
	}
}
