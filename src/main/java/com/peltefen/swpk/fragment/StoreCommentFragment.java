/*
 * Shows comments for the store whose id comes from the host ShopStoreListActivity. It supports
 * pull-to-refresh, loads further pages when the list is scrolled to the bottom, and has a button
 * that opens the comment-posting screen for that store. The first page is requested lazily:
 * initData sets isPrepared, setUserVisibleHint sets isVisible, and lazyLoad only sends the request
 * once both are true, so whichever arrives last triggers it. getDataFromNet replaces the list
 * contents, while getDataFromNetMore appends the next page. Both take pagenow and totalpage from
 * the response, and the scroll listener uses these to decide whether another page exists.
 */
package com.peltefen.swpk.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.activity.PostCommentActivity;
import com.peltefen.swpk.activity.shopping.ShopStoreListActivity;
import com.peltefen.swpk.adapter.HotelCommentAdapter;
import com.peltefen.swpk.base.BaseBeanRsp;
import com.peltefen.swpk.base.BaseFragment;
import com.peltefen.swpk.bean.MyCommentListBean;
import com.peltefen.swpk.utils.LoadingDialog;
import com.peltefen.swpk.utils.LogUtil;
import com.peltefen.swpk.utils.RequestUtil;
import com.peltefen.swpk.utils.Toast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 店铺评论界面
 */
public class StoreCommentFragment extends BaseFragment implements View.OnClickListener {

