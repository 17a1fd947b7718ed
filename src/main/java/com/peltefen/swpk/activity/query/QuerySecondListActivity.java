/*
 * Lists the phone entries of one category picked in QueryListActivity. processLogic reads the
 * "queryId" and "title" extras, shows the title in two places and creates an empty adapter.
 * getSecondQueryInfo then posts type get_phonelist with the id as cateid and swaps in the returned
 * list. Pull-to-refresh reruns the same request, and both success and failure stop the spinner. A
 * tapped entry reaches QueryDetailActivity through DataTransfer under "querydetial" rather than as
 * an Intent extra.
 */
package com.peltefen.swpk.activity.query;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.adapter.QuerySecondListAdapter;
import com.peltefen.swpk.base.BaseActivity;
import com.peltefen.swpk.base.BaseBeanRsp;
import com.peltefen.swpk.bean.QuerySecondListBean;
import com.peltefen.swpk.utils.DataTransfer;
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

public class QuerySecondListActivity extends BaseActivity {

    private ListView mListView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Reassigned on each successful load. Item clicks index into it, so it has to match what the
     * adapter shows.
     */
    private List<QuerySecondListBean.QuerySecondBean> mlist;
    private QuerySecondListAdapter mAdapter;

    private TextView tv_title;

    private int totalpage = 1;
    private int pagenow = 1;
    private boolean isLoadingData;
    /**
     * Category id from the launching Intent, read in processLogic before the first request; it is
     * null if the extra is missing.
     */
    private String queryId = "";

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("QuerySecondListActivity"); //统计页面("MainScreen"为页面名称，可自定义)
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("QuerySecondListActivity"); // 保证 onPageEnd 在onPause 之前调用,因为 onPause 中会保存信息
        MobclickAgent.onPause(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_query_second_list);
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
        tv_title = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    protected void setListener() {
        headerleftll.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Unlike the top-level list, the spinner stays on here until one of the request
                // listeners clears it.
                getSecondQueryInfo();
            }
        });

        //Listview的滑动事件
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // An empty list also matches here, since both positions are -1 when there
                        // are no rows.
                        if (mListView.getLastVisiblePosition() == mListView.getCount() - 1) {
                            //判断滚动到底部
                            LogUtil.info(QuerySecondListActivity.class, "// 判断滚动到底部// 判断滚动到底部// 判断滚动到底部// 判断滚动到底部");
                            if (!isLoadingData && totalpage > pagenow) {
                            }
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
                Intent intent = new Intent(QuerySecondListActivity.this,QueryDetailActivity.class);
                // The key must match the one QueryDetailActivity reads. The bean is stored before
                // startActivity so it is in place when that screen runs processLogic.
                DataTransfer.shareInstance().putData("querydetial",mlist.get(position));
                startActivity(intent);
                overridePendingTransition(R.anim.activity_enter,R.anim.activity_exit);
            }
        });
    }

    @Override
    protected void processLogic() {
        // These extras come from QueryListActivity's item click. queryId must be set before
        // getSecondQueryInfo because the request sends it as cateid.
        queryId = getIntent().getStringExtra("queryId");
        final String titles = getIntent().getStringExtra("title");
        // The same title fills both the inherited header and this layout's own tv_title.
        title.setText(titles);
        tv_title.setText(titles);
        refreshLayout.setColorSchemeResources(R.color.e_blue, R.color.e_red, R.color.e_yellow);
        mlist = new ArrayList<QuerySecondListBean.QuerySecondBean>();
        // context is inherited. The adapter starts empty and gets rows only through setDatas.
        mAdapter = new QuerySecondListAdapter(context, mlist);
        mListView.setAdapter(mAdapter);
        getSecondQueryInfo();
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

    private void getSecondQueryInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "get_phonelist");
        params.put("cateid", queryId);
        // Opened before posting and closed in both listeners, so each response path dismisses it.
        LoadingDialog.showDialog(this, "数据加载中……", false);
        RequestUtil.postRspBeanFromNetJson(this,
                "http://query-api.example/PhoneHandler.ashx/", params, QuerySecondListBean.class,
                new RequestUtil.MySuccessListener() {

                    @Override
                    public void onResponse(BaseBeanRsp rspBean) {
                        LoadingDialog.closeProgressDialog();
                        refreshLayout.setRefreshing(false);
                        // A null bean leaves the previous rows in place while still clearing the
                        // dialog and spinner.
                        if (rspBean != null) {
                            QuerySecondListBean querySecondListBean = (QuerySecondListBean) rspBean;
                            mlist = querySecondListBean.list;
                            mAdapter.setDatas(mlist);
                        }
                    }
                }, new RequestUtil.MyFailureListener() {

                    @Override
                    public void onResponse(BaseBeanRsp rsp) {
                        LoadingDialog.closeProgressDialog();
                        refreshLayout.setRefreshing(false);
                        // Rows from an earlier load stay visible after a failure; only the spinner
                        // and dialog are cleared.
                        Toast.show(QuerySecondListActivity.this, rsp.msg.toString(), android.widget.Toast.LENGTH_SHORT);
                    }
                });

    }

}
