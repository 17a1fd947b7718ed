/*
 * Shows a bus web page in a WebView and reuses the bike screen's layout, activity_traffic_bike.
 * That layout supplies both the status-bar placeholder and wb_traffic_detail. processLogic turns
 * on JavaScript, database, DOM storage and geolocation. It then attaches a client that keeps
 * navigation in place and shows a loading dialog around each load, plus a chrome client that
 * grants location only to START_URL's origin. Analytics start and end for the page are paired
 * across onResume and onPause, and the back key uses WebView history first.
 */
package com.peltefen.swpk.activity.traffic;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.peltefen.swpk.R;
import com.peltefen.swpk.base.BaseActivity;
import com.peltefen.swpk.utils.LoadingDialog;
import com.peltefen.swpk.utils.LogUtil;
import com.peltefen.swpk.utils.StatusUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.MobclickAgentJSInterface;

public class TrafficBusActivity extends BaseActivity {

    /**
     * Both the first page loaded and the single origin that may receive location access.
     */
    private static final String START_URL = "http://app-backend.example/iframes/rizhao_bus.html";

    private WebView webView;
    private WebViewClient webViewClient;

    @Override
    protected void onPause() {
        super.onPause();
        // The page name must be identical to the one given to onPageStart, or the analytics visit
        // will not close.
        MobclickAgent.onPageEnd("TrafficBusActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("TrafficBusActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void loadViewLayout() {
        // Shares its layout file with the bike screen, so any change to the ids there affects both
        // screens.
        setContentView(R.layout.activity_traffic_bike);

        if (StatusUtil.hasTranslucentStatus()) {
            // 透明状态栏时，用占位视图撑出状态栏高度
            LinearLayout rlStatusBar = (LinearLayout) findViewById(R.id.ll_statusbar);

            // Casting to LinearLayout.LayoutParams needs ll_statusbar to sit inside a
            // LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlStatusBar.getLayoutParams();
            layoutParams.height = getStatusBarHeight();
            rlStatusBar.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void initViewById() {
        // Must run before processLogic, which configures this WebView and loads START_URL into it.
        webView = (WebView) findViewById(R.id.wb_traffic_detail);
    }

    @Override
    protected void setListener() {
        headerleftll.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        title.setText("公交车");

        // 设置WebView属性，能够执行Javascript脚本
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setDatabaseEnabled(true);// 设置可以使用数据库
        webSettings.setGeolocationEnabled(true);// 是否使用定位
        // The app-private "database" directory, created on first use, holds the WebView's
        // geolocation permission store.
        String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationDatabasePath(dir);
        webSettings.setDomStorageEnabled(true);

        webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Reloads the target in the same view and returns true, so navigation never leaves
                // the app.
                view.loadUrl(url);
                LogUtil.info(TrafficTaxiActivity.class,"22222");
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                view.requestFocus();
                // Opens the loading dialog on each page start; onPageFinished closes it, so the
                // two calls stay paired for each load.
                LoadingDialog.showDialog(TrafficBusActivity.this, "", false);
                LogUtil.info(TrafficTaxiActivity.class,"111111111111111111111");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LoadingDialog.closeProgressDialog();
                view.requestFocus();
            }
        };
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onRequestFocus(WebView view) {
                super.onRequestFocus(view);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           GeolocationPermissions.Callback callback) {
                // Allows location only for an origin equal in scheme, host and port to START_URL.
                // Passing false for retain means nothing is remembered between requests.
                callback.invoke(origin, isSameOrigin(origin, START_URL), false);
            }
        };


        MobclickAgentJSInterface jsInterface = new MobclickAgentJSInterface(this, webView, webChromeClient);
        webView.setFocusable(true);
        webView.requestFocus();
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        webView.loadUrl(START_URL);
    }

    /**
     * Returns true only for a non-null origin with matching scheme and host (case ignored) and an
     * identical port value. An absent port counts as -1, so an explicit default port does not
     * match an implicit one.
     */
    private static boolean isSameOrigin(String origin, String url) {
        if (origin == null) {
            return false;
        }
        Uri a = Uri.parse(origin);
        Uri b = Uri.parse(url);
        return a.getScheme() != null && a.getScheme().equalsIgnoreCase(b.getScheme())
                && a.getHost() != null && a.getHost().equalsIgnoreCase(b.getHost())
                && a.getPort() == b.getPort();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_ll:
                finish();
                overridePendingTransition(R.anim.activity_back_enter, R.anim.activity_back_exit);
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes Back while the WebView has history; otherwise the superclass handles it.
        if (webView.canGoBack()
                && keyCode == KeyEvent.KEYCODE_BACK) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
