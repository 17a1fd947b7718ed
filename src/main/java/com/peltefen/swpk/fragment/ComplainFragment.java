/*
 * Fetches the service phone list for category -3 and turns it into parallel title and number
 * arrays, with an extra entry titled 取消 and an empty number appended last. Tapping the image shows
 * the titles in a dialog, and picking any title other than 取消 dials the matching number. A failed
 * request shows the server's message as a toast. The arrays are filled only by the success
 * callback, which the click handler then reads.
 */
package com.peltefen.swpk.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.activity.userinfo.CustomerConsultActivity;
import com.peltefen.swpk.base.BaseBeanRsp;
import com.peltefen.swpk.base.BaseFragment;
import com.peltefen.swpk.bean.ServicePhoneList;
import com.peltefen.swpk.utils.AppUtils;
import com.peltefen.swpk.utils.MyDialogUtil;
import com.peltefen.swpk.utils.RequestUtil;
import com.peltefen.swpk.utils.Toast;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComplainFragment extends BaseFragment {
    private ImageView fgcomplaintimg;
    /**
     * Titles shown in the dialog, index-aligned with numbers. Null until a successful response
     * arrives.
     */
    private String[] items;
    private CustomerConsultActivity activity;
    private String[] numbers;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ComplainFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ComplainFragment");
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fg_complaint, container, false);
    }

    @Override
    protected void findView() {
        // The hosting context is cast to CustomerConsultActivity, so this fragment must live in
        // that activity or a ClassCastException is thrown here.
        activity = (CustomerConsultActivity) ct;
        fgcomplaintimg = (ImageView) rootView.findViewById(R.id.fg_complaint_img);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        getDataFromNet();
    }

    private void getDataFromNet() {
        String url = "http://service.example/PhoneHandler.ashx/";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", "get_servicephone");
        // The only request value that differs from ConsultFragment, which sends -1 to the same
        // handler.
        params.put("cateid", "-3");
        RequestUtil.postRspBeanFromNetJson(activity, url, params, ServicePhoneList.class, new RequestUtil.MySuccessListener() {
            @Override
            public void onResponse(BaseBeanRsp rspBean) {
                ServicePhoneList servicePhoneList = (ServicePhoneList) rspBean;
                if (servicePhoneList != null) {
                    List<ServicePhoneList.PhoneBean> list = servicePhoneList.list;
                    // PhoneBean is an inner class, so a throwaway ServicePhoneList instance
                    // supplies the outer instance it needs.
                    ServicePhoneList.PhoneBean phoneBean = new ServicePhoneList().new PhoneBean();
                    phoneBean.Title = "取消";
                    phoneBean.PhoneNo = "";
                    // Appended after the server entries, so it is always the last row of the
                    // dialog.
                    list.add(phoneBean);
                    if (!list.isEmpty()) {
                        items = new String[list.size()];
                        numbers = new String[list.size()];
                        for (int i = 0; i < list.size(); i++) {
                            items[i] = list.get(i).Title;
                            numbers[i] = list.get(i).PhoneNo;
                        }
                    }
                }
            }
        }, new RequestUtil.MyFailureListener() {
            @Override
            public void onResponse(BaseBeanRsp rsp) {
                // Shows the msg of the failure response briefly.
                Toast.show(activity, rsp.msg.toString(), android.widget.Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    protected void setListener() {
        fgcomplaintimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyDialogUtil.ShowDialog(activity, "", items, new MyDialogUtil.DialogItemClickListener() {
                    @Override
                    public void confirm(String result) {
                        // Matches by title rather than by position. Example: items {"A","B","取消"}
                        // with result "B" dials numbers[1]. If two entries share a title, each of
                        // their numbers is dialed.
                        for (int i = 0; i < items.length; i++) {
                            if (!items[i].equals("取消")) {
                                if (result.equals(items[i])) {
                                    AppUtils.callCustomerTel(ct, numbers[i]);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

}
