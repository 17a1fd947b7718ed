/*
 * Shows a paginated list of the user's hotel orders for one of two order states, chosen through a
 * popup under the title. Swiping down to refresh, or picking a state, calls getListData, which
 * fetches the first page and replaces the contents of orderList. Scrolling to the bottom calls
 * getListDataMore, which appends the next page to the same list. Both loaders share pagenow and
 * totalpage (taken from each server response), the isLoadingData guard and checkedId. processLogic
 * relies on the views found in initViewById, and tapping a row opens the detail screen for that
 * order's OrderId.
 */
package com.peltefen.swpk.activity.order;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.adapter.OrderHotelListAdapter;
import com.peltefen.swpk.base.BaseActivity;
import com.peltefen.swpk.base.BaseBeanRsp;
import com.peltefen.swpk.bean.HotelOrderBean;
import com.peltefen.swpk.bean.HotelOrderListBean;
import com.peltefen.swpk.utils.LoadingDialog;
import com.peltefen.swpk.utils.LogUtil;
import com.peltefen.swpk.utils.RequestUtil;
import com.peltefen.swpk.utils.SpUtils;
import com.peltefen.swpk.utils.StatusUtil;
import com.peltefen.swpk.utils.Toast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotelOrderListActivity extends BaseActivity {
    private SwipeRefreshLayout refreshLayout;
    private OrderHotelListAdapter mAdapter;
    /**
     * 订单列表，适配器持有同一个列表
     */
    private List<HotelOrderBean> orderList;
    private ListView mListView;
    /**
     * Page number last reported by the server. It is incremented before a load-more request and
     * rolled back if that request fails while the state is unchanged.
     */
    private int pagenow;
    /**
     * Page count reported by the server; load-more fires only while totalpage is greater than
     * pagenow.
     */
    private int totalpage;
    /**
     * True while a request is in flight, so a second stop at the bottom of the list does not start
     * another load-more. Both success and failure callbacks clear it.
     */
    private boolean isLoadingData;
    private LinearLayout header_left_ll;
    private TextView title;
    /**
     * Sent as ordertype on every request; load-more callbacks compare their captured type against
     * it to spot a state switch made while the request was pending.
     */
    private int checkedId = 1;// 1是已离店，2是未入住

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_order_hotel_list);
        // 沉浸式状态栏：占位栏高度设为状态栏高度
        if (StatusUtil.hasTranslucentStatus()) {
            LinearLayout rlStatusBar = (LinearLayout) findViewById(R.id.ll_statusbar);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlStatusBar.getLayoutParams();
            // Sizes the placeholder bar to the status bar's height, so the content starts below
            // the translucent status bar.
            layoutParams.height = getStatusBarHeight();
            rlStatusBar.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HotelOrderListActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HotelOrderListActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initViewById() {
        mListView = (ListView) findViewById(android.R.id.list);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        this.header_left_ll = (LinearLayout) findViewById(R.id.header_left_ll);
        this.title = (TextView) findViewById(R.id.title);
    }

    @Override
    protected void setListener() {
        this.header_left_ll.setOnClickListener(this);
        title.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Setting the flag here stops a scroll to the bottom from queuing a load-more
                // while page one is being refetched.
                isLoadingData = true;
                getListData(checkedId);
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                switch (scrollState) {
                    // These checks run only once scrolling stops, not on every scroll frame.
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        if (mListView.getLastVisiblePosition() == mListView.getCount() - 1) {// 判断滚动到底部
                            LogUtil.info(HotelOrderListActivity.class, "// 判断滚动到底部" + "// 判断滚动到底部" + "// 判断滚动到底部" + "// 判断滚动到底部");

                            // Example: with pagenow 1 and totalpage 3, pagenow becomes 2 and page
                            // "2" is requested. Once pagenow reaches 3, nothing more is requested.
                            if (!isLoadingData && totalpage > pagenow) {//数据没有加,并且还有数据
                                isLoadingData = true;
                                pagenow++;
                                getListDataMore("" + pagenow);
                            }

                        }
                        if (mListView.getFirstVisiblePosition() == 0) {
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(HotelOrderListActivity.this,HotelOrderDetailActivity.class);
                // position indexes orderList directly, because the adapter was built on that same
                // list instance.
                intent.putExtra("hotelOrderId", orderList.get(position).OrderId);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
            }
        });
    }

    @Override
    protected void processLogic() {
        title.setText("已离店");
        refreshLayout.setColorSchemeResources(R.color.e_blue, R.color.e_red, R.color.e_yellow);
        // The adapter gets this exact list instance, so both loaders change it in place and then
        // call notifyDataSetChanged instead of swapping in a new list.
        orderList = new ArrayList<>();
        mAdapter = new OrderHotelListAdapter(context, orderList);
        mListView.setAdapter(mAdapter);
        LoadingDialog.showDialog(this, "数据加载中……", false);
        // The first fetch uses the default state 1, which matches the title text set above.
        getListData(checkedId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title:
                showPopWindow();
                break;
            case R.id.header_left_ll:
                finish();
                overridePendingTransition(R.anim.activity_back_enter, R.anim.activity_back_exit);
                break;
        }
    }

    /**
     * 订单状态选择弹窗
     */
    private void showPopWindow() {
        final View contentView = LayoutInflater.from(this).inflate(
                R.layout.pop_window_order_hotel, null);
        // 创建弹出式窗口  宽高

        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 已离店
        final LinearLayout ll_leave_hotel = (LinearLayout) contentView.findViewById(R.id.ll_leave_hotel);
        final ImageView iv_leave_hotel = (ImageView) contentView.findViewById(R.id.iv_leave_hotel);
        // 未入住
        final LinearLayout ll_no_rooms_hotel = (LinearLayout) contentView.findViewById(R.id.ll_no_rooms_hotel);
        final ImageView iv_no_rooms_hotel = (ImageView) contentView.findViewById(R.id.iv_no_rooms_hotel);

        // When the popup opens, the tick marks mirror the current state; any other checkedId value
        // leaves them as the layout defines them.
        if (checkedId == 1) {
            iv_leave_hotel.setVisibility(View.VISIBLE);
            iv_no_rooms_hotel.setVisibility(View.GONE);
        } else if (checkedId == 2) {
            iv_leave_hotel.setVisibility(View.GONE);
            iv_no_rooms_hotel.setVisibility(View.VISIBLE);
        }

        // 已离店
        ll_leave_hotel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_leave_hotel.setVisibility(View.VISIBLE);
                iv_no_rooms_hotel.setVisibility(View.GONE);
                title.setText("已离店");
                checkedId = 1;
                // Reloads page one for this state; the response replaces orderList and resets
                // pagenow and totalpage from the server.
                getListData(1);
                popupWindow.dismiss();
            }
        });
        // 未入住
        ll_no_rooms_hotel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_leave_hotel.setVisibility(View.GONE);
                iv_no_rooms_hotel.setVisibility(View.VISIBLE);
                title.setText("未入住");
                // getListData takes the type as an argument, so it does not read checkedId;
                // checkedId is read later, by load-more requests and their callbacks.
                getListData(2);
                checkedId = 2;
                popupWindow.dismiss();
            }
        });
        // 设置此参数获得焦点，否则无法点击
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        //设置点击窗口外边窗口消失
        popupWindow.setOutsideTouchable(true);

        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_white_rectangle_shape_no_corners));//添加底色
        // The popup is anchored under the title view that opened it.
        popupWindow.showAsDropDown(title);
    }

    /**
     * 某状态订单的第一页
     */
    private void getListData(int orderType) {
        String url = "http://api.example/HotelHandler.ashx/";
        Map<String, Object> params = new HashMap<>();
        params.put("type", "get_orderlist");
        params.put("uid", SpUtils.getUserInfo().UserId + "");
        // The order state goes out as ordertype. No startindex is sent, unlike in getListDataMore.
        params.put("ordertype", orderType);

        RequestUtil.postRspBeanFromNetJson(this, url, params, HotelOrderListBean.class, new RequestUtil.MySuccessListener() {
            @Override
            public void onResponse(BaseBeanRsp rspBean) {
                refreshLayout.setRefreshing(false);
                isLoadingData = false;
                HotelOrderListBean response = (HotelOrderListBean) rspBean;
                // The server's paging values overwrite the local counters, so a refresh or state
                // switch restarts paging from the page the server returns.
                pagenow = response.pagenow;
                totalpage = response.totalpage;
                // 换状态或下拉时整页替换
                orderList.clear();
                orderList.addAll(response.list);
                mAdapter.notifyDataSetChanged();
            }
        }, new RequestUtil.MyFailureListener() {
            @Override
            public void onResponse(BaseBeanRsp rspBean) {
                refreshLayout.setRefreshing(false);
                // On failure, the current list is left as it is, and the server message is shown.
                isLoadingData = false;
                Toast.show(HotelOrderListActivity.this, rspBean.msg.toString(), android.widget.Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 加载更多：当前状态的下一页，接在已显示的订单之后
     */
    private void getListDataMore(String startindex) {
        // Captures the state at request time, so the callbacks can tell whether the user switched
        // states before the response arrived.
        final int orderType = checkedId;
        String url = "http://api.example/HotelHandler.ashx/";
        Map<String, Object> params = new HashMap<>();
        params.put("type", "get_orderlist");
        params.put("uid", SpUtils.getUserInfo().UserId + "");
        params.put("ordertype", checkedId);
        // The page number goes out as a string, for example "2".
        params.put("startindex", startindex);

        RequestUtil.postRspBeanFromNetJson(this, url, params, HotelOrderListBean.class, new RequestUtil.MySuccessListener() {
            @Override
            public void onResponse(BaseBeanRsp rspBean) {
                // The flag is cleared before the stale check, so a discarded response still lets
                // later load-more requests through.
                isLoadingData = false;
                // 换了状态之后才到的上一状态的页不要
                if (orderType != checkedId) {
                    return;
                }
                HotelOrderListBean response = (HotelOrderListBean) rspBean;
                pagenow = response.pagenow;
                totalpage = response.totalpage;
                // Appends after the orders already shown; this does not clear the list first,
                // unlike getListData.
                orderList.addAll(response.list);
                mAdapter.notifyDataSetChanged();
            }
        }, new RequestUtil.MyFailureListener() {
            @Override
            public void onResponse(BaseBeanRsp rspBean) {
                isLoadingData = false;
                if (orderType == checkedId) {
                    // Undoes the increment made before the request, so the same page is requested
                    // again on the next scroll to the bottom (for example, 2 goes back to 1). It
                    // is skipped after a state switch, because pagenow then belongs to the new
                    // state's paging.
                    pagenow--;
                }
                Toast.show(HotelOrderListActivity.this, rspBean.msg.toString(), android.widget.Toast.LENGTH_SHORT);
            }
        });
    }
}
