/*
 * Shows a hotel's facility details from a HotelDetailBean passed in the launching Intent under
 * "hotelDetailBean". loadViewLayout sets the layout, sizes the status-bar spacer and reads the
 * bean. initViewById then fills the text fields and adds one TextView per amenity to a
 * CustomGridView. Because initViewById dereferences the bean, loadViewLayout must run first.
 * onResume and onPause report page start and end to Umeng analytics, and the header's left area
 * closes the screen.
 */
package com.peltefen.swpk.activity.grogshop;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.base.BaseActivity;
import com.peltefen.swpk.bean.HotelDetailBean;
import com.peltefen.swpk.utils.DateUtils;
import com.peltefen.swpk.utils.StatusUtil;
import com.peltefen.swpk.utils.StringUtil;
import com.peltefen.swpk.view.CustomGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FacilityDetailActivity extends BaseActivity {

	private HotelDetailBean hotelDetailBean;
	private TextView activityfacilityintroduction;
	private CustomGridView activityfacilitygridview;
	private TextView activityfacilitytime;
	private TextView activityfacilityphonenumber;
	private TextView activityfacilityhotelname;
	/**
	 * Collects amenity names in order: general, then recreation, then service. It is never
	 * cleared, so calling initViewById again would append duplicates.
	 */
	private List<String> lists = new ArrayList<String>();

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FacilityDetailActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FacilityDetailActivity");
		MobclickAgent.onPause(this);
	}
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_facility_detail);
		// With a translucent status bar, the spacer is given the status bar's height so the
		// content starts below it.
		if (StatusUtil.hasTranslucentStatus()){
			LinearLayout rlStatusBar = (LinearLayout)findViewById(R.id.ll_statusbar);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)rlStatusBar.getLayoutParams();
			layoutParams.height = getStatusBarHeight();
			rlStatusBar.setLayoutParams(layoutParams);
		}
		hotelDetailBean = (HotelDetailBean) getIntent().getSerializableExtra(
				"hotelDetailBean");
	}

	@Override
	protected void initViewById() {

		title.setText("设施详情");
		headerleftll.setOnClickListener(this);
		activityfacilityintroduction = (TextView) findViewById(R.id.activity_facility_introduction);
		activityfacilitygridview = (CustomGridView) findViewById(R.id.activity_facility_gridview);
		activityfacilitytime = (TextView) findViewById(R.id.activity_facility_time);
		activityfacilityphonenumber = (TextView) findViewById(R.id.activity_facility_phone_number);
		activityfacilityhotelname = (TextView) findViewById(R.id.activity_facility_hotel_name);
		
		// The establishment date is read with the pattern "yyyy-MM" into milliseconds, then
		// reformatted by formatDateDT3 for display.
		long mills=DateUtils.parseDateToMill(hotelDetailBean.EstablishmentDate, "yyyy-MM");
		String date=DateUtils.formatDateDT3(mills);
		activityfacilityhotelname.setText(hotelDetailBean.Name);
		activityfacilityphonenumber.setText(hotelDetailBean.Phone);
		activityfacilitytime.setText(date);
		activityfacilityintroduction.setText(hotelDetailBean.IntroEditor);
		String generalAmenities = hotelDetailBean.GeneralAmenities;
		String recreationAmenities = hotelDetailBean.RecreationAmenities;
		String serviceAmenities = hotelDetailBean.ServiceAmenities;

		// Each category is a comma-separated string and is skipped when StringUtil.isNull reports
		// it. For example, "WiFi,Parking" adds two entries, while "a,,b" also adds an empty entry
		// between them.
		if (!StringUtil.isNull(generalAmenities)) {
			String[] generals = generalAmenities.split(",");
			for (int i = 0; i < generals.length; i++) {
				lists.add(generals[i]);
			}
		}

		if (!StringUtil.isNull(recreationAmenities)) {

			String[] recreations = recreationAmenities.split(",");
			for (int i = 0; i < recreations.length; i++) {
				lists.add(recreations[i]);
			}
		}

		if (!StringUtil.isNull(serviceAmenities)) {
			String[] services = serviceAmenities.split(",");
			for (int i = 0; i < services.length; i++) {
				lists.add(services[i]);
			}
		}
		
		
		// A single 100x100 pixel LayoutParams is shared by every cell. Each amenity becomes a
		// centred, single-line, 14sp TextView.
		ViewGroup.LayoutParams vLayoutParams = new ViewGroup.LayoutParams(100,100); 
		for (int i=0;i<lists.size();i++) { 
	        TextView textView = new TextView(this); 
	        textView.setText(lists.get(i)); 
	        textView.setGravity(Gravity.CENTER);
	        textView.setTextSize(14);
	        textView.setTextColor(getResources().getColor(R.color.hui));
	        textView.setSingleLine();
	        activityfacilitygridview.addView(textView,vLayoutParams);
	    } 
		

	}

	/**
	 * Left empty because the only click listener is registered in initViewById.
	 */
	@Override
	protected void setListener() {

	}

	@Override
	protected void processLogic() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left_ll:
			finish();
			// Called right after finish so that the back-navigation animation replaces the default
			// transition.
			this.overridePendingTransition(R.anim.activity_back_enter,R.anim.activity_back_exit);
			break;

		default:
			break;
		}
	}

}
