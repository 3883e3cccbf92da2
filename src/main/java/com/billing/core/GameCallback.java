package com.billing.core;

public interface GameCallback {
	public abstract boolean isMusicEnabled();

	public abstract void purchase(byte purchaseKey);

	public abstract void exitGame();

	public abstract void showMoreGames();

	public abstract void setListener(PayListener purchaseCallback);
}
