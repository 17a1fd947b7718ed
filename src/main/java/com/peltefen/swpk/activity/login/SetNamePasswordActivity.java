/*
 * Completes phone registration by setting a real name and a password for the number passed in the
 * "phone" extra from RegisterActivity. A TextWatcher enables the OK button only while both
 * password fields hold text. onClick then checks that they match, that the password is long enough
 * and that the name is filled in, before it shows the loading dialog and calls checkPass.
 * checkPass posts the name and the MD5 of the password with Flag "0". Either callback closes the
 * dialog and toasts the server message, and on success the screen also closes.
 */
package com.peltefen.swpk.activity.login;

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
import com.peltefen.swpk.bean.UserInfo;
import com.peltefen.swpk.utils.LoadingDialog;
import com.peltefen.swpk.utils.MD5Util;
import com.peltefen.swpk.utils.RequestUtil;
import com.peltefen.swpk.utils.StatusUtil;
import com.peltefen.swpk.utils.StringUtil;
import com.peltefen.swpk.utils.Toast;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class SetNamePasswordActivity extends BaseActivity {

    /**
     * setpassresetedit is the repeat entry: it is only compared with setpasspassedit and is never
     * sent.
     */
    private EditText setpassresetedit, setpasspassedit, setpassnameedit;
    private Button setpassokbtn;
    private String phone;

    @Override
    public void onResume() {
        super.onResume();
        //统计时长
        MobclickAgent.onPageStart("SetNamePasswordActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SetNamePasswordActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_set_name_pass);
        if (StatusUtil.hasTranslucentStatus()) {
            LinearLayout rlStatusBar = (LinearLayout) findViewById(R.id.ll_statusbar);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlStatusBar.getLayoutParams();
            layoutParams.height = getStatusBarHeight();
            rlStatusBar.setLayoutParams(layoutParams);
        }
        // The phone number is read while the layout loads. If the extra is absent, phone is null
        // and is sent as a null userPhoneNum.
        phone = getIntent().getStringExtra("phone");
    }

    @Override
    protected void initViewById() {

        title.setText("设置姓名&密码");

        setpassokbtn = (Button) findViewById(R.id.set_pass_ok_btn);
        setpassresetedit = (EditText) findViewById(R.id.set_pass_reset_edit);
        setpasspassedit = (EditText) findViewById(R.id.set_pass_pass_edit);
        setpassnameedit = (EditText) findViewById(R.id.set_pass_name_edit);

        // The name field is not part of this check or the watcher, so the button can be enabled
        // with an empty name; onClick reports that case later.
        if (TextUtils.isEmpty(setpasspassedit.getText().toString()) || TextUtils.isEmpty(setpassresetedit.getText().toString())) {

            setpassokbtn.setBackgroundResource(R.drawable.shape_btn_gray);
            setpassokbtn.setClickable(false);

        }

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (!TextUtils.isEmpty(setpasspassedit.getText().toString()) && !TextUtils.isEmpty(setpassresetedit.getText().toString())) {

                    setpassokbtn.setBackgroundResource(R.drawable.btn_login_ok_selector);
                    setpassokbtn.setClickable(true);
                } else {
                    setpassokbtn.setBackgroundResource(R.drawable.shape_btn_gray);
                    setpassokbtn.setClickable(false);
                }
            }
        };
        setpassresetedit.addTextChangedListener(watcher);
        setpasspassedit.addTextChangedListener(watcher);
    }

    @Override
    protected void setListener() {
        headerleftll.setOnClickListener(this);
        setpassokbtn.setOnClickListener(this);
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

            case R.id.set_pass_ok_btn:

                // The checks run in this order: match, then length, then emptiness, then name. For
                // example, "abc12" twice gets the length toast, while "abc123" twice with an empty
                // name gets the name toast.
                if (setpasspassedit.getText().toString().equals(setpassresetedit.getText().toString())) {
                    if (setpasspassedit.length() < 6) {
                        Toast.show(context, "密码长度最少6位", android.widget.Toast.LENGTH_SHORT);
                    } else {
                        if (StringUtil.isNull(setpasspassedit.getText().toString()) || StringUtil.isNull(setpassresetedit.getText().toString())) {
                            Toast.show(context, "密码不能为空", android.widget.Toast.LENGTH_SHORT);
                            return;
                        }
                        if (StringUtil.isNull(setpassnameedit.getText().toString())) {
                            Toast.show(context, "请输入姓名", android.widget.Toast.LENGTH_SHORT);
                            return;
                        }
                        // On this screen the dialog is opened by the caller rather than inside
                        // checkPass, and both of checkPass's callbacks close it.
                        LoadingDialog.showDialog(SetNamePasswordActivity.this, "数据加载中……", false);
                        checkPass();
                    }
                } else {
                    Toast.show(context, "两次输入不一致", android.widget.Toast.LENGTH_SHORT);
                }

                break;

        }
    }

    private void checkPass() {
        String password = setpasspassedit.getText().toString();
        String repeatPassword = setpassresetedit.getText().toString();
        String url = "http://userapi.example/UserHandler.ashx/";
        Map<String, Object> map = new HashMap<>();
        map.put("type", "set_UserPassword");
        map.put("userPhoneNum", phone);
        map.put("realname", setpassnameedit.getText().toString());
        // The request type here is the same as in SetPassActivity, but it sends Flag "0" together
        // with realname, where that screen sends Flag "1" and channelid.
        map.put("Flag", "0");
        // Only the MD5 of the first entry is sent; the repeat entry has already been checked
        // against it in onClick.
        map.put("userpassword", MD5Util.getMD5Str(password));
        RequestUtil.postRspBeanFromNetJson(context, url, map, UserInfo.class, new RequestUtil.MySuccessListener() {
            @Override
            public void onResponse(BaseBeanRsp rspBean) {
                LoadingDialog.closeProgressDialog();
                // Unlike ModifyPasswordActivity, the success toast shows msg rather than data.
                Toast.show(context, rspBean.msg.toString(), android.widget.Toast.LENGTH_SHORT);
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
