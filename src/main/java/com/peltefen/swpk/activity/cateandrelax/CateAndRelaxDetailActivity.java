/*
 * Shows one group-buy deal and the shop offering it. The deal_id and shop_id extras are read in
 * loadViewLayout. processLogic then shows a loading dialog and sends two independent requests. The
 * deal reply is parsed into GroupBuysDetailBean and shown by showDeal, which also reveals the
 * content panel. The shop reply fills the shop name, address, phone and opening hours.
 */
package com.peltefen.swpk.activity.cateandrelax;

import android.graphics.Paint;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltefen.swpk.R;
import com.peltefen.swpk.base.BaseActivity;
import com.peltefen.swpk.bean.GroupBuysDetailBean;
import com.peltefen.swpk.bean.GroupShopBean;
import com.peltefen.swpk.bean.innerbean.DealDetail;
import com.peltefen.swpk.utils.ImageLoaderUtils;
import com.peltefen.swpk.utils.LoadingDialog;
import com.peltefen.swpk.utils.RequestUtil;
import com.peltefen.swpk.utils.StatusUtil;
import com.peltefen.swpk.utils.Toast;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 团购详情：团购"deal_id"的图片、价格、说明，以及所属商户"shop_id"的地址、电话和营业时间
 */
public class CateAndRelaxDetailActivity extends BaseActivity {

    /**
     * Content panel, made visible in showDeal once deal data has arrived.
     */
    private LinearLayout catedetailll;
    private ImageView catedetailimg;
    private TextView catedetailtitle, catedetaildescription, catedetailprice, catedetailmarketprice, catedetailsale,
            catedetailtime, catedetailtips, catedetailbuydetails;
    private TextView catedetailshopname, catedetailshopaddress, catedetailshopphone, catedetailshopopentime;
    /**
     * null when the extra is missing, and then sent to the server as the parameter value as it is.
     */
    private String dealId;
    private String shopId;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CateAndRelaxDetailActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CateAndRelaxDetailActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_cate_relax_detail);
        if (StatusUtil.hasTranslucentStatus()) {
            LinearLayout rlStatusBar = (LinearLayout) findViewById(R.id.ll_statusbar);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlStatusBar.getLayoutParams();
            layoutParams.height = getStatusBarHeight();
            rlStatusBar.setLayoutParams(layoutParams);
        }
        dealId = getIntent().getStringExtra("deal_id");
        shopId = getIntent().getStringExtra("shop_id");
    }

    @Override
    protected void initViewById() {
        title.setText("团购详情");
        catedetailll = (LinearLayout) findViewById(R.id.cate_detail_ll);
        catedetailimg = (ImageView) findViewById(R.id.cate_detail_img);
        catedetailtitle = (TextView) findViewById(R.id.cate_detail_title);
        catedetaildescription = (TextView) findViewById(R.id.cate_detail_description);
        catedetailprice = (TextView) findViewById(R.id.cate_detail_price);
        catedetailmarketprice = (TextView) findViewById(R.id.cate_detail_market_price);
        catedetailsale = (TextView) findViewById(R.id.cate_detail_sale);
        catedetailtime = (TextView) findViewById(R.id.cate_detail_time);
        catedetailtips = (TextView) findViewById(R.id.cate_detail_tips);
        catedetailbuydetails = (TextView) findViewById(R.id.cate_detail_buy_details);
        catedetailshopname = (TextView) findViewById(R.id.cate_detail_shop_name);
        catedetailshopaddress = (TextView) findViewById(R.id.cate_detail_shop_address);
        catedetailshopphone = (TextView) findViewById(R.id.cate_detail_shop_phone);
        catedetailshopopentime = (TextView) findViewById(R.id.cate_detail_shop_open_time);
        // 原价加删除线
        catedetailmarketprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // setFlags replaces every paint flag, which clears anti-aliasing, so it is switched back
        // on afterwards.
        catedetailmarketprice.getPaint().setAntiAlias(true);
    }

    @Override
    protected void setListener() {
        headerleftll.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // The two replies may arrive in either order, since each one fills its own views.
        LoadingDialog.showDialog(this, "数据加载中……", false);
        getDealData();
        getShopData();
    }

    /**
     * 团购详情
     */
    private void getDealData() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "get_nuomi_deal");
        params.put("deal_id", dealId);
        RequestUtil.postNuomiBeanFromNetJson(this, "http://api.example/NuomiHandler.ashx/", params, new RequestUtil.NuomiSuccessListener() {
            @Override
            public void onResponse(String response) {
                // The raw JSON reply is parsed here; a null result is ignored without any message.
                GroupBuysDetailBean detailBean = RequestUtil.Json2Bean(response, GroupBuysDetailBean.class);
                // A parsed reply without a deal shows the server message instead.
                if (detailBean != null && detailBean.deal != null) {
                    showDeal(detailBean.deal);
                } else if (detailBean != null) {
                    Toast.show(CateAndRelaxDetailActivity.this, detailBean.msg, android.widget.Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * 商户信息
     */
    private void getShopData() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "get_nuomi_shop");
        params.put("shop_id", shopId);
        RequestUtil.postNuomiBeanFromNetJson(this, "http://api.example/NuomiHandler.ashx/", params, new RequestUtil.NuomiSuccessListener() {
            @Override
            public void onResponse(String response) {
                GroupShopBean shopBean = RequestUtil.Json2Bean(response, GroupShopBean.class);
                // Without a shop object, the shop fields keep whatever text the layout gives them.
                if (shopBean != null && shopBean.shop != null) {
                    catedetailshopname.setText(shopBean.shop.shop_name);
                    catedetailshopaddress.setText(shopBean.shop.address);
                    catedetailshopphone.setText(shopBean.shop.phone);
                    catedetailshopopentime.setText("营业时间：" + shopBean.shop.open_time);
                }
            }
        });
    }

    /**
     * 价格单位为分，显示为元，如16800显示"168元"
     */
    private void showDeal(DealDetail deal) {
        catedetailll.setVisibility(View.VISIBLE);
        // image_url is used as given, without a picture server prefix.
        ImageLoader.getInstance().displayImage(deal.image_url, catedetailimg, ImageLoaderUtils.initImageOptions());
        catedetailtitle.setText(deal.title);
        catedetaildescription.setText(deal.description);
        catedetailprice.setText(deal.current_price / 100 + "元");
        catedetailmarketprice.setText(deal.market_price / 100 + "元");
        catedetailsale.setText("已售" + deal.sale_num + "单");
        catedetailtime.setText("有效期：" + deal.coupon_start_time + "至" + deal.coupon_end_time);
        catedetailtips.setText(deal.consumer_tips);
        // buy_details holds HTML and is rendered as styled text; when it is null the view keeps
        // its existing text.
        if (deal.buy_details != null) {
            catedetailbuydetails.setText(Html.fromHtml(deal.buy_details));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_ll:
                finish();
                overridePendingTransition(R.anim.activity_back_enter, R.anim.activity_back_exit);
                break;
        }
    }
}
