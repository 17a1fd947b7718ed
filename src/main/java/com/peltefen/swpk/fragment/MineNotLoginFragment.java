/*
 * Shows the signed-out profile page: a header that opens settings, plus a head area and buttons
 * that open login or registration. findView looks up the views and casts the host context to
 * MainActivity. setListener uses those views, so it must run after findView; it registers this
 * fragment as their click handler. onResume and onPause mark the start and end of the page for
 * MobclickAgent.
 */
package com.peltefen.swpk.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.peltefen.swpk.R;
import com.peltefen.swpk.activity.MainActivity;
import com.peltefen.swpk.activity.login.LoginActivity;
import com.peltefen.swpk.activity.login.RegisterActivity;
import com.peltefen.swpk.activity.setting.SettingActivity;
import com.peltefen.swpk.base.BaseFragment;
import com.umeng.analytics.MobclickAgent;

public class MineNotLoginFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Host activity from ct, used to start screens and apply transitions; the cast requires a
	 * MainActivity host.
	 */
	private MainActivity main;
	private RelativeLayout settingRe;
	private LinearLayout minenotloginheadll;
	private ImageView minnotloginheadimg;
	private Button minenotloginregeist;
	private Button minenotloginlogin;
	private Intent intent;
	
	@Override
	public void onResume() {
		super.onResume();
		// Uses the same name as onPageEnd in onPause, so the analytics record for this page is
		// opened and closed as a pair.
		MobclickAgent.onPageStart("MineNotLoginFragment");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MineNotLoginFragment");
	}

	@Override
	protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fg_mine_not_login, container, false);
	}



	@Override
	protected void findView() {
		main = (MainActivity) ct;
		settingRe = (RelativeLayout) rootView.findViewById(R.id.tab_header_re);
		// Made visible because it is the settings entry handled in onClick.
		settingRe.setVisibility(View.VISIBLE);
		minenotloginlogin = (Button) rootView.findViewById(R.id.mine_not_login_login);
		minenotloginregeist = (Button) rootView.findViewById(R.id.mine_not_login_regeist);
		minenotloginheadll = (LinearLayout) rootView.findViewById(R.id.mine_not_login_head_ll);
		minnotloginheadimg = (ImageView) rootView.findViewById(R.id.min_not_login_head_img);
		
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
		minenotloginheadll.setOnClickListener(this);
		minenotloginregeist.setOnClickListener(this);
		minenotloginlogin.setOnClickListener(this);
		main.overridePendingTransition(R.anim.activity_enter,
				R.anim.activity_exit);
	}

	@Override
	public void onClick(View v) {
		
		// The head area and the login button both open LoginActivity; each started screen uses the
		// same enter and exit animations, and unknown ids do nothing.
		switch (v.getId()) {
		case R.id.mine_not_login_head_ll:
			intent = new Intent(main, LoginActivity.class);
			main.startActivity(intent);
			main.overridePendingTransition(R.anim.activity_enter,
					R.anim.activity_exit);
			break;
		case R.id.mine_not_login_regeist:
			intent = new Intent(main, RegisterActivity.class);
			main.startActivity(intent);
			main.overridePendingTransition(R.anim.activity_enter,
					R.anim.activity_exit);
			break;
		case R.id.mine_not_login_login:
			intent = new Intent(main, LoginActivity.class);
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
	
}
