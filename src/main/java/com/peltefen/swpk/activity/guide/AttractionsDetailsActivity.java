/*
 * Shows one scenic attraction, fetched by the FcId intent extra, and offers actions built on the
 * fetched data. getDataFromNet posts the id, keeps a non-null reply in attractionsBean and fills
 * the views through setPageInfo; pulling to refresh repeats the fetch. onClick branches read
 * attractionsBean to open the album, the map, the nearby list, a share dialog or turn-by-turn
 * navigation; other branches open the comment list and dial the shown number. Voice narration is
 * played by one MediaPlayer shared by playVoice, stopPlayVoice and onStop, and isClickPause
 * chooses between resuming it and loading it anew.
 */
package com.peltefen.swpk.activity.guide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltefen.swpk.R;
import com.peltefen.swpk.activity.album.AlbumListActivity;
import com.peltefen.swpk.activity.cateandrelax.EatAndEnjoyActivity;
import com.peltefen.swpk.activity.map.BNDemoGuideActivity;
import com.peltefen.swpk.activity.map.SingleLocationActivity;
import com.peltefen.swpk.activity.order.HotelCommentListActivity;
import com.peltefen.swpk.base.BaseActivity;
import com.peltefen.swpk.base.BaseBeanRsp;
import com.peltefen.swpk.bean.AttractionsDetailsBean;
import com.peltefen.swpk.bean.SingleMapBean;
import com.peltefen.swpk.interfaces.ConstantValue;
import com.peltefen.swpk.utils.AppUtils;
import com.peltefen.swpk.utils.DataTransfer;
import com.peltefen.swpk.utils.DestUtil;
import com.peltefen.swpk.utils.ImageLoaderUtils;
import com.peltefen.swpk.utils.LoadingDialog;
import com.peltefen.swpk.utils.MyDialogUtil;
import com.peltefen.swpk.utils.RequestUtil;
import com.peltefen.swpk.utils.SpUtils;
import com.peltefen.swpk.utils.StringUtil;
import com.peltefen.swpk.utils.Toast;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 
 * 景点详情activity
 *
 */
public class AttractionsDetailsActivity extends BaseActivity {

	private ImageView iv_album;
	private TextView tv_album_title, tv_album_number, tv_address,
			tv_call_tel, tv_comment_munber, tv_arrta_context, tv_voice,
			tv_stop_voice, tv_navigation;
	private LinearLayout ll_address_detail, ll_call_tel, ll_comment,
			ll_area_chwl;
	private RelativeLayout rl_album_number;
	private String fcId;
	private Intent intent;
	private AttractionsDetailsBean attractionsBean;
	private View view_comment, view_jingdian;
	/**
	 * Created lazily by playVoice and released and nulled in onStop, so the next play after
	 * leaving the screen builds a new player.
	 */
	private MediaPlayer mp;
	/**
	 * True only after stopPlayVoice has paused a playing track; playVoice then calls start() on
	 * the same player instead of setting a new data source. onStop and the completion listener set
	 * it back to false.
	 */
	private boolean isClickPause = false;
	private SwipeRefreshLayout refresh;
	private SingleMapBean singleMapBean;
	private String distance;

	@Override
	protected void loadViewLayout() {
		// Registering in the shared activityList lets the route-plan listener scan every open
		// screen.
		activityList.add(this);
		setContentView(R.layout.activity_attractions_detail);
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AttractionsDetailsActivity"); //统计页面
	    MobclickAgent.onResume(this);          //统计时长
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AttractionsDetailsActivity"); 
		MobclickAgent.onPause(this);
	}

