package com.peltefen.swpk.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * <b>描述:</b>下载安装包的进度通知<br>
 */
public class MyNotifyManager {

	private static final int NOTIFY_ID = 1001;
	private static final String CHANNEL_ID = "download";

	private final Context context;
	private final NotificationManager manager;

	public MyNotifyManager(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * 显示或更新下载进度通知：title 为空时用应用名；max 不大于0 时显示不确定进度；progress 达到 max 时显示下载完成
	 */
	@SuppressWarnings("deprecation")
	public void InstallApk(String title, int max, int progress) {
		if (manager == null) {
			return;
		}
		String name = StringUtil.isNull(title) ? String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager())) : title;
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			if (manager.getNotificationChannel(CHANNEL_ID) == null) {
				manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
			}
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setContentTitle(name);
		if (max > 0 && progress >= max) {
			builder.setSmallIcon(android.R.drawable.stat_sys_download_done)
					.setContentText("下载完成")
					.setAutoCancel(true);
		} else {
			builder.setSmallIcon(android.R.drawable.stat_sys_download)
					.setContentText(max > 0 ? "正在下载 " + (int) (progress * 100L / max) + "%" : "正在下载...")
					.setProgress(Math.max(max, 0), Math.max(progress, 0), max <= 0)
					.setOnlyAlertOnce(true)
					.setAutoCancel(true);
		}
		manager.notify(NOTIFY_ID, builder.build());
	}
}
