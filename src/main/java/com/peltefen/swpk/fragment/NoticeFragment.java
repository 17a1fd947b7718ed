/*
 * Shows a paged list of notices fetched from the article endpoint, with pull-to-refresh and
 * load-more on scroll. The first page is loaded only from onResume or from a pull-to-refresh. Both
 * clear newsLists and call getDataFromNet, which resets pagenow to 1 and records totalpage.
 * Scrolling to the end while the list is idle calls initDataMore, which sends pagenow as
 * startindex and appends the results, with the footer view marking a load in progress. Tapping a
 * notice opens NoticeAndNewsDetailActivity with its id.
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
import com.peltefen.swpk.activity.MainActivity;
import com.peltefen.swpk.activity.news.NoticeAndNewsDetailActivity;
import com.peltefen.swpk.adapter.NoticeAdapter;
import com.peltefen.swpk.base.BaseBeanRsp;
import com.peltefen.swpk.base.BaseFragment;
import com.peltefen.swpk.bean.NewsListBean;
import com.peltefen.swpk.utils.RequestUtil;
import com.peltefen.swpk.utils.SpUtils;
import com.peltefen.swpk.utils.Toast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 通知
public class NoticeFragment extends BaseFragment implements
		AbsListView.OnScrollListener {
	private MainActivity main;
	/**
	 * Backing data handed to NoticeAdapter; each change made here is followed by
	 * notifyDataSetChanged so the list redraws.
	 */
	private List<NewsListBean.NewsList> newsLists = new ArrayList<>();

	private NoticeAdapter noticeAdapter;
	/**
	 * Pages requested so far: set to 1 by a first-page load, raised after each load-more starts,
	 * and lowered again when that load fails.
	 */
	private int pagenow;
	private TextView fgnoticenodata;
	private SwipeRefreshLayout fgnoticerefresh;
	private ListView fgnoticelistview;
	private View footerView;
	/**
	 * Kept as the string the server returns and parsed again on each idle scroll.
	 */
	private String totalpage = "0";

	@Override
	protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fg_notice, container, false);
	}

	@Override
	protected void findView() {
		main = (MainActivity) ct;
		fgnoticenodata = (TextView) rootView.findViewById(R.id.fg_notice_nodata);
		fgnoticerefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.fg_notice_refresh);
		fgnoticelistview = (ListView) rootView.findViewById(R.id.fg_notice_listview);
		
		fgnoticerefresh.setColorSchemeResources(R.color.e_red, R.color.e_blue,
				R.color.e_yellow);
		// Footer row added once and hidden until initDataMore shows it; its visibility also serves
		// as the busy flag checked in onScrollStateChanged.
		footerView = View.inflate(main, R.layout.refresh_footer, null);
		fgnoticelistview.addFooterView(footerView);
		footerView.setVisibility(View.GONE);
		noticeAdapter = new NoticeAdapter(main, newsLists);
		fgnoticelistview.setAdapter(noticeAdapter);

	}

	@Override
	protected void initView() {
		
		
	}

	@Override
	protected void initData() {
		
		
	}

	@Override
	protected void setListener() {

		fgnoticelistview.setOnScrollListener(this);
		fgnoticerefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The list is emptied and the adapter notified at once, so the old notices
				// disappear before the new page arrives.
				newsLists.clear();
				getDataFromNet();
				noticeAdapter.notifyDataSetChanged();
			}
		});
		fgnoticelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// 页脚不是通知
				if (position >= newsLists.size()) {
					return;
				}
				Intent intent = new Intent(ct,
						NoticeAndNewsDetailActivity.class);
				intent.putExtra("newid", newsLists.get(position).a_id);
				intent.putExtra("isnotice", "true");
				main.startActivity(intent);
				main.overridePendingTransition(R.anim.activity_enter,
						R.anim.activity_exit);
			}
		});

	}

	private void getDataFromNet() {
		// A first-page load restarts paging, and no startindex is sent with it.
		pagenow = 1;
		String url = "http://news.example/ArticleHandler.ashx/";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", "get_newlist");
		params.put("cateid", "-1");
		RequestUtil.postRspBeanFromNetJson(main, url, params,
				NewsListBean.class, new RequestUtil.MySuccessListener() {
					@Override
					public void onResponse(BaseBeanRsp rspBean) {
						fgnoticenodata.setVisibility(View.GONE);
						fgnoticerefresh.setVisibility(View.VISIBLE);
						NewsListBean newsListBean = (NewsListBean) rspBean;
						totalpage = newsListBean.totalpage;
						List<NewsListBean.NewsList> list = newsListBean.list;
						// An empty first page hides the refresh layout and shows the no-data text
						// in its place.
						if (!list.isEmpty()) {
							newsLists.addAll(list);
							noticeAdapter.notifyDataSetChanged();
							fgnoticerefresh.setRefreshing(false);
						} else {
							fgnoticenodata.setVisibility(View.VISIBLE);
							fgnoticerefresh.setVisibility(View.GONE);
						}
						
					}
				}, new RequestUtil.MyFailureListener() {
					@Override
					public void onResponse(BaseBeanRsp rsp) {
						// On failure the no-data text replaces the list and the server's message
						// is shown as a toast.
						fgnoticenodata.setVisibility(View.VISIBLE);
						fgnoticerefresh.setVisibility(View.GONE);
						fgnoticerefresh.setRefreshing(false);
						Toast.show(main, rsp.msg.toString(), android.widget.Toast.LENGTH_SHORT);
					}
				});
	}

	private void initDataMore() {
		footerView.setVisibility(View.VISIBLE);
		String url = "http://news.example/ArticleHandler.ashx/";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", "get_newlist");
		params.put("cateid", "-1");
		// pagenow is read here, before onScrollStateChanged increments it. For example, after the
		// first page pagenow is 1, so startindex 1 is sent and pagenow then becomes 2.
		params.put("startindex", pagenow);
		RequestUtil.postRspBeanFromNetJson(main, url, params, NewsListBean.class,
				new RequestUtil.MySuccessListener() {
					@Override
					public void onResponse(BaseBeanRsp rspBean) {
						footerView.setVisibility(View.GONE);
						NewsListBean newsListBean = (NewsListBean) rspBean;
						newsLists.addAll(newsListBean.list);
						noticeAdapter.notifyDataSetChanged();
						fgnoticerefresh.setRefreshing(false);
					}
				}, new RequestUtil.MyFailureListener() {
					@Override
					public void onResponse(BaseBeanRsp rsp) {
						fgnoticerefresh.setRefreshing(false);
						footerView.setVisibility(View.GONE);
						// Undoes the increment made when this load started, so the next scroll to
						// the end asks for the same startindex again.
						pagenow--;
						Toast.show(main, rsp.msg.toString(), android.widget.Toast.LENGTH_SHORT);
					}
				});
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case SCROLL_STATE_IDLE:
			// getCount includes the footer, so this holds only when the very last row, footer
			// included, is on screen.
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				// totalpage is "0" until a successful first-page load sets it.
				int total = Integer.valueOf(totalpage);
				// For example, with totalpage "3", loads run at pagenow 1 and 2, and once pagenow
				// reaches 3 no more are requested. A visible footer means a load is still running,
				// so scrolling again does not send a duplicate request.
				if (total > pagenow) {
					if (!footerView.isShown()) {
						initDataMore();
						pagenow++;
					}
				}
			}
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
		MobclickAgent.onPageStart("NoticeFragment");
		// Reloads only for a saved user with a non-zero UserId when the request flag is "true".
		// Setting the flag to "false" afterwards stops later resumes from reloading until it is
		// set to "true" again.
		if (SpUtils.getUserInfo()!=null && SpUtils.getUserInfo().UserId!=0) {
			if (SpUtils.getRequest().equals("true")) {
				if (!newsLists.isEmpty()) {
					newsLists.clear();
				}
				getDataFromNet();
				noticeAdapter.notifyDataSetChanged();
				SpUtils.saveRequest("false");
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NoticeFragment");
	}
}
