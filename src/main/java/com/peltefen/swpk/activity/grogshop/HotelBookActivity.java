/*
 * Opens a hotel booking form in a WebView for one room and stay. loadViewLayout reads the hotel,
 * room, rate plan and check-in/check-out dates from intent extras. processLogic passes each
 * through Uri.encode into an order-creation URL on a mobile hotel site, loads it, and enables
 * JavaScript and DOM storage. The WebViewClient keeps navigation inside the view and shows a
 * loading dialog while each page loads. The back key walks the WebView history before leaving, and
 * the header's left button closes the screen with the back animation.
 */
package com.peltefen.swpk.activity.grogshop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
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

public class HotelBookActivity extends BaseActivity {

	private WebView hotelbookwebview;
	private String mHotelId, mRoomId, mRatePlanId, mDateIn, mDateOut;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_hotelbook);
		// When the status bar is translucent, the ll_statusbar spacer is given the status bar's
		// height so the header is not drawn under it.
		if (StatusUtil.hasTranslucentStatus()) {
			LinearLayout rlStatusBar = (LinearLayout) this
					.findViewById(R.id.ll_statusbar);
			android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) rlStatusBar
					.getLayoutParams();
			layoutParams.height = getStatusBarHeight();
			rlStatusBar.setLayoutParams(layoutParams);
		}
		// The five extras are kept in fields for processLogic, which puts each one, passed through
		// Uri.encode, into the booking URL.
		Intent intent = getIntent();
		mHotelId = intent.getStringExtra("HotelId");
		mRoomId = intent.getStringExtra("RoomId");
		mRatePlanId = intent.getStringExtra("RatePlanId");
		mDateIn = intent.getStringExtra("dateIn");
		mDateOut = intent.getStringExtra("dateOut");
	}

	@Override
	protected void initViewById() {
		title.setText("酒店预定");
		headerleftll.setOnClickListener(this);
		hotelbookwebview = (WebView) findViewById(R.id.hotel_book_webview);
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void processLogic() {
		String url = "https://m.elong.com/hotel/createorder/?hotelid=" + Uri.encode(mHotelId)
				+ "&roomid=" + Uri.encode(mRoomId) + "&rateplanid=" + Uri.encode(mRatePlanId)
				+ "&ismj=0&policyid={5}&checkindate=" + Uri.encode(mDateIn)
				+ "&checkoutdate=" + Uri.encode(mDateOut);
		Log.v("devlog", url);
		hotelbookwebview.loadUrl(url);
		WebSettings webSettings = hotelbookwebview.getSettings();
		webSettings.setJavaScriptEnabled(true);

		webSettings.setBuiltInZoomControls(true);// 开启页面的缩放支持
		webSettings.setDomStorageEnabled(true); // 支持HTML5新特性
		webSettings.setDisplayZoomControls(false);// 关闭内置缩放控件

		// Returning true after loading the URL into the same view keeps every link and redirect in
		// this WebView instead of handing it to another app.
		hotelbookwebview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Each page start shows the loading dialog and each finish closes it, so a chain
				// of redirects reopens it until the last page is done.
				LoadingDialog.showDialog(HotelBookActivity.this, "", false);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				LoadingDialog.closeProgressDialog();
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left_ll:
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
		if (hotelbookwebview.canGoBack() && (keyCode == KeyEvent.KEYCODE_BACK)) {
			// 如果按返回键，且当前WebView可以回退，则回退到上一页
			hotelbookwebview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
