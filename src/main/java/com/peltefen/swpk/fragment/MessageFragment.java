/*
 * Shows the signed-in user's notification list, requested by user id, with pull to refresh and
 * page-by-page loading at the bottom. Loading starts in onResume rather than initData: each resume
 * with a stored user whose id is not 0 clears the list and requests the first page again. The
 * first-page response sets totalpage and switches between the list and the no-data text, and idle
 * scrolls onto the footer request further pages and append them. pagenow and the footer's
 * visibility together decide whether another page may be requested.
 */
package com.peltefen.swpk.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.activity.MainActivity;
import com.peltefen.swpk.adapter.MessAdapter;
import com.peltefen.swpk.base.BaseBeanRsp;
import com.peltefen.swpk.base.BaseFragment;
import com.peltefen.swpk.bean.MessageBean;
import com.peltefen.swpk.utils.RequestUtil;
import com.peltefen.swpk.utils.SpUtils;
import com.peltefen.swpk.utils.Toast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageFragment extends BaseFragment implements AbsListView.OnScrollListener {
	/**
	 * Host activity, cast from ct in findView; the cast throws in any other activity.
	 */
	private MainActivity main;
	private TextView fgmessnodata;
	private SwipeRefreshLayout fgmessrefresh;
	private ListView fgmesslistview;
	private List<MessageBean.Notify> messageLists;
	private MessAdapter messAdapter;
	/**
	 * Loading row added as the ListView footer; while visible, no further page request starts.
	 */
	private View footerView;
	private int pagenow;
	private String totalpage = "0";

	private TextView headerTitle;

	@Override
	protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fg_message, container, false);
	}

	@Override
	protected void findView() {
		main = (MainActivity) ct;
		fgmessnodata = (TextView) rootView.findViewById(R.id.fg_mess_nodata);
		fgmessrefresh = (SwipeRefreshLayout) rootView
				.findViewById(R.id.fg_mess_refresh);
		fgmesslistview = (ListView) rootView.findViewById(R.id.fg_mess_listview);
		// 设置下拉刷新控件颜色样式
		fgmessrefresh.setColorSchemeResources(R.color.e_red,
				R.color.e_blue, R.color.e_yellow);
		footerView = View.inflate(main, R.layout.refresh_footer, null);
		fgmesslistview.addFooterView(footerView);
		footerView.setVisibility(View.GONE);
		// 实例化列表
		messageLists = new ArrayList<MessageBean.Notify>();
		// 消息列表适配
		messAdapter = new MessAdapter(main, messageLists);
		// 初始化Listview
		fgmesslistview.setAdapter(messAdapter);
	}

	@Override
	protected void initView() {

	}

	/**
	 * Left empty; onResume makes the first load, and repeats it on each resume.
	 */
	@Override
	protected void initData() {
	}

	@Override
	protected void setListener() {
		// 设置下拉刷新事件
		fgmessrefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// 清除集合
				messageLists.clear();
				// 获取网络数据
				getDataFromNet();
				// 更新适配器
				messAdapter.notifyDataSetChanged();
			}
		});

		// Scroll states are handled in onScrollStateChanged below.
		fgmesslistview.setOnScrollListener(this);
	}

	private void getDataFromNet() {
		// Resets paging so the scroll handler starts again from startindex 1 after each reload.
		pagenow = 1;
		String url = "http://api.example/UserHandler.ashx/";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", "get_usernotify");
		params.put("userid", SpUtils.getUserInfo().UserId);

		RequestUtil.postRspBeanFromNetJson(main, url, params,
				MessageBean.class, new RequestUtil.MySuccessListener() {

					@Override
					public void onResponse(BaseBeanRsp rspBean) {

						// The list container is shown first, then hidden again below if the first
						// page is empty.
						fgmessnodata.setVisibility(View.GONE);
						fgmessrefresh.setVisibility(View.VISIBLE);
						MessageBean messageBean = (MessageBean) rspBean;
						// 总页数
						totalpage = messageBean.totalpage;
						if (!messageBean.notify.isEmpty()) {
							// 添加集合
							messageLists.addAll(messageBean.notify);
							messAdapter.notifyDataSetChanged();
							fgmessrefresh.setRefreshing(false);
						} else {
							// An empty first page shows the no-data text in place of the list.
							fgmessnodata.setVisibility(View.VISIBLE);
							fgmessrefresh.setVisibility(View.GONE);
						}
					}
				}, new RequestUtil.MyFailureListener() {

					@Override
					public void onResponse(BaseBeanRsp rsp) {
						// A failed first page also shows the no-data text, with the server's
						// message as a toast.
						fgmessnodata.setVisibility(View.VISIBLE);
						fgmessrefresh.setVisibility(View.GONE);
						fgmessrefresh.setRefreshing(false);
						Toast.show(main, rsp.msg.toString(), android.widget.Toast.LENGTH_SHORT);
					}
				});
	}

	/**
	 * 初始化更多数据
	 */
	private void initDataMore() {
		// The visible footer blocks further requests until one of the listeners below hides it.
		footerView.setVisibility(View.VISIBLE);
		String url = "http://api.example/UserHandler.ashx/";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", "get_usernotify");
		params.put("userid", SpUtils.getUserInfo().UserId);
		// The scroll handler calls this before incrementing pagenow, so this is the page index it
		// just checked against totalpage.
		params.put("startindex", pagenow);
		RequestUtil.postRspBeanFromNetJson(main, url, params,
				MessageBean.class, new RequestUtil.MySuccessListener() {

					@Override
					public void onResponse(BaseBeanRsp rspBean) {
						footerView.setVisibility(View.GONE);
						MessageBean messageBean = (MessageBean) rspBean;
						// 添加集合
						messageLists.addAll(messageBean.notify);
						messAdapter.notifyDataSetChanged();
					}
				}, new RequestUtil.MyFailureListener() {

					@Override
					public void onResponse(BaseBeanRsp rsp) {
						footerView.setVisibility(View.GONE);
						// Undoes the increment the scroll handler made after starting this
						// request, so the same startindex is asked for on the next bottom scroll.
						pagenow--;
						Toast.show(main, rsp.msg.toString(), android.widget.Toast.LENGTH_SHORT);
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
				// totalpage is "0" until a first-page response sets it, and a visible footer blocks
				// a second request. With totalpage "3", requests go out with
				// startindex 1, then 2; after that pagenow is 3 and loading stops.
				if (Integer.valueOf(totalpage) > pagenow && !footerView.isShown()) {
					initDataMore();
					pagenow++;
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MessageFragment");
		// Reloads only for a stored user with a non-zero id; otherwise the list keeps its last
		// contents.
		if (SpUtils.getUserInfo() != null
				&& SpUtils.getUserInfo().UserId != 0) {
			// 清除集合
			messageLists.clear();
			// 获取网络数据
			getDataFromNet();
			// Notifying right after the clear blanks the list while the request is pending.
			messAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MessageFragment");
	}
}
