/*
 * Shows an article page in a WebView, choosing the header title by whether the intent marks the
 * page as a notice. loadViewLayout reads the "newid" and "isnotice" extras. processLogic loads the
 * article URL with the id encoded and enables JavaScript and DOM storage. Its WebViewClient keeps
 * link clicks inside the view and shows a loading dialog from each page start until that page
 * finishes. The back key steps through the WebView's history before it leaves the screen.
 */
package com.peltefen.swpk.activity.news;

import android.graphics.Bitmap;
import android.net.Uri;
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

public class NoticeAndNewsDetailActivity extends BaseActivity{

    private WebView noticedetailwebview;
    private String newid;
    private String isnotice;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_notice_detail);
        if (StatusUtil.hasTranslucentStatus()) {
            LinearLayout rlStatusBar = (LinearLayout) findViewById(R.id.ll_statusbar);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlStatusBar.getLayoutParams();
            layoutParams.height = getStatusBarHeight();
            rlStatusBar.setLayoutParams(layoutParams);
        }
        newid = this.getIntent().getStringExtra("newid");
        // Kept as a string and compared as text, not parsed as a boolean.
        isnotice= this.getIntent().getStringExtra("isnotice");
    }

    @Override
    protected void initViewById() {
        // Calling equals on the literal means a missing extra (null) falls through to the news
        // title.
        if("true".equals(isnotice))
            title.setText("公告内容");
        else
            title.setText("新闻详情");
        headerleftll.setOnClickListener(this);
        noticedetailwebview=(WebView) findViewById(R.id.notice_detail_webview);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic() {
        //获取article
        noticedetailwebview.loadUrl("http://news.example/wap/article.aspx?id="+Uri.encode(newid));
        WebSettings webSettings = noticedetailwebview.getSettings();
        //支持javascript
        webSettings.setJavaScriptEnabled(true);
        // 支持屏幕缩放
        webSettings.setBuiltInZoomControls(true);
        //启用DomStorage接口，以便JavaScript可以使用
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        noticedetailwebview.setWebViewClient(new WebViewClient(){
            // Loading the URL here and returning true keeps navigation inside this WebView instead
            // of handing links to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A dialog is shown on every page start, including followed links, and
                // onPageFinished closes it.
                LoadingDialog.showDialog(NoticeAndNewsDetailActivity.this,"", false);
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
                this.finish();
                overridePendingTransition(R.anim.activity_back_enter,
                        R.anim.activity_back_exit);
                break;

            default:
                break;
        }

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //如果返回键按下、WebView可以返回并且WebView正好显示的是历史网页
        if (noticedetailwebview.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            //返回上一页
            noticedetailwebview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
