/*
 * Reports whether an active network exists and is connected; with no active network the info is
 * null, giving false.
 */
package com.peltefen.swpk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * <b>描述:</b>网络状态<br>
 */
public class NetUtil {

	/**
	 * 是否有可用网络
	 */
	public static boolean checkNet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
