package com.peltefen.swpk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * <b>描述:</b>网络状态<br>
 */
public class NetUtil {

	/**
	 * 是否有可用网络；无法判断时按有网处理
	 */
	public static boolean checkNet(Context context) {
		if (context == null) {
			return true;
		}
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm == null) {
				return true;
			}
			NetworkInfo info = cm.getActiveNetworkInfo();
			return info != null && info.isConnected();
		} catch (RuntimeException e) {
			// 例如缺少ACCESS_NETWORK_STATE权限
			return true;
		}
	}
}
