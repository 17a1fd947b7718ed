/*
 * Shows shops that have deals in an expandable list, one group per shop with its deals as
 * children, and pages through more results as the user scrolls. initData calls getDataFromNet,
 * which requests page 1 near the stored coordinates. parserListJson then appends each shop that
 * has deals to the parallel shops/dealses lists that CateAdapter was built with, and expands every
 * group. Pull-to-refresh clears both lists and fetches again. When scrolling stops at the bottom,
 * onScrollStateChanged compares pagenow with total, increments pagenow and calls initDataMore,
 * whose response goes through parserListMoreJson; while that request runs, the visible footer
 * blocks a second one.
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

public class RelaxFragment extends BaseFragment implements AbsListView.OnScrollListener {

    private SwipeRefreshLayout relaxrefresh;
    private EatAndEnjoyActivity main;
    private ArrayList<String> groupArray;
    private ArrayList<List<String>> childArray;
    private ExpandableListView relaxexlistview;
    private CateAdapter cateAdapter;
    /**
     * Parallel to dealses: dealses.get(i) is the deal list of shops.get(i), so both are added to
     * and cleared together.
     */
    private List<Shop> shops = new ArrayList<>();
    private List<List<Deals>> dealses = new ArrayList<>();
    /**
     * Set to 1 by getDataFromNet and incremented in onScrollStateChanged before each initDataMore,
     * so it always names the last page requested.
     */
    private int pagenow;
    private String location;
    /**
     * Visible only while a next-page request is pending; onScrollStateChanged checks isShown() so
     * it does not start a second load.
     */
    private View footerView;
    /**
     * "0" until a successful response sets it; parsed as an int when deciding whether another
     * page exists.
     */
    private String total = "0";
    private TextView fg_mess_nodata;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("RelaxFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RelaxFragment");
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fg_relax, container, false);
    }

    @Override
    protected void findView() {
        // The host activity must be an EatAndEnjoyActivity, otherwise this cast throws
        // ClassCastException.
        main = (EatAndEnjoyActivity) ct;
        relaxrefresh = (SwipeRefreshLayout) rootView
                .findViewById(R.id.relax_refresh);
        relaxexlistview = (ExpandableListView) rootView
                .findViewById(R.id.relax_exlistview);
        fg_mess_nodata = (TextView) rootView
                .findViewById(R.id.fg_mess_nodata);
        footerView = View.inflate(main, R.layout.refresh_footer, null);
        // The footer is added before setAdapter is called, which older ListView implementations
        // require.
        relaxexlistview.addFooterView(footerView);
        footerView.setVisibility(View.GONE);
        relaxrefresh.setColorSchemeResources(R.color.e_red, R.color.e_blue,
                R.color.e_yellow);
        String deviceLatitude = SpUtils.getlatitude();
        String deviceLongitude = SpUtils.getlongitude();
        location = deviceLongitude + "%2C" + deviceLatitude;
        // The parse methods change these same two lists and then call notifyDataSetChanged to
        // redraw.
        cateAdapter = new CateAdapter(main, shops, dealses);
        relaxexlistview.setAdapter(cateAdapter);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        getDataFromNet();
    }

    private void getDataFromNet() {
        // Resets paging so that, after a refresh, scroll loading starts again from page 2.
        pagenow = 1;
        String url = "http://api.example/NuomiHandler.ashx/";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", "get_nuomi_shoplist");
        params.put("cat_ids", "320");
        params.put("subcat_ids", "0");
        params.put("lng", SpUtils.getlongitude());
        params.put("lat", SpUtils.getlatitude());
        params.put("radius", "9999");
        RequestUtil.postNuomiBeanFromNetJson(ct, url, params,
                new RequestUtil.NuomiSuccessListener() {
                    @Override
                    public void onResponse(String result) {
                        LoadingDialog.closeProgressDialog();
                        parserListJson(result);
                    }

                });
    }

    /**
     * Sends the same query as getDataFromNet plus page=pagenow, so the caller must increment
     * pagenow before calling this.
     */
    private void initDataMore() {
        footerView.setVisibility(View.VISIBLE);
        String url = "http://api.example/NuomiHandler.ashx/";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", "get_nuomi_shoplist");
        params.put("cat_ids", "320");
        params.put("subcat_ids", "0");
        params.put("lng", SpUtils.getlongitude());
        params.put("lat", SpUtils.getlatitude());
        params.put("radius", "9999");
        params.put("page", pagenow);
        RequestUtil.postNuomiBeanFromNetJson(ct, url, params,
                new RequestUtil.NuomiSuccessListener() {
                    @Override
                    public void onResponse(String result) {
                        LoadingDialog.closeProgressDialog();
                        // Hiding the footer lets onScrollStateChanged request the next page again.
                        footerView.setVisibility(View.GONE);
                        parserListMoreJson(result);
                    }

                });
    }

    /**
     * Only shops with at least one deal are kept, so the group count can be lower than
     * data.shops.size(). A msg other than "success" only stops the refresh spinner. An empty shops
     * list shows the no-data text and hides the list.
     */
    private void parserListJson(String result) {
        CateListBean cateListBean = RequestUtil.Json2Bean(result,
                CateListBean.class);
        relaxrefresh.setRefreshing(false);
        if (cateListBean.msg.equals("success")) {
            fg_mess_nodata.setVisibility(View.GONE);
            relaxrefresh.setVisibility(View.VISIBLE);
            CateListBean.Data data = cateListBean.data;
            // Read by onScrollStateChanged as the highest page number.
            total = data.total;
            if (!data.shops.isEmpty()) {
                for (int i = 0; i < data.shops.size(); i++) {
                    Shop shop = data.shops.get(i);
                    List<Deals> deals = shop.deals;
                    if (null != deals && deals.size() > 0) {
                        shops.add(shop);
                        dealses.add(deals);
                    }
                }
                cateAdapter.notifyDataSetChanged();
                // Every group is expanded, groups from earlier pages included, because
                // onGroupClick consumes taps and the user cannot expand a group by hand.
                int count = cateAdapter.getGroupCount();
                for (int i = 0; i < count; i++) {
                    relaxexlistview.expandGroup(i);
                }
                relaxrefresh.setRefreshing(false);
            } else {
                fg_mess_nodata.setVisibility(View.VISIBLE);
                relaxrefresh.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Appends one more page to the same lists. It differs from parserListJson in two ways: an
     * empty page leaves the existing rows and no-data text as they are, and the spinner is stopped
     * only on success.
     */
    private void parserListMoreJson(String result) {
        CateListBean cateListBean = RequestUtil.Json2Bean(result,
                CateListBean.class);
        if (cateListBean.msg.equals("success")) {
            fg_mess_nodata.setVisibility(View.GONE);
            relaxrefresh.setVisibility(View.VISIBLE);
            CateListBean.Data data = cateListBean.data;
            total = data.total;
            if (!data.shops.isEmpty()) {
                for (int i = 0; i < data.shops.size(); i++) {
                    Shop shop = data.shops.get(i);
                    List<Deals> deals = shop.deals;
                    if (null != deals && deals.size() > 0) {
                        shops.add(shop);
                        dealses.add(deals);
                    }
                }
                cateAdapter.notifyDataSetChanged();
                int count = cateAdapter.getGroupCount();
                for (int i = 0; i < count; i++) {
                    relaxexlistview.expandGroup(i);
                }
                relaxrefresh.setRefreshing(false);
            }
        }
    }

    @Override
    protected void setListener() {
        relaxexlistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                    int groupPosition, long id) {
                // Returning true consumes the tap, so groups cannot be collapsed and all deals
                // stay visible.
                return true;
            }
        });
        relaxexlistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                    int groupPosition, int childPosition, long id) {
                // Group and child positions index the parallel shops/dealses lists, so the casts
                // match what the adapter was given.
                Deals deals = (Deals) cateAdapter.getChild(groupPosition,
                        childPosition);
                Shop shop = (Shop) cateAdapter.getGroup(groupPosition);
                Intent intent = new Intent(main,
                        CateAndRelaxDetailActivity.class);
                intent.putExtra("deal_id", deals.deal_id);
                intent.putExtra("shop_id", shop.shop_id);
                startActivity(intent);
                main.overridePendingTransition(R.anim.activity_enter,
                        R.anim.activity_exit);
                return false;
            }
        });
        relaxrefresh
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        // Both lists are emptied and the adapter notified before the refetch, so
                        // stale rows disappear at once and the new page 1 is not appended to old
                        // data.
                        shops.clear();
                        dealses.clear();
                        cateAdapter.notifyDataSetChanged();
                        getDataFromNet();

                    }
                });
        relaxexlistview.setOnScrollListener(this);
    }

    public static String decode(String unicodeStr) {
        if (unicodeStr == null) {
            return null;
        }
        StringBuffer retBuf = new StringBuffer();
        int maxLoop = unicodeStr.length();
        for (int i = 0; i < maxLoop; i++) {
            if (unicodeStr.charAt(i) == '\\') {
                // The check i < maxLoop - 5 guarantees that substring(i + 2, i + 6) stays within
                // the string. A backslash in the last five positions is copied as it stands.
                if ((i < maxLoop - 5)
                        && ((unicodeStr.charAt(i + 1) == 'u') || (unicodeStr
                                .charAt(i + 1) == 'U')))
                    try {
                        retBuf.append((char) Integer.parseInt(
                                unicodeStr.substring(i + 2, i + 6), 16));
                        // Adding 5 here and 1 in the loop step skips the whole six-char escape.
                        i += 5;
                    } catch (NumberFormatException e) {
                        // For bad hex digits only the backslash is appended; the u and the
                        // following chars are then copied one by one on later turns of the loop.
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

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
        case SCROLL_STATE_IDLE:
            // getCount includes the footer row, so this is true only when the list has been
            // scrolled to its very bottom.
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                // total must hold a decimal integer string, otherwise Integer.valueOf throws
                // NumberFormatException. With its initial "0", nothing is loaded before the first
                // response arrives.
                Integer maxpage = Integer.valueOf(total);
                // For example, with total "3" and pagenow 1, one scroll loads page 2 and a second
                // loads page 3; after that 3 > 3 is false and paging stops.
                if (maxpage > pagenow && !footerView.isShown()) {
                    pagenow++;
                    initDataMore();
                }
                LogUtil.info(CateActivity.class, total + "-----" + pagenow);
            }
            break;

        default:
            break;
        }
    }

}
