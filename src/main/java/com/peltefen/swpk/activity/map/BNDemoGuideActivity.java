/*
 * Hosts the Baidu navigation guidance view and forwards each lifecycle and back-press event to
 * BNRouteGuideManager. The activity adds itself to activityList once its views are set up and
 * removes itself in onDestroy, so the list holds it only while it exists.
 */
package com.peltefen.swpk.activity.map;

import android.view.View;

import com.baidu.navisdk.adapter.BNRouteGuideManager;
import com.peltefen.swpk.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 导航界面：显示百度导航的诱导视图；打开期间登记在BaseActivity.activityList中，避免重复打开
 */
public class BNDemoGuideActivity extends BaseActivity {

    @Override
    protected void loadViewLayout() {
        // The SDK builds the guidance view, and its end-of-navigation callback closes this screen.
        View view = BNRouteGuideManager.getInstance().onCreate(this, new BNRouteGuideManager.OnNavigationListener() {
            @Override
            public void onNaviGuideEnd() {
                // 导航结束，关闭界面
                finish();
            }
        });
        setContentView(view);
    }

    @Override
    protected void initViewById() {
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void processLogic() {
        activityList.add(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BNRouteGuideManager.getInstance().onResume();
        MobclickAgent.onPageStart("BNDemoGuideActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BNRouteGuideManager.getInstance().onPause();
        MobclickAgent.onPageEnd("BNDemoGuideActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The manager is torn down and the list entry removed before super.onDestroy runs.
        BNRouteGuideManager.getInstance().onDestroy();
        activityList.remove(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The SDK sees the back press first; super then finishes the activity.
        BNRouteGuideManager.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
    }
}
