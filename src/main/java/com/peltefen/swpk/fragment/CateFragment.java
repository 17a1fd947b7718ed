/*
 * Loads shops near the device and their deals from a remote shop-list handler, and shows each shop
 * as an always-expanded group whose children are its deals. Tapping a deal opens a detail screen.
 * The shops and dealses lists hold the data the adapter shows. The first load and every
 * pull-to-refresh go through getDataFromNet and parserListJson. Scrolling to the bottom while idle
 * goes through initDataMore and parserListMoreJson, with pagenow and total deciding whether
 * another page is requested. The footer's visibility marks a page request that is still in flight.
 */
package com.peltefen.swpk.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.activity.cateandrelax.CateActivity;
import com.peltefen.swpk.activity.cateandrelax.CateAndRelaxDetailActivity;
import com.peltefen.swpk.activity.cateandrelax.EatAndEnjoyActivity;
import com.peltefen.swpk.adapter.CateAdapter;
import com.peltefen.swpk.base.BaseFragment;
import com.peltefen.swpk.bean.CateListBean;
import com.peltefen.swpk.bean.Deals;
import com.peltefen.swpk.bean.Shop;
import com.peltefen.swpk.utils.LoadingDialog;
import com.peltefen.swpk.utils.LogUtil;
import com.peltefen.swpk.utils.RequestUtil;
import com.peltefen.swpk.utils.SpUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CateFragment extends BaseFragment implements AbsListView.OnScrollListener {

    private String location;
    private SwipeRefreshLayout caterefresh;
    private ExpandableListView cateexlistview;
    /**
     * Kept index-aligned with shops: dealses.get(i) is the deal list of shops.get(i), because both
     * lists are only added to together and cleared together.
     */
    private List<List<Deals>> dealses = new ArrayList<List<Deals>>();
    private EatAndEnjoyActivity main;
    private View footerView;
    /**
     * The page most recently requested. getDataFromNet resets it to 1, and onScrollStateChanged
     * increments it before each load-more request.
     */
    private int pagenow;
    /**
     * Raw data.total string from the latest successful response, parsed as an int only when
     * deciding whether to load another page.
     */
    private String total;
    private CateAdapter cateAdapter;
    private List<Shop> shops = new ArrayList<Shop>();
    private TextView fg_mess_nodata;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CateFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CateFragment");
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fg_cate, container, false);
    }

    @Override
    protected void findView() {
        main = (EatAndEnjoyActivity) ct;
        caterefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.cate_refresh);
        cateexlistview = (ExpandableListView) rootView.findViewById(R.id.cate_exlistview);
        fg_mess_nodata = (TextView) rootView.findViewById(R.id.fg_mess_nodata);
        // The footer is added before setAdapter, which older platform versions require. It stays
        // hidden until a load-more request starts.
        footerView = View.inflate(main, R.layout.refresh_footer, null);
        cateexlistview.addFooterView(footerView);
        footerView.setVisibility(View.GONE);

        caterefresh.setColorSchemeResources(R.color.e_red, R.color.e_blue,
                R.color.e_yellow);
        cateAdapter = new CateAdapter(main, shops, dealses);

        cateexlistview.setAdapter(cateAdapter);
        String deviceLatitude = SpUtils.getlatitude();
        String deviceLongitude = SpUtils.getlongitude();
        // Longitude first, then latitude, joined by a URL-encoded comma.
        location = deviceLongitude + "%2C" + deviceLatitude;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        getDataFromNet();
    }

    private void getDataFromNet() {
        // Starting over at page 1 also makes any load-more callback still in flight discard its
        // response, through the page check in initDataMore.
        pagenow = 1;
        String url = "http://service.example/NuomiHandler.ashx/";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", "get_nuomi_shoplist");
        params.put("cat_ids", "326");
        params.put("subcat_ids", "0");
        params.put("lng", SpUtils.getlongitude());
        params.put("lat", SpUtils.getlatitude());
        params.put("radius", "9999");
        RequestUtil.postNuomiBeanFromNetJson(ct, url, params, new RequestUtil.NuomiSuccessListener() {
            @Override
            public void onResponse(String json) {
                LoadingDialog.closeProgressDialog();
                parserListJson(json);
            }
        });
    }

    /**
     * Appends to shops and dealses rather than replacing them, so a caller that starts over must
     * clear both first, as onRefresh does. Unless msg is "success", only the refresh spinner stops.
     */
    private void parserListJson(String json) {
        CateListBean cateListBean = RequestUtil.Json2Bean(json, CateListBean.class);
        // Stopped before the msg check, so the spinner also stops when the response is not a
        // success.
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
                    // Shops with null or empty deals are skipped, so the group count can be
                    // smaller than data.shops.size().
                    if (deals != null && deals.size()>0) {
                        shops.add(shop);
                        dealses.add(deals);
                    }
                }
                cateAdapter.notifyDataSetChanged();
                // Every group is re-expanded after the data changes, so newly added groups open as
                // well. Group clicks are consumed in setListener, so groups cannot be collapsed.
                for (int i = 0; i < cateAdapter.getGroupCount(); i++) {
                    cateexlistview.expandGroup(i);
                }

                caterefresh.setRefreshing(false);
            } else {
                // A successful response with no shops swaps the list for the no-data text.
                fg_mess_nodata.setVisibility(View.VISIBLE);
                caterefresh.setVisibility(View.GONE);
                //没有数据的时候
            }
        }
    }

    /**
     * Like parserListJson, but it does not stop the spinner up front, and an empty page leaves the
     * current list and views unchanged instead of showing the no-data text.
     */
    private void parserListMoreJson(String json) {
        CateListBean cateListBean = RequestUtil.Json2Bean(json, CateListBean.class);
        if (cateListBean.msg.equals("success")) {
            fg_mess_nodata.setVisibility(View.GONE);
            caterefresh.setVisibility(View.VISIBLE);
            CateListBean.Data data = cateListBean.data;
            total = data.total;
            if (!data.shops.isEmpty()) {
                for (int i = 0; i < data.shops.size(); i++) {
                    Shop shop = data.shops.get(i);
                    List<Deals> deals = shop.deals;
                    if (deals != null && deals.size()>0) {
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

    private void initDataMore() {
        footerView.setVisibility(View.VISIBLE);
        // Captures the page this request is for, so the callback can tell whether a refresh has
        // reset pagenow since.
        final int page = pagenow;
        String url = "http://service.example/NuomiHandler.ashx/";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", "get_nuomi_shoplist");
        params.put("cat_ids", "326");
        params.put("lng", SpUtils.getlongitude());
        params.put("lat", SpUtils.getlatitude());
        params.put("radius", "9999");
        params.put("subcat_ids", "0");
        // The caller has already incremented pagenow, so this asks for the next page.
        params.put("page", pagenow);
        RequestUtil.postNuomiBeanFromNetJson(ct, url, params, new RequestUtil.NuomiSuccessListener() {
            @Override
            public void onResponse(String json) {
                LoadingDialog.closeProgressDialog();
                footerView.setVisibility(View.GONE);
                // A pull to refresh since this request began started over at page 1; drop the page.
                if (page == pagenow) {
                    parserListMoreJson(json);
                }
            }
        });
    }

    @Override
    protected void setListener() {
        cateexlistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so tapping a shop header never collapses its
                // deals.
                return true;
            }
        });
        cateexlistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {

                // Casts assume the adapter returns a Deals for a child and a Shop for a group.
                Deals deals = (Deals) cateAdapter.getChild(groupPosition, childPosition);
                Shop shop = (Shop) cateAdapter.getGroup(groupPosition);
                Intent mIntent = new Intent(main, CateAndRelaxDetailActivity.class);
                mIntent.putExtra("deal_id", deals.deal_id);
                mIntent.putExtra("shop_id", shop.shop_id);
                startActivity(mIntent);
                main.overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
                return false;
            }
        });
        cateexlistview.setOnScrollListener(this);

        caterefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Both lists are cleared first because parserListJson appends. Without this, a
                // refresh would show every shop twice.
                shops.clear();
                dealses.clear();
                cateAdapter.notifyDataSetChanged();
                getDataFromNet();
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {

            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // getCount includes the footer row, so this fires only when the list is scrolled
                // to its very end.
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    // total stays unset until the first response arrives
                    int total = 0;
                    try {
                        // A null or non-numeric total throws NumberFormatException, which leaves
                        // total at 0, so no page is requested.
                        total = Integer.valueOf(this.total);

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // Example: total "3" with pagenow 1 and the footer hidden sets pagenow to 2
                    // and requests page 2. Once pagenow reaches 3, 3 > 3 fails and loading stops.
                    // The isShown check blocks a second request while one is still showing the
                    // footer.
                    if (total > pagenow && !footerView.isShown()) {
                        ++pagenow;
                        initDataMore();
                    }
                    LogUtil.info(CateActivity.class, this.total + "-----" + pagenow);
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

    public static String decode(final String unicodeStr) {
        if (unicodeStr == null) {
            return null;
        }
        StringBuffer retBuf = new StringBuffer();
        int maxLoop = unicodeStr.length();
        for (int i = 0; i < maxLoop; i++) {
            if (unicodeStr.charAt(i) == '\\') {
                // Requires five more chars after the backslash, enough for the u and four digits.
                // A backslash too near the end is copied as is.
                if ((i < maxLoop - 5)
                        && ((unicodeStr.charAt(i + 1) == 'u') || (unicodeStr
                        .charAt(i + 1) == 'U')))
                    try {
                        retBuf.append((char) Integer.parseInt(
                                unicodeStr.substring(i + 2, i + 6), 16));
                        // Together with the loop's i++, this skips all six chars of the escape. If
                        // the hex is invalid, only the backslash is copied and the scan goes on
                        // from the next char.
                        i += 5;
                    } catch (NumberFormatException e) {
                        retBuf.append(unicodeStr.charAt(i));
                    }
                else
                    retBuf.append(unicodeStr.charAt(i));
            } else {
                retBuf.append(unicodeStr.charAt(i));
            }
        }
        return retBuf.toString();
    }
}
