/*
 * Shows entertainment shops grouped with their deals, filtered by a subcategory, a price band and
 * a radius that the user picks from three dropdown popups. processLogic first fetches the category
 * tree and keeps the subcategories of category 320, with an all-categories entry added in front;
 * then initData requests page one of the shop list using the current filters. Filter choices live
 * in the DataTransfer singleton under relax_* keys: popup item clicks write a label and an id, the
 * popup adapters read the label to highlight the current row, and initData and initDataMore read
 * the ids into request parameters. Shops and their deal lists are kept in two parallel lists
 * shared with CateAdapter, cleared before each fresh query and appended to as scrolling loads
 * further pages.
 */
package com.peltefen.swpk.activity.cateandrelax;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.adapter.CateAdapter;
import com.peltefen.swpk.base.BaseActivity;
import com.peltefen.swpk.bean.CateListBean;
import com.peltefen.swpk.bean.CategoriesListBean;
import com.peltefen.swpk.bean.Deals;
import com.peltefen.swpk.bean.Shop;
import com.peltefen.swpk.utils.AppUtils;
import com.peltefen.swpk.utils.DataTransfer;
import com.peltefen.swpk.utils.LoadingDialog;
import com.peltefen.swpk.utils.LogUtil;
import com.peltefen.swpk.utils.RequestUtil;
import com.peltefen.swpk.utils.SpUtils;
import com.peltefen.swpk.utils.StatusUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own scroll listener so that reaching the bottom of the expandable list can trigger
 * the next page request.
 */
