/*
 * Static helpers that show common dialogs and report choices through two callback interfaces. One
 * is a list picker built on UIListDialog. Alert and update dialogs share showAlert, where the
 * positive button calls confirm with its text and the negative button or a cancel calls cancel().
 * Share text goes out through the system chooser instead of a dialog. showList and showAlert
 * return without showing anything when the context is null or a finishing activity.
 */
package com.peltefen.swpk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.peltefen.swpk.view.UIListDialog;

/**
 * <b>描述:</b>常用对话框：列表选择、提示确认、版本更新、分享<br>
 */
public class MyDialogUtil {

	private static final String CANCEL = "取消";

	/**
	 * 列表选择对话框（只列出 items，不另追加"取消"）；选中时回调 confirm(该项) 并关闭
	 */
	public static void ShowDialog(Context context, String title, String[] items, final DialogItemClickListener listener) {
		// A null items array becomes an empty list rather than failing.
		String[] all = items == null ? new String[0] : items;
		showList(context, title, all, listener);
	}

	/**
	 * 显示列表，选中项回调
	 */
	private static void showList(Context context, String title, final String[] all, final DialogItemClickListener listener) {
		if (isFinishing(context)) {
			return;
		}
		UIListDialog dialog = new UIListDialog.Builder(context)
				.setTitle(title)
				.setItems(all)
				.setOnClickListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (listener != null) {
							// all is the same array passed to setItems, so which indexes the
							// clicked row's text.
							listener.confirm(all[which]);
						}
					}
				})
				.create();
		dialog.show();
	}

	/**
	 * 提示对话框：内容 msg，取消按钮回调 cancel()，其他按钮回调 confirm(按钮文字)；type 暂未区分样式
	 */
	public static void showAlertView(Context context, int type, String title, String msg, String cancelText,
			final String[] otherButtons, final OnAlertViewClickListener listener) {
		// Only otherButtons[0] becomes a button, and a touch outside always cancels this alert.
		showAlert(context, title, msg, true, cancelText, otherButtons[0], listener);
	}

	/**
	 * 版本更新对话框：确定回调 confirm(okText)，取消回调 cancel()
	 */
	public static void showUpdate(Context context, int type, String title, String msg, boolean cancelable,
			String cancelText, final String okText, final OnAlertViewClickListener listener) {
		// With cancelable false, a tap outside no longer closes it, though the back key can still
		// cancel it through cancel().
		showAlert(context, title, msg, cancelable, cancelText, okText, listener);
	}

	private static void showAlert(Context context, String title, String msg, boolean cancelable,
			String cancelText, final String okText, final OnAlertViewClickListener listener) {
		if (isFinishing(context)) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		builder.setMessage(msg);
		builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.confirm(okText);
				}
			}
		});
		addCancel(builder, cancelText, listener);
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(cancelable);
		dialog.show();
	}

	/**
	 * 取消按钮和返回键都回调 cancel()
	 */
	private static void addCancel(AlertDialog.Builder builder, String cancelText, final OnAlertViewClickListener listener) {
		// An empty or null cancelText falls back to "取消".
		builder.setNegativeButton(TextUtils.isEmpty(cancelText) ? CANCEL : cancelText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.cancel();
				}
			}
		});
		// A negative-button click dismisses without cancelling, so cancel() runs once per close,
		// whether by button, back key or outside touch.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (listener != null) {
					listener.cancel();
				}
			}
		});
	}

	/**
	 * 通过系统分享：标题、内容和链接作为文字发送（imageUrl 不随文字发送）
	 */
	public static void ShowShareDialog(Context context, String title, String content, String imageUrl, String url) {
		StringBuilder text = new StringBuilder();
		// Content and url are joined by one space only when both are present; either alone is sent
		// unchanged, and with neither the text is empty.
		if (!TextUtils.isEmpty(content)) {
			text.append(content);
		}
		if (!TextUtils.isEmpty(url)) {
			if (text.length() > 0) {
				text.append(' ');
			}
			text.append(url);
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TITLE, title);
		send.putExtra(Intent.EXTRA_TEXT, text.toString());
		// The chooser is titled with the share title, or "分享" when it is empty.
		Intent chooser = Intent.createChooser(send, TextUtils.isEmpty(title) ? "分享" : title);
		context.startActivity(chooser);
	}

	private static boolean isFinishing(Context context) {
		// Non-activity contexts fail this check only when null.
		return context == null || (context instanceof Activity && ((Activity) context).isFinishing());
	}

	/**
	 * 列表项点击回调
	 */
	public interface DialogItemClickListener {
		void confirm(String result);
	}

	/**
	 * 提示对话框按钮回调
	 */
	public interface OnAlertViewClickListener {
		void confirm(String result);

		void cancel();
	}
}
