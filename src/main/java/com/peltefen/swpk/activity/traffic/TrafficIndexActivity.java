/*
 * Shows the transport menu: six entries, a back header and a banner ad. onClick sends five of the
 * entries to their own screens with a forward animation. The taxi entry instead opens a DiDi page
 * through that library, passing the stored location. The header finishes the screen. The ad view
 * is built and attached at the bottom of rl_ad in loadViewLayout and released in onDestroy, so
 * loadViewLayout must run before the activity is destroyed.
 */
package com.peltefen.swpk.activity.traffic;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobads.AppActivity;
import com.peltefen.swpk.R;
import com.peltefen.swpk.base.BaseActivity;
import com.peltefen.swpk.utils.SpUtils;
import com.peltefen.swpk.utils.StatusUtil;
import com.sdu.didi.openapi.DiDiWebActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

public class TrafficIndexActivity extends BaseActivity {
	
	private RelativeLayout rl_traffic_taxi;
	private RelativeLayout rl_traffic_bus;
	private RelativeLayout rl_traffic_bike;
	private RelativeLayout rl_traffic_aircraft;
	private RelativeLayout rl_traffic_train;
	private RelativeLayout rl_traffic_graydog;
	private AdView adView;

    //滴滴
    private HashMap<String, String> didiMap = new HashMap<>();


	@Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("TrafficIndexActivity"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TrafficIndexActivity"); // 保证 onPageEnd 在 onPause 之前调用
        MobclickAgent.onPause(this);
    }

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_traffic_index);

		if (StatusUtil.hasTranslucentStatus()) {
			// 透明状态栏时，用占位视图撑出状态栏高度
			LinearLayout rlStatusBar = (LinearLayout) findViewById(R.id.ll_statusbar);

			// Needs ll_statusbar to be a child of a LinearLayout for this cast to succeed.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlStatusBar.getLayoutParams();
			layoutParams.height = getStatusBarHeight();
			rlStatusBar.setLayoutParams(layoutParams);
		}

		RelativeLayout rl_ad=(RelativeLayout)findViewById(R.id.rl_ad);
		AppActivity.setActionBarColorTheme(
				AppActivity.ActionBarColorTheme.ACTION_BAR_WHITE_THEME);
		// The placement id passed to AdView; it selects which ad slot this banner serves.
		String adPlaceId = "AD_PLACE_ID_PLACEHOLDER";
		adView = new AdView(this, adPlaceId);
		// Every callback is empty, so this screen does not react to ads showing, failing or being
		// clicked.
		adView.setListener(new AdViewListener() {
			public void onAdSwitch() {
			}

			public void onAdShow(JSONObject info) {
			}

			public void onAdReady(AdView adView) {
			}

			public void onAdFailed(String reason) {
			}

			public void onAdClick(JSONObject info) {
			}
		});


		// Full width and content height, pinned to the bottom edge of rl_ad.
		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rl_ad.addView(adView, rllp);
	}

	@Override
	protected void initViewById() {
		rl_traffic_taxi = (RelativeLayout) findViewById(R.id.rl_traffic_taxi);
		rl_traffic_bus = (RelativeLayout) findViewById(R.id.rl_traffic_bus);
		rl_traffic_bike = (RelativeLayout) findViewById(R.id.rl_traffic_bike);
		rl_traffic_aircraft = (RelativeLayout) findViewById(R.id.rl_traffic_aircraft);
		rl_traffic_train = (RelativeLayout) findViewById(R.id.rl_traffic_train);
		rl_traffic_graydog = (RelativeLayout) findViewById(R.id.rl_traffic_graydog);
	}

	@Override
	protected void setListener() {
		headerleftll.setOnClickListener(this);
		rl_traffic_taxi.setOnClickListener(this);
		rl_traffic_bus.setOnClickListener(this);
		rl_traffic_bike.setOnClickListener(this);
		rl_traffic_aircraft.setOnClickListener(this);
		rl_traffic_train.setOnClickListener(this);
		rl_traffic_graydog.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		title.setText("交通");

	}

	@Override
	public void onClick(View v) {
		// Stays null in the header and taxi branches, so only the five screen branches reach
		// startActivity below.
		Intent intent = null;
		switch (v.getId()) {
			case R.id.header_left_ll:
				finish();
				overridePendingTransition(R.anim.activity_back_enter, R.anim.activity_back_exit);
				break;
			case R.id.rl_traffic_taxi:
				//滴滴
				didiMap.clear();
				// Both coordinates come from SpUtils as stored values and are sent unchanged.
				didiMap.put("fromlat", SpUtils.getlatitude());// 第一个搭载点的纬度
				didiMap.put("fromlng", SpUtils.getlongitude());// 第一个搭载点的经度
				didiMap.put("maptype","baidu");// 地图类型需与经纬度的坐标系匹配
				DiDiWebActivity.showDDPage(this,didiMap);
				break;
			case R.id.rl_traffic_bus:
				intent = new Intent(this, TrafficBusActivity.class);
				break;
			case R.id.rl_traffic_bike:
				intent = new Intent(this, TrafficBikeActivity.class);
				break;
			case R.id.rl_traffic_aircraft:
				intent = new Intent(this, TrafficPlaneActivity.class);
				break;
			case R.id.rl_traffic_train:
				intent = new Intent(this, TrafficTranActivity.class);
				break;
			case R.id.rl_traffic_graydog:
				intent = new Intent(this, TrafficGrayDogActivity.class);
				break;
		}
		if (intent != null) {
			startActivity(intent);
			// The forward pair, the mirror of the backward pair used when finishing.
			overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the ad view before the superclass tears down the activity; it relies on
		// loadViewLayout having created adView.
		adView.destroy();
		super.onDestroy();
	}
}
