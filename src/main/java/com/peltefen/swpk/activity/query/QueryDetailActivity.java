/*
 * Shows one contact entry picked on the second-level list. QuerySecondListActivity stores the
 * tapped bean in DataTransfer under "querydetial". processLogic reads it back, and setpageInfo
 * fills in the title, phones, website row and banner image. The second phone row and the website
 * row are hidden when their values are blank, so only filled fields can be tapped. Tapping a
 * number opens a confirm dialog whose call button dials it, and tapping the website row opens
 * QueryWebSiteActivity with the stored address.
 */
package com.peltefen.swpk.activity.query;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltefen.swpk.R;
import com.peltefen.swpk.base.BaseActivity;
import com.peltefen.swpk.bean.QuerySecondListBean;
import com.peltefen.swpk.utils.AppUtils;
import com.peltefen.swpk.utils.DataTransfer;
import com.peltefen.swpk.utils.MyDialogUtil;
import com.peltefen.swpk.utils.SpUtils;
import com.peltefen.swpk.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

public class QueryDetailActivity extends BaseActivity {
    private ImageView iv_back;
    private ImageView iv_album;
    private LinearLayout ll_net_address;
    private View view_net_address;
    private TextView tv_album_title;
    private TextView phone1;
    private TextView phone2;
    private TextView web_site;
    private QuerySecondListBean.QuerySecondBean querySecondBean;
    /**
     * Copy of the bean's website kept for the click handler. It stays "" when no bean arrived, and
     * it takes the bean's Websit even when that is blank, though the row is then hidden.
     */
    private String webSite = "";
    private LinearLayout ll_other_tel;
    private View line_other_tel;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("QueryDetailActivity"); //统计页面("MainScreen"为页面名称，可自定义)
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("QueryDetailActivity"); // 保证 onPageEnd 在onPause 之前调用,因为 onPause 中会保存信息
        MobclickAgent.onPause(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_query_detail);
    }

    @Override
    protected void initViewById() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_album = (ImageView) findViewById(R.id.iv_album);
        ll_net_address = (LinearLayout) findViewById(R.id.ll_net_address);
        view_net_address = findViewById(R.id.view_net_address);
        tv_album_title = (TextView) findViewById(R.id.tv_album_title);
        phone1 = (TextView) findViewById(R.id.phone1);
        phone2 = (TextView) findViewById(R.id.phone2);
        web_site = (TextView) findViewById(R.id.web_site);
        ll_other_tel = (LinearLayout) findViewById(R.id.ll_other_tel);
        line_other_tel = findViewById(R.id.line_ohter_tel);
    }

    @Override
    protected void setListener() {

        iv_back.setOnClickListener(this);
        phone1.setOnClickListener(this);
        phone2.setOnClickListener(this);
        // web_site itself gets no listener; the whole ll_net_address row is the click target.
        ll_net_address.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // The key must match the one QuerySecondListActivity writes before starting this screen. A
        // missing entry gives null, which leaves every view at its layout default, and an entry of
        // another type would fail the cast.
        querySecondBean = (QuerySecondListBean.QuerySecondBean) DataTransfer.shareInstance().getData("querydetial");
        setpageInfo();
    }

    private void setpageInfo() {
        if (querySecondBean != null) {
            webSite = querySecondBean.Websit;
            tv_album_title.setText(querySecondBean.Title);
            phone1.setText(querySecondBean.PhoneNo);
            // PhoneNo2 decides both the row and its divider, so they appear or vanish together;
            // phone2 keeps its layout text while hidden.
            if (StringUtil.isNull(querySecondBean.PhoneNo2)) {
                ll_other_tel.setVisibility(View.GONE);
                line_other_tel.setVisibility(View.GONE);
            } else {
                ll_other_tel.setVisibility(View.VISIBLE);
                line_other_tel.setVisibility(View.VISIBLE);
                phone2.setText(querySecondBean.PhoneNo2);
            }
            if (StringUtil.isNull(querySecondBean.Websit)) {
                ll_net_address.setVisibility(View.GONE);
                view_net_address.setVisibility(View.GONE);
            } else {
                ll_net_address.setVisibility(View.VISIBLE);
                view_net_address.setVisibility(View.VISIBLE);
                web_site.setText(webSite);
            }
            // The image URL is the stored picture-server prefix joined to BannerPic by plain
            // concatenation. For example, prefix "p/" and "b.jpg" give "p/b.jpg", so the prefix
            // must carry any separator.
            ImageLoader.getInstance().displayImage(SpUtils.getPicserver()+querySecondBean.BannerPic, iv_album);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                // The back animations are set right after finish so this screen leaves with the
                // reverse of its entry transition.
                overridePendingTransition(R.anim.activity_back_enter, R.anim.activity_back_exit);
                break;
            case R.id.phone1:
                // The number is read from the TextView rather than the bean, so it dials whatever
                // setpageInfo displayed; blank text shows no dialog.
                final String telPhone = phone1.getText().toString();
                if (!StringUtil.isNull(telPhone)) {
                    callTelPhone(telPhone);
                }
                break;
            case R.id.phone2:
                final String telPhone2 = phone2.getText().toString();
                if (!StringUtil.isNull(telPhone2)) {
                    callTelPhone(telPhone2);
                }
                break;
            case R.id.ll_net_address:
                Intent intent = new Intent(this, QueryWebSiteActivity.class);
                intent.putExtra("webSite", webSite);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
                break;
            default:
                break;
        }
    }

    /**
     * 调用客服电话
     */
    private void callTelPhone(final String telPhone) {
        final String[] otherButton = {
                "呼叫"
        };
        // The message is the number itself and the title is empty. The single extra button is the
        // only path to callCustomerTel, and cancel runs no code here.
        MyDialogUtil.showAlertView(this, 0, "", telPhone, "取消", otherButton, new MyDialogUtil.OnAlertViewClickListener() {

            @Override
            public void confirm(String result) {
                AppUtils.callCustomerTel(QueryDetailActivity.this, telPhone);
            }

            @Override
            public void cancel() {

            }
        });
    }
}
