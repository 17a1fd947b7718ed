/*
 * Shows the comments for one item, picked by the infotype and infoid extras, in a paged list
 * backed by commentList. processLogic reads the extras, binds the adapter and asks for the first
 * page. Pull-to-refresh repeats that request and replaces the rows, while an idle scroll that
 * stops on the last row asks for pagenow + 1 and appends it. pagenow and totalpage come from each
 * non-empty response. isLoadingData is set by pull-to-refresh and cleared by its callbacks, and it
 * keeps a load-more from starting during a refresh. The comment button hands the same extras to
 * PostCommentActivity.
 */
package com.peltefen.swpk.activity.order;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.activity.PostCommentActivity;
import com.peltefen.swpk.adapter.HotelCommentAdapter;
import com.peltefen.swpk.base.BaseActivity;
import com.peltefen.swpk.base.BaseBeanRsp;
import com.peltefen.swpk.bean.MyCommentListBean;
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

/**
 * <p>
 * <b>类描述：</b>酒店点评列表
 * </p>
 */
public class HotelCommentListActivity extends BaseActivity {

    /**
     * swip组件
     */
    private SwipeRefreshLayout swipe_refresh;
    /**
     * 列表
     */
    private ListView comment_listview;

    /**
     * 适配器
     */
    private HotelCommentAdapter commentAdapter;

    /**
     * 评论列表
     */
    private List<MyCommentListBean.MyCommentBean> commentList;

    /**
     * 总页数与当前页
     */
    private int totalpage = 1;
    /**
     * Both counters start at 1, so no load-more can happen until a response supplies a larger
     * totalpage. pagenow is raised before a load-more request and lowered again if that request
     * brings nothing.
     */
    private int pagenow = 1;

    private TextView tv_comment;

    private TextView comment_nodata;    //没有点评信息显示

    /**
     * True only between a pull-to-refresh and its callback; the scroll listener checks it before
     * paging.
     */
    private boolean isLoadingData;      //加载数据

