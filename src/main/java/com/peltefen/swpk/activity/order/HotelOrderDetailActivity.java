/*
 * Shows one hotel order fetched by id. processLogic reads hotelOrderId from the intent, shows a
 * loading dialog and calls getOrderDetail. The success callback stores the HotelOrderBean and
 * copies its fields into the views, and pull-to-refresh calls getOrderDetail again with the same
 * id. Tapping the hotel phone row opens an alert whose "呼叫" option dials the Telephone of the last
 * loaded order, so it depends on hotelOrderBean having been set by a successful response.
 */
package com.peltefen.swpk.activity.order;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltefen.swpk.R;
import com.peltefen.swpk.base.BaseActivity;
import com.peltefen.swpk.base.BaseBeanRsp;
import com.peltefen.swpk.bean.HotelOrderBean;
import com.peltefen.swpk.utils.AppUtils;
import com.peltefen.swpk.utils.ImageLoaderUtils;
import com.peltefen.swpk.utils.LoadingDialog;
import com.peltefen.swpk.utils.MyDialogUtil;
import com.peltefen.swpk.utils.RequestUtil;
import com.peltefen.swpk.utils.StatusUtil;
import com.peltefen.swpk.utils.Toast;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * <b>类描述：</b>酒店订单详情
 * </p>
 */
public class HotelOrderDetailActivity extends BaseActivity {

    private SwipeRefreshLayout refreshLayout;

    private ImageView iv_hotel_icon;
    private TextView tv_hotel_name;
    private TextView tv_hotel_house_type;
    private TextView tv_hotel_price;
    private TextView tv_hotel_time;


    private TextView tv_hotel_address;
    private LinearLayout ll_hotel_tel;
    private TextView tv_hotel_tel;
    private TextView tv_order_no;
    private TextView tv_order_time;
    private TextView tv_order_tel;
    private TextView tv_order_name;
    private TextView tv_order_room_number;
    private TextView tv_order_pay_type;
    private TextView tv_realy_pay_money;
    private LinearLayout header_left_ll;
    /**
     * 订单列表传来的订单id
     */
    private int hotelOrderId;
    /**
     * Assigned only in the success callback of getOrderDetail, replaced on each refresh, and read
     * by the phone-row click.
     */
    private HotelOrderBean hotelOrderBean;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HotelOrderDetailActivity"); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HotelOrderDetailActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_order_hotel_detail);
        // With a translucent status bar, ll_statusbar is given the status bar's height so the
        // header is not drawn under it.
        if (StatusUtil.hasTranslucentStatus()) {
            LinearLayout rlStatusBar = (LinearLayout) findViewById(R.id.ll_statusbar);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlStatusBar.getLayoutParams();
            layoutParams.height = getStatusBarHeight();
            rlStatusBar.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void initViewById() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);

        iv_hotel_icon = (ImageView) findViewById(R.id.iv_hotel_icon);
        tv_hotel_name = (TextView) findViewById(R.id.tv_hotel_name);
        tv_hotel_house_type = (TextView) findViewById(R.id.tv_hotel_house_type);
        tv_hotel_price = (TextView) findViewById(R.id.tv_hotel_price);
        tv_hotel_time = (TextView) findViewById(R.id.tv_hotel_time);

