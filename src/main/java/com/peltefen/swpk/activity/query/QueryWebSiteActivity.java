/*
 * Opens the address passed in the "webSite" extra in a WebView with JavaScript and DOM storage
 * enabled. loadViewLayout reads the address, and processLogic configures the WebView and loads it.
 * A subclass can therefore replace webSite after calling super.loadViewLayout and have its own
 * address loaded. A loading dialog is shown at each page start and closed at each page finish, and
 * the back key walks WebView history before leaving.
 */
package com.peltefen.swpk.activity.query;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.peltefen.swpk.R;
import com.peltefen.swpk.base.BaseActivity;
import com.peltefen.swpk.utils.LoadingDialog;
import com.peltefen.swpk.utils.StatusUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 速查详情中的网址：在WebView中打开 QueryDetailActivity 传来的 "webSite"，页内链接仍在本页打开
 */
public class QueryWebSiteActivity extends BaseActivity {

    private WebView webView;
    /**
     * 要打开的网址
     */
    protected String webSite;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName()); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void loadViewLayout() {
        // Reuses the activity_traffic_bike layout, which supplies the wb_traffic_detail WebView.
        setContentView(R.layout.activity_traffic_bike);
        if (StatusUtil.hasTranslucentStatus()) {
            // 透明状态栏时，用占位视图撑出状态栏高度
            LinearLayout rlStatusBar = (LinearLayout) findViewById(R.id.ll_statusbar);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlStatusBar.getLayoutParams();
            layoutParams.height = getStatusBarHeight();
            rlStatusBar.setLayoutParams(layoutParams);
        }
        webSite = getIntent().getStringExtra("webSite");
    }

    @Override
    protected void initViewById() {
        webView = (WebView) findViewById(R.id.wb_traffic_detail);
    }

    @Override
    protected void setListener() {
        headerleftll.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // A subclass that wants its own title sets it after calling super.processLogic, which
        // overwrites this one.
        title.setText("网址");
        // 设置WebView属性，能够执行Javascript脚本
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LoadingDialog.showDialog(QueryWebSiteActivity.this, "", false);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LoadingDialog.closeProgressDialog();
            }
        });
        webView.loadUrl(webSite);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_ll:
                finish();
                overridePendingTransition(R.anim.activity_back_enter, R.anim.activity_back_exit);
                break;
            default:
                break;
        }
    }

    /**
     * 返回键先回退网页历史，没有历史时关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys, and back with no history left, fall through to the default handling, which
        // for back closes the screen.
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
