/*
 * Lets a logged-in user change their password, with the header's right text view acting as the
 * save button. onClick checks the old, new and repeated entries, then checkPass posts the MD5
 * hashes of the old and new passwords with the saved user id to the user handler. The analytics
 * page span is started in onResume and ended in onPause, so each visit is timed as one page. On
 * success the screen toasts the server's data text and closes with the back animation; on failure
 * it toasts the server message and stays open for another try.
 */
package com.peltefen.swpk.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.peltefen.swpk.R;
import com.peltefen.swpk.base.BaseActivity;
import com.peltefen.swpk.base.BaseBeanRsp;
import com.peltefen.swpk.utils.LoadingDialog;
import com.peltefen.swpk.utils.MD5Util;
import com.peltefen.swpk.utils.RequestUtil;
import com.peltefen.swpk.utils.SpUtils;
import com.peltefen.swpk.utils.StatusUtil;
import com.peltefen.swpk.utils.StringUtil;
import com.peltefen.swpk.utils.Toast;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class ModifyPasswordActivity extends BaseActivity {

    /**
     * The repeat field is only compared with the new password in onClick and is never sent to the
     * server.
     */
    private EditText modifynewpass, modifyoldpass, modifyrenewpass;


    @Override
    public void onResume() {
        super.onResume();
        //统计时长
        MobclickAgent.onPageStart("ModifyPasswordActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ModifyPasswordActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_modify_pass);
        // The placeholder bar is resized to the real status-bar height only when the status bar is
        // translucent, so the header is not drawn underneath it.
        if (StatusUtil.hasTranslucentStatus()) {
            LinearLayout rlStatusBar = (LinearLayout) findViewById(R.id.ll_statusbar);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlStatusBar.getLayoutParams();
            layoutParams.height = getStatusBarHeight();
            rlStatusBar.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void initViewById() {
        title.setText("修改密码");
        // The header's right view starts hidden; here it is shown and labelled as save, and its
        // click is handled in onClick as the submit action.
        headerrighttextview.setVisibility(View.VISIBLE);
        headerrighttextview.setText("保存");
        headerleftll.setOnClickListener(this);
        modifyrenewpass = (EditText) findViewById(R.id.modify_renew_pass);
        modifynewpass = (EditText) findViewById(R.id.modify_new_pass);
        modifyoldpass = (EditText) findViewById(R.id.modify_old_pass);
    }

    @Override
    protected void setListener() {
        headerrighttextview.setOnClickListener(this);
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

            case R.id.header_right_textview:
                // Only the old and new fields are checked for emptiness; an empty repeat field
                // just fails the equality test below and shows the mismatch toast.
                if (StringUtil.isNull(modifyoldpass.getText().toString()) || StringUtil.isNull(modifynewpass.getText().toString())) {
                    Toast.show(context, "请输入密码", android.widget.Toast.LENGTH_SHORT);
                    return;
                }
                if (modifynewpass.getText().toString().equals(modifyrenewpass.getText().toString())) {
                    // The length is counted in characters of the new field, so "12345" (5) gets
                    // the length toast and "123456" (6) goes on to checkPass.
                    if (modifynewpass.length() < 6) {
                        Toast.show(context, "密码长度最少6位", android.widget.Toast.LENGTH_SHORT);
                    } else {
                        checkPass();
                    }
                } else {
                    Toast.show(context, "两次密码输入不一致", android.widget.Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    private void checkPass() {
        // The dialog is opened before the request, and both the success and failure callbacks
        // close it, so it is dismissed whatever the outcome.
        LoadingDialog.showDialog(ModifyPasswordActivity.this, "数据加载中……", false);
        String url = "http://userapi.example/UserHandler.ashx/";
        Map<String, Object> map = new HashMap<>();
        map.put("type", "set_ChangeLoginPassword");
        // The user id comes from the saved user info, so this screen depends on a user being
        // logged in.
        map.put("userid", String.valueOf(SpUtils.getUserInfo().UserId));
        // Both passwords are sent only as MD5 hashes, so the server compares the hash of the old
        // password rather than its plain text.
        map.put("useroldpassword", MD5Util.getMD5Str(modifyoldpass.getText().toString()));
        map.put("usernewpassword", MD5Util.getMD5Str(modifynewpass.getText().toString()));
        RequestUtil.postRspBeanFromNetJson(context, url, map, BaseBeanRsp.class, new RequestUtil.MySuccessListener() {
            @Override
            public void onResponse(BaseBeanRsp rspBean) {
                LoadingDialog.closeProgressDialog();
                // The success path shows the response's data field, while the failure path below
                // shows msg.
                Toast.show(context, rspBean.data, android.widget.Toast.LENGTH_SHORT);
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
