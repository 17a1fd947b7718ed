/*
 * Common base for the app's screens. onCreate fixes the window to no title bar, portrait
 * orientation and a translucent status bar, registers the activity with ActivityCollector, and
 * keeps the application context and application object. It then runs a fixed setup sequence:
 * loadViewLayout, lookup of the shared header views, initViewById, setListener and processLogic,
 * in that order. Subclasses supply those four steps and also onClick, since the class implements
 * OnClickListener without defining it.
 */
package com.peltefen.swpk.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.SwpkApplication;
import com.peltefen.swpk.utils.ActivityCollector;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseActivity extends FragmentActivity implements android.view.View.OnClickListener {
// ------------------------------------------------------------类变量------------------------------------------------------------------------------------------------

    /**
     * 导航节点常量
     */
    public static final String ROUTE_PLAN_NODE = "routePlanNode";

    /**
     * Context
     */
    protected Context context;

// ------------------------------------------------------------实例变量------------------------------------------------------------------------------------------------

    /**
     * 顶部视图
     */
    protected RelativeLayout activityheaderview;
    /**
     * 右侧按钮左侧
     */
    protected ImageButton headerrightbuttonleft;
    /**
     * 标题
     */
    protected TextView title;
    /**
     * 右侧文字
     */
    protected TextView headerrighttextview;
    /**
     * 右侧按钮
     */
    protected ImageButton headerrightbutton;
    /**
     * 返回上一页按钮
     */
    protected ImageButton headerleftbutton;
    /**
     * 返回上一页布局
     */
    protected LinearLayout headerleftll;

    /**
     * Static, so one list is shared by every activity in the process.
     */
    public static List<Activity> activityList = new LinkedList<>();
    /**
     * 全局变量
     */
    protected SwpkApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, which is why this comes
        // first and why the layout is loaded only later in initView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ActivityCollector.addActivity(this);
        super.onCreate(savedInstanceState);
        // With this flag the content is drawn under the status bar; getStatusBarHeight returns the
        // pixel height that content would need to clear it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // context holds the application context rather than this activity, so it outlives the
        // screen.
        this.context = getApplicationContext();
        application = (SwpkApplication) getApplication();
        // Turns off the analytics library's automatic activity duration tracking.
        MobclickAgent.openActivityDurationTrack(false);
        initView();
    }

    /**
     * loadViewLayout must set the content view, because initTopView and initViewById look views up
     * in it; run in another order, every lookup would return null.
     */
    private void initView() {
        loadViewLayout();
        initTopView();
        initViewById();
        setListener();
        processLogic();
    }

    // ------------------------------------------------------------初始化视图------------------------------------------------------------------------------------------------

    /**
     * 初始化顶部操作部分
     */
    private void initTopView() {
        // findViewById returns null for ids missing from the layout, so on screens without the
        // header these fields stay null and subclasses must check before using them.
        activityheaderview = (RelativeLayout) findViewById(R.id.activity_header_view);
        headerrightbuttonleft = (ImageButton) findViewById(R.id.header_right_button_left);
        // The title is found by the framework id android.R.id.title, so a layout's title view must
        // carry that id.
        title = (TextView) findViewById(android.R.id.title);
        headerrighttextview = (TextView) findViewById(R.id.header_right_textview);
        headerrightbutton = (ImageButton) findViewById(R.id.header_right_button);
        headerleftbutton = (ImageButton) findViewById(R.id.header_left_button);
        headerleftll = (LinearLayout) findViewById(R.id.header_left_ll);
    }

    /**
     * 获取状态栏高度
     */

    public int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the system defines no such dimension, and the method then
        // returns 0 instead of failing.
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    protected abstract void loadViewLayout();

    protected abstract void initViewById();

    protected abstract void setListener();

    /**
     * Runs last, after listeners are attached, so it works on views that are already fully set up.
     */
    protected abstract void processLogic();

}