        tv_hotel_address = (TextView) findViewById(R.id.tv_hotel_address);
        ll_hotel_tel = (LinearLayout) findViewById(R.id.ll_hotel_tel);
        tv_hotel_tel = (TextView) findViewById(R.id.tv_hotel_tel);
        tv_order_no = (TextView) findViewById(R.id.tv_order_no);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_order_tel = (TextView) findViewById(R.id.tv_order_tel);
        tv_order_name = (TextView) findViewById(R.id.tv_order_name);
        tv_order_room_number = (TextView) findViewById(R.id.tv_order_room_number);
        tv_order_pay_type = (TextView) findViewById(R.id.tv_order_pay_type);
        tv_realy_pay_money = (TextView) findViewById(R.id.tv_realy_pay_money);
    }

    @Override
    protected void setListener() {
        // Clicks are routed to onClick by view id. The refresh listener reuses the hotelOrderId
        // set in processLogic.
        headerleftll.setOnClickListener(this);
        ll_hotel_tel.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getOrderDetail(hotelOrderId);
            }
        });
    }

    @Override
    protected void processLogic() {
        title.setText("订单详情");
        refreshLayout.setColorSchemeResources(R.color.e_blue, R.color.e_red, R.color.e_yellow);
        // Defaults to 0 when the extra is absent, and that 0 is still sent as orderid.
        hotelOrderId = getIntent().getIntExtra("hotelOrderId", 0);
        // Shown only before the first request; pull-to-refresh relies on the swipe spinner
        // instead.
        LoadingDialog.showDialog(this, "数据加载中……", false);
        getOrderDetail(hotelOrderId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_left_ll:
                finish();
                overridePendingTransition(R.anim.activity_back_enter, R.anim.activity_back_exit);
                break;
            case R.id.ll_hotel_tel:
                // The alert is built with the order's Telephone, a "取消" label and a single "呼叫"
                // option. confirm receives the text of the tapped option.
                MyDialogUtil.showAlertView(this, 0, "", hotelOrderBean.Telephone, "取消", new String[]{"呼叫"}, new MyDialogUtil.OnAlertViewClickListener() {
                    @Override
                    public void confirm(String result) {
                        // Only the "呼叫" result dials the number; cancel does nothing.
                        if ("呼叫".equals(result)) {
                            AppUtils.callCustomerTel(HotelOrderDetailActivity.this, hotelOrderBean.Telephone);
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
        }
    }

    /**
     * 网络获取订单详情
     */
    private void getOrderDetail(int orderId) {
        String url = "http://api.example/HotelHandler.ashx/";
        Map<String, Object> params = new HashMap<>();
        params.put("type", "get_order");
        // orderid is put into the parameters as the int itself, not as a string.
        params.put("orderid", orderId);
        RequestUtil.postRspBeanFromNetJson(this, url, params, HotelOrderBean.class, new RequestUtil.MySuccessListener() {
            @Override
            public void onResponse(BaseBeanRsp rspBean) {
                // Both callbacks stop the refresh spinner first, so a pull-to-refresh always ends
                // whatever the outcome.
                refreshLayout.setRefreshing(false);
                hotelOrderBean = (HotelOrderBean) rspBean;
                // Universal Image Loader fetches CoverImage into iv_hotel_icon asynchronously,
                // using the shared options from ImageLoaderUtils.
                ImageLoader.getInstance().displayImage(hotelOrderBean.CoverImage, iv_hotel_icon, ImageLoaderUtils.initImageOptions());
                tv_hotel_name.setText(hotelOrderBean.HotelName);
                tv_hotel_house_type.setText(hotelOrderBean.RoomName);
                // Prices get a ¥ prefix; a Price of 299 shows as "¥299".
                tv_hotel_price.setText("¥" + hotelOrderBean.Price);
                // The stay is shown on one line: the arrival date, then " 至 ", then the departure
                // date.
                tv_hotel_time.setText(hotelOrderBean.ArrivalDate + " 至 " + hotelOrderBean.DepartureDate);
                tv_hotel_address.setText(hotelOrderBean.Address);
                tv_hotel_tel.setText(hotelOrderBean.Telephone);
                tv_order_no.setText(hotelOrderBean.OrderNo);
                tv_order_time.setText(hotelOrderBean.OrderTime);
                tv_order_tel.setText(hotelOrderBean.ContactPhone);
                tv_order_name.setText(hotelOrderBean.ContactName);
                tv_order_room_number.setText(hotelOrderBean.RoomCount);
                tv_order_pay_type.setText(hotelOrderBean.PayType);
                tv_realy_pay_money.setText("¥" + hotelOrderBean.PayMoney);
            }
        }, new RequestUtil.MyFailureListener() {
            @Override
            public void onResponse(BaseBeanRsp rspBean) {
                refreshLayout.setRefreshing(false);
                // On failure the views keep their previous contents, and only the response message
                // is shown as a toast.
                Toast.show(HotelOrderDetailActivity.this, rspBean.msg.toString(), android.widget.Toast.LENGTH_SHORT);
            }
        });
    }

}
