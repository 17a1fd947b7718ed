/*
 * Lists facilities in a ListView and opens a detail screen when one is tapped. initData shows the
 * loading dialog and calls getDataFromNet, which posts type get_facilitylist. The success listener
 * appends the returned list to sceniceLists, the list the SceniceAdapter was built with, or swaps
 * in the no-data text when the list is empty. Pull-to-refresh clears sceniceLists and fetches
 * again. Both the success and failure listeners close the dialog and stop the refresh spinner.
 */
package com.peltefen.swpk.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.activity.cateandrelax.EatAndEnjoyActivity;
import com.peltefen.swpk.activity.guide.AttractionsDetailsActivity;
import com.peltefen.swpk.adapter.SceniceAdapter;
import com.peltefen.swpk.base.BaseBeanRsp;
import com.peltefen.swpk.base.BaseFragment;
import com.peltefen.swpk.bean.ScienceBean;
import com.peltefen.swpk.bean.ScienceListBean;
import com.peltefen.swpk.bean.TitleBean;
import com.peltefen.swpk.utils.DataTransfer;
import com.peltefen.swpk.utils.LoadingDialog;
import com.peltefen.swpk.utils.RequestUtil;
import com.peltefen.swpk.utils.Toast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScenicFragment extends BaseFragment {

	private SwipeRefreshLayout fgscenicerefresh;
	private TextView fgscenicenodata;
	private ListView fgscenicelistview;
	private EatAndEnjoyActivity main;
	/**
	 * Backs the adapter; click positions index straight into this list because the ListView has no
	 * header rows.
	 */
	private List<ScienceBean> sceniceLists;
	private SceniceAdapter sceniceAdapter;
	private List<TitleBean.Title> titleLists = new ArrayList<TitleBean.Title>();

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ScenicFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ScenicFragment");
	}

	@Override
	protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fg_scenice, container, false);
	}

	@Override
	protected void findView() {
		// The host activity must be an EatAndEnjoyActivity, otherwise this cast throws
		// ClassCastException.
		main = (EatAndEnjoyActivity) getActivity();
		fgscenicenodata = (TextView) rootView
				.findViewById(R.id.fg_scenice_nodata);
		fgscenicerefresh = (SwipeRefreshLayout) rootView
				.findViewById(R.id.fg_scenice_refresh);
		fgscenicelistview = (ListView) rootView
				.findViewById(R.id.fg_scenice_listview);
		sceniceLists = new ArrayList<ScienceBean>();
		sceniceAdapter = new SceniceAdapter(main, sceniceLists);
		fgscenicelistview.setAdapter(sceniceAdapter);
		// An unchecked cast of whatever is stored under "science_titles"; it replaces the empty
		// list the field was given at declaration.
		titleLists = (List<TitleBean.Title>) DataTransfer.shareInstance().getData(
				"science_titles");
	}

	@Override
	protected void initView() {
		fgscenicerefresh.setColorSchemeResources(R.color.e_red, R.color.e_blue,
				R.color.e_yellow);
	}

	@Override
	protected void initData() {
		LoadingDialog.showDialog(main, "数据加载中……", false);
		getDataFromNet();
	}

	@Override
	protected void setListener() {
		fgscenicerefresh
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// Clearing before the fetch keeps the response from being appended to old
						// rows. The notify call after getDataFromNet redraws the emptied list, and
						// the response callback notifies again once rows are added.
						sceniceLists.clear();
						getDataFromNet();
						sceniceAdapter.notifyDataSetChanged();
					}
				});
		fgscenicelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String fcId = sceniceLists.get(position).FcId;
				Intent intent = new Intent(main,
						AttractionsDetailsActivity.class);
				intent.putExtra("FcId", fcId);
				startActivity(intent);
				main.overridePendingTransition(R.anim.activity_enter,
						R.anim.activity_exit);
			}
		});
	}

	private void getDataFromNet() {
		String url = "http://api.example/FacilityHandler.ashx/";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", "get_facilitylist");

		RequestUtil.postRspBeanFromNetJson(main, url, params,
				ScienceListBean.class, new RequestUtil.MySuccessListener() {
					@Override
					public void onResponse(BaseBeanRsp rspBean) {
						ScienceListBean scienceListBean = (ScienceListBean) rspBean;
						// A null response changes no views, but the dialog and spinner are still
						// closed below.
						if (null != scienceListBean) {
							// A non-null response must carry a non-null list, since isEmpty is
							// called on it directly.
							if (!scienceListBean.list.isEmpty()) {
								fgscenicenodata.setVisibility(View.GONE);
								fgscenicerefresh.setVisibility(View.VISIBLE);
								sceniceLists.addAll(scienceListBean.list);
								sceniceAdapter.notifyDataSetChanged();
							} else {
								fgscenicenodata.setVisibility(View.VISIBLE);
								fgscenicerefresh.setVisibility(View.GONE);
							}
						}
						// These run on every success path, so neither the initial dialog nor a
						// refresh spinner is left showing.
						LoadingDialog.closeProgressDialog();
						fgscenicerefresh.setRefreshing(false);
					}
				}, new RequestUtil.MyFailureListener() {
					@Override
					public void onResponse(BaseBeanRsp rsp) {
						LoadingDialog.closeProgressDialog();
						fgscenicerefresh.setRefreshing(false);
						// Failures show the response's msg and leave the current rows and
						// visibility as they are.
						Toast.show(main,rsp.msg.toString(), android.widget.Toast.LENGTH_SHORT);
					}
				});
	}
}
