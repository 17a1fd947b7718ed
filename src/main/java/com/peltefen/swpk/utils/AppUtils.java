/*
 * Small static helpers over Context: the package's version name, opening the dialer with a number,
 * and the screen size in pixels from the resource display metrics.
 */
package com.peltefen.swpk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.DisplayMetrics;

/**
 * <b>描述:</b>应用信息、拨号和屏幕尺寸<br>
 */
public class AppUtils {

	/**
	 * 当前版本名，获取失败为""
	 */
	public static String getVersionName(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * 打开拨号界面并填入号码（不直接拨出）
	 */
	public static void callCustomerTel(Context context, String number) {
		// ACTION_DIAL only fills in the dialer, so no call-phone permission is needed; the number
		// is appended to "tel:" as given, without escaping.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		context.startActivity(intent);
	}

	/**
	 * 屏幕宽度（px）
	 */
	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	/**
	 * 屏幕高度（px）
	 */
	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}
}
