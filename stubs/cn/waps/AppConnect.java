/*
 * Stand-in for the ad and offer-wall service (cn.waps.AppConnect), which cannot be had here. It
 * keeps a local wall balance that starts at 0 and logs which screen of the service was asked for.
 * Written from this app's calls alone.
 */
package cn.waps;

import android.content.Context;
import android.util.Log;

public class AppConnect {
	private static final String TAG = "AppConnect";
	private static final String CURRENCY_NAME = "积分";
	private static AppConnect instance;

	private int points = 0;

	private AppConnect() {
	}

	public static synchronized AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	/** Reports the wall balance to the notifier. */
	public void getPoints(UpdatePointsNotifier notifier) {
		notifier.getUpdatePoints(CURRENCY_NAME, points);
	}

	/** Takes the amount when the balance covers it and reports the new balance; else reports failure. */
	public void spendPoints(int amount, UpdatePointsNotifier notifier) {
		if (amount <= points) {
			points -= amount;
			notifier.getUpdatePoints(CURRENCY_NAME, points);
		} else {
			notifier.getUpdatePointsFailed("balance " + points + " is less than " + amount);
		}
	}

	public void showFeedback(Context context) {
		Log.i(TAG, "showFeedback: the feedback screen was asked for");
	}

	public void showOffers(Context context) {
		Log.i(TAG, "showOffers: the offer wall was asked for");
	}

	public void showMore(Context context) {
		Log.i(TAG, "showMore: the more-apps screen was asked for");
	}

	public void close() {
		Log.i(TAG, "close");
	}
}
