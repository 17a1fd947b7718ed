/*
 * Shows a paged list of stores near the user's saved location, filtered by a category and a radius
 * picked from two drop-down popups. The chosen labels and ids live in the shared DataTransfer
 * store, so the popup adapters and both request methods read the same selection. getDataFromNet
 * restarts at page 1 and refills the list. Scrolling onto the footer calls initDataMore for a
 * further page, and pagenow, totalpage and the footer's visibility decide whether one is due.
 * setListener and processLogic depend on the views and filter defaults that initViewById sets up.
 */
package com.peltefen.swpk.activity.shopping;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.activity.map.MapModeActivity;
import com.peltefen.swpk.adapter.ShoppingAdapter;
import com.peltefen.swpk.base.BaseActivity;
import com.peltefen.swpk.base.BaseBeanRsp;
import com.peltefen.swpk.bean.StoreBean;
import com.peltefen.swpk.bean.StoreListBean;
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

/**
 * Acts as its own scroll listener, so the idle check in onScrollStateChanged can start the next
 * page load.
 */
public class ShoppingActivity extends BaseActivity implements AbsListView.OnScrollListener{

	private ListView shoppingpoplistview;
	private SwipeRefreshLayout shoppingpoprefresh;
	private RelativeLayout shoppingpopkmre;
	private ImageView shoppingpopkmimg;
	private TextView shoppingpopkmtv;
	private RelativeLayout shoppingpopsortre;
	private ImageView shoppingpopsortimg;
	private TextView shoppingpopsorttv;
	/**
	 * Replaced in initViewById by the shared category list when one exists. A click at position i
	 * in the sort popup selects entry i of this list.
	 */
	private List<TitleBean.Title> storeCategoryLists = new ArrayList<>();//所有商店分类
	private View sortpopview;
	private PopupWindow sortpopWindow;
	private ListView sortpopListView;
	private LinearLayout pop_ll;
	private sortAdapter sortAdapter;
	private View footerView;
	private TextView fg_mess_nodata;
	private LinearLayout llstatusbar;
	/**
	 * Page count from the latest first-page answer, kept as text and parsed when paging. The
	 * initial "0" parses to 0, which is never above pagenow, so no further page is requested
	 * before the first answer arrives.
	 */
	private String totalpage = "0";
	/**
	 * Index of the next page to request. Each reload resets it to 1, and each started more-load
	 * raises it by one.
	 */
	private int pagenow;
	/**
	 * Backing list shared with ShoppingAdapter. It is cleared and refilled in place and never
	 * replaced, so the adapter keeps showing this same list.
	 */
	private List<StoreBean> storeLists;
	private ShoppingAdapter shoppingAdapter;
	private KmAdapter kmAdapter;
	private View kmpopview;
	private PopupWindow kmpopWindow;
	private ListView kmpopListView;
	private LinearLayout km_pop_ll;
	/**
	 * kmStrs and kmIdStrs are parallel arrays: a click at position i stores kmStrs[i] as the shown
	 * label and kmIdStrs[i] as the radius sent to the server. Both must keep the same length and
	 * order.
	 */
	private String[] kmStrs;
	private String[] kmIdStrs;
	

