/*
 * Booking confirmation screen that sets its title and handles one click. The header back button
 * starts MainActivity and finishes this screen instead of returning to the previous one.
 */
package com.peltefen.swpk.activity.order;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.activity.MainActivity;
import com.peltefen.swpk.base.BaseActivity;
import com.peltefen.swpk.utils.StatusUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * <p>
 * <b>类描述：</b>预定成功
 * </p>
 */
public class HotelCreateOrderSuccessActivity extends BaseActivity {

    private TextView tv_look_order;
    private TextView tv_order_no;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_hotel_order_success);
        // With a translucent status bar, the ll_statusbar strip is sized to the status bar's
        // height.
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
        MobclickAgent.onPageStart("HotelCreateOrderSuccessActivity"); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HotelCreateOrderSuccessActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initViewById() {
        tv_look_order = (TextView) findViewById(R.id.tv_look_order);
        tv_order_no = (TextView) findViewById(R.id.tv_order_no);
    }

    @Override
    protected void setListener() {
        headerleftll.setOnClickListener(this);
        tv_look_order.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        title.setText("预定成功");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_left_ll:
                // Starting MainActivity before finish() sends the user to the main screen rather
                // than back along the stack; the order form has already finished itself when it
                // opened this screen.
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.activity_back_enter, R.anim.activity_back_exit);
                break;
        }

    }
}
