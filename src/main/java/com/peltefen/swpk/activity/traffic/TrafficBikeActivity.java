/*
 * Shows a bike-query web page inside a WebView, under the app's own header whose left button
 * closes the screen. processLogic sets up JavaScript, DOM storage, database and geolocation. It
 * also installs a WebViewClient that keeps every navigation in this view and shows a loading
 * dialog during each page load. A WebChromeClient grants location only to the origin of START_URL,
 * checked by isSameOrigin. Analytics tracking for the page opens in onResume and closes in
 * onPause, and the back key steps through WebView history before it leaves the activity.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.base.BaseActivity;
import com.peltefen.swpk.utils.LoadingDialog;
import com.peltefen.swpk.utils.LogUtil;
import com.peltefen.swpk.utils.StatusUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.MobclickAgentJSInterface;

public class TrafficBikeActivity extends BaseActivity{

    /**
     * The page loaded first, and also the only origin the chrome client below allows to use
     * geolocation.
     */
    private static final String START_URL = "http://ws.uibike.com/ManualOperation.php?mycoords=119.533333,35.4199190&mycity=%E6%97%A5%E7%85%A7%E5%B8%82";

    private WebView webView;
    private WebViewClient webViewClient;
    private EditText et_get_on_address;
    private EditText et_get_off_address;
    private TextView tv_query_bus;

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same page name as onPageStart in onResume, so the analytics library can pair
        // both ends of this page visit.
        MobclickAgent.onPageEnd("TrafficBikeActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("TrafficBikeActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_traffic_bike);

        if (StatusUtil.hasTranslucentStatus()) {
            // 透明状态栏时，用占位视图撑出状态栏高度
            LinearLayout rlStatusBar = (LinearLayout) findViewById(R.id.ll_statusbar);

            // This cast holds only while ll_statusbar is a child of a LinearLayout in
            // activity_traffic_bike.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlStatusBar.getLayoutParams();
            layoutParams.height = getStatusBarHeight();
            rlStatusBar.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void initViewById() {
        // processLogic and onKeyDown both read this field, so it must be set before either of them
        // runs.
        webView = (WebView) findViewById(R.id.wb_traffic_detail);
    }

    @Override
    protected void setListener() {
        headerleftll.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        title.setText("自行车查询");

        // 设置WebView属性，能够执行Javascript脚本
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setDatabaseEnabled(true);// 设置可以使用数据库
        webSettings.setGeolocationEnabled(true);// 是否使用定位
        // getDir creates the app-private directory "database" if it is absent; the WebView stores
        // its geolocation permission data there.
        String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationDatabasePath(dir);
        webSettings.setDomStorageEnabled(true);

        webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every link inside this WebView
                // instead of passing it to an external browser.
                view.loadUrl(url);
                LogUtil.info(TrafficBikeActivity.class,"22222");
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
                // Every page start opens the loading dialog, and onPageFinished closes it; a load
                // that starts but never finishes leaves the dialog on screen.
                LoadingDialog.showDialog(TrafficBikeActivity.this, "", false);
                LogUtil.info(TrafficBikeActivity.class,"111111111111111111111");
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
                // Location is granted only when the requesting origin matches the scheme, host and
                // port of START_URL. The false third argument means the answer is not retained, so
                // the prompt returns on later requests.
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
                // Plays the backward transition pair as this screen closes.
                overridePendingTransition(R.anim.activity_back_enter, R.anim.activity_back_exit);
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first pops one page off the WebView history. Only when there is no earlier page
        // does the key fall through to the default handling, which leaves the activity.
        if (webView.canGoBack()
                && keyCode == KeyEvent.KEYCODE_BACK) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
