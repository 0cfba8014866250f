/*
 * Stand-in for the billing service (com.wanpu.pay.PayConnect), which cannot be had here. No
 * payment can be made through it: pay answers unpaid. Only a test's own call to answerPaidForTest
 * makes it answer paid. Written from this app's calls alone.
 */
package com.wanpu.pay;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

public class PayConnect {
	private static final String TAG = "PayConnect";
	private static final int RESULT_PAID = 0;
	private static final int RESULT_UNPAID = -1;
	private static final int PAY_TYPE = 0;
	private static PayConnect instance;

	private boolean paid = false;

	private PayConnect() {
	}

	public static synchronized PayConnect getInstance(String appId, String channel, Context context) {
		return getInstance(context);
	}

	public static synchronized PayConnect getInstance(Context context) {
		if (instance == null) {
			instance = new PayConnect();
		}
		return instance;
	}

	/** For tests only: makes the following pay calls answer paid. */
	public void answerPaidForTest() {
		paid = true;
	}

	public String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public void pay(Context context, String orderId, String userId, float price, String goodsName, String goodsDesc,
			String notifyUrl, PayResultListener listener) {
		Log.i(TAG, "pay " + orderId + " " + price + " " + goodsName);
		if (paid) {
			listener.onPayFinish(context, orderId, RESULT_PAID, "支付成功", PAY_TYPE, price, goodsName);
		} else {
			listener.onPayFinish(context, orderId, RESULT_UNPAID, "支付未完成", PAY_TYPE, price, goodsName);
		}
	}

	public void closePayView(Context context) {
		Log.i(TAG, "closePayView");
	}

	public void confirm(String orderId, int payType) {
		Log.i(TAG, "confirm " + orderId + " " + payType);
	}

	/** Ends this session with the service; the next getInstance starts a new one, unpaid. */
	public void close() {
		synchronized (PayConnect.class) {
			instance = null;
		}
	}
}
