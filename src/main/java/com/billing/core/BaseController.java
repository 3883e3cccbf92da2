package com.billing.core;

import app.zalvolix.game.gbox.GameActivity;

public abstract class BaseController implements GameCallback {
	public byte selectedItem = BaseController.EMPTY_FLAG;
	public byte mode, pendingItem = BaseController.EMPTY_FLAG;
	public String productKey = "";
	private Runnable backgroundTask = new MainThreadPoster(this);
	Runnable postTask = new TaskRunner(this);
	public PayListener listener;
	static byte purchaseState;
	public static final byte EMPTY_FLAG = -1;
	int[] charIndices = {9,10,13};
	public static GameActivity activity;

	public BaseController() {
		activity = GameActivity.instance;
	}
	
	@Override
	public void showMoreGames(){
	
	}

	@Override
	public void purchase(byte purchaseKey) {
		if (selectedItem == EMPTY_FLAG) {
			char curChar = activity.keyText.charAt(charIndices[0]);
			productKey = "" + curChar + activity.keyText.charAt(charIndices[1])
					+ activity.keyText.charAt(charIndices[1])
					+ activity.versionCode.charAt(charIndices[2])
					+ (int) (byte) (purchaseKey + 1);
			selectedItem = purchaseKey;
			pendingItem = purchaseKey;
			
			purchaseState = 0;
			startBilling();
		}
	}

	@Override
	public final void setListener(PayListener purchaseCallback) {
		listener = purchaseCallback;
	}

	public abstract void startBilling();

	public void runTask() {
	}

	public void resetState() {
		selectedItem = EMPTY_FLAG;
	}

	public final void startThread() {
		new Thread(null, backgroundTask, "Background").start();
	}
}
