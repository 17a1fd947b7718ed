/*
 * Shows one store's address, phone number and description, loaded by the store id that the host
 * ShopStoreListActivity supplies. initData posts a "get_store" request. On success the parsed
 * StoreBean is kept, its photo list is put into the shared DataTransfer under "store_album_list",
 * and setPageInfo fills the text views and passes the bean back to the activity. Tapping the
 * address row opens SingleLocationActivity with the store's position and its distance from the
 * device's saved coordinates. Tapping the phone row asks for confirmation before calling the
 * displayed number. The host must be a ShopStoreListActivity, because the code casts it to that
 * type.
 */
package com.peltefen.swpk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.peltefen.swpk.R;
import com.peltefen.swpk.activity.map.SingleLocationActivity;
import com.peltefen.swpk.activity.shopping.ShopStoreListActivity;
import com.peltefen.swpk.base.BaseBeanRsp;
import com.peltefen.swpk.base.BaseFragment;
import com.peltefen.swpk.bean.SingleMapBean;
import com.peltefen.swpk.bean.StoreBean;
import com.peltefen.swpk.utils.AppUtils;
import com.peltefen.swpk.utils.DataTransfer;
import com.peltefen.swpk.utils.DestUtil;
import com.peltefen.swpk.utils.LoadingDialog;
import com.peltefen.swpk.utils.MyDialogUtil;
import com.peltefen.swpk.utils.RequestUtil;
import com.peltefen.swpk.utils.SpUtils;
import com.peltefen.swpk.utils.StringUtil;
import com.peltefen.swpk.utils.Toast;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class StoreIntroduceFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout rl_store_address;
    private TextView tv_store_address;
    private RelativeLayout rl_store_tel;
    private TextView tv_store_tel;
    private TextView tv_store_introduce;
    /**
     * Stays null until the store request succeeds; the address click depends on it.
     */
    private StoreBean storeBean;
    /**
     * A new instance is built on every address click and handed to the map screen.
     */
    private SingleMapBean singleMapBean;

    @Override
    public void onResume() {
        super.onResume();
        // The same page name is used in onPause, so each start is matched by an end for the time
        // this fragment is visible.
        MobclickAgent.onPageStart("StoreIntroduceFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("StoreIntroduceFragment");
    }
    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_store_introduce, container, false);
    }

    @Override
    protected void findView() {
        rl_store_address = (RelativeLayout) rootView
                .findViewById(R.id.rl_store_address);
        tv_store_address = (TextView) rootView.findViewById(R.id.tv_store_address);
        rl_store_tel = (RelativeLayout) rootView
                .findViewById(R.id.rl_store_tel);
        tv_store_tel = (TextView) rootView.findViewById(R.id.tv_store_tel);
        tv_store_introduce = (TextView) rootView.findViewById(R.id.tv_store_introduce);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        getStoreDetailInfo();
    }

    @Override
    protected void setListener() {
        rl_store_address.setOnClickListener(this);
        rl_store_tel.setOnClickListener(this);
    }

    /**
     * Each field that StringUtil.isNull rejects leaves its view's current text in place, and a
     * null bean changes nothing. The bean is also forwarded to the host activity, so the activity
     * shows the same store.
     */
    public void setPageInfo(StoreBean storeBean) {
        if (storeBean != null) {
            if (!StringUtil.isNull(storeBean.StoreAddress))
                tv_store_address.setText(storeBean.StoreAddress);
            if (!StringUtil.isNull(storeBean.Telephone))
                tv_store_tel.setText(storeBean.Telephone);
            if (!StringUtil.isNull(storeBean.StoreDesc))
                tv_store_introduce.setText(storeBean.StoreDesc);
            ((ShopStoreListActivity) getActivity()).setPageInfo(storeBean);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_store_address:
                // Before the store has loaded (or when its load failed) there is no place to show.
                if (storeBean == null) {
                    break;
                }
                // Latitude and longitude are kept as strings. Double.valueOf throws unless they
                // hold numeric text.
                String latitude = storeBean.Latitude;
                String longitude = storeBean.Longitude;
                Double latitudeDouble = Double.valueOf(latitude);
                Double longitudeDouble = Double.valueOf(longitude);
                String deviceLatitude = SpUtils.getlatitude();
                String deviceLongitude = SpUtils.getlongitude();
                Double currentlatitudeDouble = Double.valueOf(deviceLatitude);
                Double currentlongitudeDouble = Double.valueOf(deviceLongitude);
                LatLng pt1 = new LatLng(latitudeDouble, longitudeDouble);
                LatLng pt2 = new LatLng(currentlatitudeDouble, currentlongitudeDouble);
                // Straight-line distance between the store (pt1) and the device's last saved
                // position (pt2).
                double juli = DistanceUtil.getDistance(pt1, pt2);
                singleMapBean = new SingleMapBean();
                singleMapBean.setLat(storeBean.Latitude);
                singleMapBean.setLon(storeBean.Longitude);
                singleMapBean.setTitle(storeBean.StoreName);
                singleMapBean.setAddress(storeBean.StoreAddress);
                singleMapBean.setType("good");
                // The double goes through its String form into a Float before DestUtil formats it;
                // for example, 1234.5 becomes "1234.5" and then 1234.5f.
                singleMapBean.setDistance(DestUtil.getDest(Float.valueOf(String.valueOf(juli))));
                Intent intent = new Intent(ct, SingleLocationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("singleMapBean", singleMapBean);
                intent.putExtras(bundle);
                startActivity(intent);
                ((ShopStoreListActivity) ct).overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
                break;
            case R.id.rl_store_tel:
                // The number comes from the text view, so before the store loads it is whatever
                // text the layout holds.
                final String telPhone = tv_store_tel.getText().toString();
                String[] otherButtons = {"呼叫"};
                // The dialog has a cancel button and one "呼叫" button, and only that button's
                // confirm callback places the call.
                MyDialogUtil.showAlertView(ct, 0, "", telPhone, "取消", otherButtons, new MyDialogUtil.OnAlertViewClickListener() {
                    @Override
                    public void confirm(String result) {
                        AppUtils.callCustomerTel(ct, telPhone);
                    }

                    @Override
                    public void cancel() {
                    }
                });
                break;
        }
    }

    // 获取商铺详细信息
    private void getStoreDetailInfo() {
        // The store id is owned by the host activity; both this fragment and the product list read
        // it from there.
        String storeId = ((ShopStoreListActivity) getActivity()).getStoreId();

        Map<String,Object> params = new HashMap<>();
        params.put("type", "get_store");
        params.put("storeid", storeId);
        /*
       * 加载数据中...
       */
        LoadingDialog.showDialog(ct, "数据加载中……", false);
        // StoreBean.class tells RequestUtil which type to parse, which makes the cast in the
        // success callback valid.
        RequestUtil.postRspBeanFromNetJson(ct, "http://shop-api.example/StoreHandler.ashx/", params, StoreBean.class, new RequestUtil.MySuccessListener() {
            @Override
            public void onResponse(BaseBeanRsp rspBean) {
                LoadingDialog.closeProgressDialog();
                if (rspBean != null) {
                    storeBean = (StoreBean) rspBean;
                    // The album list is published for other screens to read through the
                    // DataTransfer singleton.
                    DataTransfer.shareInstance().putData("store_album_list", storeBean.PhotoList);
                    setPageInfo(storeBean);
                }
            }
        }, new RequestUtil.MyFailureListener() {
            @Override
            public void onResponse(BaseBeanRsp _rspBean) {
                LoadingDialog.closeProgressDialog();
                // On failure the fragment shows the message carried in the failure response.
                Toast.show(ct, _rspBean.msg.toString(), android.widget.Toast.LENGTH_SHORT);
            }
        });
    }
}