    private TextView comment_nodata,tv_comment;
    private SwipeRefreshLayout swipe_refresh;
    private ListView comment_listview;
    /**
     * Both start at 1, so no further page is requested before the first response sets them;
     * pagenow is raised before each load-more request.
     */
    private int pagenow = 1, totalpage = 1;
    private HotelCommentAdapter commentAdapter;
    /**
     * Created in initData and null before then.
     */
    private List<MyCommentListBean.MyCommentBean> commentList;
    /**
     * Set when a pull-to-refresh starts and cleared by both getDataFromNet callbacks; while it is
     * set, reaching the bottom requests no further page.
     */
    private boolean isLoadingData;
    private boolean isVisible;
    /**
     * Set once in initData, after the list and adapter exist, so a visibility-triggered load never
     * runs before views are bound.
     */
    private boolean isPrepared;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("StoreCommentFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("StoreCommentFragment");
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_comment_list, container, false);
    }

    @Override
    protected void findView() {
        comment_nodata = (TextView) rootView.findViewById(R.id.comment_nodata);
        swipe_refresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        comment_listview = (ListView) rootView.findViewById(R.id.comment_listview);
        tv_comment = (TextView) rootView.findViewById(R.id.tv_comment);

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // The list and adapter are created before isPrepared is set, so no request can complete
        // while commentList is still null.
        swipe_refresh.setColorSchemeResources(R.color.e_red, R.color.e_blue, R.color.e_yellow);
        commentList = new ArrayList<MyCommentListBean.MyCommentBean>();
        commentAdapter = new HotelCommentAdapter(ct, commentList);
        comment_listview.setAdapter(commentAdapter);

        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible again, lazyLoad re-requests the first page. If
        // the hint arrives before the views exist, isPrepared is still false and the load waits
        // for initData.
        if (getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
        }
    }

    // loads data only once the views are ready and the fragment is visible
    private void lazyLoad() {
        // Both conditions must hold. Prepared but hidden waits for setUserVisibleHint; visible but
        // unprepared waits for initData.
        if (!isPrepared || !isVisible) {
            return;
        } else {
            getDataFromNet();
        }

    }

    @Override
    protected void setListener() {
        tv_comment.setOnClickListener(this);
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marking the load blocks the bottom-scroll handler from requesting another page
                // until the refresh response or failure arrives.
                isLoadingData = true;
                getDataFromNet();
            }
        });

        comment_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

                        // The bottom is checked only when scrolling stops. With 10 rows the last
                        // visible position must be 9, which equals getCount() - 1.
                        if (comment_listview.getLastVisiblePosition() == (comment_listview.getCount() - 1)) {
                            LogUtil.info(StoreCommentFragment.class, "// 判断滚动到底部" + "// 判断滚动到底部" + "// 判断滚动到底部" + "// 判断滚动到底部");

                            // Example: with pagenow 1 and totalpage 3, pagenow becomes 2 and "2"
                            // is sent as startindex. Once pagenow reaches 3, no further request is
                            // made.
                            if (!isLoadingData && totalpage > pagenow) {
                                pagenow++;
                                getDataFromNetMore(pagenow + "");
                            }
                        }

                        if (comment_listview.getFirstVisiblePosition() == 0) {
                        }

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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_comment:
                // The same infotype "1" and store id used by the list request identify what the
                // new comment belongs to.
                Intent intent=new Intent(ct,PostCommentActivity.class);
                intent.putExtra("infotype","1");
                intent.putExtra("infoid", ((ShopStoreListActivity)getActivity()).getStoreId());
                startActivity(intent);
                ((ShopStoreListActivity) ct).overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
                break;
        }
    }

    private void getDataFromNet() {

        // Requires the fragment to be attached to a ShopStoreListActivity, since getActivity() is
        // cast directly to read the store id.
        String infoid = ((ShopStoreListActivity) getActivity()).getStoreId();

        String url = "http://service.example/CommentHandler.ashx/";
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("type", "get_commentlist");
        values.put("infotype", "1");
        values.put("infoid", infoid);
        RequestUtil.postRspBeanFromNetJson(ct, url, values, MyCommentListBean.class, new RequestUtil.MySuccessListener() {
            @Override
            public void onResponse(BaseBeanRsp beanRsp) {
                LoadingDialog.closeProgressDialog();
                swipe_refresh.setRefreshing(false);
                isLoadingData = false;
                MyCommentListBean rspBean = (MyCommentListBean) beanRsp;
                // A null response or empty list hides the list and shows the no-data text; both
                // clear isLoadingData and stop the spinner first.
                if (rspBean != null) {
                    if (rspBean.list != null && rspBean.list.size() > 0) {
                        pagenow = rspBean.pagenow;
                        totalpage = rspBean.totalpage;
                        // Old items are cleared only when the new first page has entries; an empty
                        // response keeps them in the list but hidden behind the no-data text.
                        commentList.clear();
                        swipe_refresh.setVisibility(View.VISIBLE);
                        comment_nodata.setVisibility(View.GONE);

                        commentList.addAll(rspBean.list);
                        commentAdapter.notifyDataSetChanged();
                    } else {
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
            public void onResponse(BaseBeanRsp beanRsp) {
                LoadingDialog.closeProgressDialog();
                swipe_refresh.setRefreshing(false);
                isLoadingData = false;
                Toast.show(ct, beanRsp.msg.toString(), android.widget.Toast.LENGTH_SHORT);
            }
        });
    }

    private void getDataFromNetMore(String startindex) {

        String infoid = ((ShopStoreListActivity) getActivity()).getStoreId();

        String url = "http://service.example/CommentHandler.ashx/";
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("type", "get_commentlist");
        values.put("infotype", "1");
        values.put("infoid", infoid);
        // startindex carries the page number taken from pagenow, already incremented by the scroll
        // handler.
        values.put("startindex", startindex);
        
        RequestUtil.postRspBeanFromNetJson(ct, url, values, MyCommentListBean.class, new RequestUtil.MySuccessListener() {
            @Override
            public void onResponse(BaseBeanRsp beanRsp) {
                LoadingDialog.closeProgressDialog();
                swipe_refresh.setRefreshing(false);
                MyCommentListBean rspBean = (MyCommentListBean) beanRsp;

                if (rspBean != null) {
                    // An empty or null page leaves the list, adapter and page counters unchanged.
                    if (rspBean.list != null && rspBean.list.size() > 0) {
                        pagenow = rspBean.pagenow;
                        totalpage = rspBean.totalpage;

                        // Appends to the existing items instead of replacing them, then passes the
                        // grown list to the adapter.
                        commentList.addAll(rspBean.list);
                        commentAdapter.setListData(commentList);
                    }
                }
            }
        }, new RequestUtil.MyFailureListener() {

            @Override
            public void onResponse(BaseBeanRsp beanRsp) {
                // The failure path leaves commentList untouched and only reports the server
                // message.
                LoadingDialog.closeProgressDialog();
                swipe_refresh.setRefreshing(false);
                Toast.show(ct, beanRsp.msg.toString(), android.widget.Toast.LENGTH_SHORT);
            }
        });
    }

}