    @Override  
    public void onResume() {  
        super.onResume();  
        // Page analytics: each onPageStart here is paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("ShoppingActivity");
        MobclickAgent.onResume(this);
    }  
    public void onPause() {  
        super.onPause();  
        MobclickAgent.onPageEnd("ShoppingActivity"); 
        MobclickAgent.onPause(this);
    } 

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_shopping);
		// With a translucent status bar, the spacer at the top is sized to the status bar height,
		// so the header starts below it.
		if (StatusUtil.hasTranslucentStatus()) {
			LinearLayout rl = (LinearLayout) findViewById(R.id.ll_statusbar);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl.getLayoutParams();
			layoutParams.height = getStatusBarHeight();
			rl.setLayoutParams(layoutParams);
		}
	}

	@Override
	protected void initViewById() {
		title.setText("购物");
		// The header views come from the base class; both clicks are handled in onClick below.
		headerleftll.setOnClickListener(this);
		headerrightbutton.setOnClickListener(this);
		headerrightbutton.setVisibility(View.VISIBLE);
		headerrightbutton.setBackgroundResource(R.drawable.btu_map);
		fg_mess_nodata = (TextView) findViewById(R.id.fg_mess_nodata);
		this.shoppingpoprefresh = (SwipeRefreshLayout) findViewById(R.id.shopping_pop_refresh);
		this.shoppingpoplistview = (ListView) findViewById(R.id.shopping_pop_listview);
		 
		this.shoppingpopkmre = (RelativeLayout) findViewById(R.id.shopping_pop_km_re);
		this.shoppingpopkmimg = (ImageView) findViewById(R.id.shopping_pop_km_img);
		this.shoppingpopkmtv = (TextView) findViewById(R.id.shopping_pop_km_tv);
		this.shoppingpopsortre = (RelativeLayout) findViewById(R.id.shopping_pop_sort_re);
		this.shoppingpopsortimg = (ImageView) findViewById(R.id.shopping_pop_sort_img);
		this.shoppingpopsorttv = (TextView) findViewById(R.id.shopping_pop_sort_tv);

		// The footer is added before setAdapter, which older Android versions require, and stays
		// hidden until a more-load runs. Its visibility also marks a pending load for
		// onScrollStateChanged.
		footerView = View.inflate(context, R.layout.refresh_footer, null);//正在加载更多
		shoppingpoplistview.addFooterView(footerView);
		footerView.setVisibility(View.GONE);
		shoppingpoprefresh.setColorSchemeResources(R.color.e_red, R.color.e_blue, R.color.e_yellow);
		
		//分类
		this.sortpopview = View.inflate(this, R.layout.pop_window, null);
		this.sortpopListView= (ListView) sortpopview.findViewById(R.id.pop_listview);
		this.pop_ll= (LinearLayout) sortpopview.findViewById(R.id.pop_ll);
		// Both popups fill the screen. Clicks on the layout around their list close them, which
		// setListener wires up.
		this.sortpopWindow = new PopupWindow(sortpopview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		//距离
		this.kmpopview = View.inflate(this, R.layout.km_pop_window, null);
		this.kmpopListView= (ListView) kmpopview.findViewById(R.id.km_pop_listview);
		this.km_pop_ll= (LinearLayout) kmpopview.findViewById(R.id.km_pop_ll);
		this.kmpopWindow = new PopupWindow(kmpopview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		// MainActivity stores the list under "storecategory" when its answer arrives; until then, or
		// when that request failed, the field's empty list stays. Its first entry becomes the
		// default filter.
		if (DataTransfer.shareInstance().getData("storecategory") != null) {
			storeCategoryLists = (List<TitleBean.Title>) DataTransfer.shareInstance().getData("storecategory");
		}
		kmStrs = new String[]{"不限", "1km", "2km", "5km", "10km"};
		kmIdStrs = new String[]{"20000", "1", "2", "5", "10"};
		// Sets the filters to the first category and the first radius, so the first request
		// carries both. With an empty category list no category id is written here, and whatever
		// the shared store already holds under that key is sent.
		if (!storeCategoryLists.isEmpty()) {
			DataTransfer.shareInstance().putData("shopping_sort", storeCategoryLists.get(0).ItemName);
			DataTransfer.shareInstance().putData("shopping_sort_id", storeCategoryLists.get(0).ItemID);
		}
		DataTransfer.shareInstance().putData("shopping_km", kmStrs[0]);
		DataTransfer.shareInstance().putData("shopping_km_id", kmIdStrs[0]);
		
		storeLists = new ArrayList<StoreBean>();
		shoppingAdapter = new ShoppingAdapter(ShoppingActivity.this, storeLists);
		shoppingpoplistview.setAdapter(shoppingAdapter);
        
	}

	@Override
	protected void setListener() {
		this.shoppingpopkmre.setOnClickListener(this);
		this.shoppingpopsortre.setOnClickListener(this);
		// Any dismissal, whether by item click, outside touch or the back key, restores the down
		// arrow and normal text color that showSortPop changed.
		this.sortpopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Drawable绘制图片的右边
				Drawable nav_up = getResources().getDrawable(R.drawable.btu_down);
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
				shoppingpopsorttv.setCompoundDrawables(null, null, nav_up, null);
				shoppingpopsorttv.setTextColor(getResources().getColor(R.color.left_tv_normal));
			}
		});
		sortpopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The selection is stored before the request, because getDataFromNet reads the
				// category id from DataTransfer. Dismissing the popup then triggers onDismiss,
				// which resets the arrow and text color.
				DataTransfer.shareInstance().putData("shopping_sort", storeCategoryLists.get(position).ItemName);
				DataTransfer.shareInstance().putData("shopping_sort_id", storeCategoryLists.get(position).ItemID);
				LoadingDialog.showDialog(ShoppingActivity.this, "数据加载中……", false);
				// getDataFromNet appends to whatever storeLists holds, so the clear is what makes
				// the new results replace the old ones. Notifying right away empties the visible
				// list while the request is pending.
				storeLists.clear();
				getDataFromNet();
				shoppingAdapter.notifyDataSetChanged();
				sortpopWindow.dismiss();
			}
		});
		//点击透明区域消失
		pop_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sortpopWindow.dismiss();
			}
		});
		
		this.kmpopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Drawable绘制图片的右边
				Drawable nav_up = getResources().getDrawable(R.drawable.btu_down);
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
				shoppingpopkmtv.setCompoundDrawables(null, null, nav_up, null);
				shoppingpopkmtv.setTextColor(getResources().getColor(R.color.left_tv_normal));
			}
		});
		kmpopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The label drives the popup's highlight, and the id becomes the request's rad
				// parameter.
				DataTransfer.shareInstance().putData("shopping_km", kmStrs[position]);
				DataTransfer.shareInstance().putData("shopping_km_id", kmIdStrs[position]);
				LoadingDialog.showDialog(ShoppingActivity.this, "数据加载中……", false);
				// Same clear, reload and notify order as the category click.
				storeLists.clear();
				getDataFromNet();
				shoppingAdapter.notifyDataSetChanged();
				kmpopWindow.dismiss();
			}
		});
		//点击透明区域消失
		km_pop_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				kmpopWindow.dismiss();
			}
		});
		//下拉刷新
		shoppingpoprefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh runs the full reload without the loading dialog. Both callbacks
				// of getDataFromNet stop the spinner.
				storeLists.clear();
				getDataFromNet();
				shoppingAdapter.notifyDataSetChanged();
			}
		});
		//上拉加载
		shoppingpoplistview.setOnScrollListener(this);
		
	}

	@Override
	protected void processLogic() {
		// The first load uses the filter defaults written in initViewById.
		LoadingDialog.showDialog(ShoppingActivity.this, "数据加载中……", false);
		getDataFromNet();

	}

	/**
	 * Requests the first page for the current filters without a startindex and appends it to
	 * storeLists, so callers clear the list first. Resetting pagenow here makes any pending
	 * more-load answer fail the check in initDataMore.
	 */
	private void getDataFromNet() {
		pagenow = 1;
		String url = "http://wpkwi.example/StoreHandler.ashx/";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", "get_storelist");
		params.put("lng", SpUtils.getlongitude());
		params.put("lat", SpUtils.getlatitude());
		params.put("cateid", DataTransfer.shareInstance().getData("shopping_sort_id"));
		params.put("rad", DataTransfer.shareInstance().getData("shopping_km_id"));
		RequestUtil.postRspBeanFromNetJson(ShoppingActivity.this, url, params, StoreListBean.class, new RequestUtil.MySuccessListener() {

			@Override
			public void onResponse(BaseBeanRsp rspBean) {
				LoadingDialog.closeProgressDialog();
				StoreListBean storeListBean = (StoreListBean) rspBean;
				// totalpage is only updated from first-page answers; onScrollStateChanged compares
				// it with pagenow.
				totalpage = storeListBean.totalpage;
				// An empty first page hides the list and shows the no-data text. A later non-empty
				// answer switches them back.
				if (!storeListBean.list.isEmpty()) {
					fg_mess_nodata.setVisibility(View.GONE);
					shoppingpoprefresh.setVisibility(View.VISIBLE);
					storeLists.addAll(storeListBean.list);
					shoppingAdapter.notifyDataSetChanged();
				} else {
					fg_mess_nodata.setVisibility(View.VISIBLE);
					shoppingpoprefresh.setVisibility(View.GONE);
				}
				shoppingpoprefresh.setRefreshing(false);
			}
		}, new RequestUtil.MyFailureListener() {
			@Override
			public void onResponse(BaseBeanRsp rsp) {
				LoadingDialog.closeProgressDialog();
				shoppingpoprefresh.setRefreshing(false);
				// A failure keeps the current list and only shows the server's message.
				Toast.show(context, rsp.msg.toString(), android.widget.Toast.LENGTH_SHORT);
			}
		});
	}

	/**
	 * Fetches one further page and appends it below the stores already loaded. The footer stays
	 * visible until either callback hides it, and that is what lets the scroll handler start the
	 * next load.
	 */
	private void initDataMore() {
		this.footerView.setVisibility(View.VISIBLE);
		final int page = pagenow;
		String url = "http://wpkwi.example/StoreHandler.ashx/";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", "get_storelist");
		params.put("lng", SpUtils.getlongitude());
		params.put("lat", SpUtils.getlatitude());
		params.put("cateid", DataTransfer.shareInstance().getData("shopping_sort_id"));
		params.put("rad", DataTransfer.shareInstance().getData("shopping_km_id"));
		// Sent before the caller's pagenow++, so after a reload the first more-load asks for index
		// 1 and the next for index 2.
		params.put("startindex", pagenow);
		RequestUtil.postRspBeanFromNetJson(ShoppingActivity.this, url, params, StoreListBean.class, new RequestUtil.MySuccessListener() {

			@Override
			public void onResponse(BaseBeanRsp rspBean) {
				footerView.setVisibility(View.GONE);
				StoreListBean storeListBean = (StoreListBean) rspBean;
				// The scroll handler raised pagenow to page + 1; a reload since then set it back to
				// 1, and this late page belongs to the old list.
				if (!storeListBean.list.isEmpty() && pagenow == page + 1) {
					storeLists.addAll(storeListBean.list);
					shoppingAdapter.notifyDataSetChanged();
				}
			}
		}, new RequestUtil.MyFailureListener() {
			@Override
			public void onResponse(BaseBeanRsp rsp) {
				// pagenow has already been raised by the caller, so scrolling does not request the
				// failed index again.
				footerView.setVisibility(View.GONE);
				Toast.show(context, rsp.msg.toString(), android.widget.Toast.LENGTH_SHORT);
			}
		});

	}
	/**
	 * Opens the category popup below its icon and marks the tab as open with an up arrow and blue
	 * text. The dismiss listener in setListener undoes both.
	 */
	private void showSortPop() {
		// 设置PopupWindow 外部可点击
		this.sortpopWindow.setOutsideTouchable(true);
		// 设置弹出窗体的背景
		Drawable drawable = new BitmapDrawable();
		this.sortpopWindow.setBackgroundDrawable(drawable);
		this.sortpopWindow.setFocusable(true);
		this.sortpopWindow.showAsDropDown(this.shoppingpopsortimg);
		// Drawable绘制图片的右边
		Drawable nav_up = getResources().getDrawable(R.drawable.btu_up);
		// setCompoundDrawables draws with the drawable's own bounds, so they are set first; zero
		// bounds would draw nothing.
		nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
		this.shoppingpopsorttv.setCompoundDrawables(null, null, nav_up, null);
		int text_color = getResources().getColor(R.color.main_tv_blue);
		this.shoppingpopsorttv.setTextColor(text_color);
	}
	
	/**
	 * Same steps as showSortPop, for the distance tab and its popup.
	 */
	private void showKmPop() {
		// 设置PopupWindow 外部可点击
		this.kmpopWindow.setOutsideTouchable(true);
		// 设置弹出窗体的背景
		Drawable drawable = new BitmapDrawable();
		this.kmpopWindow.setBackgroundDrawable(drawable);
		this.kmpopWindow.setFocusable(true);
		this.kmpopWindow.showAsDropDown(this.shoppingpopkmimg);
		// Drawable绘制图片的右边
		Drawable nav_up = getResources().getDrawable(R.drawable.btu_up);
		nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
		this.shoppingpopkmtv.setCompoundDrawables(null, null, nav_up, null);
		int text_color = getResources().getColor(R.color.main_tv_blue);
		this.shoppingpopkmtv.setTextColor(text_color);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.header_left_ll:
				//返回
				this.finish();
				overridePendingTransition(R.anim.activity_back_enter, R.anim.activity_back_exit);
				break;
			case R.id.header_right_button:
				//地图
				Intent mapintent = new Intent(ShoppingActivity.this, MapModeActivity.class);
				// Records the mode in the shared DataTransfer store before the map screen starts.
				DataTransfer.shareInstance().putData("mode_type", "shopping");
				startActivity(mapintent);
				overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
				break;
			case R.id.shopping_pop_sort_re:
				// Each tab toggles its own popup and closes the other one first, so at most one is
				// open. The adapter is rebuilt on every opening, so the highlight follows the
				// current selection.
				if (sortpopWindow.isShowing()) {
					sortpopWindow.dismiss();
				} else {
					if(kmpopWindow.isShowing()){
						kmpopWindow.dismiss();
					}
					showSortPop();
					sortAdapter = new sortAdapter(storeCategoryLists);
					sortpopListView.setAdapter(sortAdapter);
				}
				break;
			case R.id.shopping_pop_km_re:
				if (kmpopWindow.isShowing()) {
					kmpopWindow.dismiss();
				} else {
					if(sortpopWindow.isShowing()){
						sortpopWindow.dismiss();
					}
					showKmPop();
					kmAdapter = new KmAdapter(kmStrs);
					kmpopListView.setAdapter(kmAdapter);
				}
				break;
		}
	}
	/**
	 * Lists the distance labels and colors the one matching the stored selection. The match is by
	 * label text, not by position.
	 */
	private class KmAdapter extends BaseAdapter {
		private String[] strs;
		public  KmAdapter(String[] strs){
			this.strs = strs;
		}
		@Override
		public int getCount() {
			return strs.length;
		}

		@Override
		public Object getItem(int position) {
			return strs[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(ShoppingActivity.this.context, R.layout.item_pop, null);
			TextView popTV = (TextView) view.findViewById(R.id.item_pop_tv);
			popTV.setText(strs[position]);
			// initViewById writes this key without condition, so the lookup has a value here.
			String km_name = (String) DataTransfer.shareInstance().getData("shopping_km");
			if (km_name.equals(strs[position])) {
				popTV.setTextColor(getResources().getColor(R.color.main_tv_blue));
			}
			return view;
		}
	}
	/**
	 * Lists categories by name and highlights any whose name equals the stored selection. Two
	 * categories with the same name would both be highlighted.
	 */
	private class sortAdapter extends BaseAdapter {
		private List<TitleBean.Title> storeCategoryLists;
		public sortAdapter(List<TitleBean.Title> storeCategoryLists){
			this.storeCategoryLists = storeCategoryLists;
		}
		@Override
		public int getCount() {
			return this.storeCategoryLists.size();
		}

		@Override
		public Object getItem(int position) {
			return this.storeCategoryLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(ShoppingActivity.this.context, R.layout.item_pop, null);
			TextView popTV = (TextView) view.findViewById(R.id.item_pop_tv);
			popTV.setText(this.storeCategoryLists.get(position).ItemName);
			// getView only runs for a non-empty list, and in that case initViewById has already
			// stored the first name as the default.
			String sort_name = (String) DataTransfer.shareInstance().getData("shopping_sort");
			if (sort_name.equals(this.storeCategoryLists.get(position).ItemName)) {
				popTV.setTextColor(getResources().getColor(R.color.main_tv_blue));
			}
			return view;
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	/**
	 * Loads the next page once scrolling stops with the last row in view; with the footer added,
	 * that row is the footer. The footer check prevents a second load while one is pending, and
	 * pagenow is raised right after the call.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
			case SCROLL_STATE_FLING:
				break;
			case SCROLL_STATE_TOUCH_SCROLL:
				break;
			case SCROLL_STATE_IDLE:
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					// Example: with totalpage "3", loads go out at pagenow 1 and then 2. After
					// that pagenow is 3, 3 > 3 fails, and paging stops.
					Integer maxpage = Integer.valueOf(totalpage);
					if (maxpage > pagenow) {
						if (!footerView.isShown()) {
							initDataMore();
							pagenow++;
						}
					}
				}
				break;

		}
	}
	/**
	 * Back closes an open popup first and finishes the screen only when none is open. Checking one
	 * popup and then the other is enough because onClick never leaves both open.
	 */
	private void dismissAllPop(){
		if(sortpopWindow.isShowing()){
			sortpopWindow.dismiss();
		}else if(kmpopWindow.isShowing()){
			kmpopWindow.dismiss();
		}else{
			this.finish();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		dismissAllPop();
		return true;
	}
}
