/*
 * Shows the current user's comments for infotype "3" in a pull-to-refresh list. initData shows the
 * loading dialog and calls getDataFromNet, which posts type get_mycomment with the stored user id.
 * On success it appends the returned comments to commentList, the list MyCommentAdapter was built
 * with, or shows the no-data text when the response or its list is null or empty. On failure it
 * shows the response msg in a toast. Refresh clears commentList and fetches again.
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

public class SceniceCommentFragment extends BaseFragment {

	private SwipeRefreshLayout fgscenicecommentrefresh;
	private TextView fgscenicecommentnodata;
	private ListView fgscenicecommentlistview;
	private MyCommentActivity main;
	private List<MyCommentListBean.MyCommentBean> commentList = new ArrayList<MyCommentListBean.MyCommentBean>();
	private MyCommentAdapter commentAdapter;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SceniceCommentFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SceniceCommentFragment");
	}

	@Override
	protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fg_scenie_comment, container, false);
	}

	@Override
	protected void findView() {
		// The host activity must be a MyCommentActivity, otherwise this cast throws
		// ClassCastException.
		main = (MyCommentActivity) ct;
		fgscenicecommentnodata = (TextView) rootView
				.findViewById(R.id.fg_scenice_comment_nodata);
		fgscenicecommentrefresh = (SwipeRefreshLayout) rootView
				.findViewById(R.id.fg_scenice_comment_refresh);
		fgscenicecommentlistview = (ListView) rootView
				.findViewById(R.id.fg_scenice_comment_listview);
		fgscenicecommentrefresh.setColorSchemeResources(R.color.e_red,
				R.color.e_blue, R.color.e_yellow);
		commentAdapter = new MyCommentAdapter(main, commentList);
		fgscenicecommentlistview.setAdapter(commentAdapter);
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
		LoadingDialog.showDialog(main, "数据加载中……", false);
		getDataFromNet();
	}

	private void getDataFromNet() {
		String url = "http://api.example/CommentHandler.ashx/";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", "get_mycomment");
		// getUserInfo() must return non-null, because UserId is read from it directly;
		// concatenating with "" turns the id into a string.
		params.put("uid", SpUtils.getUserInfo().UserId + "");
		params.put("infotype", "3");

		RequestUtil.postRspBeanFromNetJson(ct, url, params,
				MyCommentListBean.class, new RequestUtil.MySuccessListener() {
					@Override
					public void onResponse(BaseBeanRsp rsp) {
						// Closing the dialog and spinner first means every success branch, the
						// no-data ones included, ends them.
						LoadingDialog.closeProgressDialog();
						fgscenicecommentrefresh.setRefreshing(false);
						MyCommentListBean myCommentListBean = (MyCommentListBean) rsp;
						if (null != myCommentListBean) {
							// A null list and an empty list are treated alike and both show the
							// no-data text.
							if (null != myCommentListBean.list
									&& myCommentListBean.list.size() > 0) {
								fgscenicecommentrefresh
										.setVisibility(View.VISIBLE);
								fgscenicecommentnodata.setVisibility(View.GONE);
								// New comments are appended, not swapped in; the refresh listener
								// clears the list first, so a refresh does not duplicate rows.
								commentList.addAll(myCommentListBean.list);
								commentAdapter.notifyDataSetChanged();
							} else {
								fgscenicecommentrefresh
										.setVisibility(View.GONE);
								fgscenicecommentnodata
										.setVisibility(View.VISIBLE);
							}
						} else {
							fgscenicecommentrefresh.setVisibility(View.GONE);
							fgscenicecommentnodata.setVisibility(View.VISIBLE);
						}
						
					}

				}, new RequestUtil.MyFailureListener() {
					@Override
					public void onResponse(BaseBeanRsp rsp) {
						LoadingDialog.closeProgressDialog();
						fgscenicecommentrefresh.setRefreshing(false);
						// The existing rows and visibility are left unchanged on failure; only the
						// message is shown.
						Toast.show(ct,rsp.msg.toString(), android.widget.Toast.LENGTH_SHORT);
					}
				});
	}

	@Override
	protected void setListener() {
		fgscenicecommentrefresh
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// Clearing comes before the fetch so the response is not appended to old
						// rows. The following notify call redraws the emptied list until the
						// success callback adds the new comments and notifies again.
						commentList.clear();
						getDataFromNet();
						commentAdapter.notifyDataSetChanged();
					}
				});
	}

}
