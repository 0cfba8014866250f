package com.calbeto.ks.riddle.utils;

import android.util.Log;

/**
 * 日志工具类: wraps android.util.Log. A null tag falls back to TAG and a null message is logged
 * as "null", so no call throws.
 */
public class LogUtil {
	private static final String TAG = "riddle";

	public static void d(String tag, String msg) {
		Log.d(tag == null ? TAG : tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag == null ? TAG : tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag == null ? TAG : tag, String.valueOf(msg), tr);
	}
}
