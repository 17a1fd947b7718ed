/*
 * Shows a paged list of hotels near the stored longitude and latitude, loaded by a hotel list
 * request with fixed radius, star and price filters. initData requests the first page, and a pull
 * to refresh clears the list and requests that page again. Scrolling to the bottom while idle
 * requests the next page until pagenow reaches the server's totalpage. Both request paths append
 * to the one hotelListBeans list that the adapter was built over, then notify the adapter. Tapping
 * a hotel opens its detail screen with its HotelId.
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

import com.peltefen.swpk.R;
import com.peltefen.swpk.activity.cateandrelax.CateActivity;
import com.peltefen.swpk.activity.cateandrelax.EatAndEnjoyActivity;
import com.peltefen.swpk.activity.grogshop.GrogshopDetailActivity;
import com.peltefen.swpk.adapter.GrogshopListAdapter;
import com.peltefen.swpk.base.BaseBeanRsp;
import com.peltefen.swpk.base.BaseFragment;
import com.peltefen.swpk.bean.innerbean.HotelListBean;
import com.peltefen.swpk.utils.LoadingDialog;
import com.peltefen.swpk.utils.LogUtil;
import com.peltefen.swpk.utils.RequestUtil;
import com.peltefen.swpk.utils.SpUtils;
import com.peltefen.swpk.utils.Toast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GrogshopFragment extends BaseFragment implements
		AbsListView.OnScrollListener {
	/**
	 * Host activity, cast from ct in findView; the cast throws if this fragment is placed in any
	 * other activity.
	 */
	private EatAndEnjoyActivity main;
	private ListView grogshoplistview;
	/**
	 * Passed to the adapter in findView; the request listeners and the refresh listener change it
	 * in place and then notify the adapter.
	 */
	private List<HotelListBean.HotelBean> hotelListBeans;
	private GrogshopListAdapter grogshopListAdapter;
	private SwipeRefreshLayout grogshoprefresh;
	/**
	 * Loading row added as the ListView footer; while it is visible, onScrollStateChanged starts
	 * no further page request.
	 */
	private View footerView;
	/**
	 * Last page requested: set to 1 when the first page is requested, and raised by one before
	 * each next-page request.
	 */
	private int pagenow;
	/**
	 * Page count from the last first-page response; "0" stops next-page loading until a first page
	 * has arrived.
	 */
	private String totalpage = "0";

	@Override
	public void onResume() {
		super.onResume();
		// Marks this page as started for analytics; onPause marks its end.
		MobclickAgent.onPageStart("GrogshopFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GrogshopFragment");
	}

	@Override
	protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fg_grogshop, container, false);
	}

	@Override
	protected void findView() {
		main = (EatAndEnjoyActivity) ct;
		grogshoprefresh = (SwipeRefreshLayout) rootView
				.findViewById(R.id.grogshop__refresh);
		grogshoplistview = (ListView) rootView
				.findViewById(R.id.grogshop_listview);
		footerView = View.inflate(main, R.layout.refresh_footer, null);
		// The footer is added before setAdapter below, since older Android versions reject
		// addFooterView after an adapter is set.
		grogshoplistview.addFooterView(footerView);
		// Hidden until a next-page request is in flight.
		footerView.setVisibility(View.GONE);
		// 设置下拉刷新控件颜色样式
		grogshoprefresh.setColorSchemeResources(R.color.e_red, R.color.e_blue,
				R.color.e_yellow);
		// 实例化列表
		hotelListBeans = new ArrayList<HotelListBean.HotelBean>();
		// 酒店列表适配
		grogshopListAdapter = new GrogshopListAdapter(main, hotelListBeans);
		// 初始化Listview
		grogshoplistview.setAdapter(grogshopListAdapter);
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {
		// Only the first page is fetched here; later pages come from the scroll listener.
		getDataFromNet();
	}

	/**
	 * 获取网络数据
	 */
	private void getDataFromNet() {
		// Resetting here makes any next-page response still pending see page != pagenow and be
		// dropped, e.g. a pending page 3 after a pull.
		pagenow=1;
		String url = "http://api.example/HotelHandler.ashx/";
		Map<String, Object> params = new HashMap<String, Object>();
		// No startindex is sent here; only the next-page request adds one.
		params.put("type", "get_hotellist");
		params.put("lng", SpUtils.getlongitude());
		params.put("lat", SpUtils.getlatitude());
		// 静态区：rad，star，pricelow，pricehigh
		params.put("rad", "20000");
		params.put("star", "");
		params.put("pricelow", "0");
		params.put("pricehigh", "99999");
		RequestUtil.postRspBeanFromNetJson(main, url, params,
				HotelListBean.class, new RequestUtil.MySuccessListener() {

					@Override
					public void onResponse(BaseBeanRsp rspBean) {
						// 关闭对话框
						LoadingDialog.closeProgressDialog();
						// Stops the pull-to-refresh spinner whether the load came from a pull or
						// from initData.
						grogshoprefresh.setRefreshing(false);
						// totalpage is kept as the string the server sent ("0" until then) and is
						// parsed on every idle scroll. An empty page leaves the list unchanged.
						HotelListBean hotelListBean = (HotelListBean) rspBean;
						// 总页数
						totalpage = hotelListBean.totalpage;
						if (!hotelListBean.list.isEmpty()) {
							// 添加集合
							hotelListBeans.addAll(hotelListBean.list);
							grogshopListAdapter.notifyDataSetChanged();
						}

					}
				}, new RequestUtil.MyFailureListener() {

					@Override
					public void onResponse(BaseBeanRsp rsp) {
						LoadingDialog.closeProgressDialog();
						grogshoprefresh.setRefreshing(false);
						// The server's message is shown as is, and the list keeps what it held,
						// which is nothing after a pull.
						Toast.show(main, rsp.msg.toString(), android.widget.Toast.LENGTH_SHORT);
					}
				});
	}

	/**
	 * 获取网络数据（加载更多）
	 */
	private void initDataMore() {
		// Showing the footer first also blocks further scroll-triggered requests until this one
		// answers.
		footerView.setVisibility(View.VISIBLE);
		// Captures the page this call asks for, so the listeners can tell whether pagenow has
		// moved since.
		final int page = pagenow;
		String url = "http://api.example/HotelHandler.ashx/";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", "get_hotellist");
		// The scroll handler has already incremented pagenow, so the first extra request asks for
		// page 2. The filters below repeat those in getDataFromNet so later pages continue the
		// same query.
		params.put("startindex", pagenow);
		params.put("lng", SpUtils.getlongitude());
		params.put("lat", SpUtils.getlatitude());
		// 静态区：rad，star，pricelow，pricehigh
		params.put("rad", "20000");
		params.put("star", "");
		params.put("pricelow", "0");
		params.put("pricehigh", "99999");
		RequestUtil.postRspBeanFromNetJson(main, url, params,
				HotelListBean.class, new RequestUtil.MySuccessListener() {

					@Override
					public void onResponse(BaseBeanRsp rspBean) {
						// Hidden on both outcomes so the next idle scroll at the bottom can
						// request again.
						footerView.setVisibility(View.GONE);
						HotelListBean hotelListBean = (HotelListBean) rspBean;
						// A page asked for before a pull reset the list (pagenow back to 1) is dropped.
						if (page == pagenow && !hotelListBean.list.isEmpty()) {
							// 添加集合
							hotelListBeans.addAll(hotelListBean.list);
							grogshopListAdapter.notifyDataSetChanged();
						}
					}
				}, new RequestUtil.MyFailureListener() {

					@Override
					public void onResponse(BaseBeanRsp rsp) {
						footerView.setVisibility(View.GONE);
						// 失败的一页下次再取
						if (page == pagenow) {
							// Undoes the scroll handler's increment: if page 3 fails, pagenow goes
							// back to 2 and the next bottom scroll asks for 3 again.
							pagenow--;
						}
						Toast.show(main, rsp.msg.toString(), android.widget.Toast.LENGTH_SHORT);
					}
				});
	}

	@Override
	protected void setListener() {
		// 设置listview点击item事件
		grogshoplistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 底部“加载更多”不是酒店
				if (position >= hotelListBeans.size()) {
					return;
				}
				Intent intent = new Intent(main, GrogshopDetailActivity.class);
				// Positions match list indexes because the ListView has a footer but no header.
				intent.putExtra("HotelId",
						hotelListBeans.get(position).HotelId);
				main.startActivity(intent);
				main.overridePendingTransition(R.anim.activity_enter,
						R.anim.activity_exit);
			}
		});
		// listview滑动事件
		grogshoplistview.setOnScrollListener(this);
		// 设置下拉刷新事件
		grogshoprefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			// Clearing before the request keeps the fresh first page from being appended after the
			// old items; the notify right after blanks the list while the request runs.
			@Override
			public void onRefresh() {
				// 清除集合
				hotelListBeans.clear();
				// 获取网络数据
				getDataFromNet();
				// 更新适配器
				grogshopListAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// getCount counts the footer row, so this holds when the footer is the last row in
			// view.
			if (view.getLastVisiblePosition() == view.getCount() - 1) {// 滑动到最后一条
				// With totalpage "3": at pagenow 1 it becomes 2 and page 2 is requested, next time
				// page 3, then 3 > 3 fails and loading stops.
				if (Integer.valueOf(totalpage) > pagenow && !footerView.isShown()) {
					pagenow++;
					initDataMore();
				}
				// Logs both values on every idle scroll that reaches the bottom, whether or not a
				// request went out.
				LogUtil.info(CateActivity.class, totalpage + "-----" + pagenow);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Required by the interface; only scroll-state changes are used.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}
}
