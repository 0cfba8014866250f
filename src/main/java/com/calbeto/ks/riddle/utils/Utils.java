package com.calbeto.ks.riddle.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 工具类: the app's version and package name, and the reversible encoding of its own data
 * (guess.dat, the question table and the stored points).
 */
public class Utils {

	/**
	 * The manifest's versionName, or "" when the package cannot be looked up.
	 */
	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.e(null, "getAppVersionName", e);
			return "";
		}
	}

	public static String getAppPkName(Context context) {
		return context.getPackageName();
	}

	/**
	 * UTF-8 text to Base64; null and "" stay as they are.
	 */
	public static String Encode(String str) {
		if (TextUtils.isEmpty(str)) {
			return str;
		}
		return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
	}

	/**
	 * Base64 back to UTF-8 text; line breaks in the input, such as those kept between the lines of
	 * guess.dat, are skipped. null and "" stay as they are.
	 */
	public static String Decode(String str) {
		if (TextUtils.isEmpty(str)) {
			return str;
		}
		return new String(Base64.decode(str, Base64.DEFAULT), StandardCharsets.UTF_8);
	}
}
