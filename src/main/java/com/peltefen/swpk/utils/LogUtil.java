/*
 * Logs at info level with the class's simple name as tag, or "swpk" for a null class;
 * String.valueOf turns a null message into "null".
 */
package com.peltefen.swpk.utils;

import android.util.Log;

/**
 * <b>描述:</b>日志输出，标签为类名<br>
 */
public class LogUtil {

	/**
	 * 输出info级别日志
	 */
	public static void info(Class<?> clazz, String msg) {
		String tag = clazz == null ? "swpk" : clazz.getSimpleName();
		Log.i(tag, String.valueOf(msg));
	}
}