    /**
     * 预定title
     */
    private String titleStr = "";
    /**
     * Filled from the intent in processLogic. infotype and infoid select the comments in both
     * requests, and all three values are forwarded when posting a comment.
     */
    private String infotype = "";
    private String infoid = "";
    private String infopic = "";


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_hotel_comment_list);
        // When the status bar is translucent, the ll_statusbar strip is given the status bar's
        // height so the header below it is not drawn under the bar.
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
        MobclickAgent.onPageStart("HotelCommentListActivity"); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HotelCommentListActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initViewById() {
        comment_nodata = (TextView) findViewById(R.id.comment_nodata);
        swipe_refresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        comment_listview = (ListView) findViewById(R.id.comment_listview);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
    }

    @Override
    protected void setListener() {
        // Both clicks land in onClick, which tells them apart by view id. These views are looked
        // up in initViewById, which must run first.
        headerleftll.setOnClickListener(this);
        tv_comment.setOnClickListener(this);

        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before the request so that an idle scroll at the bottom cannot start a
                // load-more while the refresh is in flight.
                isLoadingData = true;
                getDataFromNet();
            }
        });

        comment_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:  //当屏幕滚动状态为滚动时
                        // 正在滚动中  
                        break;
                    // Paging is checked only when scrolling stops, not in onScroll, so each stop
                    // at the bottom makes at most one request.
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://当前屏幕停止滚动状态
                        // 判断滚动到底部  
                        if (comment_listview.getLastVisiblePosition() == (comment_listview.getCount() - 1)) {
                            LogUtil.info(HotelCommentListActivity.class, "// 判断滚动到底部" +
                                    "// 判断滚动到底部" +
                                    "// 判断滚动到底部" +
                                    "// 判断滚动到底部");
                            // Example: with totalpage 3 and pagenow 1 the test passes, pagenow
                            // becomes 2 and "2" is sent as startindex; at pagenow 3 the test fails
                            // and nothing more is asked for.
                            if (!isLoadingData && (totalpage > pagenow)) {     //还有更多的数据
                                pagenow++;
                                getDataFromNetMore("" + pagenow);
                            }
                        }
                        // 判断滚动到顶部  
                        if (comment_listview.getFirstVisiblePosition() == 0) {
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://滚动状态改变
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        comment_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    @Override
    protected void processLogic() {
        // A missing extra gives a null string here, and that null is then placed in the request
        // parameters and forwarded unchanged.
        Intent intent = getIntent();
        titleStr = intent.getStringExtra("title");
        infotype = intent.getStringExtra("infotype");
        infoid = intent.getStringExtra("infoid");
        infopic = intent.getStringExtra("infopic");
        title.setText(titleStr);

        swipe_refresh.setColorSchemeResources(R.color.e_red, R.color.e_blue, R.color.e_yellow);

        // 创建评论列表
        commentList = new ArrayList<>();
        // The callbacks only change commentList in place and then call notifyDataSetChanged, so
        // this instance must stay the one given to the adapter.
        commentAdapter = new HotelCommentAdapter(this, commentList);
        comment_listview.setAdapter(commentAdapter);

        // First-page request. It sends no startindex, and isLoadingData is not set for it.
        getDataFromNet();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_ll:
                finish();
                overridePendingTransition(R.anim.activity_back_enter, R.anim.activity_back_exit);
                break;
            case R.id.tv_comment:          //酒店评论
                // Passes the same three extras so the posting screen targets the item shown here.
                Intent intent = new Intent(this, PostCommentActivity.class);
                intent.putExtra("infotype", infotype);
                intent.putExtra("infoid", infoid);
                intent.putExtra("infopic", infopic);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
                break;
        }
    }

    /**
     * 网络获取
     */
    private void getDataFromNet() {
        // Sends type get_commentlist with infotype and infoid but no startindex;
        // getDataFromNetMore posts the same parameters plus startindex.
        String url = "http://api.example/CommentHandler.ashx/";

        Map<String, Object> params = new HashMap<>();
        params.put("type", "get_commentlist");
        params.put("infotype", infotype);
        params.put("infoid", infoid);

        // 发送请求-----------------------
        RequestUtil.postRspBeanFromNetJson(this, url, params, MyCommentListBean.class
                , new RequestUtil.MySuccessListener() {
                    @Override
                    public void onResponse(BaseBeanRsp rspBean) {
                        // Closes any progress dialog, stops the refresh spinner and clears
                        // isLoadingData whatever the response holds.
                        LoadingDialog.closeProgressDialog();
                        swipe_refresh.setRefreshing(false);
                        isLoadingData = false;
                        MyCommentListBean response = (MyCommentListBean) rspBean;
                        if (response != null) {
                            if (response.list != null && response.list.size() > 0) {
                                // The server's paging values replace the local ones; for example,
                                // pagenow 1 and totalpage 4 allow three more load-more requests.
                                pagenow = response.pagenow;
                                totalpage = response.totalpage;

                                // 显示列表
                                commentList.clear();

                                // commentList was cleared just above, so a refresh replaces the
                                // rows instead of appending a second copy of the first page.
                                swipe_refresh.setVisibility(View.VISIBLE);
                                comment_nodata.setVisibility(View.GONE);

                                commentList.addAll(response.list);
                                commentAdapter.notifyDataSetChanged();
                            } else {
                                // A null or empty response hides the list and shows the no-data
                                // text, without clearing commentList or changing the paging
                                // values.
                                swipe_refresh.setVisibility(View.GONE);
                                comment_nodata.setVisibility(View.VISIBLE);
                            }
                        } else {
                            swipe_refresh.setVisibility(View.GONE);
                            comment_nodata.setVisibility(View.VISIBLE);
                        }
                    }
                }, new RequestUtil.MyFailureListener() {
                    @Override
                    public void onResponse(BaseBeanRsp rspBean) {
                        LoadingDialog.closeProgressDialog();
                        swipe_refresh.setRefreshing(false);
                        isLoadingData = false;

                        // The failure path shows rspBean.msg and leaves the rows and visibility as
                        // they were.
                        Toast.show(HotelCommentListActivity.this, rspBean.msg.toString(), android.widget.Toast.LENGTH_SHORT);
                    }
                });

    }

    /**
     * 加载更多
     */
    private void getDataFromNetMore(String startindex) {
        String url = "http://api.example/CommentHandler.ashx/";

        Map<String, Object> params = new HashMap<>();
        params.put("type", "get_commentlist");
        params.put("infotype", infotype);
        params.put("infoid", infoid);
        // pagenow is passed in as startindex, so the value is a page number, for example "2" for
        // the second page.
        params.put("startindex", startindex);

        // 发送请求-----------------------
        RequestUtil.postRspBeanFromNetJson(this, url, params, MyCommentListBean.class
                , new RequestUtil.MySuccessListener() {
                    @Override
                    public void onResponse(BaseBeanRsp rspBean) {
                        // Unlike the refresh callbacks, neither load-more callback touches
                        // isLoadingData.
                        LoadingDialog.closeProgressDialog();
                        swipe_refresh.setRefreshing(false);

                        MyCommentListBean response = (MyCommentListBean) rspBean;
                        // A null or empty page changes no rows or visibility; pagenow goes back, so
                        // that page is asked for again.
                        if (response != null && response.list != null && response.list.size() > 0) {
                            // Success appends after the rows already shown and keeps the server's
                            // paging values, so the next idle stop at the bottom asks for the page
                            // after this one.
                            pagenow = response.pagenow;
                            totalpage = response.totalpage;

                            // 显示列表
                            swipe_refresh.setVisibility(View.VISIBLE);
                            comment_nodata.setVisibility(View.GONE);

                            commentList.addAll(response.list);
                            commentAdapter.notifyDataSetChanged();
                        } else {
                            pagenow--;
                        }
                    }
                }, new RequestUtil.MyFailureListener() {
                    @Override
                    public void onResponse(BaseBeanRsp rspBean) {
                        LoadingDialog.closeProgressDialog();
                        swipe_refresh.setRefreshing(false);
                        // Failure also undoes the pagenow++ from the scroll listener, so the same
                        // page is requested on the next idle stop at the bottom.
                        pagenow--;

                        Toast.show(HotelCommentListActivity.this, rspBean.msg.toString(), android.widget.Toast.LENGTH_SHORT);
                    }
                });
    }
}
