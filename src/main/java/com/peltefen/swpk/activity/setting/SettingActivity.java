/*
 * Hosts the settings screen, whose rows open FeedBackActivity or AboutUsActivity, check for a
 * newer app version, clear image caches and switch push notifications on or off. processLogic
 * fills the version and cache-size labels and sets the push checkbox from the stored isCloseJpush
 * flag. The checkbox listener writes that flag back while resuming or stopping JPush. The
 * VersionUpdateTool created by a version check is kept in a field so onDestroy can dismiss its
 * dialog, and Umeng page tracking is paired across onResume and onPause.
 */
package com.peltefen.swpk.activity.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltefen.swpk.R;
import com.peltefen.swpk.SwpkApplication;
import com.peltefen.swpk.base.BaseActivity;
import com.peltefen.swpk.utils.AppUtils;
import com.peltefen.swpk.utils.LoadingDialog;
import com.peltefen.swpk.utils.PhotoTool;
import com.peltefen.swpk.utils.SpUtils;
import com.peltefen.swpk.utils.StatusUtil;
import com.peltefen.swpk.utils.Toast;
import com.peltefen.swpk.utils.VersionUpdateTool;
import com.umeng.analytics.MobclickAgent;

public class SettingActivity extends BaseActivity {

    /**
     * Checked means push is on, so its state is the inverse of the isCloseJpush preference.
     */
    private CheckBox push_message;
    private RelativeLayout feedback;
    private LinearLayout update;
    /**
     * Null until the first version check; each check replaces it, so only the most recent tool's
     * dialog is dismissed in onDestroy.
     */
    private VersionUpdateTool version = null;
    private RelativeLayout about_us;
    private TextView tv_version;
    private RelativeLayout clear_cache;
    private TextView tv_clear_cache;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SettingActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SettingActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_setting);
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
        push_message= (CheckBox) findViewById(R.id.push_message);
        feedback= (RelativeLayout) findViewById(R.id.feedback);
        update= (LinearLayout) findViewById(R.id.update);
        about_us= (RelativeLayout) findViewById(R.id.about_us);
        clear_cache= (RelativeLayout) findViewById(R.id.clear_cache);
        tv_clear_cache= (TextView) findViewById(R.id.tv_clear_cache);
        tv_version= (TextView) findViewById(R.id.version);
    }

    @Override
    protected void setListener() {
        headerleftll.setOnClickListener(this);
        feedback.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(SettingActivity.this, FeedBackActivity.class));
                        overridePendingTransition(R.anim.activity_enter,
                                R.anim.activity_exit);
                    }
                }
        );
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkVersion();
            }
        });

        about_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, AboutUsActivity.class));
                overridePendingTransition(R.anim.activity_enter,
                        R.anim.activity_exit);
            }
        });

        clear_cache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown and closed inside this handler around both clear calls. The
                // label is recomputed only after PhotoTool and the ImageLoader disk cache have
                // both been cleared.
                LoadingDialog.showDialog(SettingActivity.this,"",false);
                PhotoTool.cleanImage(SettingActivity.this);
                ImageLoader.getInstance().clearDiskCache();
                tv_clear_cache.setText("清除缓存(" + PhotoTool.getCacheSize(SettingActivity.this)+")");
                LoadingDialog.closeProgressDialog();
            }
        });

        push_message.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                // The flag is stored inverted, so unchecking writes true. commit writes
                // synchronously before the handler returns.
                SharedPreferences.Editor editor= SpUtils.getUserInfoSharedPreferencesEditor();

                if (isChecked) {
                    JPushInterface.resumePush(SwpkApplication.getContext());
                    editor.putBoolean("isCloseJpush",false);
                } else {
                    JPushInterface.stopPush(SwpkApplication.getContext());
                    editor.putBoolean("isCloseJpush",true);
                }
                editor.commit();

            }
        });
    }

    @Override
    protected void processLogic() {
        title.setText("设置");
        tv_version.setText("当前版本v" + AppUtils.getVersionName(this));
        tv_clear_cache.setText("清除缓存(" + PhotoTool.getCacheSize(this)+")");
        // A missing preference defaults to false, so push shows as enabled when nothing has been
        // stored. If setListener has already registered the checkbox listener, a change of state
        // here fires it and re-applies the stored choice to JPush.
        boolean isCloseJpush=SpUtils.getUserInfoSharedPreferences().getBoolean("isCloseJpush",false);
        push_message.setChecked(!isCloseJpush);
    }

    private void checkVersion() {
        // The IsNewestVerListener callback only shows a toast and ignores the version string it
        // receives.
        version = new VersionUpdateTool(this,
                new VersionUpdateTool.IsNewestVerListener() {
                    @Override
                    public void isNewestVersion(String version) {
                        Toast.show(SettingActivity.this,
                                "当前已是最新版本", android.widget.Toast.LENGTH_SHORT);
                    }
                });
        version.checkUpdate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers the case where no version check ever ran, in which the field is still null.
        if(version!=null)
            version.dismissVersionDialog();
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
