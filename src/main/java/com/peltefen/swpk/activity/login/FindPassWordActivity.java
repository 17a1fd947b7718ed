/*
 * First step of password recovery. The user enters a phone number and requests an SMS code. The
 * code returned in the server response is kept in vcode, together with the phone number it was
 * requested for. "Next" opens SetPassActivity only when the typed code and the current phone
 * number both match those stored values. The next button is clickable only while both fields are
 * non-empty, and one TextWatcher attached to both fields keeps that state current.
 */
package com.peltefen.swpk.activity.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.peltefen.swpk.R;
import com.peltefen.swpk.base.BaseActivity;
import com.peltefen.swpk.base.BaseBeanRsp;
import com.peltefen.swpk.bean.VcodeBean;
import com.peltefen.swpk.utils.RequestUtil;
import com.peltefen.swpk.utils.StatusUtil;
import com.peltefen.swpk.utils.StringUtil;
import com.peltefen.swpk.utils.Toast;
import com.peltefen.swpk.view.MyCodeButton;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class FindPassWordActivity extends BaseActivity {
	private MyCodeButton findpasscodebutton;
	private EditText findpasscodeedit;
	private EditText findpassnameedit;
	private Button findpassnextbut;
	/**
	 * Both fields stay null until a code request succeeds, so checkVcode reports a wrong code
	 * until then.
	 */
	private String vcode;
	private String vcodephone;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FindPassWordActivity"); // 统计页面
		MobclickAgent.onResume(this); // 友盟统计时长的必要添加
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FindPassWordActivity");
		MobclickAgent.onPause(this); // 友盟统计时长的必要添加
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_find_pass);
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
		title.setText("找回密码");
		headerleftll.setOnClickListener(this);
		findpassnextbut = (Button) findViewById(R.id.find_pass_next_but);
		findpasscodebutton = (MyCodeButton) findViewById(R.id.find_pass_code_button);
		findpasscodeedit = (EditText) findViewById(R.id.find_pass_code_edit);
		findpassnameedit = (EditText) findViewById(R.id.find_pass_name_edit);
		// The countdown runs 60 * 1000 = 60000 ms. The before and after labels are the button's
		// idle and counting texts.
		findpasscodebutton.setTextAfter("s后重新获取").setTextBefore("获取验证码").setLength(60 * 1000);
		// Both fields start empty, so the button starts grey and unclickable. The watcher enables
		// it later.
		if (TextUtils.isEmpty(findpassnameedit.getText().toString()) || TextUtils
				.isEmpty(findpasscodeedit.getText().toString())) {
			findpassnextbut.setBackgroundResource(R.drawable.shape_btn_gray);
			findpassnextbut.setClickable(false);
		}
		// Each edit in either field rechecks both, so clearing either one disables the button
		// again.
		TextWatcher watcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(findpassnameedit.getText().toString()) && !TextUtils
						.isEmpty(findpasscodeedit.getText().toString())) {
					findpassnextbut.setBackgroundResource(R.drawable.btn_login_ok_selector);
					findpassnextbut.setClickable(true);
				} else {
					findpassnextbut.setBackgroundResource(R.drawable.shape_btn_gray);
					findpassnextbut.setClickable(false);
				}
			}
		};
		findpasscodeedit.addTextChangedListener(watcher);
		findpassnameedit.addTextChangedListener(watcher);
	}

	@Override
	protected void setListener() {
		findpasscodebutton.setOnClickListener(this);
		findpassnextbut.setOnClickListener(this);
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
			case R.id.find_pass_next_but:
				checkVcode();
				break;
			case R.id.find_pass_code_button:
				// The number is checked with StringUtil.isMobileNO. An invalid number only shows a
				// toast, with no timer and no request.
				boolean mobileNO = StringUtil.isMobileNO(findpassnameedit.getText().toString());
				if (mobileNO) {
					// The countdown starts before the request, so it runs even if the request
					// later fails.
					findpasscodebutton.startTimer();
					getData();
				} else {
					Toast.show(FindPassWordActivity.this, "手机号不正确", android.widget.Toast.LENGTH_SHORT);
				}
				break;
		}
	}

	private void getData() {
		String url = "http://api.example/UserHandler.ashx/";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", "get_SendVcode");
		params.put("userPhoneNum", findpassnameedit.getText().toString());
		params.put("flag", "1");

		RequestUtil.postRspBeanFromNetJson(context, url, params, VcodeBean.class, new RequestUtil.MySuccessListener() {
			@Override
			public void onResponse(BaseBeanRsp rspBean) {
				VcodeBean vcodeBean = (VcodeBean) rspBean;
				vcode = vcodeBean.vcode;
				// Stores the number that was sent, not the field's current text. This lets
				// checkVcode detect a number changed after the code was requested.
				vcodephone = (String) params.get("userPhoneNum");
			}
		}, new RequestUtil.MyFailureListener() {
			@Override
			public void onResponse(BaseBeanRsp rsp) {
				Toast.show(context, rsp.msg.toString(), android.widget.Toast.LENGTH_SHORT);
			}
		});

	}

	private void checkVcode() {
		String codeEdit = findpasscodeedit.getText().toString();
		if (TextUtils.isEmpty(codeEdit)) {
			Toast.show(context, "请输入验证码", android.widget.Toast.LENGTH_SHORT);
		} else {
			// Example: a code is requested for number A and the field is then edited to number B.
			// The code matches but B does not equal vcodephone, so the "验证码错误" toast is shown.
			if (codeEdit.equals(vcode) && findpassnameedit.getText().toString().equals(vcodephone)) {
				Intent intent = new Intent(this, SetPassActivity.class);
				intent.putExtra("phone", findpassnameedit.getText().toString());
				startActivity(intent);
				overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
				// The activity finishes after starting SetPassActivity, so going back from there
				// skips this screen.
				finish();
			} else {
				Toast.show(context, "验证码错误", android.widget.Toast.LENGTH_SHORT);
			}
		}
	}
}
