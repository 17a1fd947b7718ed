/*
 * Collects a feedback message and an optional email, validates them when the header's send text is
 * tapped, and posts them as a set_feedback request along with the OS release and device model.
 * onClick routes the send tap to checkParm, which rejects empty content or a malformed non-empty
 * email with a long toast and otherwise calls sendFeedBack. A successful reply toasts the server's
 * data and message and closes the screen. A failure toasts the message and leaves the input in
 * place.
 */
package com.peltefen.swpk.activity.setting;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.peltefen.swpk.R;
import com.peltefen.swpk.base.BaseActivity;
import com.peltefen.swpk.base.BaseBeanRsp;
import com.peltefen.swpk.utils.LoadingDialog;
import com.peltefen.swpk.utils.RequestUtil;
import com.peltefen.swpk.utils.StatusUtil;
import com.peltefen.swpk.utils.Toast;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedBackActivity extends BaseActivity {

    private EditText edit_mesg;
    private EditText edit_contact;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FeedBackActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FeedBackActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_feed_back);
        if (StatusUtil.hasTranslucentStatus()) {
            //沉浸式状态栏
            LinearLayout rlStatusBar = (LinearLayout) findViewById(R.id.ll_statusbar);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlStatusBar.getLayoutParams();
            layoutParams.height = getStatusBarHeight();
            rlStatusBar.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void initViewById() {
        edit_mesg= (EditText) findViewById(R.id.edit_mesg);
        edit_contact= (EditText) findViewById(R.id.edit_contact);
    }

    @Override
    protected void setListener() {
        headerleftll.setOnClickListener(this);
        headerrighttextview.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        title.setText("意见反馈");
        // The shared header's right text view becomes the send button here; onClick dispatches its
        // id to checkParm.
        headerrighttextview.setText("发送");
        headerrighttextview.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_left_ll:
                finish();
                overridePendingTransition(R.anim.activity_back_enter,
                        R.anim.activity_back_exit);
                break;
            case R.id.header_right_textview:
                checkParm();
                break;
        }
    }

    /**
     * Any exception is swallowed and matches stays false, so a null string, which makes matcher
     * throw, yields false instead of crashing.
     */
    public boolean isEmail(String strEmail) {
        boolean matches = false;
        try {
            // The local part must start with a letter or digit and have at least one more letter
            // or digit, each optionally preceded by one separator character, so a one-character
            // local part fails. The domain needs one or more dot-terminated labels, each allowing
            // a single hyphenated segment, followed by a final part of two or more letters.
            String strPattern = "^[a-z0-9A-Z]([-|_|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
            Pattern p = Pattern.compile(strPattern);
            Matcher m = p.matcher(strEmail);
            matches = m.matches();
        } catch (Exception e) {
        }
        return matches;
    }

    private void checkParm() {

        String content= edit_mesg.getText().toString().trim();
        // content is already trimmed, so a message of only spaces counts as empty and blocks
        // sending.
        if (TextUtils.isEmpty(content.trim())) {
            Toast.show(this,"内容不能为空!", android.widget.Toast.LENGTH_LONG);
            return;
        }

        // The contact is not trimmed, so leading or trailing spaces make isEmail fail; an empty
        // field skips the check because the email is optional.
        String mail= edit_contact.getText().toString();
        if (!TextUtils.isEmpty(mail) && !isEmail(mail)) {
            Toast.show(this,"请输入正确的邮箱地址!",android.widget.Toast.LENGTH_LONG);
            return;
        }

        sendFeedBack(content,mail);

    }

    private void sendFeedBack(String content,String contact) {

        String os = android.os.Build.VERSION.RELEASE;

        Map<String, Object> parmsMap = new HashMap<String, Object>();
        parmsMap.put("fbcontent",content);
        parmsMap.put("os",os);
        parmsMap.put("PhoneModel",android.os.Build.MODEL);
        parmsMap.put("type", "set_feedback");
        // The email key is left out of the request entirely when no contact was given.
        if (!TextUtils.isEmpty(contact)) {
            parmsMap.put("email", contact);
        }
        LoadingDialog.showDialog(this, "", false);
        RequestUtil.postRspBeanFromNetJson(this, "http://service.example/SetupHandler.ashx/",
                parmsMap, BaseBeanRsp.class,
                new RequestUtil.MySuccessListener() {
                    @Override
                    public void onResponse(BaseBeanRsp response) {
                        // A null reply is ignored silently, and the screen stays open.
                        if (response != null) {
                            Toast.show(FeedBackActivity.this, response.data+"! "+response.msg,
                                    android.widget.Toast.LENGTH_SHORT);
                            finish();
                            overridePendingTransition(R.anim.activity_back_enter,
                                    R.anim.activity_back_exit);
                        }
                    }
                }, new RequestUtil.MyFailureListener() {
                    @Override
                    public void onResponse(BaseBeanRsp response) {
                        Toast.show(FeedBackActivity.this, response.msg,
                                android.widget.Toast.LENGTH_SHORT);
                    }
                });
    }

}
