/*
 * Shows a hotel list fetched page by page from a server, filtered by distance, price range and
 * star level chosen in three drop-down pop windows. Each pop writes its selected label and server
 * id into the DataTransfer store, clears the list and calls getDataFromNet, which reads those ids
 * back, resets paging to page 1 and replaces the list. Scrolling to the end calls initDataMore,
 * which asks for the next page with the same filters and appends it. Each request keeps its own
 * counter or page number, so a response for a list that has since been reset is dropped.
 * setListener uses views built in initViewById, so initViewById must run first.
 */
package com.peltefen.swpk.activity.grogshop;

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
import com.peltefen.swpk.activity.cateandrelax.CateActivity;
import com.peltefen.swpk.activity.map.MapModeActivity;
import com.peltefen.swpk.adapter.GrogshopListAdapter;
import com.peltefen.swpk.base.BaseActivity;
import com.peltefen.swpk.base.BaseBeanRsp;
import com.peltefen.swpk.bean.innerbean.HotelListBean;
import com.peltefen.swpk.utils.DataTransfer;
import com.peltefen.swpk.utils.LoadingDialog;
import com.peltefen.swpk.utils.LogUtil;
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
 * Implements OnScrollListener so that the list stopping at its last row can start loading the next
 * page.
 */
public class GrogShopActivity extends BaseActivity implements AbsListView.OnScrollListener {

    /**
     * Wraps the hotel list for pull-to-refresh. It is set to GONE when a first page comes back
     * empty, and shown again when one has results.
     */
    private SwipeRefreshLayout grogshoprefresh;
    private ListView grogshoplistview;
    private GrogshopListAdapter grogshopListAdapter;
    /**
     * Each filter tab has three parts: the layout is the click target, the image is the anchor the
     * pop drops down from, and the text shows by arrow and color whether its pop is open.
     */
    private RelativeLayout grogshoppopkmre;
    private ImageView grogshoppopkmimg;
    private TextView grogshoppopkmtv;
    private RelativeLayout grogshoppopmoneyre;
    private ImageView grogshoppopmoneyimg;
    private TextView grogshoppopmoneytv;
    private RelativeLayout grogshoppopsortre;
    private ImageView grogshoppopsortimg;
    private TextView grogshoppopsorttv;


    //排序pop
    private View sortpopview;
    /**
     * Each pop window is built once in initViewById and reused; only its adapter is replaced each
     * time it opens.
     */
    private PopupWindow sortpopWindow;
    private ListView sortpopListView;
    private LinearLayout pop_ll;
    private SortAdapter sortAdapter;
    /**
     * Labels shown in the star pop; the entry at the same index in sortIds is what the request
     * sends as "star".
     */
    private String[] sortstrs;
    private String[] sortIds;
    //价格pop
    private View moneypopview;
    private PopupWindow moneypopWindow;
    private ListView moneypopListView;
    private LinearLayout money_pop_ll;
    private MoneyAdapter moneyAdapter;
    private String[] moneyStrs;
    /**
     * Paired by index with moneyStrs: position i sends moneyIdsLow[i] as "pricelow" and
     * moneyIdsHigh[i] as "pricehigh".
     */
    private String[] moneyIdsLow;
    private String[] moneyIdsHigh;

    //酒店列表
    private List<HotelListBean.HotelBean> hotelListBeans;

    //距离pop
    private View kmpopview;
    private PopupWindow kmpopWindow;
    private ListView kmpopListView;
    private LinearLayout km_pop_ll;
    private KmAdapter kmAdapter;
    /**
     * Labels shown in the distance pop; kmIds at the same index is sent as "rad".
     */
    private String[] kmStrs;
    private String[] kmIds;

    /**
     * Page most recently asked for. getDataFromNet sets it to 1; load-more raises it, and a failed
     * load-more lowers it again.
     */
    private int pagenow;
    /**
     * Total page count as the server sent it. It is compared with pagenow to decide whether
     * another page exists.
     */
    private String totalpage = "0";
    // 第几次从第一页查询
    private int query;

