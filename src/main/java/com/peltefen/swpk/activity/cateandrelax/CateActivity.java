/*
 * Shows food shops and their deals in an expandable list, with three dropdown filters for
 * sub-category, price range and distance. Each filter choice is stored in the DataTransfer
 * singleton under a "cate_" key; the list requests read those keys when they are built, and the
 * popup adapters read them to highlight the current choice. processLogic loads the category tree,
 * and parserCategoryJson seeds the sort filter before it calls initListData for page one.
 * Scrolling to the end fetches further pages through initListMoreData. shops and dealses are
 * parallel lists shared with CateAdapter: group i shows shops.get(i) with the deals in
 * dealses.get(i).
 */
package com.peltefen.swpk.activity.cateandrelax;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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

import com.android.volley.RequestQueue;
import com.baidu.apistore.sdk.ApiCallBack;
import com.baidu.apistore.sdk.ApiStoreSDK;
import com.baidu.apistore.sdk.network.Parameters;
import com.baidu.location.LocationClient;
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

public class CateActivity extends BaseActivity implements AbsListView.OnScrollListener {
    private SortAdapter sortAdapter;
    private MoneyAdapter moneyAdapter;
    private CateAdapter cateAdapter;
    private KmAdapter kmAdapter;
    private SwipeRefreshLayout caterefresh;
    private ExpandableListView cateexlistview;

    private ListView sortpopListView;
    private ListView moneypopListView;
    private PopupWindow sortpopWindow;
    private PopupWindow moneypopWindow;
    private View sortpopview;
    private View moneypopview;

    private RelativeLayout catepopsortre;
    private ImageView catepopsortimg;
    private TextView catepopsorttv;

    private RelativeLayout catepopmoneyre;
    private ImageView catepopmoneyimg;
    private TextView catepopmoneytv;

    /**
     * Filled by parserCategoryJson with an extra "所有类别" entry at index 0; SortAdapter is given
     * this same list, so popup positions index it directly.
     */
    private List<CategoriesListBean.SubCategory> subcategories = new ArrayList<>();

    private LocationClient mLocationClient;
    /**
     * Longitude and latitude joined by "%2C", the URL-encoded comma, with longitude first; only
     * initData and initDataMore send it.
     */
    private String location;

    private ArrayList<List<String>> childArray;
    private ArrayList<String> groupArray;

    /**
     * Parallel to shops: both lists are always appended or cleared together, so index i of each
     * describes the same group.
     */
    private List<List<Deals>> dealses = new ArrayList<>();
    private List<Shop> shops = new ArrayList<>();//适配器数据
    /**
     * Total page count as a string from the last successful list response; onScrollStateChanged
     * parses it with Integer.valueOf, so it must stay numeric.
     */
    private String total = "0";
    /**
     * Page last requested: initListData resets it to 1 and onScrollStateChanged increments it
     * before each further-page request.
     */
    private int pagenow;
    private static RequestQueue requestQueue;

    /**
     * Visible only while a further-page request is waiting for its reply, and onScrollStateChanged
     * uses that visibility to avoid sending a second one.
     */
    private View footerView; //添加的底部布局

    private int visibleLastIndex = 0;   //最后的可视项索引
    private int visibleItemCount;       // 当前窗口可见项总数
    /**
     * moneyStrs, moneyIdsLow and moneyIdsHigh are read by the same index, so all three must keep
     * the same length and order.
     */
    private String[] moneyStrs;
    private String[] moneyIdsLow;
    private String[] moneyIdsHigh;

    private LinearLayout pop_ll;
    private PopupWindow kmpopWindow;
    private ListView kmpopListView;
    private RelativeLayout catepopkmre;
    private ImageView catepopkmimg;
    private TextView catepopkmtv;
    private View kmpopview;
    private LinearLayout km_pop_ll;
    /**
     * kmIdStrs is parallel to kmStrs; the value at the chosen index is sent as the radius, with
     * "不限" sent as 9999.
     */
    private String[] kmStrs;
    private String[] kmIdStrs;

