/*
 * Shows one featured news item that the server looks up by the "recmdid" extra of the launching
 * intent. loadViewLayout reads that id, and processLogic then posts it with type "get_focuscon"
 * while a loading dialog is shown. On success the response is cast to WeelContextBean and
 * initViews fills in the date, title, picture and HTML body. On failure the dialog is closed and
 * the server message is shown as a toast; the header's back area closes the screen with a reverse
 * animation.
 */
package com.peltefen.swpk.activity.news;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltefen.swpk.R;
import com.peltefen.swpk.base.BaseActivity;
import com.peltefen.swpk.base.BaseBeanRsp;
import com.peltefen.swpk.bean.WeelContextBean;
import com.peltefen.swpk.utils.ImageLoaderUtils;
import com.peltefen.swpk.utils.LoadingDialog;
import com.peltefen.swpk.utils.RequestUtil;
import com.peltefen.swpk.utils.SpUtils;
import com.peltefen.swpk.utils.StatusUtil;
import com.peltefen.swpk.utils.StringUtil;
import com.peltefen.swpk.utils.Toast;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class IndexWheelNewsDetailActivity extends BaseActivity{
	private TextView newsdetaildate;
	private ImageView newsdetailimg;
	private TextView newsdetailtitle;
	private TextView newsdetailcontent;
	/**
	 * Replaced by the intent extra in loadViewLayout, which yields null rather than this empty
	 * string when the extra is absent.
	 */
	private String recmdid="";
	@Override
	public void onResume() {
		super.onResume();
		// Page tracking is paired with onPageEnd in onPause, so each visit is timed from resume to
		// pause.
		MobclickAgent.onPageStart("IndexWheelNewsDetailActivity");  
		MobclickAgent.onResume(this);          //统计时长
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("IndexWheelNewsDetailActivity"); 
		MobclickAgent.onPause(this);

	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_news_detail);
		// With a translucent status bar, the placeholder row is sized to the status bar height so
		// the header is not drawn under it.
		if (StatusUtil.hasTranslucentStatus()) {
			LinearLayout rlStatusBar = (LinearLayout) findViewById(R.id.ll_statusbar);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlStatusBar.getLayoutParams();
			layoutParams.height = getStatusBarHeight();
			rlStatusBar.setLayoutParams(layoutParams);
		}
		// processLogic sends this value, so it must be read before the request is built.
		recmdid=this.getIntent().getStringExtra("recmdid");
	}

	@Override
	protected void initViewById() {
		title.setText("新闻详情");
		headerleftll.setOnClickListener(this);
		newsdetailcontent = (TextView) findViewById(R.id.news_detail_content);
		newsdetailimg = (ImageView) findViewById(R.id.news_detail_img);
		newsdetaildate = (TextView) findViewById(R.id.news_detail_date);
		newsdetailtitle = (TextView) findViewById(R.id.news_detail_title);
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void processLogic() {
		// Both listeners close this dialog, so it is dismissed on success and on failure.
		LoadingDialog.showDialog(this, "数据加载中……",false);
		String url = "http://api.news.example/HomeHandler.ashx/";
		Map<String, Object> params = new HashMap<>();

		params.put("type", "get_focuscon");
		params.put("recmdid",recmdid);
		RequestUtil.postRspBeanFromNetJson(this, url, params, WeelContextBean.class,
				new RequestUtil.MySuccessListener() {
					@Override
					public void onResponse(BaseBeanRsp rspBean) {
						LoadingDialog.closeProgressDialog();
						// The cast holds because WeelContextBean.class is passed as the response
						// type.
						WeelContextBean weelContextBean = (WeelContextBean) rspBean;

						initViews(weelContextBean);
					}
				}, new RequestUtil.MyFailureListener() {
					@Override
					public void onResponse(BaseBeanRsp rsp) {
						LoadingDialog.closeProgressDialog();
						Toast.show(context, rsp.msg.toString(), android.widget.Toast.LENGTH_SHORT);
					}
				});
	}

	private void initViews(WeelContextBean news) {

		// A timestamp that uses the ISO "T" separator, such as dateTtime, is shown as "date time";
		// a null or empty date leaves the view unchanged.
		if (!StringUtil.isNull(news.AddDate)) {
			String s = news.AddDate.replace("T", " ");
			newsdetaildate.setText(s);
		}
		newsdetailtitle.setText(news.Title);
		// The picture URL is the picture-server prefix directly concatenated with PicPath, with no
		// separator added.
		ImageLoader.getInstance().displayImage(SpUtils.getPicserver()+news.PicPath, newsdetailimg, ImageLoaderUtils.initImageOptions());
		// Html.fromHtml turns the body's tags into styled text instead of printing them.
		newsdetailcontent.setText(Html.fromHtml(news.RecmdContent));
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
	
}
