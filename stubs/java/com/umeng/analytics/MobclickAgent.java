// Stand-in for Umeng analytics' MobclickAgent: a sink, nothing is recorded or sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void openActivityDurationTrack(boolean enabled) {
    }
}
