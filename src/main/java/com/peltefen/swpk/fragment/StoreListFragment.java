/*
 * Shows a store's products in a grid that loads more pages as the user scrolls. initData creates
 * the list and adapter, then getProductInfo loads the first page and replaces the list. When the
 * grid stops with its last item visible, getProductInfoMore requests the page in pagenow and
 * appends the results. Both requests overwrite totalpage and pagenow from the server's response,
 * so the server's paging values decide whether another page is fetched. Pull-to-refresh reloads
 * the first page. Tapping a product opens NewGoodDetailActivity with that product's ProId.
 */
package com.peltefen.swpk.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.activity.shopping.NewGoodDetailActivity;
import com.peltefen.swpk.activity.shopping.ShopStoreListActivity;
import com.peltefen.swpk.adapter.ShopStoreListAdapter;
import com.peltefen.swpk.base.BaseBeanRsp;
import com.peltefen.swpk.base.BaseFragment;
import com.peltefen.swpk.bean.GoodsListBean;
import com.peltefen.swpk.bean.innerbean.GoodsBean;
import com.peltefen.swpk.utils.LoadingDialog;
import com.peltefen.swpk.utils.LogUtil;
import com.peltefen.swpk.utils.RequestUtil;
import com.peltefen.swpk.utils.Toast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreListFragment extends BaseFragment implements View.OnClickListener {

    private SwipeRefreshLayout swipe_refresh;
    private GridView gd_store_list;
    private ShopStoreListAdapter adapter;
    /**
     * After the first successful load this refers to the list returned by the server, and later
     * pages are appended to it.
     */
    private List<GoodsBean> productList;
    /**
     * Both start at 1, so no further page is requested until a response reports more than one
     * page.
     */
    private int totalpage = 1, pagenow = 1;
    private boolean isLoadingData;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("StoreListFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("StoreListFragment");
    }
    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_shop_store_list, container, false);
    }

    @Override
    protected void findView() {
        swipe_refresh = (SwipeRefreshLayout) rootView
                .findViewById(R.id.swipe_refresh);
        gd_store_list = (GridView) rootView.findViewById(R.id.gd_store_list);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        swipe_refresh.setColorSchemeResources(R.color.e_red, R.color.e_blue,
                R.color.e_yellow);
        productList = new ArrayList<>();
        // The adapter needs a list before any data arrives; the responses hand it the updated list
        // through initList.
        adapter = new ShopStoreListAdapter(ct, productList);
        gd_store_list.setAdapter(adapter);

        getProductInfo();
    }

    @Override
    protected void setListener() {
        gd_store_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // 当不滚动时gd_store_list.getLastVisiblePosition()是最大值
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // The last visible position equals count - 1 only when the final item is
                        // on screen; with 20 items, that is position 19.
                        if (gd_store_list.getLastVisiblePosition() == (gd_store_list
                                .getCount() - 1)) {
                            // 判断滚动到底部
                            LogUtil.info(StoreListFragment.class,
                                    "// 判断滚动到底部"
                                            + "// 判断滚动到底部"
                                            + "// 判断滚动到底部"
                                            + "// 判断滚动到底部");
                            // With totalpage 3 and pagenow 1, pagenow becomes 2 and
                            // getProductInfoMore sends startindex 2. Once pagenow reaches
                            // totalpage, no more requests are made.
                            if (!isLoadingData && (totalpage > pagenow)) {
                                pagenow += 1;
                                getProductInfoMore();
                            }
                        }
                        if (gd_store_list.getFirstVisiblePosition() == 0) {
                        }
                        break;
                }

            }
        });
        gd_store_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is passed straight to the adapter, which returns the GoodsBean for
                // that grid cell.
                String prodId = adapter.getItem(position).ProId;
                Intent intent = new Intent(ct, NewGoodDetailActivity.class);
                intent.putExtra("prodid", prodId);
                startActivity(intent);
                ((ShopStoreListActivity) ct).overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
            }
        });
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is cleared right after the request starts; both callbacks clear it
                // again.
                getProductInfo();
                swipe_refresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    // 获取商品列表
    private void getProductInfo() {
        String storeId = ((ShopStoreListActivity) getActivity()).getStoreId();

        Map<String,Object> params = new HashMap<>();

        params.put("type", "get_productlist");
        params.put("storeid", storeId);
        // The first page is always requested as "1", whatever pagenow currently holds.
        params.put("startindex", "1");

        LoadingDialog.showDialog(ct, "数据加载中……", false);
        RequestUtil.postRspBeanFromNetJson(ct, "http://shop-api.example/StoreHandler.ashx/", params, GoodsListBean.class, new RequestUtil.MySuccessListener() {
            @Override
            public void onResponse(BaseBeanRsp rspBean) {
                LoadingDialog.closeProgressDialog();
                swipe_refresh.setRefreshing(false);
                if (rspBean != null) {
                    GoodsListBean goodsListBean = (GoodsListBean) rspBean;
                    // The server's values replace the local paging state, including a pagenow that
                    // the scroll listener may have raised.
                    totalpage = goodsListBean.totalpage;
                    pagenow = goodsListBean.pagenow;
                    if (goodsListBean.list != null) {
                        // The old list is emptied and then replaced by the response's own list, so
                        // the grid shows only the first page.
                        productList.clear();
                        productList = goodsListBean.list;
                        adapter.initList(productList);
                    }
                }
            }
        }, new RequestUtil.MyFailureListener() {
            @Override
            public void onResponse(BaseBeanRsp _rspBean) {
                LoadingDialog.closeProgressDialog();
                Toast.show(ct, _rspBean.msg.toString(), android.widget.Toast.LENGTH_SHORT);
                swipe_refresh.setRefreshing(false);
            }
        });
    }

    private void getProductInfoMore() {
        String storeId = ((ShopStoreListActivity) getActivity()).getStoreId();

        Map<String,Object> params = new HashMap<>();

        params.put("type", "get_productlist");
        params.put("storeid", storeId);
        // pagenow has already been incremented by the scroll listener before this call.
        params.put("startindex", pagenow);

        LoadingDialog.showDialog(ct, "数据加载中……", false);
        RequestUtil.postRspBeanFromNetJson(ct, "http://shop-api.example/StoreHandler.ashx/", params, GoodsListBean.class, new RequestUtil.MySuccessListener() {
            @Override
            public void onResponse(BaseBeanRsp rspBean) {
                LoadingDialog.closeProgressDialog();
                swipe_refresh.setRefreshing(false);
                if (rspBean != null) {
                    GoodsListBean goodsListBean = (GoodsListBean) rspBean;
                    totalpage = goodsListBean.totalpage;
                    // Taking pagenow from the response keeps it in step with the server even if a
                    // page request fails partway through.
                    pagenow = goodsListBean.pagenow;
                    if (goodsListBean.list != null) {
                        // New items are appended to the existing list, and the whole list is
                        // passed to the adapter again.
                        productList.addAll(goodsListBean.list);
                        adapter.initList(productList);
                    }
                }
            }
        }, new RequestUtil.MyFailureListener() {
            @Override
            public void onResponse(BaseBeanRsp _rspBean) {
                LoadingDialog.closeProgressDialog();
                // A failed page load leaves the already loaded items in place.
                Toast.show(ct, _rspBean.msg.toString(), android.widget.Toast.LENGTH_SHORT);
                swipe_refresh.setRefreshing(false);
            }
        });
    }
}
