/*
 * Shows a product detail screen built entirely from its layout: no data is loaded, and
 * processLogic is empty. Taps on the header and on the info rows all reach onClick, which picks an
 * action by view id. The phone row opens an alert whose single option only shows a toast. The
 * place row hands fixed coordinates to SingleLocationActivity through the shared DataTransfer
 * instance instead of Intent extras. Umeng page timing starts in onResume and ends in onPause.
 */
package com.peltefen.swpk.activity.shopping;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peltefen.swpk.R;
import com.peltefen.swpk.activity.map.SingleLocationActivity;
import com.peltefen.swpk.base.BaseActivity;
import com.peltefen.swpk.utils.DataTransfer;
import com.peltefen.swpk.utils.MyDialogUtil;
import com.peltefen.swpk.utils.StatusUtil;
import com.umeng.analytics.MobclickAgent;

public class GoodDetailActivity extends BaseActivity {

    /**
     * These views are looked up in initViewById but never filled with text in this class; only the
     * three row layouts get click listeners.
     */
    private TextView shopdetailintroductiontv, gooddetailphonetv, gooddetailplace, gooddetailshopname, gooddetailtopnumber, gooddetailtopname;
    private RelativeLayout gooddetailphonere, gooddetailplacere, gooddetailshopre, gooddetailtopre;
    private ImageView gooddetailphoneimg, gooddetailplaceimg, gooddetailshopimg;

    @Override
    public void onResume() {
        super.onResume();
        // The same page name is passed to onPageEnd in onPause, so the start and end calls pair up
        // for page timing.
        MobclickAgent.onPageStart("GoodDetailActivity");
        //统计时长
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GoodDetailActivity");
        MobclickAgent.onPause(this);
    }
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_good_detail);
        // With a translucent status bar the content draws underneath it, so the ll_statusbar
        // placeholder is given the status bar's height to push the rest down. The cast needs the
        // bar's parent to be a LinearLayout, or it throws ClassCastException.
        if (StatusUtil.hasTranslucentStatus()){
            LinearLayout rlStatusBar = (LinearLayout)findViewById(R.id.ll_statusbar);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlStatusBar.getLayoutParams();
            layoutParams.height = getStatusBarHeight();
            rlStatusBar.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void initViewById() {
        // title, headerleftll and headerrightbutton come from BaseActivity. The views only exist
        // once loadViewLayout has set the layout.
        title.setText("商品详情");
        headerleftll.setOnClickListener(this);
        headerrightbutton.setVisibility(View.VISIBLE);
        headerrightbutton.setBackground(getResources().getDrawable(R.drawable.btu_share));
        headerrightbutton.setOnClickListener(this);
        shopdetailintroductiontv = (TextView) findViewById(R.id.shop_detail_introduction_tv);

        gooddetailphonere = (RelativeLayout) findViewById(R.id.good_detail_phone_re);
        gooddetailphonetv = (TextView) findViewById(R.id.good_detail_phone_tv);
        gooddetailphoneimg = (ImageView) findViewById(R.id.good_detail_phone_img);

        gooddetailplacere = (RelativeLayout) findViewById(R.id.good_detail_place_re);
        gooddetailplace = (TextView) findViewById(R.id.good_detail_place);
        gooddetailplaceimg = (ImageView) findViewById(R.id.good_detail_place_img);

        gooddetailshopre = (RelativeLayout) findViewById(R.id.good_detail_shop_re);
        gooddetailshopname = (TextView) findViewById(R.id.good_detail_shop_name);
        gooddetailshopimg = (ImageView) findViewById(R.id.good_detail_shop_img);

        gooddetailtopre = (RelativeLayout) findViewById(R.id.good_detail_top_re);
        gooddetailtopnumber = (TextView) findViewById(R.id.good_detail_top_number);
        gooddetailtopname = (TextView) findViewById(R.id.good_detail_top_name);

    }

    @Override
    protected void setListener() {
        gooddetailphonere.setOnClickListener(this);
        gooddetailplacere.setOnClickListener(this);
        gooddetailshopre.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onClick(View v) {
        // Ids without a case here fall through with no action.
        switch (v.getId()) {
            case R.id.header_left_ll:
                this.finish();
                // Called after finish so that the closing transition uses the back animation pair.
                overridePendingTransition(R.anim.activity_back_enter,R.anim.activity_back_exit);
                break;
            case R.id.good_detail_phone_re:
                // confirm receives the label of the chosen button, so it is compared with the same
                // literal that is passed in the options array.
                MyDialogUtil.showAlertView(GoodDetailActivity.this,0,"","010-00000000","取消",new String[]{"呼叫"},new MyDialogUtil.OnAlertViewClickListener() {
                    @Override
                    public void cancel() {


                    }

                    @Override
                    public void confirm(String result) {
                        if ("呼叫".equals(result)){
                            Toast.makeText(context,"打电话",Toast.LENGTH_SHORT).show();
                        }
                    }

                });
                break;
            case R.id.good_detail_place_re:
                Intent intent=new Intent(GoodDetailActivity.this,SingleLocationActivity.class);
                // The target screen gets its data from this singleton, so these puts must happen
                // before startActivity. Concatenating with an empty string turns each double into
                // text, e.g. 39.942821 becomes "39.942821".
                DataTransfer.shareInstance().putData("type","good");
                DataTransfer.shareInstance().putData("lat",39.942821+"");
                DataTransfer.shareInstance().putData("lon",116.369199+"");
                startActivity(intent);
                overridePendingTransition(R.anim.activity_enter,R.anim.activity_exit);
                break;
        }
    }
}