public class RelaxActivity extends BaseActivity implements AbsListView.OnScrollListener {
	private SwipeRefreshLayout relaxrefresh;
	private ExpandableListView relaxexlistview;
	private LinearLayout pop_ll, km_pop_ll;
	private RelativeLayout relaxpopkmre, relaxpopmoneyre, relaxpopsortre;
	private ImageView relaxpopmoneyimg, relaxpopkmimg, relaxpopsortimg;
	private TextView relaxpopmoneytv, relaxpopkmtv, relaxpopsorttv, fg_relax_nodata;
	private View footerView;
	private PopupWindow sortpopWindow, moneypopWindow, kmpopWindow;
	private View sortpopview, moneypopview, kmpopview;
	private ListView sortpopListView, moneypopListView, kmpopListView;
	/**
	 * Popup labels and the values sent for them share indexes; kmIdStrs supplies the radius
	 * parameter, and its first entry pairs 9999 with the 不限 label.
	 */
	private String[] moneyStrs, kmStrs, kmIdStrs;
	private String[] moneyIdsLow, moneyIdsHigh;
	private CateAdapter cateAdapter;
	private KmAdapter kmAdapter;
	private MoneyAdapter moneyAdapter;
	private SortAdapter sortAdapter;
	private String location;
	/**
	 * Sort popup entries, filled by parserCategoryJson. The same list object is shared with
	 * SortAdapter and read by the sort item click handler, which indexes it by list position.
	 */
	private List<CategoriesListBean.SubCategory> subcategories = new ArrayList<>();
	private ArrayList<String> groupArray;
	private ArrayList<List<String>> childArray;
	/**
	 * Last total reported by the server, kept as text and compared with pagenow as a page count in
	 * onScrollStateChanged. It is 0 until a list reply arrives, so no extra page is requested
	 * before then.
	 */
	private String total = "0";
	/**
	 * Page number of the last list request: initData resets it to 1, and the scroll handler raises
	 * it before initDataMore sends it as page.
	 */
	private int pagenow = 1;
	/**
	 * Parallel to dealses: group i of CateAdapter is shops[i], with its children in dealses[i], so
	 * both lists must be added to and cleared together.
	 */
	private List<Shop> shops = new ArrayList<>();
	private List<List<Deals>> dealses = new ArrayList<>();


	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RelaxActivity"); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RelaxActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_relax);
		//响应状态栏高度的方法
		if (StatusUtil.hasTranslucentStatus()) {
			// The spacer view is sized to the status bar height so that the content starts below a
			// translucent status bar.
			LinearLayout rl_statusbar = (LinearLayout) findViewById(R.id.ll_statusbar);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_statusbar.getLayoutParams();
			layoutParams.height = getStatusBarHeight();
			rl_statusbar.setLayoutParams(layoutParams);
		}
	}

	@Override
	protected void initViewById() {
		title.setText("娱乐");
		headerleftll.setOnClickListener(this);
		relaxrefresh = (SwipeRefreshLayout) findViewById(R.id.relax_refresh);
		relaxexlistview = (ExpandableListView) findViewById(R.id.relax_exlistview);
		relaxpopkmre = (RelativeLayout) findViewById(R.id.relax_pop_km_re);
		relaxpopkmimg = (ImageView) findViewById(R.id.relax_pop_km_img);
		relaxpopkmtv = (TextView) findViewById(R.id.relax_pop_km_tv);
		relaxpopmoneyre = (RelativeLayout) findViewById(R.id.relax_pop_money_re);
		relaxpopmoneyimg = (ImageView) findViewById(R.id.relax_pop_money_img);
		relaxpopmoneytv = (TextView) findViewById(R.id.relax_pop_money_tv);
		relaxpopsortre = (RelativeLayout) findViewById(R.id.relax_pop_sort_re);
		relaxpopsortimg = (ImageView) findViewById(R.id.relax_pop_sort_img);
		relaxpopsorttv = (TextView) findViewById(R.id.relax_pop_sort_tv);
		fg_relax_nodata = (TextView) findViewById(R.id.fg_relax_nodata);

		// The footer stays attached to the list but hidden; initDataMore shows it while a page
		// loads, and the scroll handler uses its visibility to avoid requesting two pages at once.
		footerView = View.inflate(context, R.layout.refresh_footer, null);
		relaxexlistview.addFooterView(footerView);
		footerView.setVisibility(View.GONE);

		relaxrefresh.setColorSchemeResources(R.color.e_red, R.color.e_blue, R.color.e_yellow);

		//三种下拉列表弹出
		sortpopview = View.inflate(this, R.layout.pop_window, null);
		sortpopListView = (ListView) sortpopview.findViewById(R.id.pop_listview);
		pop_ll = (LinearLayout) sortpopview.findViewById(R.id.pop_ll);
		// The sort popup fills the screen; its list is capped at half the screen height, and the
		// surrounding pop_ll area receives the taps that dismiss it.
		sortpopWindow = new PopupWindow(sortpopview, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		//自定义sortpopListView高度
		ViewGroup.LayoutParams layoutParams = sortpopListView.getLayoutParams();
		layoutParams.height = AppUtils.getScreenHeight(context) / 2;
		sortpopListView.setLayoutParams(layoutParams);

		moneypopview = View.inflate(this, R.layout.money_pop_window, null);
		moneypopListView = (ListView) moneypopview.findViewById(R.id.money_pop_listview);
		// The price popup only wraps its content, so the list behind it is tinted instead while it
		// is open.
		moneypopWindow = new PopupWindow(moneypopview, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		moneyStrs = new String[]{"不限", "0~200元", "200~400元", "400~600元"};
		// Same indexes as moneyStrs: sent as pricelow and pricehigh in yuan, "不限" as 0 to 9999.
		moneyIdsLow = new String[]{"0", "0", "200", "400"};
		moneyIdsHigh = new String[]{"9999", "200", "400", "600"};

		kmpopview = View.inflate(this, R.layout.km_pop_window, null);
		kmpopListView = (ListView) kmpopview.findViewById(R.id.km_pop_listview);
		km_pop_ll = (LinearLayout) kmpopview.findViewById(R.id.km_pop_ll);
		kmpopWindow = new PopupWindow(kmpopview, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		String deviceLatitude = SpUtils.getlatitude();
		String deviceLongitude = SpUtils.getlongitude();
		location = deviceLongitude + "%2C" + deviceLatitude;
		kmStrs = new String[]{"不限", "1km", "2km", "5km", "10km"};
		kmIdStrs = new String[]{"9999", "1", "2", "5", "10"};
		//初始排序、价格、距离
		DataTransfer.shareInstance().putData("relax_money", moneyStrs[0]);
		DataTransfer.shareInstance().putData("relax_money_id_low", moneyIdsLow[0]);
		DataTransfer.shareInstance().putData("relax_money_id_high", moneyIdsHigh[0]);
		DataTransfer.shareInstance().putData("relax_km", kmStrs[0]);
		DataTransfer.shareInstance().putData("relax_km_id", kmIdStrs[0]);

		//初始化adapter
		cateAdapter = new CateAdapter(context, shops, dealses);
		//绑定adapter
		relaxexlistview.setAdapter(cateAdapter);

	}

	@Override
	protected void setListener() {
		relaxpopsortre.setOnClickListener(this);
		relaxpopmoneyre.setOnClickListener(this);
		relaxpopkmre.setOnClickListener(this);
		relaxrefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				//添加页面的刷新
				shops.clear();
				dealses.clear();
				initData();
				cateAdapter.notifyDataSetChanged();
			}
		});
		sortpopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				//小箭头向下
				Drawable nav_up = getResources().getDrawable(R.drawable.btu_down);
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
				relaxpopsorttv.setCompoundDrawables(null, null, nav_up, null);
				relaxpopsorttv.setTextColor(getResources().getColor(R.color.left_tv_normal));
			}
		});
		sortpopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//编辑数据缓存，重新提交请求数据
				DataTransfer.shareInstance().putData("relax_sort", subcategories.get(position).subcat_name);
				DataTransfer.shareInstance().putData("relax_sort_id", subcategories.get(position).subcat_id);
				//加载动画
				LoadingDialog.showDialog(RelaxActivity.this, "数据加载中……", false);
				shops.clear();
				dealses.clear();
				initData();
				cateAdapter.notifyDataSetChanged();
				sortpopWindow.dismiss();
			}
		});
		//点击空白消失
		pop_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sortpopWindow.dismiss();
			}
		});
		moneypopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Undoes the list tint and arrow image that onClick and showMoneyPop apply when
				// the price popup opens.
				relaxexlistview.setBackgroundResource(R.color.header_white);
				relaxpopmoneyimg.setVisibility(View.INVISIBLE);
			}
		});
		moneypopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Stores the label for MoneyAdapter's highlight and the low and high bounds for
				// the next request, then reloads from page one.
				DataTransfer.shareInstance().putData("relax_money", moneyStrs[position]);
				DataTransfer.shareInstance().putData("relax_money_id_low", moneyIdsLow[position]);
				DataTransfer.shareInstance().putData("relax_money_id_high", moneyIdsHigh[position]);
				LoadingDialog.showDialog(RelaxActivity.this, "数据加载中……", false);
				shops.clear();
				dealses.clear();
				initData();
				cateAdapter.notifyDataSetChanged();
				moneypopWindow.dismiss();

			}
		});
		kmpopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				//小箭头向下
				Drawable nav_up = getResources().getDrawable(R.drawable.btu_down);
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
				relaxpopkmtv.setCompoundDrawables(null, null, nav_up, null);
				relaxpopkmtv.setTextColor(getResources().getColor(R.color.left_tv_normal));
			}
		});

		kmpopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//编辑数据缓存，重新提交请求数据
				DataTransfer.shareInstance().putData("relax_km", kmStrs[position]);
				DataTransfer.shareInstance().putData("relax_km_id", kmIdStrs[position]);
				//加载动画
				LoadingDialog.showDialog(RelaxActivity.this, "数据加载中……", false);
				shops.clear();
				dealses.clear();
				initData();
				cateAdapter.notifyDataSetChanged();
				kmpopWindow.dismiss();
			}
		});
		//点击空白消失
		km_pop_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				kmpopWindow.dismiss();
			}
		});
		//设置列表的监听事件
		relaxexlistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
											int groupPosition, long id) {
				return true;
			}
		});
		relaxexlistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
											int groupPosition, int childPosition, long id) {
				// Group and child positions map to shops and dealses through CateAdapter; the
				// detail screen receives both ids.
				Deals deals = (Deals) cateAdapter.getChild(groupPosition, childPosition);
				Shop shop = (Shop) cateAdapter.getGroup(groupPosition);
				Intent intent = new Intent(RelaxActivity.this, CateAndRelaxDetailActivity.class);
				intent.putExtra("deal_id", deals.deal_id);
				intent.putExtra("shop_id", shop.shop_id);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
				return false;
			}
		});
		relaxexlistview.setOnScrollListener(this);

	}

	@Override
	protected void processLogic() {
		// The dialog stays up until the category reply arrives and is closed in that callback;
		// each list callback closes it again.
		LoadingDialog.showDialog(this, "数据加载中……", false);
		initCategoryData();

	}

	/**
	 * Fetches the category tree. Only the response callback continues the chain, through
	 * parserCategoryJson, so no list request is made until this one answers.
	 */
	private void initCategoryData() {
		String url = "http://api.example/NuomiHandler.ashx/";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", "get_nuomicategory");
		params.put("cat_id", "320");
		RequestUtil.postNuomiBeanFromNetJson(context, url, params, new RequestUtil.NuomiSuccessListener() {
			@Override
			public void onResponse(String response) {
				LoadingDialog.closeProgressDialog();
				parserCategoryJson(response);
			}
		});
	}

	private void parserCategoryJson(String response) {
		CategoriesListBean categoryBean = RequestUtil.Json2Bean(response, CategoriesListBean.class);
		// On a success reply, the subcategories of category 320 are copied and an all-categories
		// entry with id 0 is put first. For example, subcategories A and B become all-categories,
		// A, B, and entry 0 becomes the default sort selection.
		if (categoryBean.msg.equals("success")) {
			//获取分类，只要编号为320中的subcategories
			List<CategoriesListBean.Category> categories = categoryBean.categories;
			for (CategoriesListBean.Category category : categories) {
				if ("320".equals(category.cat_id)) {
					subcategories.addAll(category.subcategories);
					//添加一个所有类别的默认选项
					CategoriesListBean.SubCategory subCategory = new CategoriesListBean().new SubCategory();
					subCategory.setSubcat_name("所有类别");
					subCategory.setSubcat_id("0");
					subcategories.add(0, subCategory);
				}
			}
			// The default sort keys are written only when the list is non-empty. initData then
			// runs whatever the reply was, sending whatever relax_sort_id already holds.
			if (!subcategories.isEmpty()) {
				DataTransfer.shareInstance().putData("relax_sort", subcategories.get(0).subcat_name);
				DataTransfer.shareInstance().putData("relax_sort_id", subcategories.get(0).subcat_id);
			}
		}
		//获取列表
		initData();
	}

	/**
	 * Handles the page-one reply. Shops without deals are skipped so every group has at least one
	 * child, all groups are expanded, and an empty shop list swaps the list for the no-data text.
	 */
	private void parserListJson(String response) {
		CateListBean listBean = RequestUtil.Json2Bean(response, CateListBean.class);
		// Stops the pull-to-refresh spinner whatever the reply, including a non-success one that
		// leaves the list unchanged.
		relaxrefresh.setRefreshing(false);
		if (listBean.msg.equals("success")) {
			fg_relax_nodata.setVisibility(View.GONE);
			relaxrefresh.setVisibility(View.VISIBLE);
			CateListBean.Data data = listBean.data;
			// total is replaced on every success reply, so the page limit follows the latest
			// query.
			total = data.total;
			if (!data.shops.isEmpty()) {
				for (int i = 0; i < data.shops.size(); i++) {
					Shop shop = data.shops.get(i);
					List<Deals> deals = shop.deals;
					if (deals != null && deals.size() > 0) {
						shops.add(shop);
						dealses.add(deals);
					}
				}
				//刷新适配器
				cateAdapter.notifyDataSetChanged();
				//设置全部展开
				for (int i = 0; i < cateAdapter.getGroupCount(); i++) {
					relaxexlistview.expandGroup(i);
				}
				relaxrefresh.setRefreshing(false);
			} else {
				fg_relax_nodata.setVisibility(View.VISIBLE);
				relaxrefresh.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Handles a further page with the same filtering and appending as parserListJson, but an empty
	 * page leaves the rows already shown in place and the no-data text hidden.
	 */
	private void parserListMoreJson(String response) {
		CateListBean listBean = RequestUtil.Json2Bean(response, CateListBean.class);
		if (listBean.msg.equals("success")) {
			fg_relax_nodata.setVisibility(View.GONE);
			relaxrefresh.setVisibility(View.VISIBLE);
			CateListBean.Data data = listBean.data;
			total = data.total;
			if (!data.shops.isEmpty()) {
				for (int i = 0; i < data.shops.size(); i++) {
					Shop shop = data.shops.get(i);
					List<Deals> deals = shop.deals;
					if (deals != null && deals.size() > 0) {
						shops.add(shop);
						dealses.add(deals);
					}
				}
				//刷新适配器
				cateAdapter.notifyDataSetChanged();
				//设置全部展开
				for (int i = 0; i < cateAdapter.getGroupCount(); i++) {
					relaxexlistview.expandGroup(i);
				}
				relaxrefresh.setRefreshing(false);
			}
		}
	}


	/**
	 * Builds the page-one request from the stored filter ids and the saved device position. No
	 * page parameter is sent, and pagenow goes back to 1 so that later scrolling continues from
	 * page 2.
	 */
	private void initData() {
		pagenow = 1;
		String url = "http://api.example/NuomiHandler.ashx/";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", "get_nuomi_shoplist");
		params.put("cat_ids", "320");
		params.put("subcat_ids", DataTransfer.shareInstance().getData("relax_sort_id"));
		params.put("lng", SpUtils.getlongitude());
		params.put("lat", SpUtils.getlatitude());
		params.put("radius", DataTransfer.shareInstance().getData("relax_km_id"));
		params.put("pricelow", DataTransfer.shareInstance().getData("relax_money_id_low"));
		params.put("pricehigh", DataTransfer.shareInstance().getData("relax_money_id_high"));
		RequestUtil.postNuomiBeanFromNetJson(context, url, params, new RequestUtil.NuomiSuccessListener() {
			@Override
			public void onResponse(String response) {
				LoadingDialog.closeProgressDialog();
				parserListJson(response);
			}
		});
	}

	/**
	 * Sends the same parameters as initData plus page, which the scroll handler has already
	 * raised. The footer shown here marks the request as in flight until its reply hides it.
	 */
	private void initDataMore() {
		footerView.setVisibility(View.VISIBLE);
		String url = "http://api.example/NuomiHandler.ashx/";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", "get_nuomi_shoplist");
		params.put("cat_ids", "320");
		params.put("subcat_ids", DataTransfer.shareInstance().getData("relax_sort_id"));
		params.put("lng", SpUtils.getlongitude());
		params.put("lat", SpUtils.getlatitude());
		params.put("radius", DataTransfer.shareInstance().getData("relax_km_id"));
		params.put("pricelow", DataTransfer.shareInstance().getData("relax_money_id_low"));
		params.put("pricehigh", DataTransfer.shareInstance().getData("relax_money_id_high"));
		params.put("page", pagenow);
		RequestUtil.postNuomiBeanFromNetJson(context, url, params, new RequestUtil.NuomiSuccessListener() {
			@Override
			public void onResponse(String response) {
				LoadingDialog.closeProgressDialog();
				footerView.setVisibility(View.GONE);
				parserListMoreJson(response);
			}
		});
	}


	/**
	 * Turns escapes made of a backslash, u or U, and four hex digits into single characters and
	 * copies everything else unchanged. For example, backslash, u, 0041 becomes A, and null input
	 * returns null.
	 */
	public static String decode(String unicodeStr) {
		if (unicodeStr == null) {
			return null;
		}
		StringBuffer retBuf = new StringBuffer();
		int maxLoop = unicodeStr.length();
		for (int i = 0; i < maxLoop; i++) {
			if (unicodeStr.charAt(i) == '\\') {
				// The escape is taken only when at least five characters follow the backslash, so
				// substring(i + 2, i + 6) stays inside the string; with a length of 6 and i at 0,
				// the test 0 < 1 passes.
				if ((i < maxLoop - 5) && ((unicodeStr.charAt(i + 1) == 'u') || (unicodeStr.charAt(i + 1) == 'U'))) {
					try {
						retBuf.append((char) Integer.parseInt(unicodeStr.substring(i + 2, i + 6), 16));
						// Skips the u and the four hex digits; together with the loop's own
						// increment, i moves six places past the backslash.
						i += 5;
					} catch (NumberFormatException e) {
						// When the four characters are not hex, only the backslash is copied and
						// the loop goes on, copying the rest as ordinary text.
						retBuf.append(unicodeStr.charAt(i));
					}
				} else {
					retBuf.append(unicodeStr.charAt(i));
				}
			} else {
				retBuf.append(unicodeStr.charAt(i));
			}
		}
		return retBuf.toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.header_left_ll:
				finish();
				overridePendingTransition(R.anim.activity_back_enter, R.anim.activity_back_exit);
				break;
			//弹出排序列表
			case R.id.relax_pop_sort_re:
				// The sort and radius headers toggle their popups; opening any popup first closes
				// whichever other one is showing.
				if (sortpopWindow.isShowing()) {
					sortpopWindow.dismiss();
				} else {
					if (moneypopWindow.isShowing()) {
						moneypopWindow.dismiss();
					} else if (kmpopWindow.isShowing()) {
						kmpopWindow.dismiss();
					}
					showSortPop();
					// A new adapter on each opening makes the rows re-read the stored selection
					// for highlighting.
					sortAdapter = new SortAdapter(subcategories);
					sortpopListView.setAdapter(sortAdapter);
				}
				break;
			//弹出价格列表
			case R.id.relax_pop_money_re:
				// The price header only opens its popup; while that popup is showing, a tap here
				// does nothing.
				if (!moneypopWindow.isShowing()) {
					if (sortpopWindow.isShowing()) {
						sortpopWindow.dismiss();
					} else if (kmpopWindow.isShowing()) {
						kmpopWindow.dismiss();
					}
					showMoneyPop();
					relaxexlistview.setBackgroundResource(R.color.pop_xuhua);
					moneyAdapter = new MoneyAdapter(moneyStrs);
					moneypopListView.setAdapter(moneyAdapter);
				}
				break;
			//弹出距离列表
			case R.id.relax_pop_km_re:
				if (kmpopWindow.isShowing()) {
					kmpopWindow.dismiss();
				} else {
					if (sortpopWindow.isShowing()) {
						sortpopWindow.dismiss();
					} else if (moneypopWindow.isShowing()) {
						moneypopWindow.dismiss();
					}
					showKmPop();
					kmAdapter = new KmAdapter(kmStrs);
					kmpopListView.setAdapter(kmAdapter);
				}
				break;

		}
	}

	private void showSortPop() {
		sortpopWindow.setOutsideTouchable(true);
		sortpopWindow.setFocusable(true);
		// A background drawable is set alongside outside touch because, on older platform
		// releases, PopupWindow dismisses on outside taps only when it has a background.
		Drawable drawable = new BitmapDrawable();
		// 设置弹出窗体的背景
		sortpopWindow.setBackgroundDrawable(drawable);
		// Anchors the popup just below the sort header's arrow image, then flips the arrow up and
		// colors the header text blue.
		sortpopWindow.showAsDropDown(relaxpopsortimg);
		//小箭头向上
		Drawable nav_up = getResources().getDrawable(R.drawable.btu_up);
		nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
		relaxpopsorttv.setCompoundDrawables(null, null, nav_up, null);
		relaxpopsorttv.setTextColor(getResources().getColor(R.color.main_tv_blue));

	}

	private void showMoneyPop() {
		moneypopWindow.setOutsideTouchable(true);
		Drawable drawable = new BitmapDrawable();
		// 设置弹出窗体的背景
		moneypopWindow.setBackgroundDrawable(drawable);
		moneypopWindow.setFocusable(true);
		moneypopWindow.showAsDropDown(relaxpopmoneyimg);
		relaxpopmoneyimg.setVisibility(View.VISIBLE);
	}

	private void showKmPop() {
		kmpopWindow.setOutsideTouchable(true);
		Drawable drawable = new BitmapDrawable();
		// 设置弹出窗体的背景
		kmpopWindow.setBackgroundDrawable(drawable);
		kmpopWindow.setFocusable(true);
		kmpopWindow.showAsDropDown(relaxpopkmimg);
		//小箭头向上
		Drawable nav_up = getResources().getDrawable(R.drawable.btu_up);
		nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
		relaxpopkmtv.setCompoundDrawables(null, null, nav_up, null);
		relaxpopkmtv.setTextColor(getResources().getColor(R.color.main_tv_blue));
	}

	/**
	 * Closes at most one popup per call, the first one found showing in sort, price, radius order,
	 * and finishes the activity only when none is open.
	 */
	private void dismissAllPop() {
		if (sortpopWindow.isShowing()) {
			sortpopWindow.dismiss();
		} else if (moneypopWindow.isShowing()) {
			moneypopWindow.dismiss();
		} else if (kmpopWindow.isShowing()) {
			kmpopWindow.dismiss();
		} else {
			this.finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		//按back键时如果弹出列表页面要隐藏
		dismissAllPop();
		// The back key is always consumed here, so the base handling never runs for it.
		return true;   //返回true表示不再处理这次点击事件
	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
			// 当不滚动时
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// 判断滚动到底部
				if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
					// A next page is requested only while total exceeds pagenow and the footer is
					// hidden, meaning no page request is in flight. With total 3 and pagenow 1,
					// two more scrolls to the bottom load pages 2 and 3, and then paging stops.
					if (Integer.valueOf(total) > pagenow && footerView.isShown() == false) {
						pagenow++;
						initDataMore();
					}
					LogUtil.info(CateActivity.class, total + "-----" + pagenow);
				}
				break;

		}
	}

	/**
	 * Paging reacts only to scroll state changes; nothing is done on each scroll frame.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	/**
	 * 距离列表适配器
	 */
	private class KmAdapter extends BaseAdapter {
		private String[] strs;

		public KmAdapter(String[] strs) {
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
			View view = View.inflate(context, R.layout.item_pop, null);
			TextView popTV = (TextView) view.findViewById(R.id.item_pop_tv);
			popTV.setText(strs[position]);
			String km_name = (String) DataTransfer.shareInstance().getData("relax_km");
			if (km_name.equals(strs[position])) {
				popTV.setTextColor(getResources().getColor(R.color.main_tv_blue));
			}
			return view;
		}
	}

	private class MoneyAdapter extends BaseAdapter {
		private String[] strs;

		public MoneyAdapter(String[] strs) {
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
			View view = View.inflate(context, R.layout.item_pop, null);
			TextView popTV = (TextView) view.findViewById(R.id.item_pop_tv);
			popTV.setText(strs[position]);
			String money_name = (String) DataTransfer.shareInstance().getData("relax_money");
			if (money_name.equals(strs[position])) {
				popTV.setTextColor(getResources().getColor(R.color.main_tv_blue));
			}
			return view;
		}
	}

	private class SortAdapter extends BaseAdapter {
		/**
		 * The same list object as the activity's subcategories, so positions here match those used
		 * by the sort item click handler.
		 */
		private List<CategoriesListBean.SubCategory> subcategories;

		public SortAdapter(List<CategoriesListBean.SubCategory> subcategories) {
			this.subcategories = subcategories;
		}

		@Override
		public int getCount() {
			return subcategories.size();
		}

		@Override
		public Object getItem(int position) {
			return subcategories.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(context, R.layout.item_pop, null);
			TextView popTV = (TextView) view.findViewById(R.id.item_pop_tv);
			popTV.setText(subcategories.get(position).subcat_name);
			String sort_name = (String) DataTransfer.shareInstance().getData("relax_sort");
			if (sort_name.equals(subcategories.get(position).subcat_name)) {
				popTV.setTextColor(getResources().getColor(R.color.main_tv_blue));
			}
			return view;
		}
	}

}
