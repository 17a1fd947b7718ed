/*
 * Lists the top-level phone categories for the quick-lookup screen. processLogic builds an empty
 * list and adapter, then getQueryInfo posts type get_phonecate and hands the parsed list to the
 * adapter. Pull-to-refresh repeats the same request. Tapping a row opens QuerySecondListActivity
 * with the category's ItemID as "queryId" and its ItemName as "title". myList is read by both the
 * adapter and the item-click handler, so the two must be updated together.
 */
package com.peltefen.swpk.activity.query;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.adapter.QueryListAdapter;
import com.peltefen.swpk.base.BaseActivity;
import com.peltefen.swpk.base.BaseBeanRsp;
import com.peltefen.swpk.bean.QueryListBean;
import com.peltefen.swpk.utils.LoadingDialog;
import com.peltefen.swpk.utils.LogUtil;
import com.peltefen.swpk.utils.RequestUtil;
import com.peltefen.swpk.utils.StatusUtil;
import com.peltefen.swpk.utils.Toast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryListActivity extends BaseActivity {

    private ListView mListView;

    private SwipeRefreshLayout refreshLayout;

    /**
     * Replaced wholesale by each successful response. Row positions index into it, so it must be
     * the same list that was handed to the adapter.
     */
    private List<QueryListBean.QueryBean> myList;

    private QueryListAdapter mAdapter;


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("QueryListActivity"); //统计页面("MainScreen"为页面名称，可自定义)
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("QueryListActivity"); // 保证 onPageEnd 在onPause 之前调用,因为 onPause 中会保存信息
        MobclickAgent.onPause(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_query_first_list);
        // Without a translucent status bar, the placeholder keeps its layout height.
        if (StatusUtil.hasTranslucentStatus()) {
            //解析布局找到自己定义的那块状态栏
            LinearLayout rlStatusBar = (LinearLayout) findViewById(R.id.ll_statusbar);
            //解析那块状态栏的layoutParams，目的是想要改变这个状态栏的高度
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlStatusBar.getLayoutParams();
            //将状态栏的高度改成状态栏的高
            layoutParams.height = getStatusBarHeight();
            //在把修改好的参数设置进去
            rlStatusBar.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void initViewById() {
        mListView = (ListView) findViewById(android.R.id.list);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
    }

    @Override
    protected void setListener() {
        headerleftll.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getQueryInfo();
                // The swipe spinner is hidden right after the request starts rather than when it
                // answers; the loading dialog shows progress instead.
                refreshLayout.setRefreshing(false);
            }
        });

        //Listview的滑动事件
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // With no rows, both sides are -1, so this branch also runs on an empty
                        // list. Otherwise it runs when the final row is on screen after scrolling
                        // stops, and it only logs.
                        if (mListView.getLastVisiblePosition() == mListView.getCount() - 1) {
                            //判断滚动到底部
                            LogUtil.info(QueryListActivity.class, "// 判断滚动到底部// 判断滚动到底部// 判断滚动到底部// 判断滚动到底部");
                        }
                        if (mListView.getFirstVisiblePosition() == 0) {
                            //判断滚动到顶部

                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(QueryListActivity.this, QuerySecondListActivity.class);
                // position is used directly as an index into myList, relying on the adapter
                // showing exactly that list.
                intent.putExtra("queryId", myList.get(position).ItemID);
                intent.putExtra("title", myList.get(position).ItemName);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
            }
        });
    }

    @Override
    protected void processLogic() {
        // Runs after the views are bound because it touches title, refreshLayout and mListView.
        // The adapter is created before getQueryInfo so the response always has a target.
        title.setText("速查");
        refreshLayout.setColorSchemeResources(R.color.e_blue, R.color.e_red, R.color.e_yellow);
        myList = new ArrayList<>();
        mAdapter = new QueryListAdapter(this, myList);
        mListView.setAdapter(mAdapter);
        getQueryInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_ll:
                finish();
                overridePendingTransition(R.anim.activity_back_enter, R.anim.activity_back_exit);
                break;
            default:
                break;

        }
    }

    private void getQueryInfo() {
        //表单参数
        Map<String, Object> params = new HashMap<>();
        params.put("type", "get_phonecate");
        // Shown before the request and closed in both listeners, so every response path dismisses
        // it.
        LoadingDialog.showDialog(this, "数据加载中……",false);
        RequestUtil.postRspBeanFromNetJson(this,
                "http://query-api.example/PhoneHandler.ashx/", params, QueryListBean.class,
                new RequestUtil.MySuccessListener() {

                    @Override
                    public void onResponse(BaseBeanRsp rspBean) {
                        LoadingDialog.closeProgressDialog();
                        refreshLayout.setRefreshing(false);
                        // A null bean keeps the previous rows, while the dialog and spinner are
                        // still cleared above.
                        if (rspBean != null) {
                            QueryListBean queryListBean = (QueryListBean) rspBean;
                            myList = queryListBean.list;
                            mAdapter.setDatas(myList);
                        }
                    }
                }, new RequestUtil.MyFailureListener() {

                    @Override
                    public void onResponse(BaseBeanRsp rsp) {
                        LoadingDialog.closeProgressDialog();
                        // A failure only shows the server message in a toast; the current rows
                        // stay as they were.
                        Toast.show(QueryListActivity.this, rsp.msg.toString(), android.widget.Toast.LENGTH_SHORT);
                    }
                });
    }
}