    /**
     * Besides showing "loading more", its visibility marks a load-more request in flight: while it
     * is shown, onScrollStateChanged starts no new one.
     */
    private View footerView;
    private View grogshopviewline;
    private TextView grogshop_nodata;

    /**
     * Reports the page start and the resume to the Umeng analytics agent; onPause reports the
     * matching end.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("GrogShopActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GrogShopActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Sets the screen layout. With a translucent status bar, the placeholder bar is sized to the
     * status bar height so the content below is not covered.
     */
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_grogshop);
        // 透明状态栏
        if (StatusUtil.hasTranslucentStatus()) {
            LinearLayout rlStatusBar = (LinearLayout) findViewById(R.id.ll_statusbar);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlStatusBar.getLayoutParams();
            layoutParams.height = getStatusBarHeight();
            rlStatusBar.setLayoutParams(layoutParams);
        }
    }

    /**
     * Finds every view, builds the three pops and the filter tables, stores the default filters
     * and binds an empty list to the adapter.
     */
    @Override
    protected void initViewById() {
        //初始化header
        title.setText("酒店");
        // Both header buttons are routed to this activity's onClick, which tells them apart by
        // view id.
        headerleftll.setOnClickListener(this);
        headerrightbutton.setOnClickListener(this);
        headerrightbutton.setVisibility(View.VISIBLE);
        headerrightbutton.setBackgroundResource(R.drawable.btu_map);

        grogshoprefresh = (SwipeRefreshLayout) findViewById(R.id.grogshop__refresh);
        grogshoplistview = (ListView) findViewById(R.id.grogshop_listview);

        grogshoppopkmre = (RelativeLayout) findViewById(R.id.grogshop_pop_km_re);
        grogshoppopkmimg = (ImageView) findViewById(R.id.grogshop_pop_km_img);
        grogshoppopkmtv = (TextView) findViewById(R.id.grogshop_pop_km_tv);
        grogshoppopmoneyre = (RelativeLayout) findViewById(R.id.grogshop_pop_money_re);
        grogshoppopmoneyimg = (ImageView) findViewById(R.id.grogshop_pop_money_img);
        grogshoppopmoneytv = (TextView) findViewById(R.id.grogshop_pop_money_tv);
        grogshoppopsortre = (RelativeLayout) findViewById(R.id.grogshop_pop_sort_re);
        grogshoppopsortimg = (ImageView) findViewById(R.id.grogshop_pop_sort_img);
        grogshoppopsorttv = (TextView) findViewById(R.id.grogshop_pop_sort_tv);
        grogshopviewline = findViewById(R.id.grogshop_view_line);
        grogshop_nodata = (TextView) findViewById(R.id.grogshop_nodata);

        //上拉加载底部
        footerView = View.inflate(context, R.layout.refresh_footer, null);
        // The footer is added before setAdapter below, which older ListView versions require for
        // footers. It stays hidden until a load-more starts.
        grogshoplistview.addFooterView(footerView);
        footerView.setVisibility(View.GONE);

        //设置下拉刷新可用（参数即圆圈旋转时变换的颜色）
        grogshoprefresh.setColorSchemeResources(R.color.e_red, R.color.e_blue, R.color.e_yellow);

        //排序pop
        sortpopview = View.inflate(this, R.layout.pop_window, null);
        sortpopListView = (ListView) sortpopview.findViewById(R.id.pop_listview);
        pop_ll = (LinearLayout) sortpopview.findViewById(R.id.pop_ll);
        // MATCH_PARENT for width and height, so the pop fills the space below its anchor.
        sortpopWindow = new PopupWindow(sortpopview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //价格pop
        moneypopview = View.inflate(this, R.layout.money_pop_window, null);
        moneypopListView = (ListView) moneypopview.findViewById(R.id.money_pop_listview);
        money_pop_ll = (LinearLayout) moneypopview.findViewById(R.id.money_pop_ll);
        moneypopWindow = new PopupWindow(moneypopview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //距离pop
        kmpopview = View.inflate(this, R.layout.km_pop_window, null);
        kmpopListView = (ListView) kmpopview.findViewById(R.id.km_pop_listview);
        km_pop_ll = (LinearLayout) kmpopview.findViewById(R.id.km_pop_ll);
        kmpopWindow = new PopupWindow(kmpopview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Label and id arrays are matched by index. For example, picking "3星级" at position 4
        // stores that label and sends star "3"; "全部" at position 0 sends an empty star id.
        sortstrs = new String[]{"全部", "0星级", "1星级", "2星级", "3星级", "4星级", "5星级"};
        sortIds = new String[]{"", "0", "1", "2", "3", "4", "5"};
        moneyStrs = new String[]{"不限", "0~200元", "200~400元", "400~600元", "600以上"};
        // For example, "200~400元" at position 2 sends pricelow "200" and pricehigh "400", and "不限"
        // sends 0 to 9999.
        moneyIdsLow = new String[]{"0", "1", "200", "400", "600"};
        moneyIdsHigh = new String[]{"9999", "200", "400", "600", "9999"};
        kmStrs = new String[]{"不限", "1km", "2km", "5km", "10km"};
        // For example, "5km" at position 3 sends rad "5", and the first entry "不限" sends "20000".
        kmIds = new String[]{"20000", "1", "2", "5", "10"};

        //默认状态设置
        DataTransfer.shareInstance().putData("grogshop_sort", sortstrs[0]);
        // These puts and the one above store index 0 of every table as the current filter. The
        // first request and the first rendering of each pop read these keys, so they must be set
        // before processLogic runs.
        DataTransfer.shareInstance().putData("grogshop_sort_id", sortIds[0]);
        DataTransfer.shareInstance().putData("grogshop_money", moneyStrs[0]);
        DataTransfer.shareInstance().putData("grogshop_money_id_low", moneyIdsLow[0]);
        DataTransfer.shareInstance().putData("grogshop_money_id_high", moneyIdsHigh[0]);
        DataTransfer.shareInstance().putData("grogshop_km", kmStrs[0]);
        DataTransfer.shareInstance().putData("grogshop_km_id", kmIds[0]);

        // The same list object is given to the adapter. Later updates clear or add to this list in
        // place and then call notifyDataSetChanged, so it must never be replaced by a new list.
        hotelListBeans = new ArrayList<>();
        grogshopListAdapter = new GrogshopListAdapter(context, hotelListBeans);
        grogshoplistview.setAdapter(grogshopListAdapter);
    }

    /**
     * Wires the filter tabs, the three pops, hotel taps, pull-to-refresh and scrolling.
     */
    @Override
    protected void setListener() {
        // The tab clicks go to onClick, which toggles the matching pop.
        grogshoppopsortre.setOnClickListener(this);
        grogshoppopmoneyre.setOnClickListener(this);
        grogshoppopkmre.setOnClickListener(this);

        //sortpop
        sortpopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every way the pop closes: a pick, a blank-area tap, an outside touch,
                // back, or a tab toggle. It turns the arrow back down and resets the text color.
                // setBounds is needed because setCompoundDrawables draws a drawable only within
                // its own bounds.
                Drawable nav_down = getResources().getDrawable(R.drawable.btu_down);
                nav_down.setBounds(0, 0, nav_down.getMinimumWidth(), nav_down.getMinimumHeight());
                grogshoppopsorttv.setCompoundDrawables(null, null, nav_down, null);
                grogshoppopsorttv.setTextColor(getResources().getColor(R.color.left_tv_normal));
            }
        });
        pop_ll.setOnClickListener(new View.OnClickListener() { //空白区域，dismiss
            @Override
            public void onClick(View v) {
                sortpopWindow.dismiss();
            }
        });
        sortpopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Saves the picked label, which the adapters use for highlighting, and its id,
                // which the requests send, before fetching. getDataFromNet reads these keys, so
                // the puts must come first.
                DataTransfer.shareInstance().putData("grogshop_sort", sortstrs[position]);
                DataTransfer.shareInstance().putData("grogshop_sort_id", sortIds[position]);
                // Shows the modal loading dialog; either getDataFromNet callback closes it.
                LoadingDialog.showDialog(GrogShopActivity.this, "数据加载中……", false);
                hotelListBeans.clear();
                getDataFromNet();
                grogshopListAdapter.notifyDataSetChanged();
                sortpopWindow.dismiss();
            }
        });

        //moneypop
        moneypopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Drawable nav_down = getResources().getDrawable(R.drawable.btu_down);
                nav_down.setBounds(0, 0, nav_down.getMinimumWidth(), nav_down.getMinimumHeight());
                grogshoppopmoneytv.setCompoundDrawables(null, null, nav_down, null);
                grogshoppopmoneytv.setTextColor(getResources().getColor(R.color.left_tv_normal));
            }
        });
        money_pop_ll.setOnClickListener(new View.OnClickListener() { //空白区域，dismiss
            @Override
            public void onClick(View v) {
                moneypopWindow.dismiss();
            }
        });
        moneypopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, a tap on position 4, "600以上", stores the range 600 to 9999 and
                // reloads from page 1.
                DataTransfer.shareInstance().putData("grogshop_money", moneyStrs[position]);
                DataTransfer.shareInstance().putData("grogshop_money_id_low", moneyIdsLow[position]);
                DataTransfer.shareInstance().putData("grogshop_money_id_high", moneyIdsHigh[position]);
                LoadingDialog.showDialog(GrogShopActivity.this, "数据加载中……", false);
                hotelListBeans.clear();
                getDataFromNet();
                grogshopListAdapter.notifyDataSetChanged();
                moneypopWindow.dismiss();
            }
        });

        //kmpop
        kmpopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Drawable nav_down = getResources().getDrawable(R.drawable.btu_down);
                nav_down.setBounds(0, 0, nav_down.getMinimumWidth(), nav_down.getMinimumHeight());
                grogshoppopkmtv.setCompoundDrawables(null, null, nav_down, null);
                grogshoppopkmtv.setTextColor(getResources().getColor(R.color.left_tv_normal));
            }
        });
        km_pop_ll.setOnClickListener(new View.OnClickListener() { //空白区域，dismiss
            @Override
            public void onClick(View v) {
                kmpopWindow.dismiss();
            }
        });
        kmpopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, a tap on position 1, "1km", stores rad "1" and reloads from page 1.
                DataTransfer.shareInstance().putData("grogshop_km", kmStrs[position]);
                DataTransfer.shareInstance().putData("grogshop_km_id", kmIds[position]);
                LoadingDialog.showDialog(GrogShopActivity.this, "数据加载中……", false);
                hotelListBeans.clear();
                getDataFromNet();
                grogshopListAdapter.notifyDataSetChanged();
                kmpopWindow.dismiss();
            }
        });

        //listview item点击
        grogshoplistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Opens the detail screen for the tapped hotel. The position matches the hotel list
            // index because the list has no header views.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The "loading more" footer comes after the last hotel and opens nothing.
                if (position >= hotelListBeans.size()) {
                    return;
                }
                // Only the hotel's HotelId is passed; the detail screen gets the rest by itself.
                Intent intent = new Intent(GrogShopActivity.this, GrogshopDetailActivity.class);
                intent.putExtra("HotelId", hotelListBeans.get(position).HotelId);
                GrogShopActivity.this.startActivity(intent);
                GrogShopActivity.this.overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
            }
        });

        grogshoprefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // This is the same reset as a filter change: the list is cleared and
                // getDataFromNet starts again from page 1.
                hotelListBeans.clear();
                // Sends the current filters again; the spinner is stopped in either callback.
                getDataFromNet();
                grogshopListAdapter.notifyDataSetChanged();
            }
        });

        grogshoplistview.setOnScrollListener(this);
    }

    /**
     * First load when the screen opens, using the default filters stored in initViewById, with the
     * modal loading dialog shown.
     */
    @Override
    protected void processLogic() {
        LoadingDialog.showDialog(this, "数据加载中……", false);
        getDataFromNet();
    }

    //网络请求（过程化）
    private void getDataFromNet() {
        // Starts paging again from the first page, and bumps the counter this response is checked
        // against.
        pagenow = 1;
        // For example, a filter pick makes query 5 and then a pull makes query 6 before the first
        // reply arrives; the reply for q = 5 then fails the q != query check and is dropped.
        final int q = ++query;
        String url = "http://server.example/HotelHandler.ashx/";
        // Unlike initDataMore, no "startindex" is sent here; this request is for the first page.
        Map<String, Object> params = new HashMap<>();
        params.put("type", "get_hotellist");
        // Position comes from SpUtils, and the four filter ids come from DataTransfer as the pops
        // last stored them.
        params.put("lng", SpUtils.getlongitude());
        params.put("lat", SpUtils.getlatitude());
        params.put("rad", DataTransfer.shareInstance().getData("grogshop_km_id"));
        params.put("star", DataTransfer.shareInstance().getData("grogshop_sort_id"));
        params.put("pricelow", DataTransfer.shareInstance().getData("grogshop_money_id_low"));
        params.put("pricehigh", DataTransfer.shareInstance().getData("grogshop_money_id_high"));

        // The response is parsed into HotelListBean; success and failure each get their own
        // listener.
        RequestUtil.postRspBeanFromNetJson(this, url, params, HotelListBean.class, new RequestUtil.MySuccessListener() {
            @Override
            public void onResponse(BaseBeanRsp rspBean) {
                // The dialog is closed before the stale check, so a reply that is dropped still
                // closes it.
                LoadingDialog.closeProgressDialog();
                // The first page of a query that a later filter or pull replaced is dropped.
                if (q != query) {
                    return;
                }
                // Replaces totalpage even when the list is empty, which then stops load-more for
                // these filters.
                HotelListBean hotelListBean = (HotelListBean) rspBean;
                // totalpage is kept as the server's string and parsed when the list is scrolled to
                // the end. Only this first-page response sets it; until then it is "0".
                totalpage = hotelListBean.totalpage;
                // With results, the list is shown and the hotels are added to the list cleared by
                // the caller. With none, the no-data text takes the place of the whole refresh
                // layout.
                if (!hotelListBean.list.isEmpty()) {
                    grogshop_nodata.setVisibility(View.GONE);
                    grogshoprefresh.setVisibility(View.VISIBLE);
                    hotelListBeans.addAll(hotelListBean.list);
                    grogshopListAdapter.notifyDataSetChanged();
                }else{
                    grogshop_nodata.setVisibility(View.VISIBLE);
                    grogshoprefresh.setVisibility(View.GONE);
                }
                grogshoprefresh.setRefreshing(false);
            }
        }, new RequestUtil.MyFailureListener() {
            @Override
            public void onResponse(BaseBeanRsp rsp) {
                // On failure the dialog and spinner are stopped and the server message is shown.
                // The list stays as the caller cleared it, and the counter is not checked here.
                LoadingDialog.closeProgressDialog();
                grogshoprefresh.setRefreshing(false);
                Toast.show(context, rsp.msg.toString(), android.widget.Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Handles the three filter tabs and the two header buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.grogshop_pop_sort_re:
                if (sortpopWindow.isShowing()) {
                    sortpopWindow.dismiss();
                } else {
                    if (moneypopWindow.isShowing()) {
                        moneypopWindow.dismiss();
                    } else if (kmpopWindow.isShowing()) {
                        kmpopWindow.dismiss();
                    }
                    showSortPop();
                    // A fresh adapter is set each time the pop opens, so getView reads the
                    // currently stored label and highlights it.
                    sortAdapter = new SortAdapter(sortstrs);
                    sortpopListView.setAdapter(sortAdapter);
                }
                break;
            case R.id.grogshop_pop_money_re:
                if (moneypopWindow.isShowing()) {
                    moneypopWindow.dismiss();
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
            case R.id.grogshop_pop_km_re:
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
                // Back in the header closes the screen with the back animation.
                this.finish();
                this.overridePendingTransition(R.anim.activity_back_enter, R.anim.activity_back_exit);
                break;
            case R.id.header_right_button:
                Intent intent = new Intent(this, MapModeActivity.class);
                // The key "mode_type" is set to "hotel" before the map screen starts.
                DataTransfer.shareInstance().putData("mode_type", "hotel");
                startActivity(intent);
                overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
                break;
        }
    }

    /**
     * Opens the star pop under its tab. Focusable plus outside-touchable lets an outside touch or
     * back close it.
     */
    private void showSortPop() {
        sortpopWindow.setOutsideTouchable(true);
        sortpopWindow.setFocusable(true);
        // The empty BitmapDrawable gives the window a non-null background, which PopupWindow needs
        // on older platforms for outside touches to dismiss it.
        Drawable drawable = new BitmapDrawable();
        sortpopWindow.setBackgroundDrawable(drawable);
        // Anchored to the tab's image; with MATCH_PARENT size the pop fills the screen below it.
        sortpopWindow.showAsDropDown(grogshoppopsortimg);
        Drawable nav_up = getResources().getDrawable(R.drawable.btu_up);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        // Points the arrow up and turns the label blue; the dismiss listener undoes both.
        grogshoppopsorttv.setCompoundDrawables(null, null, nav_up, null);
        grogshoppopsorttv.setTextColor(getResources().getColor(R.color.main_tv_blue));
    }

    /**
     * Same steps as showSortPop, for the price pop and its tab.
     */
    private void showMoneyPop() {
        moneypopWindow.setOutsideTouchable(true);
        moneypopWindow.setFocusable(true);
        Drawable drawable = new BitmapDrawable();
        moneypopWindow.setBackgroundDrawable(drawable);
        moneypopWindow.showAsDropDown(grogshoppopmoneyimg);
        Drawable nav_up = getResources().getDrawable(R.drawable.btu_up);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        grogshoppopmoneytv.setCompoundDrawables(null, null, nav_up, null);
        grogshoppopmoneytv.setTextColor(getResources().getColor(R.color.main_tv_blue));
    }

    /**
     * Same steps as showSortPop, for the distance pop and its tab.
     */
    private void showKmPop() {
        kmpopWindow.setOutsideTouchable(true);
        kmpopWindow.setFocusable(true);
        Drawable drawable = new BitmapDrawable();
        kmpopWindow.setBackgroundDrawable(drawable);
        kmpopWindow.showAsDropDown(grogshoppopkmimg);
        Drawable nav_up = getResources().getDrawable(R.drawable.btu_up);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        grogshoppopkmtv.setCompoundDrawables(null, null, nav_up, null);
        grogshoppopkmtv.setTextColor(getResources().getColor(R.color.main_tv_blue));
    }

    /**
     * Closes the first open pop it finds, in the order star, price, distance. Only when none is
     * open does it finish the activity.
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
        // Back is consumed here; other keys (volume...) keep their default handling. A back press
        // closes whichever pop is open, and a press with no pop open finishes the activity.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        dismissAllPop();
        return true;
    }

    //下拉距离adapter
    private class KmAdapter extends BaseAdapter {
        /**
         * Labels shown by the distance pop, one row each.
         */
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
            // Each call inflates a new row view.
            View view = View.inflate(context, R.layout.item_pop, null);
            TextView popTV = (TextView) view.findViewById(R.id.item_pop_tv);
            popTV.setText(strs[position]);
            String km_name = (String) DataTransfer.shareInstance().getData("grogshop_km");
            // The row whose label equals the stored "grogshop_km" is drawn blue; for example,
            // after picking "2km" that row is blue the next time the pop opens. The key is set in
            // initViewById, so it is present here.
            if (km_name.equals(strs[position])) {
                popTV.setTextColor(getResources().getColor(R.color.main_tv_blue));
            }
            return view;
        }
    }

    //下拉价格adapter
    private class MoneyAdapter extends BaseAdapter {
        /**
         * Labels shown by the price pop; getView highlights the one equal to the stored
         * "grogshop_money".
         */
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
            String money_name = (String) DataTransfer.shareInstance().getData("grogshop_money");
            if (money_name.equals(strs[position])) {
                popTV.setTextColor(getResources().getColor(R.color.main_tv_blue));
            }
            return view;
        }
    }

    //下拉排序adapter
    private class SortAdapter extends BaseAdapter {
        /**
         * Labels shown by the star pop; getView highlights the one equal to the stored
         * "grogshop_sort".
         */
        private String[] strs;

        public SortAdapter(String[] strs) {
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
            String sort_name = (String) DataTransfer.shareInstance().getData("grogshop_sort");
            if (sort_name.equals(strs[position])) {
                popTV.setTextColor(getResources().getColor(R.color.main_tv_blue));
            }
            return view;
        }
    }


    /**
     * Only the idle state acts. When scrolling stops with the last position visible, it loads the
     * next page if one exists.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                //滚动到底部
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    // getCount includes the footer, so with 10 hotels the count is 11 and position
                    // 10 must be visible. With totalpage "3", pagenow rises to 2 and then 3, and
                    // the check then stops further loads.
                    int pageCount = Integer.valueOf(totalpage);
                    //底层显示＂正在加载更多＂
                    if (pageCount> pagenow&&!footerView.isShown()) {
                        // pagenow is raised before the request, and initDataMore captures this
                        // value as the page it owns.
                        pagenow = pagenow + 1;
                        initDataMore();
                    }
                    // Logs the page count and current page.
                    LogUtil.info(CateActivity.class, totalpage + "-----" + pagenow);
                }
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                //用户在滚动底层
                break;
            case SCROLL_STATE_FLING:
                //惯性滚动
                break;
        }
    }

    /**
     * Required by OnScrollListener; the check is done only when scrolling stops.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int
            visibleItemCount, int totalItemCount) {

    }

    //加载更多数据
    private void initDataMore() {
        // Asks for page pagenow with the same filters as getDataFromNet. The shown footer blocks a
        // second load-more until this one finishes.
        footerView.setVisibility(View.VISIBLE);
        // Captured so the callbacks can tell whether pagenow has changed since the request was
        // sent.
        final int page = pagenow;
        String url = "http://server.example/HotelHandler.ashx/";
        Map<String, Object> params = new HashMap<>();
        params.put("type", "get_hotellist");
        // Only load-more sends "startindex", set to the requested page number.
        params.put("startindex", pagenow);
        params.put("lng", SpUtils.getlongitude());
        params.put("lat", SpUtils.getlatitude());
        params.put("rad", DataTransfer.shareInstance().getData("grogshop_km_id"));
        params.put("star", DataTransfer.shareInstance().getData("grogshop_sort_id"));
        params.put("pricelow", DataTransfer.shareInstance().getData("grogshop_money_id_low"));
        params.put("pricehigh", DataTransfer.shareInstance().getData("grogshop_money_id_high"));

        RequestUtil.postRspBeanFromNetJson(this, url, params, HotelListBean.class, new RequestUtil.MySuccessListener() {
            @Override
            public void onResponse(BaseBeanRsp rspBean) {
                // Hiding the footer in both callbacks lets the next scroll to the end load again.
                footerView.setVisibility(View.GONE);
                HotelListBean hotelListBean = (HotelListBean) rspBean;
                // Results are appended to what is already shown. An empty page leaves the list
                // unchanged and, unlike the first page, never shows the no-data text. A page asked
                // for before a filter change or pull reset the list (pagenow back to 1) is dropped.
                if (page == pagenow && !hotelListBean.list.isEmpty()) {
                    hotelListBeans.addAll(hotelListBean.list);
                    grogshopListAdapter.notifyDataSetChanged();
                }
            }
        }, new RequestUtil.MyFailureListener() {
            @Override
            public void onResponse(BaseBeanRsp rsp) {
                // Hiding the footer on failure re-enables load-more, because onScrollStateChanged
                // skips loading while the footer is shown. The failed page is asked for again.
                footerView.setVisibility(View.GONE);
                // For example, if page 3 fails while pagenow is still 3, pagenow goes back to 2
                // and the next scroll asks for page 3 again. If a reset set pagenow to 1
                // meanwhile, it is left alone.
                if (page == pagenow) {
                    pagenow--;
                }
                Toast.show(context, rsp.msg.toString(), android.widget.Toast.LENGTH_SHORT);
            }
        });
    }


}
