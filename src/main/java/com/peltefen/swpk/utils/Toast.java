/*
 * Static wrappers over the platform toast that do nothing without a context, show an empty text
 * for a null message, and use the short duration when none is given.
 */
package com.peltefen.swpk.utils;

import android.content.Context;

/**
 * <b>描述:</b>吐司提示<br>
 */
public class Toast {

	/**
	 * 显示提示，duration：0 短，1 长
	 */
	public static void show(Context context, String msg, int duration) {
		if (context == null) {
			return;
		}
		android.widget.Toast.makeText(context, msg == null ? "" : msg, duration).show();
	}

	/**
	 * 显示短提示
	 */
	public static void show(Context context, String msg) {
		show(context, msg, android.widget.Toast.LENGTH_SHORT);
	}
}
