/*
 * Lets the user pick check-in and check-out dates with two DatePickers, seeded from the "date"
 * preferences or else from today and tomorrow. On confirm, both pickers are formatted as
 * yyyy-MM-dd strings and compared through DateUtils.parseDateToMill. Only a check-out strictly
 * later than the check-in is written back to the preferences before the screen closes.
 */
package com.peltefen.swpk.activity.grogshop;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.base.BaseActivity;
import com.peltefen.swpk.utils.DateUtils;
import com.peltefen.swpk.utils.StatusUtil;
import com.peltefen.swpk.utils.Toast;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Locale;

/**
 * 选择入住、离店日期，保存到"date"偏好的dateIn、dateOut（格式yyyy-MM-dd）后返回酒店详情
 */
public class DatePickerActivity extends BaseActivity {

    private DatePicker datepickerin;
    private DatePicker datepickerout;
    private TextView datepickerok;
    private SharedPreferences sp;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("DatePickerActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DatePickerActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_date_picker);
        if (StatusUtil.hasTranslucentStatus()) {
            LinearLayout rlStatusBar = (LinearLayout) findViewById(R.id.ll_statusbar);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlStatusBar.getLayoutParams();
            layoutParams.height = getStatusBarHeight();
            rlStatusBar.setLayoutParams(layoutParams);
        }
        // processLogic and onClick both read and write through this one preferences handle.
        sp = getSharedPreferences("date", MODE_PRIVATE);
    }

    @Override
    protected void initViewById() {
        title.setText("选择日期");
        datepickerin = (DatePicker) findViewById(R.id.date_picker_in);
        datepickerout = (DatePicker) findViewById(R.id.date_picker_out);
        datepickerok = (TextView) findViewById(R.id.date_picker_ok);
    }

    @Override
    protected void setListener() {
        headerleftll.setOnClickListener(this);
        datepickerok.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // 已保存的日期优先，否则为今天入住、明天离店
        Calendar today = Calendar.getInstance();
        setPicker(datepickerin, sp.getString("dateIn", ""), today.getTimeInMillis());
        // Calendar.add carries across month and year ends, e.g. Jan 31 plus one day gives Feb 1,
        // so the default check-out is always the next calendar day.
        today.add(Calendar.DAY_OF_MONTH, 1);
        setPicker(datepickerout, sp.getString("dateOut", ""), today.getTimeInMillis());
    }

    /**
     * Shows the saved date when it parses to a nonzero time; an empty string skips parsing, and a
     * parse result of 0 also falls back to defaultMill.
     */
    private void setPicker(DatePicker picker, String saved, long defaultMill) {
        long mill = TextUtils.isEmpty(saved) ? 0 : DateUtils.parseDateToMill(saved);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mill != 0 ? mill : defaultMill);
        // Calendar.MONTH is zero-based, which is also what DatePicker.updateDate expects, so the
        // month passes through unchanged.
        picker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 选中的日期，如"2024-07-02"
     */
    private String getDate(DatePicker picker) {
        // DatePicker months run 0 to 11, hence the +1: year 2024, month 11, day 5 formats as
        // "2024-12-05". Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%04d-%02d-%02d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_ll:
                finish();
                overridePendingTransition(R.anim.activity_back_enter, R.anim.activity_back_exit);
                break;
            case R.id.date_picker_ok:
                String dateIn = getDate(datepickerin);
                String dateOut = getDate(datepickerout);
                // The <= test rejects a same-day stay too; on rejection nothing is saved and the
                // screen stays open.
                if (DateUtils.parseDateToMill(dateOut) <= DateUtils.parseDateToMill(dateIn)) {
                    Toast.show(this, "离店日期须晚于入住日期", android.widget.Toast.LENGTH_SHORT);
                    return;
                }
                // commit writes synchronously, so the values are stored before finish returns
                // control to the hotel page.
                sp.edit().putString("dateIn", dateIn).putString("dateOut", dateOut).commit();
                // 酒店详情按resultCode为0重新加载房价，finish默认返回的正是0
                finish();
                overridePendingTransition(R.anim.activity_back_enter, R.anim.activity_back_exit);
                break;
        }
    }
}
