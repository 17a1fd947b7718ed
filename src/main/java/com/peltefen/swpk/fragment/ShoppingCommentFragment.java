/*
 * Shows the comments of the user stored in SpUtils (infotype "1") in a pull-to-refresh list, and
 * switches to a no-data text when the response is empty. initData shows a loading dialog and
 * starts the request. findView binds the adapter to commentList once, so later loads only change
 * that list and notify the adapter. Each successful response appends to commentList, which is why
 * the refresh handler clears it first. The success and failure callbacks both close the loading
 * dialog and stop the refresh spinner.
 */
package com.peltefen.swpk.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.activity.userinfo.MyCommentActivity;
import com.peltefen.swpk.adapter.MyCommentAdapter;
import com.peltefen.swpk.base.BaseBeanRsp;
import com.peltefen.swpk.base.BaseFragment;
import com.peltefen.swpk.bean.MyCommentListBean;
import com.peltefen.swpk.utils.LoadingDialog;
import com.peltefen.swpk.utils.RequestUtil;
import com.peltefen.swpk.utils.SpUtils;
import com.peltefen.swpk.utils.Toast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的评论界面  购物Fragment
 */
public class ShoppingCommentFragment extends BaseFragment {

    private MyCommentActivity main;
    private TextView fgshoppingcommentnodata;
    private ListView fgshoppingcommentlistview;
    private MyCommentAdapter commentAdapter;
    /**
     * The adapter is built from this list object; it is cleared and appended in place and never
     * reassigned.
     */
    private List<MyCommentListBean.MyCommentBean> commentList = new ArrayList<MyCommentListBean.MyCommentBean>();
    private SwipeRefreshLayout fgshoppingcommentrefresh;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ShoppingCommentFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ShoppingCommentFragment");
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fg_shopping_comment, container, false);
    }

    @Override
    protected void findView() {
        // Casts the host context, so this fragment must sit in a MyCommentActivity; it is used for
        // the adapter, loading dialog and toast.
        main = (MyCommentActivity) ct;
        fgshoppingcommentnodata = (TextView) rootView.findViewById(R.id.fg_shopping_comment_nodata);
        fgshoppingcommentrefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.fg_shopping_comment_refresh);
        fgshoppingcommentlistview = (ListView) rootView.findViewById(R.id.fg_shopping_comment_listview);

        fgshoppingcommentrefresh.setColorSchemeResources(R.color.e_red, R.color.e_blue, R.color.e_yellow);
        commentAdapter = new MyCommentAdapter(main, commentList);
        fgshoppingcommentlistview.setAdapter(commentAdapter);

    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        LoadingDialog.showDialog(main, "数据加载中……", false);
        getDataFromNet();
    }

    @Override
    protected void setListener() {
        fgshoppingcommentrefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing is needed because the success callback appends; without it every
                // refresh would duplicate the existing comments. Notifying right away shows an
                // empty list until the response arrives.
                commentList.clear();
                getDataFromNet();
                commentAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * 获得评论列表的网络请求数据
     */
    private void getDataFromNet() {
        String url = "http://service.example/CommentHandler.ashx/";
        Map<String, Object> values = new HashMap<>();
        values.put("type", "get_mycomment");
        // The numeric user id is turned into a string by concatenation with an empty string.
        values.put("uid", "" + SpUtils.getUserInfo().UserId);
        values.put("infotype", "1");

        RequestUtil.postRspBeanFromNetJson(ct, url, values, MyCommentListBean.class, new RequestUtil.MySuccessListener() {
            @Override
            public void onResponse(BaseBeanRsp beanRsp) {
                LoadingDialog.closeProgressDialog();
                fgshoppingcommentrefresh.setRefreshing(false);
                MyCommentListBean rspBean = (MyCommentListBean) beanRsp;
                // A null response and an empty list are treated alike: the refresh layout and its
                // list are hidden and the no-data text is shown.
                if (rspBean != null) {
                    if (rspBean.list != null && rspBean.list.size() > 0) {
                        // Makes the list visible again in case an earlier empty response hid it.
                        fgshoppingcommentrefresh.setVisibility(View.VISIBLE);
                        fgshoppingcommentnodata.setVisibility(View.GONE);
                        commentList.addAll(rspBean.list);
                        commentAdapter.notifyDataSetChanged();
                    } else {
                        fgshoppingcommentrefresh.setVisibility(View.GONE);
                        fgshoppingcommentnodata.setVisibility(View.VISIBLE);
                    }
                } else {
                    fgshoppingcommentrefresh.setVisibility(View.GONE);
                    fgshoppingcommentnodata.setVisibility(View.VISIBLE);
                }
            }
        }, new RequestUtil.MyFailureListener() {

            @Override
            public void onResponse(BaseBeanRsp beanRsp) {
                // On failure commentList stays as it was; after a pull-to-refresh that means the
                // cleared, empty list.
                LoadingDialog.closeProgressDialog();
                fgshoppingcommentrefresh.setRefreshing(false);
                Toast.show(main, beanRsp.msg.toString(), android.widget.Toast.LENGTH_SHORT);
            }
        });
    }

}