	@Override
	protected void initViewById() {

		refresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
		iv_album = (ImageView) findViewById(R.id.iv_album);
		rl_album_number = (RelativeLayout) findViewById(R.id.rl_album_number);
		tv_album_title = (TextView) findViewById(R.id.tv_album_title);
		tv_album_number = (TextView) findViewById(R.id.tv_album_number);
		ll_address_detail = (LinearLayout) findViewById(R.id.ll_address_detail);
		tv_address = (TextView) findViewById(R.id.tv_address);
		ll_call_tel = (LinearLayout) findViewById(R.id.ll_call_tel);
		tv_call_tel = (TextView) findViewById(R.id.tv_call_tel);
		ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
		tv_comment_munber = (TextView) findViewById(R.id.tv_comment_munber);
		tv_arrta_context = (TextView) findViewById(R.id.tv_arrta_context);
		ll_area_chwl = (LinearLayout) findViewById(R.id.ll_area_chwl);
		tv_voice = (TextView) findViewById(R.id.tv_voice);
		tv_stop_voice = (TextView) findViewById(R.id.tv_stop_voice);
		tv_navigation = (TextView) findViewById(R.id.tv_navigation);

	}

	@Override
	protected void setListener() {
		headerleftll.setOnClickListener(this);
		headerrightbutton.setOnClickListener(this);
		iv_album.setOnClickListener(this);
		ll_address_detail.setOnClickListener(this);
		ll_call_tel.setOnClickListener(this);
		ll_comment.setOnClickListener(this);
		ll_area_chwl.setOnClickListener(this);
		tv_navigation.setOnClickListener(this);
		// Pulling down repeats the fetch; both response handlers stop the spinner.
		refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getDataFromNet();

			}
		});

		tv_voice.setOnClickListener(this);
		tv_stop_voice.setOnClickListener(this);

	}

	@Override
	protected void processLogic() {
		title.setText("景点详情");
		headerrightbutton.setBackgroundResource(R.drawable.btu_share);
		// fcId identifies the attraction for the fetch, the comment list and the share link.
		fcId = getIntent().getStringExtra("FcId");
		getDataFromNet();
	}

	/**
	 * Most branches read attractionsBean, which is assigned only after a fetch returns a non-null
	 * bean. Until then they do nothing, and the comment list opens without the picture.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 相册列表
		case R.id.iv_album:
			if (attractionsBean == null || attractionsBean.PhotoList == null
					|| attractionsBean.PhotoList.size() == 0) {
				return;
			}
			intent = new Intent(this, AlbumListActivity.class);
			intent.putExtra("title", "景点相册");
			intent.putExtra("type", "attractions");
			DataTransfer.shareInstance().putData("photoList",
					attractionsBean.PhotoList);
			startActivity(intent);
			this.overridePendingTransition(R.anim.activity_enter,
					R.anim.activity_exit);
			break;
		//查看地图
		case R.id.ll_address_detail:	
			if (attractionsBean == null) {
				return;
			}
			String latitude = attractionsBean.Latitude;
			String longitude = attractionsBean.Longitude;
			
			// Both points are parsed from strings: the attraction's from the bean and the device's
			// from the values kept in SpUtils.
			Double startLat =  Double.valueOf(latitude);
			Double startLong =  Double.valueOf(longitude);
			
			String deviceLatitude = SpUtils.getlatitude();
			String deviceLongitude = SpUtils.getlongitude();
			
			Double endLat =  Double.valueOf(deviceLatitude);
			Double endLong =  Double.valueOf(deviceLongitude);
			
			LatLng start = new LatLng(startLat, startLong);
			LatLng end = new LatLng(endLat, endLong);
			// The straight-line distance between the two points is passed on as display text for
			// the map screen.
			double  dis  = DistanceUtil.getDistance(start, end);
			
			singleMapBean = new SingleMapBean();
			singleMapBean.setLat(attractionsBean.Latitude);
			singleMapBean.setLon(attractionsBean.Longitude);
			singleMapBean.setTitle(attractionsBean.Title);
			singleMapBean.setAddress(attractionsBean.Address);
			singleMapBean.setType("scenice");
			// The double goes through its string form into a Float before formatting, e.g. 1234.5
			// becomes "1234.5" and then 1234.5f.
			singleMapBean.setDistance(DestUtil.getDest(Float.valueOf(String.valueOf(dis))));
			intent = new Intent(this, SingleLocationActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("singleMapBean", singleMapBean);//传递地图bean 
			intent.putExtras(bundle);
			startActivity(intent);
			this.overridePendingTransition(R.anim.activity_enter,R.anim.activity_exit);
			break;
		// 拨打电话
		case R.id.ll_call_tel:
			final String[] otherButton = { "呼叫" };
			// The number is read from the TextView, not the bean, so this branch works before any
			// fetch and then offers whatever text the layout shows; confirming the dialog dials
			// it.
			final String telPhone=tv_call_tel.getText().toString();
			
			MyDialogUtil.showAlertView(AttractionsDetailsActivity.this, 0, "",
					telPhone, "取消", otherButton,
					new MyDialogUtil.OnAlertViewClickListener() {

						@Override
						public void confirm(String msg) {
							AppUtils.callCustomerTel(AttractionsDetailsActivity.this,
									 telPhone);
						}

						@Override
						public void cancel() {
						}

					});
			break;
		// 更多点评
		case R.id.ll_comment:
			intent = new Intent(this, HotelCommentListActivity.class);
			// The comment list is asked for type "3" entries that belong to this attraction's
			// fcId.
			intent.putExtra("infotype", "3");
			intent.putExtra("infoid", fcId); // 景点id
			intent.putExtra("infopic", attractionsBean == null ? "" : attractionsBean.PicPath);// 景区图片
			intent.putExtra("title", "景点点评");
			startActivity(intent);
			this.overridePendingTransition(R.anim.activity_enter,
					R.anim.activity_exit);
			break;
		// 周边
		case R.id.ll_area_chwl:
			intent = new Intent(this, EatAndEnjoyActivity.class);
			// Same type string "scenice" as the map bean, passed without an id or coordinates.
			intent.putExtra("type", "scenice");
			startActivity(intent);
			this.overridePendingTransition(R.anim.activity_enter,
					R.anim.activity_exit);
			break;
		// 播放语音
		case R.id.tv_voice:
			playVoice();
			break;
		// 停止播放语音
		case R.id.tv_stop_voice:

			stopPlayVoice();

			break;
		// 导航
		case R.id.tv_navigation:
			if (attractionsBean == null) {
				return;
			}
			// WGS84 tells the navigator how to read both nodes' coordinates, which routeplanToNavi
			// takes from the stored device location and from the bean.
			routeplanToNavi(BNRoutePlanNode.CoordinateType.WGS84);		
			break;
		// 返回
		case R.id.header_left_ll:
			finish();
			overridePendingTransition(R.anim.activity_back_enter,
					R.anim.activity_back_exit);
			break;
		// 分享
		case R.id.header_right_button:
			if (attractionsBean == null) {
				return;
			}
			String title = "日照万平口海滨风景区";
			String ShareContext = attractionsBean.Title +",快来看看";
			// The share image is the picture server prefix plus PicPath, and the linked page is
			// addressed by fcId.
			String headUrl = SpUtils.getPicserver() + attractionsBean.PicPath;
			String titleUrl = "http://www.app.example/wap/wapvp.aspx?id="+fcId+"&wap=1";
			MyDialogUtil.ShowShareDialog(this, title, ShareContext, headUrl,
					titleUrl);
			break;
			
		}
	}
	
	/**
	 * Builds a two-node route from the device position kept in SpUtils to the attraction and hands
	 * it to the navigator. The node constructor takes longitude before latitude, so the arguments
	 * are in that order. Only the start node is given to the listener, which forwards it to the
	 * guide screen.
	 */
	private void routeplanToNavi(BNRoutePlanNode.CoordinateType coType) {
		BNRoutePlanNode sNode = null;
		BNRoutePlanNode eNode = null;
		sNode = new BNRoutePlanNode(Double.valueOf(SpUtils.getlongitude()), Double.valueOf(SpUtils.getlatitude()), "",
				null, coType);
		eNode = new BNRoutePlanNode(Double.valueOf(attractionsBean.Longitude), Double.valueOf(attractionsBean.Latitude), "",null,  coType);

		if (sNode != null && eNode != null) {
			List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
			list.add(sNode);
			list.add(eNode);
			BaiduNaviManager.getInstance().launchNavigator(this, list, 1, true, new DemoRoutePlanListener(sNode));
		}
	}
	
	/**
	 * Reacts to the navigator's route planning: on success it opens the guide screen unless one is
	 * already open, and on failure it shows a toast.
	 */
	public class DemoRoutePlanListener implements BaiduNaviManager.RoutePlanListener {

		private BNRoutePlanNode mBNRoutePlanNode = null;

		public DemoRoutePlanListener(BNRoutePlanNode node) {
			mBNRoutePlanNode = node;
		}

		@Override
		public void onJumpToNavigator() {
			// The class-name suffix check over every registered activity keeps a second guide
			// screen from being stacked when this callback fires while one is open.
			for (Activity ac : BaseActivity.activityList) {

				if (ac.getClass().getName().endsWith("BNDemoGuideActivity")) {

					return;
				}
			}
			Intent intent = new Intent(AttractionsDetailsActivity.this, BNDemoGuideActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("routePlanNode", mBNRoutePlanNode);
			intent.putExtras(bundle);
			AttractionsDetailsActivity.this.startActivity(intent);

		}

		@Override
		public void onRoutePlanFailed() {
			Toast.show(AttractionsDetailsActivity.this, "算路失败");
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Releasing frees the player's resources once the screen is no longer visible; nulling it
		// makes playVoice create a new one, and clearing isClickPause makes that player load the
		// data source again.
		if ((mp != null)) {
			mp.release();
			mp = null;
		}
		isClickPause = false;
	}

	/**
	 * 停止播放语音
	 */
	private void stopPlayVoice() {

		// Pausing keeps the player's position so that playVoice can resume; the buttons are
		// swapped back even when nothing was playing.
		if ((mp != null) && (mp.isPlaying() == true)) {
			mp.pause();
			isClickPause = true;
		}
		tv_voice.setVisibility(View.VISIBLE);
		tv_stop_voice.setVisibility(View.GONE);
	}

	/**
	 * 播放语音
	 */

	private void playVoice() {
		if (null == mp) {
			mp = new MediaPlayer();
		}
		try {
			// With no pause to resume, the track is loaded from the picture server prefix plus
			// VoiceUrl and prepared asynchronously, and the buffering dialog stays open until
			// onPrepared closes it.
			if (!isClickPause) {
				LoadingDialog.showDialog(AttractionsDetailsActivity.this,
						"正在缓冲...", true);
				mp.setDataSource(SpUtils.getPicserver()
						+ attractionsBean.VoiceUrl);// 录音播放地址
				// 异步准备资源
				mp.prepareAsync();

			} else {
				mp.start();
				tv_voice.setVisibility(View.GONE);
				tv_stop_voice.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			// Errors from setDataSource or prepareAsync, such as one thrown when the player is not
			// idle, close the dialog so it does not stay open.
			e.printStackTrace();
			LoadingDialog.closeProgressDialog();
		}

		// The listeners are set anew on each call, replacing earlier ones; playback starts and the
		// stop button shows only once preparation finishes.
		mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				// 开始播放
				mp.start();

				tv_voice.setVisibility(View.GONE);
				tv_stop_voice.setVisibility(View.VISIBLE);
				LoadingDialog.closeProgressDialog();
			}
		});

		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
				// reset() returns the player to idle, and clearing isClickPause sends the next
				// play down the setDataSource path. A failed preparation ends here too, as no
				// error listener is set, so the buffering dialog is closed.
				mp.reset();
				LoadingDialog.closeProgressDialog();
				isClickPause = false;
				tv_voice.setVisibility(View.VISIBLE);
				tv_stop_voice.setVisibility(View.GONE);
			}
		});
	}

	private void getDataFromNet() {
		String url = "http://api.app.example/FacilityHandler.ashx/";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", "get_facility");
		params.put("fcid", fcId);
		RequestUtil.postRspBeanFromNetJson(context, url, params,
				AttractionsDetailsBean.class, new RequestUtil.MySuccessListener() {

					@Override
					public void onResponse(BaseBeanRsp rspBean) {
						// Only a non-null reply replaces attractionsBean, so a failed refresh
						// keeps the earlier data; the dialog and spinner are closed in either
						// case.
						AttractionsDetailsBean attractionsDetailsBean = (AttractionsDetailsBean) rspBean;
						if (attractionsDetailsBean != null) {
							attractionsBean = attractionsDetailsBean;
							setPageInfo(attractionsDetailsBean);
						}
						LoadingDialog.closeProgressDialog();
						refresh.setRefreshing(false);
					}
				},

				new RequestUtil.MyFailureListener() {

					@Override
					public void onResponse(BaseBeanRsp rsp) {
						LoadingDialog.closeProgressDialog();
						refresh.setRefreshing(false);
						Toast.show(AttractionsDetailsActivity.this, rsp.msg.toString(),
								android.widget.Toast.LENGTH_SHORT);
					}
				});
	}

	/**
	 * 设置页面信息
	 * 
	 * @param attractionsDetailsBean
	 */
	private void setPageInfo(AttractionsDetailsBean attractionsDetailsBean) {

		// Each field is written only when StringUtil.isNull reports it present, so a refresh that
		// returns an empty field leaves the earlier text in place.
		if (!StringUtil.isNull(attractionsDetailsBean.PicPath)) {
			ImageLoader.getInstance().displayImage(
					SpUtils.getPicserver() + attractionsDetailsBean.PicPath,
					iv_album, ImageLoaderUtils.initImageOptions());
		}
		if (attractionsDetailsBean.PhotoList != null
				&& attractionsDetailsBean.PhotoList.size() > 0) {
			// For example, five photos show as "5张"; with no photos the count text is left
			// unchanged.
			tv_album_number.setText(attractionsDetailsBean.PhotoList.size()
					+ "张");
		}
		if (!StringUtil.isNull(attractionsDetailsBean.Title)) {
			tv_album_title.setText(attractionsDetailsBean.Title);
		}
		if (!StringUtil.isNull(attractionsDetailsBean.Address)) {
			tv_address.setText(attractionsDetailsBean.Address);
		}
		if (!StringUtil.isNull(attractionsDetailsBean.Contact)) {
			tv_call_tel.setText(attractionsDetailsBean.Contact);
		}
		if (!StringUtil.isNull(attractionsDetailsBean.Description)) {
			// Description holds HTML and is rendered as styled text.
			tv_arrta_context.setText(Html
					.fromHtml(attractionsDetailsBean.Description));
		}
		if (!StringUtil.isNull(attractionsDetailsBean.CommentNum)) {
			tv_comment_munber.setText(attractionsDetailsBean.CommentNum + "条");
		}
		if (!StringUtil.isNull(attractionsDetailsBean.VoiceUrl)) {
			// With a voice URL, the play button is shown only while the stop button is hidden, so
			// a refresh during playback does not show both; without one, both are hidden.
			if (View.GONE == tv_stop_voice.getVisibility()) {
				tv_voice.setVisibility(View.VISIBLE);
			}
		} else {
			tv_stop_voice.setVisibility(View.GONE);
			tv_voice.setVisibility(View.GONE);
		}
	}
	/**
	 * Deletes any file already at ConstantValue.native_voice_url, then downloads the given URL to
	 * that path with FinalHttp and shows a toast when the download completes; the other callbacks
	 * only call their super methods.
	 */
	private void downloadVoice(final String url) {

		// 先删除已存在的本地文件
		File f = new File(ConstantValue.native_voice_url);
		if (f.exists()) {
			f.delete();
		}

		FinalHttp fh = new FinalHttp();
		fh.download(url, ConstantValue.native_voice_url,
				new AjaxCallBack<File>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@SuppressLint("DefaultLocale")
					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					@Override
					public void onSuccess(File t) {
						super.onSuccess(t);
						Toast.show(getApplicationContext(), "下载完成", android.widget.Toast.LENGTH_SHORT);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}
}
