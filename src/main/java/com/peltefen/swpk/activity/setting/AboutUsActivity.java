/*
 * Shows the app's About screen. The layout is inflated with a status-bar spacer, and the version
 * label is filled from AppUtils. A single POST with type get_about fills the description text when
 * the reply carries both brand fields. Umeng page tracking starts in onResume and ends in onPause
 * under the same page name, and the header's left button closes the screen with the back
 * animation.
 */
package com.peltefen.swpk.activity.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.base.BaseActivity;
import com.peltefen.swpk.base.BaseBeanRsp;
import com.peltefen.swpk.bean.AboutBean;
import com.peltefen.swpk.utils.AppUtils;
import com.peltefen.swpk.utils.LoadingDialog;
import com.peltefen.swpk.utils.RequestUtil;
import com.peltefen.swpk.utils.StatusUtil;
import com.peltefen.swpk.utils.StringUtil;
import com.peltefen.swpk.utils.Toast;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class AboutUsActivity extends BaseActivity {

    private TextView tv_msg;
    private TextView tv_version;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AboutUsActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AboutUsActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_about_us);

        // With a translucent status bar the content would draw under it, so the spacer view is
        // stretched to exactly the status bar height; otherwise it keeps its layout height.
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
        tv_msg = (TextView)findViewById(R.id.tv_msg);
        tv_version = (TextView) findViewById(R.id.tv_version);
    }

    @Override
    protected void setListener() {
        headerleftll.setOnClickListener(this);
    }

    /**
     * Relies on initViewById having already set tv_version, and uses the title view inherited from
     * BaseActivity.
     */
    @Override
    protected void processLogic() {
        title.setText("关于");

        tv_version.setText("版本  "+ AppUtils.getVersionName(this));
        getData();
    }

    private void getData() {

        Map<String, Object> parmsMap = new HashMap<String, Object>();
        parmsMap.put("type", "get_about");
        // Shows a non-cancelable loading dialog before the request; nothing in this method closes
        // it, so closing it falls to the request path.
        LoadingDialog.showDialog(this, "", false);
        RequestUtil.postRspBeanFromNetJson(this, "http://service.example/SetupHandler.ashx/",
                parmsMap, AboutBean.class,
                new RequestUtil.MySuccessListener() {
                    @Override
                    public void onResponse(BaseBeanRsp response) {
                        AboutBean bean= (AboutBean) response;
                        // The description is shown only when the cast bean is non-null and
                        // StringUtil.isNull reports neither BrandName nor BrandDescript; otherwise
                        // tv_msg keeps whatever text the layout gave it.
                        if (bean != null && !StringUtil.isNull(bean.BrandName) && !StringUtil.isNull(bean.BrandDescript)) {
                            tv_msg.setText(bean.BrandDescript);
                        }
                    }
                }, new RequestUtil.MyFailureListener() {
                    @Override
                    public void onResponse(BaseBeanRsp response) {
                        // A failure surfaces only as a short toast with the response message, and
                        // the screen stays open.
                        Toast.show(AboutUsActivity.this, response.msg,
                                android.widget.Toast.LENGTH_SHORT);
                    }
                });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_left_ll:
                finish();
                overridePendingTransition(R.anim.activity_back_enter,
                        R.anim.activity_back_exit);
                break;
        }
    }
}
