package com.peltefen.swpk.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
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
			return info.versionName == null ? "" : info.versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 打开拨号界面并填入号码（不直接拨出）
	 */
	public static void callCustomerTel(Context context, String number) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (number == null ? "" : number.trim())));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.show(context, "无法拨打电话", 0);
		}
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
