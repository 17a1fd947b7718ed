// Stand-in for Baidu navigation SDK's BNRouteGuideManager: the guide screen's content is a plain
// view reading "导航中"; the lifecycle calls do nothing.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class BNRouteGuideManager {

    private static final BNRouteGuideManager INSTANCE = new BNRouteGuideManager();

    private BNRouteGuideManager() {
    }

    public static BNRouteGuideManager getInstance() {
        return INSTANCE;
    }

    public View onCreate(Activity activity, OnNavigationListener listener) {
        TextView view = new TextView(activity);
        view.setGravity(Gravity.CENTER);
        view.setText("导航中");
        return view;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onBackPressed() {
    }

    public interface OnNavigationListener {
        void onNaviGuideEnd();
    }
}
