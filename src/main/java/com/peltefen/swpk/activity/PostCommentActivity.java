/*
 * Lets the user write a text comment for the item named by the infotype and infoid extras.
 * Submitting trims the text and rejects empty input with a prompt. Otherwise it posts the comment
 * with the saved user's id behind a loading dialog that cannot be cancelled. On success it shows
 * the server message and opens that item's comment list with the same extras plus a title chosen
 * from infotype. On failure it shows the message and stays on this screen.
 */
package com.peltefen.swpk.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.activity.order.HotelCommentListActivity;
import com.peltefen.swpk.base.BaseActivity;
import com.peltefen.swpk.base.BaseBeanRsp;
import com.peltefen.swpk.utils.LoadingDialog;
import com.peltefen.swpk.utils.RequestUtil;
import com.peltefen.swpk.utils.SpUtils;
import com.peltefen.swpk.utils.StatusUtil;
import com.peltefen.swpk.utils.Toast;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * <b>类描述：</b>写点评：对"infotype"（1店铺 2酒店 3景点）的"infoid"发表文字点评，成功后回到刷新后的点评列表
 * </p>
 */
public class PostCommentActivity extends BaseActivity {

    private EditText postcommentcontent;
    private TextView postcommentsubmit;

    /**
     * The empty defaults are overwritten in processLogic by the extras, which are null when
     * absent.
     */
    private String infotype = "";
    private String infoid = "";
    /**
     * Not sent with the comment; it is only forwarded to the comment list.
     */
    private String infopic = "";

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PostCommentActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PostCommentActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_post_comment);
        if (StatusUtil.hasTranslucentStatus()) {
            LinearLayout rlStatusBar = (LinearLayout) findViewById(R.id.ll_statusbar);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlStatusBar.getLayoutParams();
            layoutParams.height = getStatusBarHeight();
            rlStatusBar.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void initViewById() {
        postcommentcontent = (EditText) findViewById(R.id.post_comment_content);
        postcommentsubmit = (TextView) findViewById(R.id.post_comment_submit);
    }

    @Override
    protected void setListener() {
        headerleftll.setOnClickListener(this);
        postcommentsubmit.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        title.setText("写点评");
        Intent intent = getIntent();
        infotype = intent.getStringExtra("infotype");
        infoid = intent.getStringExtra("infoid");
        infopic = intent.getStringExtra("infopic");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_ll:
                finish();
                overridePendingTransition(R.anim.activity_back_enter, R.anim.activity_back_exit);
                break;
            case R.id.post_comment_submit:
                // Trimmed so input made only of whitespace counts as empty.
                String content = postcommentcontent.getText().toString().trim();
                if (content.length() == 0) {
                    Toast.show(this, "请输入点评内容", android.widget.Toast.LENGTH_SHORT);
                    return;
                }
                postComment(content);
                break;
        }
    }

    /**
     * 发表点评，用户id取自登录信息（未登录为0，由服务器拒绝并提示）
     */
    private void postComment(String content) {
        // Not cancellable; both the success and the failure callbacks close it.
        LoadingDialog.showDialog(this, "正在提交……", false);
        Map<String, Object> params = new HashMap<>();
        params.put("type", "set_comment");
        params.put("infotype", infotype);
        params.put("infoid", infoid);
        params.put("uid", SpUtils.getUserInfo().UserId + "");
        params.put("content", content);
        RequestUtil.postRspBeanFromNetJson(this, "http://api.example/CommentHandler.ashx/", params, BaseBeanRsp.class,
                new RequestUtil.MySuccessListener() {
                    @Override
                    public void onResponse(BaseBeanRsp rspBean) {
                        LoadingDialog.closeProgressDialog();
                        Toast.show(PostCommentActivity.this, rspBean.msg, android.widget.Toast.LENGTH_SHORT);
                        // The server message is shown before leaving, even on success.
                        backToList();
                    }
                }, new RequestUtil.MyFailureListener() {
                    @Override
                    public void onResponse(BaseBeanRsp rspBean) {
                        LoadingDialog.closeProgressDialog();
                        Toast.show(PostCommentActivity.this, rspBean.msg, android.widget.Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * 回到该对象的点评列表并重新加载（已打开的列表被替换为新的一页）
     */
    private void backToList() {
        Intent intent = new Intent(this, HotelCommentListActivity.class);
        intent.putExtra("infotype", infotype);
        intent.putExtra("infoid", infoid);
        intent.putExtra("infopic", infopic);
        // "1" gives shop comments and "3" gives scenic-spot comments. Any other value, including
        // "2" or null, gives guest comments.
        intent.putExtra("title", "1".equals(infotype) ? "店铺点评" : "3".equals(infotype) ? "景点点评" : "住客点评");
        // If a comment list is already in the back stack, CLEAR_TOP removes the activities above
        // it and hands it this Intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // finish follows startActivity so this screen closes even when no list was in the back
        // stack.
        finish();
        overridePendingTransition(R.anim.activity_back_enter, R.anim.activity_back_exit);
    }
}
