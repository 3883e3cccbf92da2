/*
 * Runs on the handler's thread and shows the stored toast.
 */
package com.b.b.util;

final class ToastShower implements Runnable {
	@Override
	public final void run() {
		GameUtils.displayToast();
	}
}
