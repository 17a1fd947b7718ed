/*
 * Keeps at most one loading dialog in a static field; showDialog always closes the previous one
 * first, even when the new context is null and nothing is shown.
 */
package com.peltefen.swpk.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * <b>描述:</b>加载中对话框，同一时间只显示一个<br>
 */
public class LoadingDialog {

	private static ProgressDialog progressDialog;

	/**
	 * 显示加载框，已有的先关闭
	 */
	public static void showDialog(Context context, String msg, boolean cancelable) {
		closeProgressDialog();
		if (context == null) {
			return;
		}
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg == null ? "" : msg);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		progressDialog = dialog;
	}

	/**
	 * 关闭加载框，没有打开的或所属页面已销毁的不做处理
	 */
	public static void closeProgressDialog() {
		ProgressDialog dialog = progressDialog;
		// The field is cleared before dismissing, so a failure below still leaves no stale
		// reference for the next call.
		progressDialog = null;
		if (dialog == null) {
			return;
		}
		try {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (RuntimeException e) {
			// 所属页面已销毁，窗口已不在
			LogUtil.info(LoadingDialog.class, "closeProgressDialog: " + e);
		}
	}
}
