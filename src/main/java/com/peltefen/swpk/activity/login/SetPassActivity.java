/*
 * Sets a new password for the phone number passed in the "phone" extra. It uses the same
 * set_UserPassword request as the registration screen, but with Flag "1", no real name, and the
 * stored registration id as channelid. onClick requires both entries to match and be at least six
 * characters before checkPass shows a loading dialog and posts the MD5 hash. On success the screen
 * toasts the server message and closes; on failure it toasts the message and stays open.
 */
package com.peltefen.swpk.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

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

public class SetPassActivity extends BaseActivity {

    /**
     * setpasswordresetedit is the repeat entry and is only compared in onClick; only
     * setpasswordpassedit is hashed and sent.
     */
    private EditText setpasswordresetedit, setpasswordpassedit;
    private Button setpasswordokbtn;
    private String phone;

    @Override
    public void onResume() {
        super.onResume();
        //统计时长
        MobclickAgent.onPageStart("SetPassActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SetPassActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_set_password);
        if (StatusUtil.hasTranslucentStatus()) {
            LinearLayout rlStatusBar = (LinearLayout) findViewById(R.id.ll_statusbar);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlStatusBar.getLayoutParams();
            layoutParams.height = getStatusBarHeight();
            rlStatusBar.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void initViewById() {
        title.setText("设置密码");

        setpasswordokbtn = (Button) findViewById(R.id.set_password_ok_btn);
        setpasswordresetedit = (EditText) findViewById(R.id.set_password_reset_edit);
        setpasswordpassedit = (EditText) findViewById(R.id.set_password_pass_edit);

        // Unlike SetNamePasswordActivity, the phone number is read here in initViewById. If the
        // extra is missing it stays null and is sent that way.
        phone = getIntent().getStringExtra("phone");
    }

    @Override
    protected void setListener() {
        headerleftll.setOnClickListener(this);
        setpasswordokbtn.setOnClickListener(this);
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

            case R.id.set_password_ok_btn:

                // There is no separate emptiness check here: two empty fields are equal but have
                // length 0, so they get the length toast.
                if (setpasswordpassedit.getText().toString().equals(setpasswordresetedit.getText().toString())) {
                    if (setpasswordpassedit.length() < 6) {
                        Toast.show(context, "密码长度最少6位", android.widget.Toast.LENGTH_SHORT);
                    } else {
                        checkPass();
                    }
                } else {
                    Toast.show(context, "两次输入不一致", android.widget.Toast.LENGTH_SHORT);
                }

                break;

        }
    }

    private void checkPass() {
        // The dialog is opened inside checkPass, and both callbacks close it.
        LoadingDialog.showDialog(SetPassActivity.this, "数据加载中……", false);
        String url = "http://userapi.example/UserHandler.ashx/";
        Map<String, Object> map = new HashMap<>();
        map.put("type", "set_UserPassword");
        map.put("userPhoneNum", phone);
        map.put("Flag", "1");
        map.put("userpassword", MD5Util.getMD5Str(setpasswordpassedit.getText().toString()));
        // The stored registration id is sent as channelid, the same value RegisterActivity sends
        // when it registers a phone.
        map.put("channelid", SpUtils.getregistrationID());
        RequestUtil.postRspBeanFromNetJson(context, url, map, UserInfo.class, new RequestUtil.MySuccessListener() {
            @Override
            public void onResponse(BaseBeanRsp rspBean) {
                LoadingDialog.closeProgressDialog();
                // The response is parsed as UserInfo because that class is passed to the request,
                // but only its msg is used here.
                UserInfo userInfo = (UserInfo) rspBean;
                Toast.show(context, userInfo.msg.toString(), android.widget.Toast.LENGTH_SHORT);
                finish();
                overridePendingTransition(R.anim.activity_back_enter, R.anim.activity_back_exit);
            }
        }, new RequestUtil.MyFailureListener() {
            @Override
            public void onResponse(BaseBeanRsp rsp) {
                LoadingDialog.closeProgressDialog();
                Toast.show(context, rsp.msg.toString(), android.widget.Toast.LENGTH_SHORT);
            }
        });
    }
}
