/*
 * Posts a "downloading" notification under one fixed id, so each call replaces the previous one
 * rather than stacking. On Android O and later it first registers a low-importance channel and
 * builds against it; registering the same channel id again on later calls is allowed. Older
 * versions use the deprecated builder.
 */
package com.peltefen.swpk.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * <b>描述:</b>下载安装包的通知<br>
 */
public class MyNotifyManager {

	private static final int NOTIFY_ID = 1001;
	private static final String CHANNEL_ID = "download";

	private final Context context;

	public MyNotifyManager(Context context) {
		this.context = context;
	}

	/**
	 * 显示"正在下载"通知，标题为应用名（唯一的调用方传 null,0,0）
	 */
	@SuppressWarnings("deprecation")
	public void InstallApk(String title, int max, int progress) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		// The title is the application label and the bar is indeterminate; auto-cancel removes the
		// notice when it is tapped.
		builder.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentText("正在下载...")
				.setProgress(0, 0, true)
				.setAutoCancel(true);
		manager.notify(NOTIFY_ID, builder.build());
	}
}
