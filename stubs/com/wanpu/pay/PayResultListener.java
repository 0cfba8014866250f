/*
 * Stand-in for the billing service's result callback (com.wanpu.pay), which cannot be had here.
 * Written from this app's calls alone.
 */
package com.wanpu.pay;

import android.content.Context;

public interface PayResultListener {
	void onPayFinish(Context context, String orderId, int resultCode, String resultString, int payType, float amount,
			String goodsName);
}
