/*
 * Shows the current date, clock time and lunar date for UTC+8, and the four tide times for a
 * chosen day. initData fills the date views and then sends two separate requests. The sunset
 * answer fills datalist with the selectable days, and the tide answer fills weatherBean with each
 * day's tide times. The two lists are read with the same index: day 0 is shown first, and picking
 * a date from the dialog shows the matching index through setUIData. The back button moves the
 * parent activity's pager to page 1.
 */
package com.peltefen.swpk.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.activity.weather.WeatherActivity;
import com.peltefen.swpk.base.BaseBeanRsp;
import com.peltefen.swpk.base.BaseFragment;
import com.peltefen.swpk.bean.WeatherBean;
import com.peltefen.swpk.bean.WeatherThreeBean;
import com.peltefen.swpk.utils.DateUtils;
import com.peltefen.swpk.utils.MyDialogUtil;
import com.peltefen.swpk.utils.RequestUtil;
import com.peltefen.swpk.utils.StringUtil;
import com.peltefen.swpk.utils.Toast;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class WeatherThreeFragment extends BaseFragment implements View.OnClickListener{
	private ImageView iv_back;
	private Calendar calendar;
	/**
	 * Days from the sunset request, which supply the date labels and the dialog items; null until
	 * that answer arrives with at least one day.
	 */
	private List<WeatherBean.SunTime> datalist;
	private TextView tv_weather_data,current_time;
	private TextView current_data,current_data_nl;
	/**
	 * One entry per day, holding four strings in this order: first high tide, first ebb tide,
	 * second high tide, second ebb tide.
	 */
	private List<List<String>> list;
	private TextView first_ebb_tide_time,first_high_tide_time,second_ebb_tide_time,second_high_tide_time;
	/**
	 * Last tide answer; stays null until it arrives, and the date dialog shows nothing before
	 * then.
	 */
	private WeatherThreeBean weatherBean;


	@Override
	protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fg_three_weather, container,false);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WeatherThreeFragment");
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WeatherThreeFragment");
	}

	@Override
	protected void findView() {
		iv_back=(ImageView) rootView.findViewById(R.id.iv_back);
		tv_weather_data=(TextView) rootView.findViewById(R.id.tv_weather_data);
		current_time=(TextView) rootView.findViewById(R.id.current_time);
		current_data=(TextView) rootView.findViewById(R.id.current_data);
		current_data_nl=(TextView) rootView.findViewById(R.id.current_data_nl);

		first_high_tide_time=(TextView) rootView.findViewById(R.id.first_high_tide_time);
		first_ebb_tide_time=(TextView) rootView.findViewById(R.id.first_ebb_tide_time);
		second_high_tide_time=(TextView) rootView.findViewById(R.id.second_high_tide_time);
		second_ebb_tide_time=(TextView) rootView.findViewById(R.id.second_ebb_tide_time);
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {
		setCurrentDate();
		getDataInfo();
		getWeatherInfo();
	}

	private void setCurrentDate() {
		calendar = Calendar.getInstance();
		// Fixing the zone makes the fields below read UTC+8 whatever the device zone is.
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		int mYear=calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so adding 1 gives 1 to 12 for the lunar conversion and
		// the label.
		int mMonth=calendar.get(Calendar.MONTH)+1;
		int mDay=calendar.get(Calendar.DAY_OF_MONTH);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; the chain swaps the number for the
		// character written after 星期.
		String mWay=String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
		int hour=calendar.get(Calendar.HOUR_OF_DAY);
		int minute=calendar.get(Calendar.MINUTE);
		if("1".equals(mWay)){
			mWay="天";
		}else if("2".equals(mWay)){
			mWay="一";
		}else if("3".equals(mWay)){
			mWay="二";
		}else if("4".equals(mWay)){
			mWay="三";
		}else if("5".equals(mWay)){
			mWay="四";
		}else if("6".equals(mWay)){
			mWay="五";
		}else if("7".equals(mWay)){
			mWay="六";
		}

		// Pads each part to two digits by hand: hour 9 with minute 5 gives "09:05", and 14 with 7
		// gives "14:07".
		if(hour>9){
			if(minute>9){
				current_time.setText(hour+":"+minute);
			}else{
				current_time.setText(hour+":0"+minute);
			}
		}else{
			if(minute>9){
				current_time.setText("0"+hour+":"+minute);
			}else{
				current_time.setText("0"+hour+":0"+minute);
			}
		}
		// Only the lunar month at index 1 and the lunar day at index 2 are read from the result.
		int[]date =DateUtils.solarToLunar(mYear, mMonth, mDay);
		int nlMonth = date[1];
		int nlDay = date[2];
		current_data.setText(mMonth+"月"+mDay+"日 星期"+mWay);
		current_data_nl.setText("农历"+ DateUtils.getChinaMonthString(nlMonth)+"" +DateUtils.getChinaDayString(nlDay));
	}

	@Override
	protected void setListener() {
		iv_back.setOnClickListener(this);
		tv_weather_data.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.iv_back:
				((WeatherActivity)getActivity()).getViewPager().setCurrentItem(1);
				break;
			case R.id.tv_weather_data:
				// No dates can be offered until the sunset answer has filled datalist.
				if (datalist==null || datalist.size()==0){
					return;
				}
				String[] items = getDataArray();
				MyDialogUtil.ShowDialog(ct, "", items, new MyDialogUtil.DialogItemClickListener() {
					@Override
					public void confirm(String result) {
						for(int i=0;i<datalist.size();i++){
							// The index comes from the sunset list but is used in the tide list as
							// well, so both responses must list their days in the same order. If
							// several dates contain the chosen text, the last match is the one
							// shown. Before the tide answer there is nothing to show.
							if(weatherBean!=null && datalist.get(i).Date.contains(result)){
								setUIData(weatherBean,i);
							}
						}
					}
				});
				break;

			default:
				break;
		}
	}


	/**
	 * 获取数据数组
	 */
	private String[] getDataArray() {
		String[]items=null;
		if(datalist!=null && datalist.size()!=0){
			items=new String[datalist.size()];
			for(int j=0;j<datalist.size();j++){
				items[j]=datalist.get(j).Date;
			}
		}
		return items;
	}


	/**
	 * Requests sunrise and sunset data only for its list of days: a non-empty list becomes
	 * datalist and day 0's date is shown. An empty list leaves both unchanged, and a failure shows
	 * the server's message.
	 */
	private void getDataInfo() {
		Map<String, Object> map = new HashMap<>();
		map.put("type", "get_sunset");
		RequestUtil.postRspBeanFromNetJson(ct, "http://weather.example/WeatherHandler.ashx/", map, WeatherBean.class, new RequestUtil.MySuccessListener() {
					@Override
					public void onResponse(BaseBeanRsp rspBean) {
						if (rspBean!=null){
							WeatherBean weatherBean = (WeatherBean)rspBean;
							if (weatherBean.list != null && weatherBean.list.size()>0){
								datalist=weatherBean.list;
								tv_weather_data.setText(weatherBean.list.get(0).Date);
							}
						}
					}
				}, new RequestUtil.MyFailureListener() {
					@Override
					public void onResponse(BaseBeanRsp rsp) {
						Toast.show(ct, rsp.msg, android.widget.Toast.LENGTH_SHORT);
					}
				});
	}
	/**
	 * 获取潮汐数据
	 */
	private void getWeatherInfo() {
		Map<String, Object> map = new HashMap<>();
		map.put("type", "get_tide");
		RequestUtil.postRspBeanFromNetJson(ct, "http://weather.example/WeatherHandler.ashx/", map, WeatherThreeBean.class, new RequestUtil.MySuccessListener() {
					@Override
					public void onResponse(BaseBeanRsp rspBean) {
						if (rspBean!=null){
							weatherBean = (WeatherThreeBean)rspBean;
							int current= 0;
							setUIData(weatherBean,current);
						}
					}
				}, new RequestUtil.MyFailureListener() {
					@Override
					public void onResponse(BaseBeanRsp rsp) {
						Toast.show(ct, rsp.msg, android.widget.Toast.LENGTH_SHORT);
					}
				});
	}
	/**
	 * 重新设置数据
	 * @param weatherBean 潮汐数据
	 * @param current 选中日期的下标
	 */
	private void setUIData(WeatherThreeBean weatherBean, int current) {
		// The index must be below the tide list's size, and each day must hold at least four
		// strings, or the get calls throw.
		list=weatherBean.list;
		if(list!=null && list.size()>=1){
			if(datalist!=null && datalist.size()>0){
				tv_weather_data.setText(datalist.get(current).Date);
			}

			String firstHighTideTime=list.get(current).get(0);
			String firstEbbTideTime=list.get(current).get(1);
			String secondHighTideTime=list.get(current).get(2);
			String secondEbbTideTime=list.get(current).get(3);

			// A blank entry leaves that view's earlier text in place rather than clearing it.
			if(!StringUtil.isNull(firstHighTideTime)){
				// Parsed with pattern yyyy-MM-dd HH:mm and formatted back with HH:mm, so only the
				// clock part such as 05:42 is shown.
				String time= DateUtils.formatDateDT(DateUtils.parseDateToMill(firstHighTideTime, "yyyy-MM-dd HH:mm"), "HH:mm");
				first_high_tide_time.setText(time);
			}
			if(!StringUtil.isNull(firstEbbTideTime)){
				String time= DateUtils.formatDateDT(DateUtils.parseDateToMill(firstEbbTideTime, "yyyy-MM-dd HH:mm"), "HH:mm");
				first_ebb_tide_time.setText(time);
			}
			if(!StringUtil.isNull(secondHighTideTime)){
				String time= DateUtils.formatDateDT(DateUtils.parseDateToMill(secondHighTideTime, "yyyy-MM-dd HH:mm"), "HH:mm");
				second_high_tide_time.setText(time);
			}
			if(!StringUtil.isNull(secondEbbTideTime)){
				String time= DateUtils.formatDateDT(DateUtils.parseDateToMill(secondEbbTideTime, "yyyy-MM-dd HH:mm"), "HH:mm");
				second_ebb_tide_time.setText(time);
			}
		}
	}

}
