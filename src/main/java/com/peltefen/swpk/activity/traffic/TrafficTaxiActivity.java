/*
 * Shows a taxi-hailing web page inside an embedded WebView with JavaScript, DOM storage, database
 * storage and geolocation turned on. processLogic configures the view and installs two clients.
 * The WebViewClient keeps link navigation inside this view and shows a loading dialog from page
 * start to page finish. The WebChromeClient asks the user before giving the page the device
 * location. The Back key walks back through the WebView history before falling through to the
 * superclass, and onResume and onPause report page start and end to MobclickAgent.
 */
package com.peltefen.swpk.activity.traffic;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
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

public class TrafficTaxiActivity extends BaseActivity {

	private WebView webView;
	private WebViewClient webViewClient;
	@Override
	protected void loadViewLayout() {
		// When the status bar is translucent, the top strip is resized to the status bar height so
		// content does not sit under the system bar. The cast needs ll_statusbar to be a
		// LinearLayout inside a LinearLayout parent.
		setContentView(R.layout.activity_traffic_bike);

		if (StatusUtil.hasTranslucentStatus()){
			LinearLayout rlStatusBar = (LinearLayout) findViewById ( R.id.ll_statusbar );
			LinearLayout.LayoutParams statusParams = (LinearLayout.LayoutParams) rlStatusBar.getLayoutParams ();
			statusParams.height = getStatusBarHeight ();
			rlStatusBar.setLayoutParams ( statusParams );
		}
	}

	@Override
	protected void initViewById() {
		// processLogic and onKeyDown both dereference webView, so this lookup has to happen before
		// either runs.
		webView=(WebView)findViewById(R.id.wb_traffic_detail);

	}

	@Override
	protected void setListener() {
		// headerleftll is an inherited header view; its clicks arrive in onClick below.
		headerleftll.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		title.setText("出租车查询");
		WebSettings webSettings = webView.getSettings();

		webSettings.setJavaScriptEnabled(true);
		// 启用数据库
		webSettings.setDatabaseEnabled(true);

		 webSettings.setGeolocationEnabled(true);   //开启地理位置支持
         // getDir creates the app-private "database" directory if it is absent, and WebView stores
         // geolocation permission data there.
         String dir =   getApplicationContext().getDir("database",
		                 MODE_PRIVATE).getPath();
		 webSettings.setGeolocationDatabasePath(dir);  //设置定位的数据库路径
		 webSettings.setDomStorageEnabled(true);

		webViewClient = new WebViewClient() {
			// 点击超链接后仍在此webview内打开
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loadUrl tells the WebView the app handled the navigation,
				// so the link opens in this same view rather than being handed elsewhere.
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
				// Focus is requested at page start and again at page finish so the page keeps key
				// input, for example for its form fields.
				view.requestFocus();
				// onPageStarted fires for each new navigation, so the dialog is shown for every
				// page load and depends on onPageFinished to close it.
				LoadingDialog.showDialog(TrafficTaxiActivity.this, "",false);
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
			// 询问用户是否授予网页定位权限
			@Override
			public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
				super.onGeolocationPermissionsShowPrompt(origin, callback);
				// The dialog cannot be cancelled, which forces an explicit choice. callback.invoke
				// passes the origin, the grant decision and retain=false, so the answer is not
				// kept beyond the current page and the prompt can appear again.
				new AlertDialog.Builder(TrafficTaxiActivity.this)
						.setMessage(origin + " 请求获取您的位置")
						.setPositiveButton("允许", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback.invoke(origin, true, false);
							}
						})
						.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback.invoke(origin, false, false);
							}
						})
						.setCancelable(false)
						.show();
			}
		};
		//这里是使用 友盟中的JS接口,连接网页和本地
		MobclickAgentJSInterface jsInterface = new MobclickAgentJSInterface(this, webView,webChromeClient);
		webView.setFocusable(true);
		webView.requestFocus();
		// Both clients are installed before loadUrl so the first load already uses in-view
		// navigation and the loading dialog.
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(webChromeClient);
		webView.loadUrl("http://common.diditaxi.com.cn/general/webEntry?from=sdkwebapp&hack=allbiz");
	}
	@Override
	protected void onPause() {
		super.onPause();
		// onPageEnd comes before onPause, and onPageStart after onResume, so page tracking under
		// the name "TrafficTaxiActivity" brackets the session calls.
		MobclickAgent.onPageEnd("TrafficTaxiActivity");
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("TrafficTaxiActivity");
		MobclickAgent.onResume(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left_ll:
			// overridePendingTransition right after finish replaces the default exit animation
			// with the back animations.
			finish();
			overridePendingTransition(R.anim.activity_back_enter,
					R.anim.activity_back_exit);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// If the WebView has history, Back goes to the previous page and the event is consumed.
		// With no history, or for any other key, the superclass handles it.
		if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


}
