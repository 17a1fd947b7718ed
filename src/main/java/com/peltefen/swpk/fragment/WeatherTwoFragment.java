/*
 * Shows sunrise and sunset times for a few days and writes a sunrise reminder into the system
 * calendar. initData asks the server for sunset data, and setUIData shows the clock part of the
 * selected day's times. Tapping the date opens a list labelled today, tomorrow and the day after;
 * the chosen item is mapped back to an index. The add row opens a date picker and then a time
 * picker, which together store the moment in the shared calendar field, delete earlier reminder
 * events and show the confirm panel. Confirming inserts an event with a one-hour alert at that
 * moment, and cancelling brings back the add row. Back moves the pager to page 0.
 */
package com.peltefen.swpk.fragment;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.peltefen.swpk.R;
import com.peltefen.swpk.activity.weather.WeatherActivity;
import com.peltefen.swpk.base.BaseBeanRsp;
import com.peltefen.swpk.base.BaseFragment;
import com.peltefen.swpk.bean.WeatherBean;
import com.peltefen.swpk.utils.MyDialogUtil;
import com.peltefen.swpk.utils.RequestUtil;
import com.peltefen.swpk.utils.Toast;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class WeatherTwoFragment extends BaseFragment implements View.OnClickListener {
	private ImageView iv_back, cancle_time, sure_time;
	private TextView tv_weather_data, weather_sunrise_time,
			weather_sundown_time;
	/**
	 * Starts empty and is replaced by the server's day list on every setUIData call.
	 */
	private List<WeatherBean.SunTime> list;
	private RelativeLayout rl_alarm_clock_time_add;
	private TextView tv_alarm_clock_time;
	private FrameLayout fl_alarm_clock_time;
	/**
	 * Shared by the two pickers and setCalendarRemind: it holds the chosen reminder moment between
	 * picking and confirming.
	 */
	private Calendar calendar;
	// 日历
	private static String calendarURL = "content://com.android.calendar/calendars";
	private static String calendarEventURL = "content://com.android.calendar/events";
	private static String calendarReminderURL = "content://com.android.calendar/reminders";
	private WeatherBean weatherBean;
	/**
	 * Row id of the calendar the event is written to; holds "-1" until a calendar query returns a
	 * row.
	 */
	private String calId = "-1";
	private Cursor userCursor = null;
	/**
	 * Kept as fields so onDestroy can dismiss whichever picker is still open.
	 */
	DatePickerDialog datePickerDialog = null;
	TimePickerDialog timePickerDialog = null;


	@Override
	protected View onCreateView(LayoutInflater inflater, ViewGroup container){
		return inflater.inflate(R.layout.fg_two_weather, container,false);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WeatherTwoFragment");
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WeatherTwoFragment");
	}

	@Override
	protected void findView() {
		iv_back = (ImageView) rootView.findViewById(R.id.iv_back);
		tv_weather_data = (TextView) rootView
				.findViewById(R.id.tv_weather_data);
		weather_sunrise_time = (TextView) rootView
				.findViewById(R.id.weather_sunrise_time);
		weather_sundown_time = (TextView) rootView
				.findViewById(R.id.weather_sundown_time);
		rl_alarm_clock_time_add = (RelativeLayout) rootView
				.findViewById(R.id.rl_alarm_clock_time_add);
		fl_alarm_clock_time = (FrameLayout) rootView
				.findViewById(R.id.fl_alarm_clock_time);
		tv_alarm_clock_time = (TextView) rootView
				.findViewById(R.id.tv_alarm_clock_time);
		sure_time = (ImageView) rootView.findViewById(R.id.sure_time);
		cancle_time = (ImageView) rootView.findViewById(R.id.cancle_time);
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {
		calendar = Calendar.getInstance();
		list = new ArrayList<WeatherBean.SunTime>();
		getWeatherInfo();
	}

	@Override
	protected void setListener() {
		tv_weather_data.setOnClickListener(this);
		rl_alarm_clock_time_add.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		sure_time.setOnClickListener(this);
		cancle_time.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			((WeatherActivity) getActivity()).getViewPager().setCurrentItem(0);
			break;
		case R.id.tv_weather_data:
			if (list == null || list.size() == 0) {
				return;
			}
			String[] items = getDataArray();
			MyDialogUtil.ShowDialog(ct, "", items,
					new MyDialogUtil.DialogItemClickListener() {
						@Override
						public void confirm(String result) {
							// Drops the three-character suffix that getDataArray appends (a space
							// and two characters), so "<date> 明天" becomes "<date>" before
							// matching.
							result = result.substring(0, result.length() - 3);
							for (int i = 0; i < list.size(); i++) {
								// Matching uses contains, so when several dates match, the last
								// one is the one shown.
								if (list.get(i).Date.contains(result)) {
									setUIData(weatherBean, i);
								}
							}
						}
					});
			break;
		case R.id.rl_alarm_clock_time_add:
			setAlarmClock();
			break;
		case R.id.sure_time:
			setCalendarRemind();
			break;
		case R.id.cancle_time:
			// 取消
			rl_alarm_clock_time_add.setVisibility(View.VISIBLE);
			fl_alarm_clock_time.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * 取消之前的闹铃
	 */
	private void cancleCalendarRemind() {
		// Deletes by title alone, so every event carrying the reminder title is removed before the
		// new one is added.
		ct.getContentResolver().delete(Uri.parse(calendarEventURL),
				Events.TITLE + "=?", new String[]{"日出时间提醒"});
	}

	/**
	 * 设置日历提醒
	 */
	private void setCalendarRemind() {
		rl_alarm_clock_time_add.setVisibility(View.VISIBLE);
		fl_alarm_clock_time.setVisibility(View.GONE);

		// Reads every calendar and uses the _id of the last row as the target.
		userCursor = ct.getContentResolver().query(Uri.parse(calendarURL),
				null, null, null, null);
		if (userCursor.getCount() > 0) {
			// 获取最后一个账户的信息
			userCursor.moveToLast();
			calId = userCursor.getString(userCursor.getColumnIndex("_id"));

			ContentValues event = new ContentValues();
			event.put(Events.TITLE, "日出时间提醒");
			event.put(Events.DESCRIPTION, "1小时后即将日出");
			// 插入账户的id
			event.put(Events.CALENDAR_ID, calId);

			event.put(Events.EVENT_LOCATION, "山东-日照");

			// Start and end are the same instant, which is the picked moment.
			long start = calendar.getTime().getTime();
			long end = calendar.getTime().getTime();

			event.put(Events.DTSTART, start);
			event.put(Events.DTEND, end);
			event.put(Events.HAS_ALARM, 1);
			event.put(Events.HAS_ATTENDEE_DATA, 1);
			event.put(Events.STATUS, Events.STATUS_CONFIRMED);
			event.put(Events.EVENT_TIMEZONE, "Asia/beijing");

			Uri newEvent = ct.getContentResolver().insert(
					Uri.parse(calendarEventURL), event);
			// The new event's id is the last path segment of the returned URI, and the reminder
			// row links to it through EVENT_ID.
			long id = Long.parseLong(newEvent.getLastPathSegment());
			ContentValues values = new ContentValues();
			values.put(Reminders.EVENT_ID, id);
			// Alert 60 minutes before the start, matching the description that sunrise comes in
			// one hour.
			values.put(Reminders.MINUTES, 60);
			values.put(Reminders.METHOD, Reminders.METHOD_ALERT);
			ct.getContentResolver()
					.insert(Uri.parse(calendarReminderURL), values);
			Toast.show(ct, "设置日出日落时间成功，请到系统日历中查看", android.widget.Toast.LENGTH_LONG);
		} else {
			// With no calendar present, one is created and its id read into calId; no event is
			// written on this pass.
			userCursor.close();
			initCalendars();
			userCursor = ct.getContentResolver().query(
					Uri.parse(calendarURL), null, null, null, null);
			if (userCursor.getCount() > 0) {
				// 获取最后一个账户的信息
				userCursor.moveToLast();
				calId = userCursor.getString(userCursor.getColumnIndex("_id"));
			}
		}
		userCursor.close();
	}

	// 创建一个用其它程序的账号登陆的日历账号
	private void initCalendars() {
		// Creating a calendar row needs the sync-adapter flag plus the account name and type on
		// the URI, and the same account is written into the values.
		TimeZone timeZone = TimeZone.getDefault();
		ContentValues value = new ContentValues();
		value.put(Calendars.NAME, "yy");

		value.put(Calendars.ACCOUNT_NAME, "calendar.user@mail.example");
		value.put(Calendars.ACCOUNT_TYPE, "com.android.exchange");
		value.put(Calendars.CALENDAR_DISPLAY_NAME, "mytt");
		value.put(Calendars.VISIBLE, 1);
		value.put(Calendars.CALENDAR_COLOR, -9206951);
		value.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER);
		value.put(Calendars.SYNC_EVENTS, 1);
		value.put(Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
		value.put(Calendars.OWNER_ACCOUNT, "calendar.user@mail.example");
		value.put(Calendars.CAN_ORGANIZER_RESPOND, 0);

		Uri calendarUri = Calendars.CONTENT_URI;

		calendarUri = calendarUri
				.buildUpon()
				.appendQueryParameter(
						CalendarContract.CALLER_IS_SYNCADAPTER,
						"true")
				.appendQueryParameter(Calendars.ACCOUNT_NAME,
						"calendar.user@mail.example")
				.appendQueryParameter(Calendars.ACCOUNT_TYPE,
						"com.android.exchange").build();

		ct.getContentResolver().insert(calendarUri, value);
	}

	/**
	 * 获取TV中的数据数组
	 */
	private String[] getDataArray() {
		// Only indexes 0 to 2 get a label; any later entries stay null.
		String[] items = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			if (i == 0) {
				items[i] = list.get(i).Date + " 今天";
			} else if (i == 1) {
				items[i] = list.get(i).Date + " 明天";
			} else if (i == 2) {
				items[i] = list.get(i).Date + " 后天";
			}
		}
		return items;
	}

	/**
	 * 开始设置闹铃，先选择日期，默认是当前日期
	 */
	private void setAlarmClock() {
		// The add row stays disabled while the date picker is open and is enabled again once a
		// date is chosen or the picker is cancelled.
		rl_alarm_clock_time_add.setEnabled(false);
		// Reset to now, so the date picker opens on today and the time picker on the current hour
		// and minute.
		calendar.setTimeInMillis(System.currentTimeMillis());
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		datePickerDialog = new DatePickerDialog(ct,new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month,
							int day){
						selectHourAndMin(year, month, day);
					}
				}, year, month, day);
		datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				rl_alarm_clock_time_add.setEnabled(true);
			}
		});
		datePickerDialog.show();
	}

	/**
	 * 选择提醒的时和分
	 */
	private void selectHourAndMin(final int year, final int month,final int day) {
		// Choosing a date ends the disabled state set in setAlarmClock.
		rl_alarm_clock_time_add.setEnabled(true);
		int mHour = calendar.get(Calendar.HOUR_OF_DAY);
		int mMinute = calendar.get(Calendar.MINUTE);
		timePickerDialog = new TimePickerDialog(ct,
				new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {
						// 取消前一个闹铃
						cancleCalendarRemind();
						rl_alarm_clock_time_add.setVisibility(View.GONE);
						fl_alarm_clock_time.setVisibility(View.VISIBLE);
						// Overwrites the shared calendar field by field; seconds and milliseconds
						// are zeroed so the event starts exactly on the chosen minute.
						calendar.set(Calendar.YEAR, year);
						calendar.set(Calendar.MONTH, month);
						calendar.set(Calendar.DAY_OF_MONTH, day);
						calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
						calendar.set(Calendar.MINUTE, minute);
						calendar.set(Calendar.SECOND, 0);
						calendar.set(Calendar.MILLISECOND, 0);

						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy/MM/dd HH:mm");
						// Shows the stored moment in the form yyyy/MM/dd HH:mm on the confirm
						// panel.
						tv_alarm_clock_time.setText(sdf.format(calendar.getTime()));
					}
				}, mHour, mMinute, true);
		timePickerDialog.show();
	}

	/**
	 * Pads a value to at least two characters: 7 gives "07", 12 stays "12".
	 */
	private String format(int x) {
		String s = "" + x;
		if (s.length() == 1)
			s = "0" + s;
		return s;
	}

	/**
	 * 获取天气信息
	 */
	private void getWeatherInfo() {
		Map<String, Object> map = new HashMap<>();
		map.put("type", "get_sunset");
		RequestUtil.postRspBeanFromNetJson(ct, "http://weather.example/WeatherHandler.ashx/", map, WeatherBean.class, new RequestUtil.MySuccessListener() {
					@Override
					public void onResponse(BaseBeanRsp rspBean) {
						// A null answer leaves the earlier bean in place, and day 0 is still
						// redrawn from it.
						if (rspBean!=null){
							weatherBean = (WeatherBean)rspBean;
						}
						int current = 0;
						setUIData(weatherBean, current);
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
	 * 
	 * @param weatherBean 日出日落数据
	 * @param current 选中日期的下标
	 */
	private void setUIData(WeatherBean weatherBean, int current) {
		// The index must be below the size of the new list.
		list = weatherBean.list;
		if (list == null || list.size() == 0) {
			return;
		} else {
			tv_weather_data.setText(list.get(current).Date);
			// Each time is split on a space and only the second part is shown, so "<date> 05:12"
			// shows 05:12; a value without a space leaves the view unchanged.
			String[] SunriseTime = list.get(current).SunriseTime.split(" ");
			String[] SunsetTime = list.get(current).SunsetTime.split(" ");

			if (SunriseTime != null && SunriseTime.length > 1) {
				weather_sunrise_time.setText(SunriseTime[1]);
			}
			if (SunsetTime != null && SunsetTime.length > 1) {
				weather_sundown_time.setText(SunsetTime[1]);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismisses open pickers so they do not stay attached after the fragment is destroyed.
		if (datePickerDialog != null){
			datePickerDialog.dismiss();
		}
		if (timePickerDialog != null){
			timePickerDialog.dismiss();
		}
	}
}
