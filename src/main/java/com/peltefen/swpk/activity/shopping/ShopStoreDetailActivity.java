/*
 * Shows a store's certification details: name, registration number, business scope and type,
 * certification text and time. processLogic sets the header title and, only when the "storeId"
 * extra passes StringUtil.isNull, keeps the id and posts a get_storeverification request. The
 * success callback hands the parsed ShopStoreVeriBean to setUIInfo. The failure callback only
 * shows the message. The comment link opens PostCommentActivity with the stored id, which is still
 * the empty string if no request was made.
 */
package com.peltefen.swpk.activity.shopping;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.activity.PostCommentActivity;
import com.peltefen.swpk.base.BaseActivity;
import com.peltefen.swpk.base.BaseBeanRsp;
import com.peltefen.swpk.bean.ShopStoreVeriBean;
import com.peltefen.swpk.utils.RequestUtil;
import com.peltefen.swpk.utils.StringUtil;
import com.peltefen.swpk.utils.Toast;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 店铺认证详情界面
 */
public class ShopStoreDetailActivity extends BaseActivity {
    private TextView tv_certification_info;
    private TextView tv_store_name;
    private TextView tv_regist_number;
    private TextView tv_business_scope;
    private TextView tv_business_type;
    private TextView tv_certification_time;
    private TextView tv_comment;//评论
    /**
     * Starts empty and is overwritten only when the extra passes the check in processLogic; the
     * comment screen receives this value either way.
     */
    private String storeId = "";

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ShopStoreDetailActivity");
        //统计时长
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ShopStoreDetailActivity");
        MobclickAgent.onPause(this);
    }
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_shop_store_detail);
    }

    @Override
    protected void initViewById() {
        tv_certification_info = (TextView) findViewById(R.id.tv_certification_info);
        tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        tv_regist_number = (TextView) findViewById(R.id.tv_regist_number);
        tv_business_scope = (TextView) findViewById(R.id.tv_business_scope);
        tv_business_type = (TextView) findViewById(R.id.tv_business_type);
        tv_certification_time = (TextView) findViewById(R.id.tv_certification_time);
        tv_comment=(TextView) findViewById(R.id.tv_comment);
    }

    @Override
    protected void setListener() {
        // The header and comment link share this activity as their listener, and onClick tells
        // them apart by view id.
        headerleftll.setOnClickListener(this);
        tv_comment.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // Without a usable id, no request is sent and the fields keep the text from their layout.
        if(!StringUtil.isNull(getIntent().getStringExtra("storeId"))){
            storeId=getIntent().getStringExtra("storeId");
            getStoreVerification(storeId);
        }
        // The title is set whether or not a request was made.
        title.setText("认证详情");
    }

    private void getStoreVerification(String storeId) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "get_storeverification");
        map.put("storeid", storeId);
        // No loading dialog is shown, so the fields stay at their layout text until the response
        // comes back.
        RequestUtil.postRspBeanFromNetJson(this, "http://api.shop.example/StoreHandler.ashx/", map, ShopStoreVeriBean.class, new RequestUtil.MySuccessListener() {
            @Override
            public void onResponse(BaseBeanRsp result) {
                // A null result is ignored, which leaves the screen unchanged.
                if(result!=null){
                    ShopStoreVeriBean shopStoreVeriBean = (ShopStoreVeriBean) result;
                    setUIInfo(shopStoreVeriBean);
                }
            }
        }, new RequestUtil.MyFailureListener() {
            @Override
            public void onResponse(BaseBeanRsp rsp) {
                // Nothing on screen changes after a failure; only the message is shown.
                Toast.show(ShopStoreDetailActivity.this, rsp.msg, android.widget.Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Each field is set independently, so values rejected by StringUtil.isNull keep the view's
     * earlier text while the other fields still update.
     */
    private void setUIInfo(ShopStoreVeriBean shopStoreVeriBean) {
        if (shopStoreVeriBean != null) {
            if (!StringUtil.isNull(shopStoreVeriBean.ShortDesc)) {
                tv_certification_info.setText(shopStoreVeriBean.ShortDesc);
            }
            if (!StringUtil.isNull(shopStoreVeriBean.ShopName)) {
                tv_store_name.setText(shopStoreVeriBean.ShopName);
            }
            if (!StringUtil.isNull(shopStoreVeriBean.LicenseNo)) {
                tv_regist_number.setText(shopStoreVeriBean.LicenseNo);
            }
            if (!StringUtil.isNull(shopStoreVeriBean.BusinessScope)) {
                tv_business_scope.setText(shopStoreVeriBean.BusinessScope);
            }
            if (!StringUtil.isNull(shopStoreVeriBean.BusinessType)) {
                tv_business_type.setText(shopStoreVeriBean.BusinessType);
            }
            if (!StringUtil.isNull(shopStoreVeriBean.VerifyDate)) {
                tv_certification_time.setText(shopStoreVeriBean.VerifyDate);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_left_ll:
                this.finish();
                overridePendingTransition(R.anim.activity_back_enter, R.anim.activity_back_exit);
                break;
            case R.id.tv_comment:
                Intent intent=new Intent(this, PostCommentActivity.class);
                // The comment screen is told what is being commented on by the pair infotype "1"
                // and infoid, here the store id.
                intent.putExtra("infotype","1");
                intent.putExtra("infoid",storeId);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
                break;
        }
    }
}
