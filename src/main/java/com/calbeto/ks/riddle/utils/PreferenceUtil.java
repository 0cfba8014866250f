/*
 * Wraps the app's default SharedPreferences behind fixed keys: a cached device identifier, a
 * first-install flag, current ID and level, a show-all flag and an encoded point value. Each
 * setter commits right away, and each getter returns a default when its key is absent.
 */
package com.calbeto.ks.riddle.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 
 * 得到 SharedPreferences 工具类
 * 
 */
public class PreferenceUtil {
	private SharedPreferences preferences;
	private Context context;

	/**
	 * Key names under which values are stored; renaming one leaves earlier saved values
	 * unreachable.
	 */
	private final String DEVICEID = "DeviceID";
	private final String FIRST_INSTALL = "first_install";
	private final String CURRENT_ID = "currentID";
	private final String CURRENT_LEVEL = "currentLevel";
	private final String POINT = "point";
	private final String SHOWALL = "showAll";

	public PreferenceUtil(Context context) {
		this.context = context;
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * 
	 * 清除SharedPreference
	 */
	public void clearSharedPreference() {
		// Wipes every key in the default preferences file, including the cached device ID, so the
		// next getDeviceID builds a new one.
		SharedPreferences.Editor editor = preferences.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * 
	 * 返回值 String 说明 获取本地保存的Device ID
	 */
	public String getDeviceID() {

		// Tries in turn the saved value, the telephony device ID, the Wi-Fi MAC address and the
		// current time in milliseconds, then saves the result so later calls return the same
		// string.
		String deviceid = preferences.getString(DEVICEID, "");
		if (TextUtils.isEmpty(deviceid)) {
			deviceid = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			if (TextUtils.isEmpty(deviceid)) {
				WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
				if (info != null) {
					deviceid = info.getMacAddress();
				}
			}
			if (TextUtils.isEmpty(deviceid)) {
				deviceid = System.currentTimeMillis()+ "";
			}
			preferences.edit().putString(DEVICEID, deviceid).commit();
		}
		return deviceid;
	}

	public void setFirstInstall(boolean first) {
		preferences.edit().putBoolean(FIRST_INSTALL, first).commit();
	}

	public boolean getFirstInstall() {
		// Reads as true until setFirstInstall stores something else.
		return preferences.getBoolean(FIRST_INSTALL, true);
	}
	public void setCurrentID(String currentID) {
		preferences.edit().putString(CURRENT_ID, currentID).commit();
	}

	public String getCurrentID() {
		return preferences.getString(CURRENT_ID, "");
	}
	public void setCurrentLevel(String currentLevel) {
		preferences.edit().putString(CURRENT_LEVEL, currentLevel).commit();
	}

	public String getCurrentLevel() {
		return preferences.getString(CURRENT_LEVEL, "1");
	}
	public void setShowAll(boolean showAll){
		preferences.edit().putBoolean(SHOWALL, showAll).commit();
	}
	public boolean getShowAll(){
		return preferences.getBoolean(SHOWALL, false);
	}
	public void setPoint(String point) throws Exception{
		String value = Utils.Encode(point);
		preferences.edit().putString(POINT, value).commit();
	}

	public String getPoint() throws Exception {
		// The default "0" is returned without decoding; any other stored string goes through
		// Utils.Decode, while setPoint stores values through Utils.Encode.
		String point = preferences.getString(POINT, "0");
		if("0".equals(point)){
			return "0";
		}else{
		    point = Utils.Decode(point);
		}
		return point;
	}


}
