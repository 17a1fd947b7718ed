/*
 * Shows a long-distance coach page in a WebView and reuses the activity_traffic_bike layout.
 * initViewById finds the WebView and starts loading the page right away. processLogic then enables
 * JavaScript, zoom controls and DOM storage, and installs a client that keeps links in the view
 * and shows a loading dialog during loads. After that it requests the same page again. No
 * geolocation handling is set up here. The back key steps through WebView history before it closes
 * the screen.
 */
package com.peltefen.swpk.activity.traffic;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.base.BaseActivity;
import com.peltefen.swpk.utils.LoadingDialog;
import com.peltefen.swpk.utils.StatusUtil;
import com.umeng.analytics.MobclickAgent;

public class TrafficGrayDogActivity extends BaseActivity {
	
	private WebView webView;
    private EditText et_get_on_address;
    private EditText et_get_off_address;
    private TextView tv_query_bus;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("TrafficGrayDogActivity"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }
    public void onPause() {
        super.onPause();
        // Must use the same name passed to onPageStart in onResume so the analytics library can
        // match the visit.
        MobclickAgent.onPageEnd("TrafficGrayDogActivity"); // 保证 onPageEnd 在 onPause 之前调用
        MobclickAgent.onPause(this);
    }

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_traffic_bike);

        if (StatusUtil.hasTranslucentStatus()) {
            // 透明状态栏时，用占位视图撑出状态栏高度
            LinearLayout rlStatusBar = (LinearLayout) findViewById(R.id.ll_statusbar);

            // The cast depends on ll_statusbar being a child of a LinearLayout in the shared
            // layout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlStatusBar.getLayoutParams();
            layoutParams.height = getStatusBarHeight();
            rlStatusBar.setLayoutParams(layoutParams);
        }
	}

	@Override
	protected void initViewById() {
        webView = (WebView) findViewById(R.id.wb_traffic_detail);
        // This load starts before processLogic attaches the WebViewClient, so it runs without the
        // loading dialog or in-view link handling.
        webView.loadUrl("http://203.0.113.10/rz/weixin/works/booking/rz/OPENID_PLACEHOLDER");
    }

	@Override
	protected void setListener() {
		headerleftll.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		title.setText("长途车查询");
		
		// 设置WebView属性，能够执行Javascript脚本
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        // Turns on pinch zoom and the WebView's built-in zoom controls.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        
        // 设置Web视图
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps each followed link in this WebView by loading it here and reporting it as
                // handled.
                view.loadUrl(url);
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
                // Paired with closeProgressDialog in onPageFinished; each started load shows the
                // dialog until it finishes.
                LoadingDialog.showDialog(TrafficGrayDogActivity.this, "",false);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LoadingDialog.closeProgressDialog();
            }
        });
        // Requested after the client and settings above are in place, so this load runs with them.
        webView.loadUrl("http://203.0.113.10/rz/weixin/works/booking/rz/OPENID_PLACEHOLDER");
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
        // Back pops WebView history first; the screen closes only when no earlier page remains.
        if (webView.canGoBack()
                && keyCode == KeyEvent.KEYCODE_BACK) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
