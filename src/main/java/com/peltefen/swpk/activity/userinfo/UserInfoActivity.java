/*
 * Shows the stored user's photo, name, phone and sex, read once from SpUtils in processLogic, and
 * offers logout. The header back button and logout both finish with the same back animation;
 * logout first clears the stored user through SpUtils.clearUserInfo. Nothing refreshes the fields
 * after processLogic, so they show the user as stored when the screen opened.
 */
package com.peltefen.swpk.activity.userinfo;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltefen.swpk.R;
import com.peltefen.swpk.base.BaseActivity;
import com.peltefen.swpk.bean.UserInfo;
import com.peltefen.swpk.utils.ImageLoaderUtils;
import com.peltefen.swpk.utils.SpUtils;
import com.peltefen.swpk.utils.StatusUtil;
import com.peltefen.swpk.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;

/**
 * 个人信息：显示已登录用户的头像、姓名、手机号和性别；退出登录清除用户后返回
 */
public class UserInfoActivity extends BaseActivity {

	private CircleImageView userinfoheadimg;
	private TextView userinfoname;
	private TextView userinfophone;
	private TextView userinfosex;
	private Button userinfologout;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("UserInfoActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UserInfoActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_user_info);
		if (StatusUtil.hasTranslucentStatus()) {
			LinearLayout rlStatusBar = (LinearLayout) findViewById(R.id.ll_statusbar);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlStatusBar.getLayoutParams();
			layoutParams.height = getStatusBarHeight();
			rlStatusBar.setLayoutParams(layoutParams);
		}
	}

	@Override
	protected void initViewById() {
		userinfoheadimg = (CircleImageView) findViewById(R.id.user_info_head_img);
		userinfoname = (TextView) findViewById(R.id.user_info_name);
		userinfophone = (TextView) findViewById(R.id.user_info_phone);
		userinfosex = (TextView) findViewById(R.id.user_info_sex);
		userinfologout = (Button) findViewById(R.id.user_info_logout);
	}

	@Override
	protected void setListener() {
		headerleftll.setOnClickListener(this);
		userinfologout.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		title.setText("个人信息");
		// Relies on getUserInfo returning a user object. Its fields are shown as stored, and a
		// null text field shows as empty.
		UserInfo userInfo = SpUtils.getUserInfo();
		// 头像为图片服务器地址加 UserPic，没有时显示灰色
		if (userInfo.UserPic != null) {
			// UserPic is a path relative to the picture server, so the full address is
			// getPicserver() plus UserPic; an empty but non-null UserPic still takes this branch.
			ImageLoader.getInstance().displayImage(SpUtils.getPicserver() + userInfo.UserPic,
					userinfoheadimg, ImageLoaderUtils.initImageOptions());
		} else {
			// A color resource fills the circle as a plain gray placeholder.
			userinfoheadimg.setImageResource(R.color.e_gray);
		}
		userinfoname.setText(userInfo.RealName);
		userinfophone.setText(userInfo.CellPhone);
		userinfosex.setText(userInfo.Sex);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_info_logout:
			// 退出登录：清除保存的用户，返回后“我的”页面显示未登录
			SpUtils.clearUserInfo();
			// The finish and animation mirror the back button, so logout returns to the previous
			// screen.
			finish();
			overridePendingTransition(R.anim.activity_back_enter, R.anim.activity_back_exit);
			break;
		case R.id.header_left_ll:
			finish();
			overridePendingTransition(R.anim.activity_back_enter, R.anim.activity_back_exit);
			break;
		default:
			break;
		}
	}
}
