/*
 * Shows the signed-in user's profile header and a menu of rows, each of which opens another
 * screen. findView looks up the views from rootView and casts the host context to MainActivity.
 * setListener then registers this fragment as the click handler for those views, so findView must
 * have run before it. onClick maps the clicked view's id to a target activity and starts it with
 * the shared enter and exit animations. Each onResume reads the saved UserInfo through SpUtils
 * and, when there is one, fills in the avatar, name and gender icon, while onResume and onPause
 * bracket the page for MobclickAgent analytics.
 */
package com.peltefen.swpk.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltefen.swpk.R;
import com.peltefen.swpk.activity.MainActivity;
import com.peltefen.swpk.activity.login.ModifyPasswordActivity;
import com.peltefen.swpk.activity.order.HotelOrderListActivity;
import com.peltefen.swpk.activity.setting.SettingActivity;
import com.peltefen.swpk.activity.userinfo.CustomerConsultActivity;
import com.peltefen.swpk.activity.userinfo.MyCommentActivity;
import com.peltefen.swpk.activity.userinfo.UserInfoActivity;
import com.peltefen.swpk.base.BaseFragment;
import com.peltefen.swpk.bean.UserInfo;
import com.peltefen.swpk.utils.ImageLoaderUtils;
import com.peltefen.swpk.utils.SpUtils;
import com.peltefen.swpk.utils.StringUtil;
import com.peltefen.swpk.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;

public class MineLoginFragment extends BaseFragment implements View.OnClickListener{
	/**
	 * Host activity taken from ct, used to start every target screen and set its transition; the
	 * cast in findView requires the fragment to sit in a MainActivity.
	 */
	private MainActivity main;
	private RelativeLayout settingRe;
	private RelativeLayout mineloginconsultre;
	private RelativeLayout mineloginpassre;
	private RelativeLayout minelogincommentre;
	private RelativeLayout mineloginorderre;
	/**
	 * Reused by every click, so it only ever holds the last intent started.
	 */
	private Intent intent;
	private LinearLayout mineloginheadll;
	private ImageView mineloginheadgender;
	private TextView mineloginheadname;
	private CircleImageView mineloginheadimg;

	
	@Override
	protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fg_mine_login, container, false);
	}

	@Override
	protected void findView() {
		main = (MainActivity) ct;
		settingRe = (RelativeLayout) rootView.findViewById(R.id.tab_header_re);
		// Made visible because this header row is the settings entry handled in onClick.
		settingRe.setVisibility(View.VISIBLE);
		mineloginconsultre = (RelativeLayout) rootView.findViewById(R.id.mine_login_consult_re);
		mineloginpassre = (RelativeLayout) rootView.findViewById(R.id.mine_login_pass_re);
		minelogincommentre = (RelativeLayout) rootView.findViewById(R.id.mine_login_comment_re);
		mineloginorderre = (RelativeLayout) rootView.findViewById(R.id.mine_login_order_re);
		mineloginheadll = (LinearLayout) rootView.findViewById(R.id.mine_login_head_ll);
		mineloginheadgender = (ImageView) rootView.findViewById(R.id.mine_login_head_gender);
		mineloginheadname = (TextView) rootView.findViewById(R.id.mine_login_head_name);
		mineloginheadimg = (CircleImageView) rootView.findViewById(R.id.mine_login_head_img);
		
		
		
	}

	@Override
	protected void initView() {
		
		
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
		settingRe.setOnClickListener(this);
		mineloginheadll.setOnClickListener(this);
		mineloginorderre.setOnClickListener(this);
		minelogincommentre.setOnClickListener(this);
		mineloginpassre.setOnClickListener(this);
		mineloginconsultre.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		// Every branch follows the same three steps: build an intent for the target screen, start
		// it from main, then apply activity_enter and activity_exit; ids not listed reach default
		// and do nothing.
		switch (v.getId()) {
		case R.id.mine_login_head_ll:
			intent = new Intent(main, UserInfoActivity.class);
			main.startActivity(intent);
			main.overridePendingTransition(R.anim.activity_enter,
					R.anim.activity_exit);
			break;
		case R.id.mine_login_order_re:
			intent = new Intent(main, HotelOrderListActivity.class);
			main.startActivity(intent);
			main.overridePendingTransition(R.anim.activity_enter,
					R.anim.activity_exit);
			break;
		case R.id.mine_login_comment_re:
			intent = new Intent(main, MyCommentActivity.class);
			main.startActivity(intent);
			main.overridePendingTransition(R.anim.activity_enter,
					R.anim.activity_exit);
			break;
		case R.id.mine_login_pass_re:
			intent = new Intent(main, ModifyPasswordActivity.class);
			main.startActivity(intent);
			main.overridePendingTransition(R.anim.activity_enter,
					R.anim.activity_exit);
			break;
		case R.id.mine_login_consult_re:
			intent = new Intent(main, CustomerConsultActivity.class);
			main.startActivity(intent);
			main.overridePendingTransition(R.anim.activity_enter,
					R.anim.activity_exit);
			break;
		case R.id.tab_header_re:
			intent = new Intent(main, SettingActivity.class);
			main.startActivity(intent);
			main.overridePendingTransition(R.anim.activity_enter,
					R.anim.activity_exit);
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// This name and the one passed to onPageEnd in onPause must match for MobclickAgent to
		// pair the start and end of the page.
		MobclickAgent.onPageStart("ScenicFragment");
		// Read again on each resume, so profile changes saved while another screen was open appear
		// when the user comes back; with no saved user the views keep whatever they last showed.
		UserInfo userInfo = SpUtils.getUserInfo();
		if (userInfo!=null) {
			setLoginStatus(userInfo);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ScenicFragment");
	}
	private void setLoginStatus(UserInfo userInfo) {
		// A non-null UserPic is appended to the picture-server prefix from SpUtils to form the
		// image address; a null one shows a plain gray fill instead.
		if (userInfo.UserPic!=null) {
			ImageLoader.getInstance().displayImage(SpUtils.getPicserver()+userInfo.UserPic,
					mineloginheadimg, ImageLoaderUtils.initImageOptions());
		} else {
			mineloginheadimg.setImageResource(R.color.e_gray);
		}
		mineloginheadname.setText(userInfo.RealName);
		// Matched by substring, so any value containing 男 gets the male icon and any containing 女
		// the female one; a value with neither leaves the icon unchanged, and a value
		// StringUtil.isNull reports as null is skipped entirely.
		if (!StringUtil.isNull(userInfo.Sex)) {
			if (userInfo.Sex.contains("男")) {
				mineloginheadgender.setBackgroundResource(R.drawable.icon_male);
			} else if (userInfo.Sex.contains("女")) {
				mineloginheadgender.setBackgroundResource(R.drawable.icon_female);
			}
		}
	}
	
}
