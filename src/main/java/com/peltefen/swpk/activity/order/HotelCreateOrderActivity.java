/*
 * Order-entry form. Tapping the room-count or arrival-time row opens a MyDialogUtil option list,
 * and the chosen text is written into the matching field. The submit button opens
 * HotelCreateOrderSuccessActivity and closes this screen. processLogic only sets the title, and
 * none of the entered values are read or put into the Intent.
 */
package com.peltefen.swpk.activity.order;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.base.BaseActivity;
import com.peltefen.swpk.utils.MyDialogUtil;
import com.peltefen.swpk.utils.StatusUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * <p>
 * <b>类描述：</b>创建订单
 * </p>
 */
public class HotelCreateOrderActivity extends BaseActivity {

    private TextView tv_hotel_name;
    private TextView tv_stay_in_time;
    private TextView tv_leave_hotel_date;
    private TextView tv_total_time;
    private TextView tv_bed_type;
    private TextView tv_bed_unit;
    private LinearLayout ll_order_room_number;
    private TextView tv_order_room_number;
    private LinearLayout ll_arrive_time;
    private TextView tv_arrive_time;
    private EditText tv_customer_name;
    private TextView tv_customer_tel;
    private TextView tv_reminder_context;
    private TextView tv_order_price;
    private TextView tv_submit_order;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_hotel_create_order);
        // With a translucent status bar, ll_statusbar takes the status bar's height so the header
        // sits below the bar.
        if (StatusUtil.hasTranslucentStatus()) {
            LinearLayout rlStatusBar = (LinearLayout) findViewById(R.id.ll_statusbar);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlStatusBar.getLayoutParams();
            layoutParams.height = getStatusBarHeight();
            rlStatusBar.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HotelCreateOrderActivity"); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HotelCreateOrderActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initViewById() {
        tv_hotel_name = (TextView) findViewById(R.id.tv_hotel_name);
        tv_stay_in_time = (TextView) findViewById(R.id.tv_stay_in_time);
        tv_leave_hotel_date = (TextView) findViewById(R.id.tv_leave_hotel_date);
        tv_total_time = (TextView) findViewById(R.id.tv_total_time);
        tv_bed_type = (TextView) findViewById(R.id.tv_bed_type);
        tv_bed_unit = (TextView) findViewById(R.id.tv_bed_unit);
        ll_order_room_number = (LinearLayout) findViewById(R.id.ll_order_room_number);
        tv_order_room_number = (TextView) findViewById(R.id.tv_order_room_number);
        ll_arrive_time = (LinearLayout) findViewById(R.id.ll_arrive_time);
        tv_arrive_time = (TextView) findViewById(R.id.tv_arrive_time);
        tv_customer_name = (EditText) findViewById(R.id.tv_customer_name);
        tv_customer_tel = (TextView) findViewById(R.id.tv_customer_tel);
        tv_reminder_context = (TextView) findViewById(R.id.tv_reminder_context);
        tv_order_price = (TextView) findViewById(R.id.tv_order_price);
        tv_submit_order = (TextView) findViewById(R.id.tv_submit_order);
    }

    @Override
    protected void setListener() {
        // All four clicks go to onClick and are told apart by view id. The views come from
        // initViewById, which must run before this.
        headerleftll.setOnClickListener(this);
        ll_order_room_number.setOnClickListener(this);
        ll_arrive_time.setOnClickListener(this);
        tv_submit_order.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        title.setText("填写订单");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_left_ll:
                finish();
                overridePendingTransition(R.anim.activity_back_enter, R.anim.activity_back_exit);
                break;
            case R.id.ll_order_room_number:
                // The options are plain display strings. The picked string itself, for example
                // "2间", is written to tv_order_room_number as is, and no separate number is kept.
                String[] roomCounts = {"1间", "2间", "3间"};
                MyDialogUtil.ShowDialog(this, "", roomCounts, new MyDialogUtil.DialogItemClickListener() {
                    @Override
                    public void confirm(String str) {
                        tv_order_room_number.setText(str);
                    }
                });
                break;
            case R.id.ll_arrive_time:
                // In the same way, the chosen label, such as "17:00之前", becomes the text of
                // tv_arrive_time.
                String[] arriveTimes = {"12:00之前", "17:00之前", "22:00之前"};
                MyDialogUtil.ShowDialog(this, "", arriveTimes, new MyDialogUtil.DialogItemClickListener() {
                    @Override
                    public void confirm(String str) {
                        tv_arrive_time.setText(str);
                    }
                });
                break;
            case R.id.tv_submit_order:
                // No extras are added, so the success screen receives nothing from this form.
                Intent intent = new Intent(this, HotelCreateOrderSuccessActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
                // Calling finish() after startActivity removes the form from the back stack, so
                // going back from the success screen does not return to it.
                finish();
                break;
        }
    }
}
