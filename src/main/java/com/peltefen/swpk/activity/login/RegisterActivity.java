/*
 * Runs the first step of phone registration: the user enters a phone number, requests an SMS code,
 * types it in, and the next button registers the phone and opens SetNamePasswordActivity. getVcode
 * stores the code the server returns, together with the number it was sent to. checkVcode compares
 * the typed code and the current number against both of these before posting the registration, so
 * a code must be requested first. One shared TextWatcher keeps the next button grey and
 * unclickable until both the phone field and the code field hold text.
 */
package com.peltefen.swpk.activity.login;

import android.content.Intent;
import android.os.Bundle;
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
import com.peltefen.swpk.bean.RegisterBean;
import com.peltefen.swpk.bean.VcodeBean;
import com.peltefen.swpk.utils.LoadingDialog;
import com.peltefen.swpk.utils.RequestUtil;
import com.peltefen.swpk.utils.SpUtils;
import com.peltefen.swpk.utils.StatusUtil;
import com.peltefen.swpk.utils.StringUtil;
import com.peltefen.swpk.utils.Toast;
import com.peltefen.swpk.view.MyCodeButton;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {

    /**
     * registernameedit holds the phone number: it is checked with isMobileNO and sent as
     * userPhoneNum in both requests.
     */
    private EditText registercodeedit, registernameedit;
    private Button registernextbut;
    private MyCodeButton registercodebutton;
    private Bundle bundle;
    /**
     * vcode is the code returned by the last successful getVcode call, and vcodephone is the
     * number it was requested for. Both stay null until that call succeeds, so checkVcode shows
     * the code error before then.
     */
    private String vcode, vcodephone;

    @Override
    public void onResume() {
        super.onResume();
        //统计时长
        MobclickAgent.onPageStart("RegisterActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RegisterActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_register);
        if (StatusUtil.hasTranslucentStatus()) {
            LinearLayout rlStatusBar = (LinearLayout) findViewById(R.id.ll_statusbar);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlStatusBar.getLayoutParams();
            layoutParams.height = getStatusBarHeight();
            rlStatusBar.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void initViewById() {

        title.setText("注册");
        headerleftll.setOnClickListener(this);

        registernextbut = (Button) findViewById(R.id.register_next_but);

        registercodebutton = (MyCodeButton) findViewById(R.id.register_code_button);
        registercodeedit = (EditText) findViewById(R.id.register_code_edit);
        registernameedit = (EditText) findViewById(R.id.register_name_edit);
        registercodebutton.onCreate(bundle);
        // The countdown length is 60 * 1000 = 60000 ms, that is 60 seconds. Its label uses the
        // before text while idle and the after text while counting.
        registercodebutton.setTextAfter("s后重新获取").setTextBefore("获取短信验证码").setLength(60 * 1000);

        // The disabled state is set once here because the watcher only runs on later edits, and
        // both fields start empty.
        if (TextUtils.isEmpty(registernameedit.getText().toString())||TextUtils.isEmpty(registercodeedit.getText().toString()))
        {
            registernextbut.setBackgroundResource(R.drawable.shape_btn_gray);
            registernextbut.setClickable(false);
        }

        // The same watcher is attached to both fields, so an edit in either one re-checks both.
        // The button is enabled as soon as both are non-empty, whatever the content.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(registernameedit.getText().toString())||TextUtils.isEmpty(registercodeedit.getText().toString()))
                {
                    registernextbut.setBackgroundResource(R.drawable.shape_btn_gray);
                    registernextbut.setClickable(false);
                }else {
                    registernextbut.setBackgroundResource(R.drawable.btn_login_ok_selector);
                    registernextbut.setClickable(true);
                }
            }
        };
        registercodeedit.addTextChangedListener(watcher);
        registernameedit.addTextChangedListener(watcher);

    }

    @Override
    protected void setListener() {
        registercodebutton.setOnClickListener(this);
        registernextbut.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //-----------------------------------------header-----
            case R.id.header_left_ll:
                finish();
                overridePendingTransition(R.anim.activity_back_enter, R.anim.activity_back_exit);
                break;
            case R.id.register_code_button:
                // The number is checked before the timer starts, so an invalid number shows a
                // toast and does not lock the button for 60 seconds.
                boolean mobileNO = StringUtil.isMobileNO(registernameedit.getText().toString());
                if (mobileNO) {
                    // The countdown starts before the request is sent and does not depend on its
                    // result, so it keeps running even if sending the SMS fails.
                    registercodebutton.startTimer();
                    getVcode();
                } else {
                    Toast.show(this, "手机号不正确", android.widget.Toast.LENGTH_SHORT);
                }
                break;
            case R.id.register_next_but:
                checkVcode();

        }
    }

    private void checkVcode() {
        String codeEdit = registercodeedit.getText().toString();
        // An empty code is reported separately so that it does not fall through to the code-error
        // toast.
        if (TextUtils.isEmpty(codeEdit)) {
            Toast.show(context, "请输入验证码", android.widget.Toast.LENGTH_SHORT);
        } else if (codeEdit.equals(vcode) && registernameedit.getText().toString().equals(vcodephone)) {
            LoadingDialog.showDialog(RegisterActivity.this, "数据加载中……", false);
            String url = "http://userapi.example/UserHandler.ashx/";
            Map<String, Object> map = new HashMap<>();
            map.put("type", "set_UserPhoneReg");
            map.put("userPhoneNum", registernameedit.getText().toString());
            // The channel id is the registration id kept in SpUtils and is sent with the new
            // account.
            map.put("channelid", SpUtils.getregistrationID());
            RequestUtil.postRspBeanFromNetJson(context, url, map, RegisterBean.class, new RequestUtil.MySuccessListener() {
                @Override
                public void onResponse(BaseBeanRsp rspBean) {
                    LoadingDialog.closeProgressDialog();
                    RegisterBean registerBean = (RegisterBean) rspBean;
                    String userid = registerBean.Userid;
                    // finish is called before the next screen starts, so pressing back there does
                    // not return to this screen. The phone field is still read afterwards for the
                    // extra.
                    finish();
                    Intent intent = new Intent(RegisterActivity.this, SetNamePasswordActivity.class);
                    // The number is passed as the "phone" extra, which SetNamePasswordActivity
                    // reads and sends as userPhoneNum when it sets the name and password.
                    intent.putExtra("phone", registernameedit.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
                }
            }, new RequestUtil.MyFailureListener() {
                @Override
                public void onResponse(BaseBeanRsp rsp) {
                    LoadingDialog.closeProgressDialog();
                    Toast.show(context, rsp.msg.toString(), android.widget.Toast.LENGTH_SHORT);
                }
            });

        } else {
            Toast.show(context, "验证码错误", android.widget.Toast.LENGTH_SHORT);
        }
    }


    /**
     * 获取短信验证码
     */
    public void getVcode() {
        String url = "http://userapi.example/UserHandler.ashx/";
        Map<String, Object> map = new HashMap<>();
        map.put("type", "get_SendVcode");
        map.put("userPhoneNum", registernameedit.getText().toString());
        map.put("flag", "0");
        RequestUtil.postRspBeanFromNetJson(context, url, map, VcodeBean.class,
                new RequestUtil.MySuccessListener() {
                    @Override
                    public void onResponse(BaseBeanRsp rspBean) {
                        VcodeBean vcodeBean = (VcodeBean) rspBean;
                        vcode = vcodeBean.vcode;
                        // The number is taken from the request map rather than the field, so it
                        // records where the code was actually sent even if the field has changed
                        // while the request was in flight.
                        vcodephone = (String) map.get("userPhoneNum");
                    }
                }, new RequestUtil.MyFailureListener() {
            @Override
            public void onResponse(BaseBeanRsp rsp) {
                // No loading dialog is shown for this request, so the failure path only toasts the
                // message.
                Toast.show(context, rsp.msg.toString(), android.widget.Toast.LENGTH_SHORT);
            }
        });
    }
}
