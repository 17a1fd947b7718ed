package com.peltefen.swpk.activity.order;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.base.BaseActivity;
import com.peltefen.swpk.utils.StatusUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * <p>
 * <b>类描述：</b>酒店订单详情
 * </p>
 */
public class HotelOrderDetailActivity extends BaseActivity {

    /**
     * This refreshLayout is bound to R.id.refresh in initViewById.
     */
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

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the string in onPause so the analytics start and end events
        // pair up.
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
        // The spacer takes the status bar height only when the status bar is translucent, keeping
        // the header clear of it.
        setContentView(R.layout.activity_order_hotel_detail);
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
        // headerleftll is inherited from BaseActivity. Taps on it and on the phone row both go to
        // onClick below.
        headerleftll.setOnClickListener(this);
        ll_hotel_tel.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stops as soon as the pull is released, and no data is reloaded.
                // Without this call the indicator would keep spinning.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void processLogic() {
        title.setText("订单详情");
        // The pull spinner cycles through these three colours in this order.
        refreshLayout.setColorSchemeResources(R.color.e_blue, R.color.e_red, R.color.e_yellow);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Back finishes this screen with the reverse transition used by the other order
            // screens.
            case R.id.header_left_ll:
                finish();
                overridePendingTransition(R.anim.activity_back_enter, R.anim.activity_back_exit);
                break;
            case R.id.ll_hotel_tel:
                break;
        }
    }

    private void getListData(int type) {

    }

}
