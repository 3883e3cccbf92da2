package com.billing.core;

import cn.cmgame.billing.api.GameInterface;

public final class BillingController extends BaseController implements
		GameInterface.GameExitCallback, GameInterface.ILaunchCallback,
		GameInterface.IPayCallback, GameCallback {
	public static final String[] productCodes = new String[] {"001", "002", "003", "004", "005", "006","007","008","009","010","011","012","013","014","015","016","017","018"};
	public static final boolean[] confirmFlags = new boolean[] { false, true, true, true,
			true, true, true, true,true,true,true,true,true,true,true,true,true,true};
	private boolean exitPending;
	public byte currentItem = BaseController.EMPTY_FLAG;
	private boolean introPending = true;
	public static BillingController instance;

	public BillingController() {
		instance = this;
		super.mode = 1;
		startThread();
	}

	@Override
	public final void startBilling() {
		super.mode = 0;
		startThread();
	}

	@Override
	public final void runTask() {
		switch (mode) {
		default:
			return;
		case 0:
			currentItem = selectedItem;
			String productCode = productCodes[selectedItem];
			boolean isActive = confirmFlags[selectedItem] ? false
					: GameInterface.getActivateFlag(productCode);

			if (!isActive) {
				GameInterface.doBilling(activity, true,
						confirmFlags[selectedItem], productCode, null, instance);
				break;
			}

			onPurchaseSucceeded();
			break;
		case 1:
			GameInterface.initializeApp(activity);
			break;
		}
	}
	
	@Override
	public final void resetState() {
		super.resetState();
	}

	@Override
	public final void onAnimationCompleted(boolean completed) {
		introPending = false;

	}

	@Override
	public final void onCancelExit() {
		exitPending = false;
		super.resetState();
	}

	@Override
	public final void onConfirmExit() {
		exitPending = false;
		activity.finish();
	}

	@Override
	public final void onResult(int resultCode, String orderId, Object extra) {
		switch (resultCode) {
		default:
			onPurchaseFailed();
			break;
		case 1:
		case 2:
		case 3:
			onPurchaseSucceeded();
			break;
		}
	}

	private void onPurchaseFailed() {
		BaseController.purchaseState = 2;
		listener.onResult(false, currentItem);
		super.resetState();
	}

	private void onPurchaseSucceeded() {
		BaseController.purchaseState = 1;
		listener.onResult(true, currentItem);
		super.resetState();
	}
	@Override 
	public final void showMoreGames(){
		GameInterface.viewMoreGames(activity);
	}

	@Override
	public final void purchase(byte purchaseKey) {
		super.purchase(purchaseKey);
	}

	@Override
	public final void exitGame() {
		exitPending = true;
		GameInterface.exit(activity, this);
	}

	@Override
	public final boolean isMusicEnabled() {
		return GameInterface.isMusicEnabled();
	}

}
