/* Stand-in for the carrier billing SDK (cn.cmgame.billing.api.GameInterface), which cannot be had here:
   only the calls and callbacks BillingController uses. It answers unpaid: nothing is activated and every
   billing request reports a failure to its callback, unless a test's own call sets paid. */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class GameInterface {
	/** Result codes the SDK reports to IPayCallback: 1, 2, 3 mean paid, others failed. */
	public static final int PAID = 1, FAILED = 4;
	/** Unpaid unless a test sets it. */
	public static boolean paid;
	/** The last billing code asked for, the number of requests and of "more games" calls, for a reader. */
	public static String lastBillingIndex;
	public static int billingRequests, moreGamesViews;
	public static boolean initialized;

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object extra);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	public interface ILaunchCallback {
		void onAnimationCompleted(boolean completed);
	}

	public static void initializeApp(Activity activity) {
		initialized = true;
	}

	public static boolean getActivateFlag(String billingIndex) {
		return false;
	}

	public static void doBilling(Activity activity, boolean useSms, boolean needConfirm, String billingIndex,
			String cpParam, IPayCallback callback) {
		lastBillingIndex = billingIndex;
		billingRequests++;
		callback.onResult(paid ? PAID : FAILED, billingIndex, null);
	}

	public static void viewMoreGames(Activity activity) {
		moreGamesViews++;
	}

	public static void exit(Activity activity, final GameExitCallback callback) {
		new AlertDialog.Builder(activity).setMessage("Exit?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirmExit();
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onCancelExit();
					}
				}).show();
	}

	public static boolean isMusicEnabled() {
		return true;
	}
}
