/*
 * Lists the signed-in user's own comments of one kind, fetched by a single comment request, with
 * pull to refresh and no paging. initData shows a loading dialog and makes the first request, and
 * a pull clears the list and repeats it. The success listener either fills the list and shows it,
 * or, on a null response or an empty list, hides the refresh container and shows the no-data text
 * instead.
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

public class GropshopCommentFragment extends BaseFragment {
	/**
	 * Host activity, cast from ct in findView; the cast throws in any other activity.
	 */
	private MyCommentActivity main;
	private TextView fggropshopcommentnodata;
	private SwipeRefreshLayout fggropshopcommentrefresh;
	private ListView fggropshopcommentlistview;
	private MyCommentAdapter commentAdapter;

	/**
	 * 评论集合
	 */
	private List<MyCommentListBean.MyCommentBean> commentList = new ArrayList<MyCommentListBean.MyCommentBean>();

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GropshopCommentFragment");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GropshopCommentFragment");
	}
	
	@Override
	protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fg_gropshop_comment, container, false);
	}

	@Override
	protected void findView() {
		main = (MyCommentActivity) ct;
		fggropshopcommentnodata = (TextView) rootView
				.findViewById(R.id.fg_gropshop_comment_nodata);
		fggropshopcommentrefresh = (SwipeRefreshLayout) rootView
				.findViewById(R.id.fg_gropshop_comment_refresh);
		fggropshopcommentlistview = (ListView) rootView
				.findViewById(R.id.fg_gropshop_comment_listview);
		// 设置下拉刷新控件颜色样式
		fggropshopcommentrefresh.setColorSchemeResources(R.color.e_red,
				R.color.e_blue, R.color.e_yellow);
		// 评论列表适配
		commentAdapter = new MyCommentAdapter(main, commentList);
		// 初始化适配器
		fggropshopcommentlistview.setAdapter(commentAdapter);
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {
		// 显示数据加载框
		LoadingDialog.showDialog(main, "\u6570\u636e\u52a0\u8f7d\u4e2d\u2026\u2026", false);
		getDataFromNet();
	}

	@Override
	protected void setListener() {
		fggropshopcommentrefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// 清除集合
				commentList.clear();
				// 获取网络数据
				getDataFromNet();
				// 更新适配器
				commentAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 获取网络数据
	 */
	private void getDataFromNet() {
		String url = "http://api.example/CommentHandler.ashx/";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", "get_mycomment");
		// SpUtils.getUserInfo() must return a user here, or reading UserId throws; the id is
		// concatenated with an empty string so it is sent as text.
		params.put("uid", SpUtils.getUserInfo().UserId + "");
		params.put("infotype", "2");
		// Passes ct as the context while the other calls pass main; both refer to the host
		// activity cast in findView.
		RequestUtil.postRspBeanFromNetJson(ct, url, params,
				MyCommentListBean.class, new RequestUtil.MySuccessListener() {
					@Override
					public void onResponse(BaseBeanRsp rspBean) {
						// 关闭数据加载框
						LoadingDialog.closeProgressDialog();
						// Stops the pull spinner whether or not a pull started this load.
						fggropshopcommentrefresh.setRefreshing(false);
						MyCommentListBean myCommentListBean = (MyCommentListBean) rspBean;
						// A null bean and a null or empty list are handled alike: the list
						// container is hidden and the no-data text shown.
						if (myCommentListBean != null) {
							if (myCommentListBean.list != null
									&& myCommentListBean.list.size() > 0) {
								// Showing the container again matters after an earlier empty load
								// hid it.
								fggropshopcommentrefresh
										.setVisibility(View.VISIBLE);
								fggropshopcommentnodata
										.setVisibility(View.GONE);
								commentList.addAll(myCommentListBean.list);
								commentAdapter.notifyDataSetChanged();
							} else {
								fggropshopcommentrefresh.setVisibility(View.GONE);
								fggropshopcommentnodata
										.setVisibility(View.VISIBLE);
							}
						} else {
							fggropshopcommentrefresh.setVisibility(View.GONE);
							fggropshopcommentnodata
									.setVisibility(View.VISIBLE);
						}
					}
				}, new RequestUtil.MyFailureListener() {

					@Override
					public void onResponse(BaseBeanRsp rsp) {
						LoadingDialog.closeProgressDialog();
						fggropshopcommentrefresh.setRefreshing(false);
						// On failure the list and no-data visibility stay as the last successful
						// load left them.
						Toast.show(main, rsp.msg.toString(), android.widget.Toast.LENGTH_SHORT);
					}
				});
	}
}
