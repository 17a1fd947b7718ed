/*
 * Loads one promotion, identified by the actid passed in the launching intent, and fills the
 * screen with its title, date range, address, price, short description and top image. On success,
 * the response is kept in promotions for the share button. A SingleMapBean is built with the
 * place's coordinates and its distance from the device position stored in SpUtils. Tapping the
 * place row passes that bean to the map screen, and tapping share builds the share text and link
 * from the loaded details.
 */
package com.peltefen.swpk.activity.promotion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltefen.swpk.R;
import com.peltefen.swpk.activity.map.SingleLocationActivity;
import com.peltefen.swpk.base.BaseActivity;
import com.peltefen.swpk.base.BaseBeanRsp;
import com.peltefen.swpk.bean.PromotionDetails;
import com.peltefen.swpk.bean.SingleMapBean;
import com.peltefen.swpk.utils.DestUtil;
import com.peltefen.swpk.utils.ImageLoaderUtils;
import com.peltefen.swpk.utils.LoadingDialog;
import com.peltefen.swpk.utils.MyDialogUtil;
import com.peltefen.swpk.utils.RequestUtil;
import com.peltefen.swpk.utils.SpUtils;
import com.peltefen.swpk.utils.Toast;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class PromotionDetailActivity extends BaseActivity {
    private LinearLayout promotiondetailll;
    private TextView promotiondetailintroductiontv;
    private TextView promotiondetailpricetv;
    private TextView promotiondetailpalcetv;
    private LinearLayout promotiondetailpalcell;
    private TextView promotiondetaildatetv;
    private TextView promotiondetailtitletv;
    private RelativeLayout promotiondetailtopre;
    private ImageView promotiondetailshare;
    private ImageView promotiondetailback;
    private ImageView promotiondetailtopimg;
    private PromotionDetails promotions;
    private String actid;
    private SingleMapBean singleMapBean;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PromotionDetailActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PromotionDetailActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_promotion_detail);
        // actid is read here so it is available when processLogic sends the request.
        actid = getIntent().getStringExtra("actid");
    }

    @Override
    protected void initViewById() {
        promotiondetailll = (LinearLayout) findViewById(R.id.promotion_detail_ll);
        promotiondetailintroductiontv = (TextView) findViewById(R.id.promotion_detail_introduction_tv);
        promotiondetailpricetv = (TextView) findViewById(R.id.promotion_detail_price_tv);
        promotiondetailpalcetv = (TextView) findViewById(R.id.promotion_detail_palce_tv);
        promotiondetailpalcell = (LinearLayout) findViewById(R.id.promotion_detail_palce_ll);
        promotiondetaildatetv = (TextView) findViewById(R.id.promotion_detail_date_tv);
        promotiondetailtitletv = (TextView) findViewById(R.id.promotion_detail_title_tv);
        promotiondetailtopre = (RelativeLayout) findViewById(R.id.promotion_detail_top_re);
        promotiondetailshare = (ImageView) findViewById(R.id.promotion_detail_share);
        promotiondetailback = (ImageView) findViewById(R.id.promotion_detail_back);
        promotiondetailtopimg = (ImageView) findViewById(R.id.promotion_detail_top_img);
    }

    @Override
    protected void setListener() {
        promotiondetailback.setOnClickListener(this);
        promotiondetailshare.setOnClickListener(this);
        promotiondetailpalcell.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {

        LoadingDialog.showDialog(this, "数据加载中……", false);

        String url = "http://api.promo-host.example/ActivityHandler.ashx/";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", "get_activity");
        // The request is keyed only by actid, which is null if the intent carried no such extra.
        params.put("actid", actid);
        RequestUtil.postRspBeanFromNetJson(context, url, params, PromotionDetails.class, new RequestUtil.MySuccessListener() {

            /**
             * 获取详情
             */
            @Override
            public void onResponse(BaseBeanRsp rspBean) {
                LoadingDialog.closeProgressDialog();
                PromotionDetails promotionDetails = (PromotionDetails) rspBean;
                // Stored for the share handler, which does nothing while this is still null.
                promotions = promotionDetails;
                initViews(promotionDetails);

            }
        }, new RequestUtil.MyFailureListener() {
            @Override
            public void onResponse(BaseBeanRsp rsp) {
                LoadingDialog.closeProgressDialog();
                // On failure, the content container is still made visible, with its fields left as
                // laid out.
                promotiondetailll.setVisibility(View.VISIBLE);
                Toast.show(context, rsp.msg.toString(), android.widget.Toast.LENGTH_SHORT);

            }
        });


    }

    private void initViews(PromotionDetails promotionDetails) {
        promotiondetailll.setVisibility(View.VISIBLE);
        promotiondetailtitletv.setText(promotionDetails.Title);
        // Shows begin and end times joined by "至".
        promotiondetaildatetv.setText(promotionDetails.BeginTime + "至" + promotionDetails.EndTime);
        promotiondetailpalcetv.setText(promotionDetails.Address);
        promotiondetailpricetv.setText(promotionDetails.Price);
        promotiondetailintroductiontv.setText(promotionDetails.ShortDesc);
        // The image URL is the picture-server prefix from SpUtils followed by the relative
        // PicPath.
        ImageLoader.getInstance().displayImage(SpUtils.getPicserver() + promotionDetails.PicPath,
                promotiondetailtopimg, ImageLoaderUtils.initImageOptions());

        String latitude = promotionDetails.Latitude;
        String longitude = promotionDetails.Longitude;
        // Coordinates arrive as strings and are parsed with Double.valueOf, which throws
        // NumberFormatException on non-numeric text.
        Double startLat = Double.valueOf(latitude);
        Double startLong = Double.valueOf(longitude);
        String deviceLatitude = SpUtils.getlatitude();
        String deviceLongitude = SpUtils.getlongitude();
        Double endLat = Double.valueOf(deviceLatitude);
        Double endLong = Double.valueOf(deviceLongitude);
        //计算两个点之间的距离
        LatLng latLng = new LatLng(startLat, startLong);
        LatLng latLng2 = new LatLng(endLat, endLong);
        // Baidu's DistanceUtil returns the straight-line distance between the two points in
        // metres.
        double distance = DistanceUtil.getDistance(latLng, latLng2);

        singleMapBean = new SingleMapBean();
        singleMapBean.setLat(promotionDetails.Latitude);
        singleMapBean.setLon(promotionDetails.Longitude);
        singleMapBean.setTitle(promotionDetails.Title);
        singleMapBean.setAddress(promotionDetails.Address);
        singleMapBean.setType("promition");
        // The double is converted to its decimal text and parsed as a Float for DestUtil. For
        // example, 1234.5 becomes "1234.5" and then 1234.5f.
        singleMapBean.setDistance(DestUtil.getDest(Float.valueOf(String.valueOf(distance))));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.promotion_detail_back:
                finish();
                overridePendingTransition(R.anim.activity_back_enter, R.anim.activity_back_exit);
                break;
            case R.id.promotion_detail_share:
                // 详情未加载成功时无可分享内容
                if (promotions == null) {
                    break;
                }
                String title = "万平口精彩活动";
                String ShareContext = promotions.Title + ",欢迎光临。";
                String headUrl = SpUtils.getPicserver() + promotions.PicPath;
                // The share link points to the web page for this ActId, with wap=1 appended.
                String titleUrl = "http://www.promo-host.example/ActivityInfo.aspx?id=" + promotions.ActId + "&wap=1";
                MyDialogUtil.ShowShareDialog(this, title, ShareContext, headUrl, titleUrl);
                break;
            case R.id.promotion_detail_palce_ll:
                Intent intent = new Intent(this, SingleLocationActivity.class);
                Bundle bundle = new Bundle();
                // The bean built in initViews goes to SingleLocationActivity as a Serializable
                // extra under the key "singleMapBean".
                bundle.putSerializable("singleMapBean", singleMapBean);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
                break;

        }

    }
}