    /**
     * Shown in place of the refresh layout when a first-page response holds no shops.
     */
    private TextView fg_mess_nodata;
    @Override
    public void onResume() {
        // Page analytics start here and end in onPause, so each visit is recorded as one page
        // view.
        super.onResume();
        MobclickAgent.onPageStart("CateActivity"); //统计页面
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CateActivity");
        MobclickAgent.onPause(this);
    }
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_cate);
        // 状态栏透明时，让顶部占位布局的高度等于状态栏高度
        if (StatusUtil.hasTranslucentStatus()) {
            LinearLayout rlStatusBar = (LinearLayout) findViewById(R.id.ll_statusbar);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlStatusBar.getLayoutParams();
            params.height = getStatusBarHeight();//获取状态栏高度
            rlStatusBar.setLayoutParams(params);
        }
    }
    @Override
    protected void initViewById() {
        title.setText("美食");
        headerleftll.setOnClickListener(this);
        caterefresh = (SwipeRefreshLayout) findViewById(R.id.cate_refresh);

        cateexlistview = (ExpandableListView) findViewById(R.id.cate_exlistview);

        catepopkmre = (RelativeLayout) findViewById(R.id.cate_pop_km_re);
        catepopkmimg = (ImageView) findViewById(R.id.cate_pop_km_img);
        catepopkmtv = (TextView) findViewById(R.id.cate_pop_km_tv);

        catepopmoneyre = (RelativeLayout) findViewById(R.id.cate_pop_money_re);
        catepopmoneyimg = (ImageView) findViewById(R.id.cate_pop_money_img);
        catepopmoneytv = (TextView) findViewById(R.id.cate_pop_money_tv);

        catepopsortre = (RelativeLayout) findViewById(R.id.cate_pop_sort_re);
        catepopsortimg = (ImageView) findViewById(R.id.cate_pop_sort_img);
        catepopsorttv = (TextView) findViewById(R.id.cate_pop_sort_tv);

        fg_mess_nodata = (TextView) findViewById(R.id.fg_mess_nodata);

        // 页尾布局
        footerView = View.inflate(context, R.layout.refresh_footer, null);
        // The footer is added before setAdapter, because older ListView versions refuse footers
        // added after an adapter is set. It starts hidden and only shows while more data loads.
        cateexlistview.addFooterView(footerView);
        footerView.setVisibility(View.GONE);
        caterefresh.setColorSchemeResources(R.color.e_red, R.color.e_blue, R.color.e_yellow);
        //SortPop---------------------------------------------------------------------------------
        sortpopview = View.inflate(this, R.layout.pop_window, null);
        sortpopListView = (ListView) sortpopview.findViewById(R.id.pop_listview);
        pop_ll = (LinearLayout) sortpopview.findViewById(R.id.pop_ll);
        // The popup fills the screen so that its pop_ll backdrop can catch taps outside the list
        // and dismiss it.
        sortpopWindow = new PopupWindow(sortpopview, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        ViewGroup.LayoutParams layoutParams = sortpopListView.getLayoutParams();
        // Caps the sort list at half the screen height; with many sub-categories the list scrolls
        // inside the popup.
        layoutParams.height = AppUtils.getScreenHeight(context) / 2;
        sortpopListView.setLayoutParams(layoutParams);

        //MoneyPop---------------------------------------------------------------------------------
        moneypopview = View.inflate(this, R.layout.money_pop_window, null);
        moneypopListView = (ListView) moneypopview.findViewById(R.id.money_pop_listview);
        moneypopWindow = new PopupWindow(moneypopview, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        moneyStrs = new String[]{"不限", "0~200元", "200~400元", "400~600元"};
        // Parallel to moneyStrs: sent as pricelow and pricehigh in yuan; "不限" as 0 to 9999.
        moneyIdsLow = new String[]{"0", "0", "200", "400"};
        moneyIdsHigh = new String[]{"9999", "200", "400", "600"};
        // Defaults are index 0 of each parallel array: "不限", with prices 0 to 9999.
        DataTransfer.shareInstance().putData("cate_money", moneyStrs[0]);
        DataTransfer.shareInstance().putData("cate_money_id_low", moneyIdsLow[0]);
        DataTransfer.shareInstance().putData("cate_money_id_high", moneyIdsHigh[0]);
        //KMPop---------------------------------------------------------------------------------
        kmpopview = View.inflate(this, R.layout.km_pop_window, null);
        kmpopListView = (ListView) kmpopview.findViewById(R.id.km_pop_listview);
        km_pop_ll = (LinearLayout) kmpopview.findViewById(R.id.km_pop_ll);
        kmpopWindow = new PopupWindow(kmpopview, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        kmStrs = new String[]{"不限", "1km", "2km", "5km", "10km"};
        kmIdStrs = new String[]{"9999", "1", "2", "5", "10"};
        DataTransfer.shareInstance().putData("cate_km", kmStrs[0]);
        DataTransfer.shareInstance().putData("cate_km_id", kmIdStrs[0]);
        //---------------------------------------------------------------------------------
        cateAdapter = new CateAdapter(context, shops, dealses);
        cateexlistview.setAdapter(cateAdapter);

        String deviceLatitude = SpUtils.getlatitude();
        String deviceLongitude = SpUtils.getlongitude();
        location = deviceLongitude + "%2C" + deviceLatitude;
    }
    @Override
    protected void setListener() {
        catepopsortre.setOnClickListener(this);
        catepopmoneyre.setOnClickListener(this);
        catepopkmre.setOnClickListener(this);
        caterefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both lists are cleared together to keep their indices aligned.
                // notifyDataSetChanged shows the empty list until initListData's reply appends
                // page one.
                shops.clear();
                dealses.clear();
                initListData();
                cateAdapter.notifyDataSetChanged();
            }
        });
        //SortPop---------------------------------------------------------------------------------
        sortpopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Reverses what showSortPop sets: the arrow goes back to pointing down and the
                // text to its normal color.
                Drawable nav_up = getResources().getDrawable(R.drawable.btu_down);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                catepopsorttv.setCompoundDrawables(null, null, nav_up, null);
                catepopsorttv.setTextColor(getResources().getColor(R.color.left_tv_normal));
            }
        });
        sortpopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into subcategories, because the SortAdapter shown
                // here wraps that same list.
                DataTransfer.shareInstance().putData("cate_sort",subcategories.get(position).subcat_name);
                DataTransfer.shareInstance().putData("cate_sort_id",subcategories.get(position).subcat_id);
                // The dialog is closed in initListData's response callback.
                LoadingDialog.showDialog(CateActivity.this, "数据加载中……", false);
                shops.clear();
                dealses.clear();
                initListData();
                cateAdapter.notifyDataSetChanged();

                sortpopWindow.dismiss();
            }
        });
        // pop_ll is the backdrop around the popup list, so a tap outside the list closes the
        // popup.
        pop_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortpopWindow.dismiss();
            }
        });
        //MoneyPop--------------------------------------------------------------------------------------------
        moneypopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // showMoneyPop changes neither arrow nor text color, so there is nothing to restore on
            // dismiss.
            @Override
            public void onDismiss() {
            }
        });
        moneypopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // One position selects the label and both price bounds, e.g. position 2 stores
                // "200~400元", "200" and "400".
                DataTransfer.shareInstance().putData("cate_money",moneyStrs[position]);
                DataTransfer.shareInstance().putData("cate_money_id_low",moneyIdsLow[position]);
                DataTransfer.shareInstance().putData("cate_money_id_high",moneyIdsHigh[position]);
                LoadingDialog.showDialog(CateActivity.this, "数据加载中……", false);
                shops.clear();
                dealses.clear();
                initListData();
                cateAdapter.notifyDataSetChanged();
                moneypopWindow.dismiss();
            }
        });
        //KmPop--------------------------------------------------------------------------------------------
        kmpopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Drawable nav_up = getResources().getDrawable(R.drawable.btu_down);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                catepopkmtv.setCompoundDrawables(null, null, nav_up, null);
                catepopkmtv.setTextColor(getResources().getColor(R.color.left_tv_normal));
            }
        });
        kmpopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label is stored for the highlight in KmAdapter, and the id for the radius
                // parameter of the next request.
                DataTransfer.shareInstance().putData("cate_km",kmStrs[position]);
                DataTransfer.shareInstance().putData("cate_km_id",kmIdStrs[position]);

                LoadingDialog.showDialog(CateActivity.this, "数据加载中……", false);

                shops.clear();
                dealses.clear();
                initListData();
                cateAdapter.notifyDataSetChanged();
                kmpopWindow.dismiss();
            }
        });
        km_pop_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kmpopWindow.dismiss();
            }
        });
        //----------------------------------------------------------------------------------------------------
        cateexlistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // 直接true不让展开
                return true;
            }
        });
        cateexlistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Children are Deals and groups are Shop objects, matching the two parallel lists
                // given to CateAdapter.
                Deals children = (Deals) cateAdapter.getChild(groupPosition, childPosition);
                Shop group = (Shop) cateAdapter.getGroup(groupPosition);
                Intent intent = new Intent(CateActivity.this, CateAndRelaxDetailActivity.class);
                intent.putExtra("deal_id", children.deal_id);
                intent.putExtra("shop_id", group.shop_id);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
                return false;
            }
        });
        cateexlistview.setOnScrollListener(this);
    }

    @Override
    protected void processLogic() {
        LoadingDialog.showDialog(this, "数据加载中……", false);
        initCategoryData();
    }

    /**
     * Requests the category tree. The cat_id sent here is the one parserCategoryJson searches for,
     * so the two must stay equal.
     */
    private void initCategoryData() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("type", "get_nuomicategory");
        paramsMap.put("cat_id", "326");
        String url = "http://backend.example/NuomiHandler.ashx/";
        RequestUtil.postNuomiBeanFromNetJson(context, url, paramsMap, new RequestUtil.NuomiSuccessListener() {
            @Override
            public void onResponse(String response) {
                LoadingDialog.closeProgressDialog();
                parserCategoryJson(response);
            }
        });
    }

    /**
     * Copies the sub-categories of category "326" into subcategories and puts a synthetic "所有类别"
     * entry with id "0" first, which becomes the default sort filter. initListData runs whether or
     * not the response reported success, so the shop list is always requested after the category
     * reply.
     */
    private void parserCategoryJson(String response) {
        CategoriesListBean categoriesListBean = RequestUtil.Json2Bean(response, CategoriesListBean.class);
        if (categoriesListBean.msg.equals("success")) {
            List<CategoriesListBean.Category> categories = categoriesListBean.categories;
            for (CategoriesListBean.Category category : categories) {
                if ("326".equals(category.cat_id)){
                    subcategories.addAll(category.subcategories);
                    // SubCategory is an inner class of CategoriesListBean, so a new instance needs
                    // an enclosing object.
                    CategoriesListBean.SubCategory subCategory = new CategoriesListBean().new SubCategory();
                    subCategory.setSubcat_name("所有类别");
                    subCategory.setSubcat_id("0");
                    subcategories.add(0,subCategory);
                }
            }
            // Only when at least one entry exists is index 0, "所有类别" with id "0", stored as the
            // current sort choice.
            if (!subcategories.isEmpty()) {
                DataTransfer.shareInstance().putData("cate_sort",subcategories.get(0).subcat_name);
                DataTransfer.shareInstance().putData("cate_sort_id",subcategories.get(0).subcat_id);
            }
        }
        initListData();
    }

    /**
     * Parses the first page. The lists were cleared before the request, so this rebuilds the list
     * from scratch, keeping only shops that have at least one deal so every group has children.
     * For example, 3 shops where one has null deals add 2 groups. An empty shops list swaps in the
     * no-data view.
     */
    private void parserListJson(String response) {
        CateListBean cateListBean = RequestUtil.Json2Bean(response, CateListBean.class);
        // The refresh spinner stops as soon as any reply is parsed, even when no shops are added.
        caterefresh.setRefreshing(false);
        if (cateListBean.msg.equals("success")) {
            fg_mess_nodata.setVisibility(View.GONE);
            caterefresh.setVisibility(View.VISIBLE);
            CateListBean.Data data = cateListBean.data;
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
                cateAdapter.notifyDataSetChanged();
                // Every group is expanded because group clicks are blocked and children are the
                // only clickable rows.
                for (int i = 0; i < cateAdapter.getGroupCount(); i++) {
                    cateexlistview.expandGroup(i);
                }
                caterefresh.setRefreshing(false);
            }else {
                fg_mess_nodata.setVisibility(View.VISIBLE);
                caterefresh.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same filtering as parserListJson, but appends to the current lists. An empty page changes
     * nothing and leaves the no-data view hidden.
     */
    private void parserListMoreJson(String response) {
        CateListBean cateListBean = RequestUtil.Json2Bean(response, CateListBean.class);
        if (cateListBean.msg.equals("success")) {
            fg_mess_nodata.setVisibility(View.GONE);
            caterefresh.setVisibility(View.VISIBLE);
            CateListBean.Data data = cateListBean.data;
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
                cateAdapter.notifyDataSetChanged();
                for (int i = 0; i < cateAdapter.getGroupCount(); i++) {
                    cateexlistview.expandGroup(i);
                }
                caterefresh.setRefreshing(false);
            }
        }
    }

    /**
     * Requests page one with the current filters and no page parameter; callers clear shops and
     * dealses first so the reply is not appended after stale rows.
     */
    private void initListData() {
        pagenow = 1;

        String url = "http://backend.example/NuomiHandler.ashx/";
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("type", "get_nuomi_shoplist");
        paramsMap.put("cat_ids", "326");
        // The filters are read from DataTransfer. cate_sort_id is stored by parserCategoryJson or
        // the sort popup, and cate_km_id by initViewById or the distance popup.
        paramsMap.put("subcat_ids", DataTransfer.shareInstance().getData("cate_sort_id"));
        paramsMap.put("lng", SpUtils.getlongitude());
        paramsMap.put("lat", SpUtils.getlatitude());
        paramsMap.put("radius", DataTransfer.shareInstance().getData("cate_km_id"));
        paramsMap.put("pricelow", DataTransfer.shareInstance().getData("cate_money_id_low"));
        paramsMap.put("pricehigh", DataTransfer.shareInstance().getData("cate_money_id_high"));
        RequestUtil.postNuomiBeanFromNetJson(context, url, paramsMap, new RequestUtil.NuomiSuccessListener() {
            @Override
            public void onResponse(String response) {
                LoadingDialog.closeProgressDialog();
                parserListJson(response);
            }
        });
    }
    /**
     * Sends the same filters as initListData plus the page number, which onScrollStateChanged has
     * already incremented. The footer shown here blocks further page requests until the reply
     * hides it.
     */
    private void initListMoreData() {
        footerView.setVisibility(View.VISIBLE);
        String url = "http://backend.example/NuomiHandler.ashx/";
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("type", "get_nuomi_shoplist");
        paramsMap.put("cat_ids", "326");
        paramsMap.put("subcat_ids", DataTransfer.shareInstance().getData("cate_sort_id"));
        paramsMap.put("lng", SpUtils.getlongitude());
        paramsMap.put("lat", SpUtils.getlatitude());
        paramsMap.put("radius", DataTransfer.shareInstance().getData("cate_km_id"));
        paramsMap.put("pricelow", DataTransfer.shareInstance().getData("cate_money_id_low"));
        paramsMap.put("pricehigh", DataTransfer.shareInstance().getData("cate_money_id_high"));
        // This is the only request that sends page; pagenow is the value onScrollStateChanged just
        // raised, e.g. 2 after the first page.
        paramsMap.put("page", pagenow);
        RequestUtil.postNuomiBeanFromNetJson(context, url, paramsMap, new RequestUtil.NuomiSuccessListener() {
            @Override
            public void onResponse(String response) {
                LoadingDialog.closeProgressDialog();
                // Hiding the footer before parsing lets the next scroll to the end request the
                // following page.
                footerView.setVisibility(View.GONE);
                parserListMoreJson(response);
            }
        });
    }

    /**
     * Requests shops through the ApiStoreSDK search endpoint, using the location string built in
     * initViewById and the same radius and sub-category filters. Unlike parserListJson, its
     * success path adds every shop, and its deals list as it is, to keep the two lists parallel.
     */
    private void initData() {
        pagenow = 1;
        Parameters para = new Parameters();
        para.put("city_id", "1400110000");
        para.put("cat_ids", "326");
        para.put("location", location);
        para.put("radius", DataTransfer.shareInstance().getData("cate_km_id"));
        para.put("subcat_ids", DataTransfer.shareInstance().getData("cate_sort_id"));
        ApiStoreSDK.execute(
                "http://apis.baidu.com/baidunuomi/openapi/searchshops",
                "GET",
                para,
                new ApiCallBack() {
                    @Override
                    public void onSuccess(int status, String responseString) {
                        LoadingDialog.closeProgressDialog();
                        Log.i("sdkdemo", "onSuccess");
                        String decoderef = CateActivity.decode(responseString);
                        LogUtil.info(CateActivity.class, decoderef);
                        CateListBean cateListBean = RequestUtil.Json2Bean(decoderef, CateListBean.class);
                        if (cateListBean.msg.equals("success")) {
                            fg_mess_nodata.setVisibility(View.GONE);
                            caterefresh.setVisibility(View.VISIBLE);
                            CateListBean.Data data = cateListBean.data;
                            total = data.total;
                            if (!data.shops.isEmpty()){
                                shops.addAll(data.shops);
                                for (int i = 0; i < data.shops.size(); i++) {
                                    Shop shop = data.shops.get(i);
                                    List<Deals> deals = shop.deals;
                                    dealses.add(deals);
                                }
                                cateAdapter.notifyDataSetChanged();
                                for (int i = 0; i < cateAdapter.getGroupCount(); i++) {
                                    cateexlistview.expandGroup(i);
                                }
                                caterefresh.setRefreshing(false);
                            }
                        }else {
                            fg_mess_nodata.setVisibility(View.VISIBLE);
                            caterefresh.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // The dialog is closed in each of the three callbacks, whichever of them
                        // runs.
                        LoadingDialog.closeProgressDialog();
                        Log.i("sdkdemo", "onComplete");
                    }

                    @Override
                    public void onError(int status, String responseString, Exception e) {
                        LoadingDialog.closeProgressDialog();
                        Log.i("sdkdemo", "onError, status: " + status);
                        Log.i("sdkdemo", "errMsg: " + (e == null ? "" : e.getMessage()));
                    }
                });
    }
    /**
     * Further-page version of initData: it shows the footer, sends the current pagenow and appends
     * every shop and its deals list on success.
     */
    private void initDataMore() {
        footerView.setVisibility(View.VISIBLE);
        Parameters para = new Parameters();
        para.put("city_id", "1400110000");
        para.put("cat_ids", "326");
        para.put("location", location);
        para.put("radius", DataTransfer.shareInstance().getData("cate_km_id"));
        para.put("subcat_ids", DataTransfer.shareInstance().getData("cate_sort_id"));
        para.put("page", pagenow);
        ApiStoreSDK.execute(
                "http://apis.baidu.com/baidunuomi/openapi/searchshops",
                "GET",
                para,
                new ApiCallBack() {
                    @Override
                    public void onSuccess(int status, String responseString) {
                        footerView.setVisibility(View.GONE);
                        LogUtil.info(CateActivity.class,"onSuccess");
                        String decoderef = CateActivity.decode(responseString);
                        CateListBean cateListBean = RequestUtil.Json2Bean(decoderef, CateListBean.class);
                        if (cateListBean.msg.equals("success")) {
                            CateListBean.Data data = cateListBean.data;
                            if (!data.shops.isEmpty()){
                                shops.addAll(data.shops);
                                LogUtil.info(CateActivity.class,shops.size()+"00000000000000");
                                for (int i = 0; i < data.shops.size(); i++) {
                                    Shop shop = data.shops.get(i);
                                    List<Deals> deals = shop.deals;
                                    dealses.add(deals);
                                }
                                cateAdapter.notifyDataSetChanged();
                                for (int i = 0; i < cateAdapter.getGroupCount(); i++) {
                                    cateexlistview.expandGroup(i);
                                }
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        Log.i("sdkdemo", "onComplete");
                    }

                    @Override
                    public void onError(int status, String responseString, Exception e) {
                        Log.i("sdkdemo", "onError, status: " + status);
                        Log.i("sdkdemo", "errMsg: " + (e == null ? "" : e.getMessage()));
                    }
                });
    }

    /**
     * Joins the message and each stack frame, one per line; a null throwable gives an empty
     * string.
     */
    String getStackTrace(Throwable e) {
        if (e == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append(e.getMessage()).append("\n");
        for (int i = 0; i < e.getStackTrace().length; i++) {
            builder.append(e.getStackTrace()[i]).append("\n");
        }
        return builder.toString();
    }

    /**
     * Replaces each backslash-u escape followed by four hex digits with that UTF-16 unit and
     * copies every other character unchanged; null input returns null.
     */
    public static String decode(String unicodeStr) {
        if (unicodeStr == null) {
            return null;
        }
        StringBuffer retBuf = new StringBuffer();
        int maxLoop = unicodeStr.length();
        for (int i = 0; i < maxLoop; i++) {
            if (unicodeStr.charAt(i) == '\\') {
                if ((i < maxLoop - 5)
                        && ((unicodeStr.charAt(i + 1) == 'u') || (unicodeStr
                        .charAt(i + 1) == 'U'))) {
                    try {
                        retBuf.append((char) Integer.parseInt(
                                unicodeStr.substring(i + 2, i + 6), 16));
                        i += 5;
                    } catch (NumberFormatException e) {
                        // When the four characters are not hex, only the backslash is kept here;
                        // the 'u' and the rest are copied on later iterations.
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
            case R.id.cate_pop_sort_re:
                if (sortpopWindow.isShowing()) {
                    sortpopWindow.dismiss();
                } else {
                    if (moneypopWindow.isShowing()) {
                        moneypopWindow.dismiss();
                    } else if (kmpopWindow.isShowing()) {
                        kmpopWindow.dismiss();
                    }
                    showSortPop();
                    sortAdapter = new SortAdapter(subcategories);
                    sortpopListView.setAdapter(sortAdapter);
                }
                break;
            case R.id.cate_pop_money_re:
                // A click while the money popup is showing leaves it open; only the other two tabs
                // close their own popup on a second click.
                if (moneypopWindow.isShowing()) {
                } else {
                    if (sortpopWindow.isShowing()) {
                        sortpopWindow.dismiss();
                    } else if (kmpopWindow.isShowing()) {
                        kmpopWindow.dismiss();
                    }
                    showMoneyPop();
                    moneyAdapter = new MoneyAdapter(moneyStrs);
                    moneypopListView.setAdapter(moneyAdapter);
                }
                break;
            case R.id.cate_pop_km_re:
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
            case R.id.header_left_ll:
                finish();
                overridePendingTransition(R.anim.activity_back_enter, R.anim.activity_back_exit);
                break;
        }
    }

    /**
     * Outside touches plus a non-null background let older PopupWindow versions dismiss on a tap
     * outside or on back. Focus lets the list take key events.
     */
    private void showSortPop() {
        sortpopWindow.setOutsideTouchable(true);
        sortpopWindow.setFocusable(true);
        Drawable drawable = new BitmapDrawable();
        sortpopWindow.setBackgroundDrawable(drawable);
        // Anchored under the tab's arrow image, so the popup opens just below the filter bar.
        sortpopWindow.showAsDropDown(catepopsortimg);

        // Arrow up and blue text mark the open tab; the dismiss listener in setListener restores
        // both.
        Drawable nav_up = getResources().getDrawable(R.drawable.btu_up);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        catepopsorttv.setCompoundDrawables(null, null, nav_up, null);
        catepopsorttv.setTextColor(getResources().getColor(R.color.main_tv_blue));
    }

    /**
     * Same popup setup as showSortPop, but without the arrow and color change, which matches the
     * money popup's empty dismiss listener.
     */
    private void showMoneyPop() {
        moneypopWindow.setOutsideTouchable(true);
        Drawable drawable = new BitmapDrawable();
        moneypopWindow.setBackgroundDrawable(drawable);
        moneypopWindow.setFocusable(true);
        moneypopWindow.showAsDropDown(catepopmoneyimg);
    }

    private void showKmPop() {
        kmpopWindow.setOutsideTouchable(true);
        kmpopWindow.setFocusable(true);
        Drawable drawable = new BitmapDrawable();
        kmpopWindow.setBackgroundDrawable(drawable);
        kmpopWindow.showAsDropDown(catepopkmimg);

        Drawable nav_up = getResources().getDrawable(R.drawable.btu_up);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        catepopkmtv.setCompoundDrawables(null, null, nav_up, null);
        catepopkmtv.setTextColor(getResources().getColor(R.color.main_tv_blue));
    }

    /**
     * Shows the sub-categories in the sort popup. Each row is inflated fresh rather than reusing
     * convertView, so only the current choice is blue and no reused row keeps an old highlight.
     */
    private class SortAdapter extends BaseAdapter {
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
            String food_name = (String) DataTransfer.shareInstance().getData("cate_sort");
            // The match is by name, so two sub-categories with the same name would both be
            // highlighted.
            if (food_name.equals(subcategories.get(position).subcat_name)) {
                popTV.setTextColor(getResources().getColor(R.color.main_tv_blue));
            }
            return view;
        }
    }

    /**
     * Price popup rows, with the label stored under "cate_money" drawn in blue.
     */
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
            String money_name = (String) DataTransfer.shareInstance().getData("cate_money");
            if (money_name.equals(strs[position])) {
                popTV.setTextColor(getResources().getColor(R.color.main_tv_blue));
            }
            return view;
        }
    }

    /**
     * Distance popup rows, with the label stored under "cate_km" drawn in blue.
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
            String km_name = (String) DataTransfer.shareInstance().getData("cate_km");
            if (km_name.equals(strs[position])) {
                popTV.setTextColor(getResources().getColor(R.color.main_tv_blue));
            }
            return view;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            //AbsListView.OnScrollListener.SCROLL_STATE_IDLE：视图停止滚动
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                //AbsListView.getLastVisiblePosition()：判断视图中最后一个item的索引，
                //其也是从0开始
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    // total is compared with the page number, so more pages are fetched only while
                    // it exceeds pagenow. It is "0" until a successful list response sets it.
                    Integer maxpage = Integer.valueOf(total);
                    if (maxpage > pagenow){
                        // A visible footer means a further-page request is still waiting for its
                        // reply, so the page number is not raised twice.
                        if (!footerView.isShown()){
                            pagenow++;
                            initListMoreData();
                        }
                    }
                    LogUtil.info(CateActivity.class,total+"-----"+pagenow);
                }
                break;
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back is consumed here; other keys keep their normal function.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // One back press closes the first open popup in sort, money, distance order, and
        // finishes the activity only when none is open.
        dismissAllPop();
        return true;
    }

    private void dismissAllPop() {
        if (sortpopWindow.isShowing()) {
            sortpopWindow.dismiss();
        } else if (moneypopWindow.isShowing()) {
            moneypopWindow.dismiss();
        } else if (kmpopWindow.isShowing()) {
            kmpopWindow.dismiss();
        } else {
            finish();
        }
    }
}
