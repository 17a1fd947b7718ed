/*
 * Shows the list of facilities near the stored location for one category, and lets the user switch
 * categories from a popup grid, pull to refresh, open an item's details or open the map. The
 * chosen category lives in DataTransfer under "pop_click" (the name, used for highlighting) and
 * "scenice_title_id" (the id, sent as cateid). initGridView first sets both keys to the first
 * title, and each grid click overwrites them. getDataFromNet only appends the server list to
 * sceniceLists, so every caller that wants fresh results clears the list first. setListener and
 * processLogic use views and fields created in initViewById, so that method must run before them.
 */
package com.peltefen.swpk.activity.guide;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.activity.map.SceniceMapActivity;
import com.peltefen.swpk.adapter.SceniceAdapter;
import com.peltefen.swpk.base.BaseActivity;
import com.peltefen.swpk.base.BaseBeanRsp;
import com.peltefen.swpk.bean.ScienceBean;
import com.peltefen.swpk.bean.ScienceListBean;
import com.peltefen.swpk.bean.TitleBean;
import com.peltefen.swpk.utils.DataTransfer;
import com.peltefen.swpk.utils.LoadingDialog;
import com.peltefen.swpk.utils.RequestUtil;
import com.peltefen.swpk.utils.SpUtils;
import com.peltefen.swpk.utils.StatusUtil;
import com.peltefen.swpk.utils.Toast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceniceGuideActivity extends BaseActivity {
	private TextView activityguidescenicenodata;
	private SwipeRefreshLayout activityguidescenicerefresh;
	private ListView activityguidescenicelistview;
	private SceniceAdapter sceniceAdapter;
	private View include;
	private PopupWindow popWindow;
	private View popview;
	private GridView popGridView;
	private View header;
	private MyAdapter myAdapter;
	/**
	 * This is the same list instance handed to SceniceAdapter, so it is changed in place and
	 * followed by notifyDataSetChanged. Assigning a new list here would detach it from the
	 * adapter.
	 */
	private List<ScienceBean> sceniceLists;
	private TextView popTv;
	/**
	 * processLogic replaces this with the list stored under "science_titles", which may be null.
	 * The grid click handler indexes into whatever list is held here.
	 */
	private List<TitleBean.Title> titleLists = new ArrayList<TitleBean.Title>();
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SceniceGuideActivity"); // 统计页面
		MobclickAgent.onResume(this); // 友盟统计时长的必要添加
	}

	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SceniceGuideActivity");
		MobclickAgent.onPause(this); // 友盟统计时长的必要添加
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_scenice_guide);
		// With a translucent status bar, the spacer view is sized to the status bar height so the
		// header starts below it.
		if (StatusUtil.hasTranslucentStatus()) {
			LinearLayout rlStatusBar = (LinearLayout) findViewById(R.id.ll_statusbar);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlStatusBar.getLayoutParams();
			layoutParams.height = getStatusBarHeight();
			rlStatusBar.setLayoutParams(layoutParams);
		}
	}

	@Override
	protected void initViewById() {
		title.setText("导游图");
		headerrightbuttonleft.setVisibility(View.VISIBLE);
		headerrightbutton.setVisibility(View.VISIBLE);
		headerrightbuttonleft.setBackgroundResource(R.drawable.btu_filter);
		headerrightbutton.setBackgroundResource(R.drawable.btu_map);
		activityguidescenicenodata = (TextView) findViewById(R.id.activity_guide_scenice_nodata);
		activityguidescenicerefresh = (SwipeRefreshLayout) findViewById(R.id.activity_guide_scenice_refresh);
		activityguidescenicelistview = (ListView) findViewById(R.id.activity_guide_scenice_listview);
		include = findViewById(R.id.activity_guide_scenice_header);
		// The popup content is inflated once with no parent and reused for every show. The popup
		// fills the screen in both directions.
		popview = View.inflate(SceniceGuideActivity.this, R.layout.scenice_pop_window, null);
		popGridView = (GridView) popview.findViewById(R.id.pop_gridview);
		popTv = (TextView) popview.findViewById(R.id.scenice_pop_tv);
		popWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		activityguidescenicerefresh.setColorSchemeResources(R.color.e_red, R.color.e_blue, R.color.e_yellow);
		sceniceLists = new ArrayList<ScienceBean>();
		sceniceAdapter = new SceniceAdapter(SceniceGuideActivity.this, sceniceLists);
		activityguidescenicelistview.setAdapter(sceniceAdapter);
	}

	@Override
	protected void setListener() {
		headerleftll.setOnClickListener(SceniceGuideActivity.this);
		headerrightbutton.setOnClickListener(SceniceGuideActivity.this);
		headerrightbuttonleft.setOnClickListener(SceniceGuideActivity.this);
		popTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		// Runs however the popup closes (popTv tap, grid pick or outside touch) and restores the
		// unselected filter icon set in onClick.
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				headerrightbuttonleft.setBackgroundResource(R.drawable.btu_filter);
			}
		});
		popGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The name and id are stored before notifyDataSetChanged because MyAdapter.getView
				// reads "pop_click" to decide which cell to highlight.
				DataTransfer.shareInstance().putData("pop_click", titleLists.get(position).ItemName);
				DataTransfer.shareInstance().putData("scenice_title_id", titleLists.get(position).ItemID);
				myAdapter.notifyDataSetChanged();
				// The list is cleared before the fetch because onResponse appends. Without the
				// clear, picking a second category would show its items after the first category's
				// items.
				sceniceLists.clear();
				sceniceAdapter.notifyDataSetChanged();
				LoadingDialog.showDialog(SceniceGuideActivity.this, "数据加载中……", false);
				getDataFromNet();
				popWindow.dismiss();
			}
		});
		activityguidescenicerefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The list is emptied and redrawn at once, so it stays blank until the response.
				// Both response listeners stop the refresh spinner.
				sceniceLists.clear();
				getDataFromNet();
				sceniceAdapter.notifyDataSetChanged();
			}
		});
		activityguidescenicelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Passes the tapped item's FcId and Distance to the detail screen.
				String fcId = sceniceLists.get(position).FcId;
				Intent intent = new Intent(SceniceGuideActivity.this, AttractionsDetailsActivity.class);
				intent.putExtra("FcId", fcId);
				intent.putExtra("Distance", sceniceLists.get(position).Distance);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
			}
		});
	}

	@Override
	protected void processLogic() {
		// This is an unchecked cast. When the list is null or empty, the grid gets no adapter,
		// myAdapter stays null and "scenice_title_id" is not set here, so the request sends
		// whatever that key already holds.
		titleLists = (List<TitleBean.Title>) DataTransfer.shareInstance().getData("science_titles");
		if (titleLists != null && titleLists.size() > 0) {
			initGridView(titleLists);
		}
		LoadingDialog.showDialog(SceniceGuideActivity.this, "数据加载中……", false);
		getDataFromNet();
	}

	private void getDataFromNet() {
		String url = "http://api.example/FacilityHandler.ashx/";

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", "get_facilitylist");
		// cateid comes from DataTransfer, lat and lng come from SpUtils, and the radius is the
		// fixed string "200000".
		params.put("cateid", DataTransfer.shareInstance().getData("scenice_title_id"));
		params.put("lat", SpUtils.getlatitude());
		params.put("lng", SpUtils.getlongitude());
		params.put("rad", "200000");
		RequestUtil.postRspBeanFromNetJson(context, url, params, ScienceListBean.class, new RequestUtil.MySuccessListener() {
			@Override
			public void onResponse(BaseBeanRsp rspBean) {
				ScienceListBean scienceListBean = (ScienceListBean) rspBean;
				// A null bean changes no views. An empty list shows the no-data text and hides the
				// refresh layout, which stays hidden until a later non-empty response.
				if (scienceListBean != null) {
					if (!scienceListBean.list.isEmpty()) {
						activityguidescenicenodata.setVisibility(View.GONE);
						activityguidescenicerefresh.setVisibility(View.VISIBLE);
						sceniceLists.addAll(scienceListBean.list);
						sceniceAdapter.notifyDataSetChanged();
					} else {
						activityguidescenicenodata.setVisibility(View.VISIBLE);
						activityguidescenicerefresh.setVisibility(View.GONE);
					}
				}
				// The loading dialog is closed and the spinner stopped on both outcomes, including
				// a null bean.
				LoadingDialog.closeProgressDialog();
				activityguidescenicerefresh.setRefreshing(false);
			}
		}, new RequestUtil.MyFailureListener() {
			@Override
			public void onResponse(BaseBeanRsp rsp) {
				LoadingDialog.closeProgressDialog();
				activityguidescenicerefresh.setRefreshing(false);
				Toast.show(context, rsp.msg.toString(), android.widget.Toast.LENGTH_SHORT);
			}
		});
	}

	private void initGridView(List<TitleBean.Title> titleList) {
		// The first title becomes the default selection, so the first request filters by
		// titleList.get(0).ItemID.
		DataTransfer.shareInstance().putData("pop_click", titleList.get(0).ItemName);
		DataTransfer.shareInstance().putData("scenice_title_id", titleList.get(0).ItemID);
		myAdapter = new MyAdapter(titleList);
		popGridView.setAdapter(myAdapter);
	}

	/**
	 * 显示popwindow
	 */
	private void showPop() {
		// A background drawable together with outside-touchable and focusable lets a touch outside
		// the popup, or the back key, dismiss it.
		popWindow.setOutsideTouchable(true);
		Drawable drawable = new BitmapDrawable();
		popWindow.setBackgroundDrawable(drawable);
		popWindow.setFocusable(true);
		// The popup is anchored just below the included header view.
		popWindow.showAsDropDown(include);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left_ll:
			finish();
			overridePendingTransition(R.anim.activity_back_enter, R.anim.activity_back_exit);
			break;
		case R.id.header_right_button:
			Intent intent = new Intent(SceniceGuideActivity.this, SceniceMapActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
			break;
		case R.id.header_right_button_left:
			showPop();
			// Shows the selected filter icon while the popup is open. The dismiss listener
			// switches it back.
			headerrightbuttonleft.setBackgroundResource(R.drawable.btu_filter_s);
			break;
		default:
			break;
		}
	}

	/**
	 * Grid adapter over the category titles. A cell is highlighted when its ItemName equals the
	 * name stored under "pop_click".
	 */
	private class MyAdapter extends BaseAdapter {

		private List<TitleBean.Title> lists;

		public MyAdapter(List<TitleBean.Title> lists) {
			this.lists = lists;
		}

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public Object getItem(int position) {
			return lists.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new cell view is inflated on every call; convertView is not reused.
			convertView = View.inflate(context, R.layout.item_gridview, null);
			TextView gridTv = (TextView) convertView.findViewById(R.id.item_gridview_tv);
			gridTv.setText(lists.get(position).ItemName);
			String pop_click = (String) DataTransfer.shareInstance().getData("pop_click");
			// Matching is by name, so two titles with the same ItemName would both be highlighted.
			if (pop_click.equals(lists.get(position).ItemName)) {
				gridTv.setTextColor(getResources().getColor(R.color.header_white));
				gridTv.setBackgroundResource(R.drawable.bg_btu_seleted);
			} else {
				gridTv.setTextColor(getResources().getColor(R.color.color_hui));
				gridTv.setBackgroundResource(R.drawable.bg_btu_unseleted);
			}
			return convertView;
		}

	}
}
