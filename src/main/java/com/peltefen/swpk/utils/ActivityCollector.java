/*
 * Keeps a static list of activities. Adding ignores null and skips an activity the list already
 * contains (by equals), so each is recorded once.
 */
package com.peltefen.swpk.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>描述:</b>记录已创建的Activity<br>
 */
public class ActivityCollector {

	public static List<Activity> activities = new ArrayList<Activity>();

	/**
	 * 添加Activity（同一个只记一次）
	 */
	public static void addActivity(Activity activity) {
		if (activity != null && !activities.contains(activity)) {
			activities.add(activity);
		}
	}
}
