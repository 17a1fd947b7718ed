/*
 * Shows the first weather page: current conditions, a daily forecast list and two living tips for
 * a fixed city. When BaseFragment builds the view, findView looks up the widgets and initData
 * starts an ApiStore request behind a loading dialog. The callback either fills the widgets from
 * the first parsed weather entry through setUIData or shows a toast. The back button finishes the
 * host activity, and onResume/onPause pair the analytics page start and end.
 */
package com.peltefen.swpk.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.apistore.sdk.ApiCallBack;
import com.baidu.apistore.sdk.ApiStoreSDK;
import com.baidu.apistore.sdk.network.Parameters;
import com.peltefen.swpk.R;
import com.peltefen.swpk.base.BaseFragment;
import com.peltefen.swpk.bean.OneWeatherBean;
import com.peltefen.swpk.utils.LoadingDialog;
import com.peltefen.swpk.utils.LogUtil;
import com.peltefen.swpk.utils.RequestUtil;
import com.peltefen.swpk.utils.Toast;
import com.umeng.analytics.MobclickAgent;

/**
 * 天气第一页：今天的天气、未来几天的预报和生活建议（通过ApiStore获取OneWeatherBean）
 */
public class OneWeatherFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * 天气接口与城市
	 */
	private static final String WEATHER_URL = "http://apis.baidu.com/heweather/weather/free";
	/**
	 * Sent as the city parameter of every request, so all data shown is for this one city.
	 */
	private static final String CITY = "日照";

	private ImageView iv_back;
	private TextView tv_weather_city, tv_weather_now_tmp, tv_weather_now_cond, tv_weather_today_tmp;
	private TextView tv_weather_uv, tv_weather_drsg;
	private LinearLayout ll_weather_forecast;

	@Override
	protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fg_one_weather, container, false);
	}

	@Override
	public void onPause() {
		super.onPause();
		// onPageEnd here matches the onPageStart in onResume, so analytics time this page only
		// while it is visible.
		MobclickAgent.onPageEnd("OneWeatherFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("OneWeatherFragment");
	}

	@Override
	protected void findView() {
		iv_back = (ImageView) rootView.findViewById(R.id.iv_back);
		tv_weather_city = (TextView) rootView.findViewById(R.id.tv_weather_city);
		tv_weather_now_tmp = (TextView) rootView.findViewById(R.id.tv_weather_now_tmp);
		tv_weather_now_cond = (TextView) rootView.findViewById(R.id.tv_weather_now_cond);
		tv_weather_today_tmp = (TextView) rootView.findViewById(R.id.tv_weather_today_tmp);
		tv_weather_uv = (TextView) rootView.findViewById(R.id.tv_weather_uv);
		tv_weather_drsg = (TextView) rootView.findViewById(R.id.tv_weather_drsg);
		ll_weather_forecast = (LinearLayout) rootView.findViewById(R.id.ll_weather_forecast);
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {
		getWeatherInfo();
	}

	@Override
	protected void setListener() {
		iv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				// 第一页的返回离开天气页面
				getActivity().finish();
				// Called right after finish so the closing activity uses the back animations
				// instead of the default transition.
				getActivity().overridePendingTransition(R.anim.activity_back_enter, R.anim.activity_back_exit);
				break;
			default:
				break;
		}
	}

	/**
	 * 获取天气信息
	 */
	private void getWeatherInfo() {
		// The dialog is static and shared, so opening it here closes any other loading dialog
		// still showing; false keeps the back key from dismissing it mid-request.
		LoadingDialog.showDialog(ct, "数据加载中……", false);
		Parameters para = new Parameters();
		para.put("city", CITY);
		ApiStoreSDK.execute(WEATHER_URL, "GET", para, new ApiCallBack() {
			@Override
			public void onSuccess(int status, String responseString) {
				OneWeatherBean weatherBean = RequestUtil.Json2Bean(responseString, OneWeatherBean.class);
				// Only the first weather entry is used; a missing or empty list is treated as no
				// data and reported by toast.
				if (weatherBean != null && weatherBean.list != null && weatherBean.list.size() > 0) {
					setUIData(weatherBean.list.get(0));
				} else {
					Toast.show(ct, "暂无天气信息", android.widget.Toast.LENGTH_SHORT);
				}
			}

			@Override
			public void onComplete() {
				LoadingDialog.closeProgressDialog();
			}

			@Override
			public void onError(int status, String responseString, Exception e) {
				LogUtil.info(OneWeatherFragment.class, "onError, status: " + status);
				Toast.show(ct, "获取天气失败", android.widget.Toast.LENGTH_SHORT);
			}
		});
	}

	/**
	 * 显示今天的天气、预报和建议
	 */
	private void setUIData(OneWeatherBean.Weather weather) {
		if (weather.basic != null) {
			tv_weather_city.setText(weather.basic.city);
		}
		if (weather.now != null) {
			tv_weather_now_tmp.setText(weather.now.tmp + "℃");
			if (weather.now.cond != null) {
				tv_weather_now_cond.setText(weather.now.cond.txt);
			}
		}
		// Old rows are cleared first so a second call replaces the forecast instead of appending
		// to it.
		ll_weather_forecast.removeAllViews();
		if (weather.daily_forecast != null) {
			for (int i = 0; i < weather.daily_forecast.size(); i++) {
				OneWeatherBean.DailyForecast day = weather.daily_forecast.get(i);
				String tmp = day.tmp.min + "~" + day.tmp.max + "℃";
				// The first forecast day doubles as today's range, e.g. min 18 and max 26 give
				// "18~26℃" both here and in the first row.
				if (i == 0) {
					tv_weather_today_tmp.setText(tmp);
				}
				TextView row = (TextView) View.inflate(ct, R.layout.item_weather_forecast, null);
				// Each row reads date, daytime condition and range, separated by two spaces.
				row.setText(day.date + "  " + day.cond.txt_d + "  " + tmp);
				ll_weather_forecast.addView(row);
			}
		}
		if (weather.suggestion != null) {
			tv_weather_uv.setText("紫外线" + weather.suggestion.uv.brf + "：" + weather.suggestion.uv.txt);
			tv_weather_drsg.setText("穿衣" + weather.suggestion.drsg.brf + "：" + weather.suggestion.drsg.txt);
		}
	}
}
