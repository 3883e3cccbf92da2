/*
 * Callback reporting whether a payment succeeded, along with its int item.
 */
package com.billing.core;

public interface PayListener {
	public abstract void onResult(boolean success, int item);
}
