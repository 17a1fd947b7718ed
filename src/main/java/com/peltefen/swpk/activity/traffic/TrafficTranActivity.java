/*
 * Reuses the web-page screen with a fixed train-timetable address set after super.loadViewLayout,
 * and retitles it after super.processLogic.
 */
package com.peltefen.swpk.activity.traffic;

import com.peltefen.swpk.activity.query.QueryWebSiteActivity;

/**
 * 火车查询：在WebView中打开火车时刻表页面
 */
public class TrafficTranActivity extends QueryWebSiteActivity {

    @Override
    protected void loadViewLayout() {
        super.loadViewLayout();
        webSite = "http://m.ctrip.com/webapp/train/";
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        title.setText("火车查询");
    }
}
