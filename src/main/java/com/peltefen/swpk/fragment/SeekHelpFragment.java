/*
 * Fetches a list of customer-service phone entries when the fragment's data is initialised. When
 * the help image is tapped, it shows their titles in a dialog and dials the number behind the
 * chosen title. The response is copied into two parallel arrays with an extra cancel entry at the
 * end. The click handler reads those same arrays, so the dialog depends on a successful response
 * having arrived first. Page start and end are reported to the analytics agent on resume and
 * pause.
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

/**
 * 用户中心--客服电话
 */
public class SeekHelpFragment extends BaseFragment {

    /**
     * Host activity, cast from ct in findView, so this fragment must be placed in a
     * CustomerConsultActivity; it serves as the context for the request, the error toast and the
     * dialog.
     */
    private CustomerConsultActivity activity;
    private ImageView fghelpimg;
    /**
     * Parallel arrays filled from one response: items[i] is the title shown in the dialog and
     * numbers[i] is the phone number dialled for it. Both stay null until a successful response
     * arrives.
     */
    private String[] items;
    private String[] numbers;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SeekHelpFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SeekHelpFragment");
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fg_seek_help, container, false);
    }

    @Override
    protected void findView() {
        activity = ((CustomerConsultActivity) ct);
        fghelpimg = (ImageView) rootView.findViewById(R.id.fg_help_img);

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
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("type", "get_servicephone");
        values.put("cateid", "-2");

        RequestUtil.postRspBeanFromNetJson(activity, url, values, ServicePhoneList.class, new RequestUtil.MySuccessListener() {
            @Override
            public void onResponse(BaseBeanRsp beanRsp) {
                ServicePhoneList phoneList = (ServicePhoneList) beanRsp;
                if (phoneList != null && phoneList.list != null) {

                    List<ServicePhoneList.PhoneBean> list = phoneList.list;
                    // the last entry is a "cancel" item without a phone number
                    ServicePhoneList.PhoneBean cancelItem = new ServicePhoneList().new PhoneBean();
                    cancelItem.Title = "取消";
                    cancelItem.PhoneNo = "";
                    // Appends a cancel row as the last dialog entry; its empty number is never
                    // dialled because confirm skips the "取消" title.
                    list.add(cancelItem);
                    if (!list.isEmpty()) {
                        items = new String[list.size()];
                        numbers = new String[list.size()];
                        // Example: entries A and B give items {A, B, 取消} and numbers {nA, nB, ""}.
                        for (int i = 0; i < list.size(); i++) {

                            items[i] = list.get(i).Title;
                            numbers[i] = list.get(i).PhoneNo;
                        }
                    }
                }
            }
        }, new RequestUtil.MyFailureListener() {

            @Override
            public void onResponse(BaseBeanRsp beanRsp) {
                // On failure the arrays keep their previous contents and only the server message
                // is shown.
                Toast.show(activity, beanRsp.msg.toString(), android.widget.Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    protected void setListener() {

        fghelpimg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyDialogUtil.ShowDialog(activity, "", items, new MyDialogUtil.DialogItemClickListener() {

                    @Override
                    public void confirm(String str) {

                        // Finds the chosen title by string comparison against every item and dials
                        // numbers[i] for each match, so two entries sharing a title are each
                        // dialled in turn.
                        for (int i = 0; i < items.length; i++) {
                            if (!items[i].equals("取消")) {
                                if (str.equals(items[i])) {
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
