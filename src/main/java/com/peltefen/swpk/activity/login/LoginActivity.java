/*
 * Login screen. login() checks that the name and password are non-empty, then posts the phone
 * number, the MD5 of the password and the stored registration id as channelid. On success, the
 * returned UserInfo is saved as JSON through SpUtils, the request flag is set to "true" and the
 * screen closes. The header's right text opens registration, and the login_relative view opens
 * password recovery.
 */
package com.peltefen.swpk.activity.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.base.BaseActivity;
import com.peltefen.swpk.base.BaseBeanRsp;
import com.peltefen.swpk.bean.UserInfo;
import com.peltefen.swpk.utils.LoadingDialog;
import com.peltefen.swpk.utils.MD5Util;
import com.peltefen.swpk.utils.RequestUtil;
import com.peltefen.swpk.utils.SpUtils;
import com.peltefen.swpk.utils.StatusUtil;
import com.peltefen.swpk.utils.Toast;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {
	private RelativeLayout loginrelative;
	/**
	 * One Intent field is reused for both navigation targets in onClick.
	 */
	private Intent intent;
	private EditText loginnameedit;
	private EditText loginpasswordedit;
	private Button loginloginbtn;
	private TextView loginfogetpasstv;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("LoginActivity"); // 统计页面
		MobclickAgent.onResume(this); // 友盟统计时长的必要添加
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LoginActivity");
		MobclickAgent.onPause(this); // 友盟统计时长的必要添加
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_login);
		if (StatusUtil.hasTranslucentStatus()) {
			LinearLayout rlStatusBar = (LinearLayout) findViewById(R.id.ll_statusbar);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
					rlStatusBar.getLayoutParams();
			layoutParams.height = getStatusBarHeight();
			rlStatusBar.setLayoutParams(layoutParams);
		}

	}

	@Override
	protected void initViewById() {
		title.setText("登录");
		headerrighttextview.setVisibility(View.VISIBLE);
		headerrighttextview.setText("注册");
		// The back listener is set here rather than in setListener, so it is in place once views
		// are bound.
		headerleftll.setOnClickListener(this);
		loginloginbtn = (Button) findViewById(R.id.login_login_btn);
		loginrelative = (RelativeLayout) findViewById(R.id.login_relative);
		loginfogetpasstv = (TextView) findViewById(R.id.login_fogetpass_tv);
		loginpasswordedit = (EditText) findViewById(R.id.login_password_edit);
		loginnameedit = (EditText) findViewById(R.id.login_name_edit);
	}

	@Override
	protected void setListener() {
		loginrelative.setOnClickListener(this);
		headerrighttextview.setOnClickListener(this);
		loginloginbtn.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.header_left_ll:
				finish();
				overridePendingTransition(R.anim.activity_back_enter, R.anim.activity_back_exit);
				break;
			case R.id.header_right_textview:
				intent = new Intent(this, RegisterActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
				break;
			// The click target for password recovery is the login_relative container, not
			// loginfogetpasstv.
			case R.id.login_relative:
				intent = new Intent(this, FindPassWordActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
				break;
			case R.id.login_login_btn:
				login();
				break;
		}

	}

	private void login() {
		String name = loginnameedit.getText().toString();
		String pass = loginpasswordedit.getText().toString();
		// If either field is empty, only a toast is shown and no dialog or request starts.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pass)) {
			Toast.show(context, "用户名或者密码为空", android.widget.Toast.LENGTH_SHORT);
		} else {
			LoadingDialog.showDialog(LoginActivity.this, "数据加载中……", false);
			String url = "http://api.example/UserHandler.ashx/";
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("type", "get_UserLogin");
			params.put("userPhoneNum", name);
			// The password is sent only as the result of MD5Util.getMD5Str, never as typed text.
			params.put("userPassword", MD5Util.getMD5Str(pass));
			params.put("channelid", SpUtils.getregistrationID());
			RequestUtil.postRspBeanFromNetJson(context, url, params, UserInfo.class, new RequestUtil.MySuccessListener() {
				@Override
				public void onResponse(BaseBeanRsp rspBean) {
					LoadingDialog.closeProgressDialog();
					UserInfo userInfo = (UserInfo) rspBean;
					// The whole response bean is serialised with Bean2Json and stored. Setting the
					// request flag to "true" happens on this success path only.
					String bean2Json = RequestUtil.Bean2Json(userInfo);
					SpUtils.saveUserInfo(bean2Json);
					SpUtils.saveRequest("true");
					// A successful login closes the screen and returns to the previous one.
					finish();
					overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
				}
			}, new RequestUtil.MyFailureListener() {
				@Override
				public void onResponse(BaseBeanRsp rsp) {
					// On failure the dialog is closed and the server's message is shown; the typed
					// fields keep their text.
					LoadingDialog.closeProgressDialog();
					Toast.show(context, rsp.msg.toString(), android.widget.Toast.LENGTH_SHORT);
				}
			});
		}
	}
}
