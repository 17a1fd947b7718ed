/*
 * Hosts four bottom tabs by toggling the visibility of four page views together with their labels.
 * At startup it adds the message fragment, picks the mine fragment from the login state (rechecked
 * on every resume), starts repeated location updates, fetches three category lists into
 * DataTransfer, loads the home carousel and requests the first page of promotions. Promotions are
 * paged with a footer that also serves as the "loading" flag. A counter of first-page requests
 * makes replies from superseded request chains get dropped. The first location fix after the
 * startup request triggers one reload of page one with coordinates.
 */
package com.peltefen.swpk.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltefen.swpk.R;
import com.peltefen.swpk.activity.news.IndexWheelNewsDetailActivity;
import com.peltefen.swpk.activity.news.NewsListActivity;
import com.peltefen.swpk.activity.promotion.PromotionDetailActivity;
import com.peltefen.swpk.activity.query.QueryListActivity;
import com.peltefen.swpk.activity.traffic.TrafficIndexActivity;
import com.peltefen.swpk.activity.weather.WeatherActivity;
import com.peltefen.swpk.adapter.AppIndexListAdapter;
import com.peltefen.swpk.adapter.PromotionAdapter;
import com.peltefen.swpk.base.BaseActivity;
import com.peltefen.swpk.base.BaseBeanRsp;
import com.peltefen.swpk.bean.PhotoBean;
import com.peltefen.swpk.bean.PromotionListBean;
import com.peltefen.swpk.bean.RollingImage;
import com.peltefen.swpk.bean.RollingImageListBean;
import com.peltefen.swpk.bean.TitleBean;
import com.peltefen.swpk.fragment.MessageNoticeFragment;
import com.peltefen.swpk.fragment.MineLoginFragment;
import com.peltefen.swpk.fragment.MineNotLoginFragment;
import com.peltefen.swpk.utils.DataTransfer;
import com.peltefen.swpk.utils.ImageLoaderUtils;
import com.peltefen.swpk.utils.RequestUtil;
import com.peltefen.swpk.utils.SpUtils;
import com.peltefen.swpk.utils.Toast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主界面：底部四个标签（首页、优惠、消息、我的），启动时定位并保存位置
 */
public class MainActivity extends BaseActivity {

    /**
     * 底部标签
     */
    private TextView[] tabs;
    /**
     * 各标签对应的页面
     */
    private View[] pages;
    /**
     * 定位
     */
    private LocationClient mLocClient;
    /**
     * 首页轮播图
     */
    private ViewPager rollingViewPager;
    private TextView rollingDescription;
    /**
     * Carousel items, filled by getRollingImages and read by both RollingAdapter and the page
     * listener.
     */
    private List<RollingImage> recommends = new ArrayList<>();
    /**
     * 我的标签当前显示的是否为已登录页面（null：尚未添加）
     */
    private Boolean mineLogin;
    /**
     * 优惠页：活动列表、当前页与总页数、加载更多的页脚
     */
    private List<PromotionListBean.Promotion> promotions = new ArrayList<>();
    private PromotionAdapter promotionAdapter;
    /**
     * Last promotion page loaded successfully, counted from 1; it is 0 until the first reply
     * arrives.
     */
    private int promotionPage;
    /**
     * Total pages reported by the server; scrolling stops asking for more once promotionPage
     * reaches it.
     */
    private int promotionTotalPage;
    /**
     * 第一页的请求次数：只采用最近一次第一页请求及其后续页的应答
     */
    private int promotionAsked;
    /**
     * Visible only while a page after the first is loading; the scroll listener checks it to avoid
     * a second request at the same time.
     */
    private View promotionFooter;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // 登录页面、个人信息页面（退出登录）只是关闭，回来时重新检查登录状态
        initMineTab();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Stops the one-second location updates started in startLocation.
        mLocClient.stop();
        super.onDestroy();
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initViewById() {
        // tabs and pages are parallel arrays, so index i of each belongs to the same tab;
        // selectTab and onClick depend on that order.
        tabs = new TextView[]{(TextView) findViewById(R.id.main_tab_home),
                (TextView) findViewById(R.id.main_tab_promotion),
                (TextView) findViewById(R.id.main_tab_message),
                (TextView) findViewById(R.id.main_tab_mine)};
        pages = new View[]{findViewById(R.id.main_home), findViewById(R.id.main_promotion),
                findViewById(R.id.main_message), findViewById(R.id.main_mine)};
        rollingViewPager = (ViewPager) findViewById(R.id.new_rolling_viewpager);
        rollingDescription = (TextView) findViewById(R.id.new_rolling_description);
    }

    @Override
    protected void setListener() {
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        rollingViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position indexes recommends directly because the adapter has one page per
                // carousel item.
                rollingDescription.setText(recommends.get(position).Title);
            }
        });
        initHomeEntries();
        initHomeSections();
    }

    @Override
    protected void processLogic() {
        title.setText(R.string.app_name);
        headerleftll.setVisibility(View.GONE);
        // Tab 0 (home) is shown first and the other three pages are hidden.
        selectTab(0);
        // 仍登录的用户启动时也加载通知（NoticeFragment 只在 request 为 "true" 时加载）
        if (SpUtils.getUserInfo().UserId != 0) {
            SpUtils.saveRequest("true");
        }
        // The message fragment is added once here, while the mine fragment is swapped separately
        // in initMineTab.
        getSupportFragmentManager().beginTransaction().add(R.id.main_message, new MessageNoticeFragment()).commit();
        initMineTab();
        startLocation();
        // The three category requests run independently, and each reply stores its list under its
        // own key in DataTransfer.
        loadCategory("http://api.example/FacilityHandler.ashx/", "science_titles");
        loadCategory("http://news.example/ArticleHandler.ashx/", "newcategory");
        loadCategory("http://shop-api.example/StoreHandler.ashx/", "storecategory");
        getRollingImages();
        initPromotion();
    }

    /**
     * 我的标签：有已登录用户时显示已登录页面，否则显示未登录页面；状态变化时才替换
     */
    private void initMineTab() {
        // A UserId of 0 means no user is logged in.
        boolean login = SpUtils.getUserInfo().UserId != 0;
        // The null check must come first, because comparing a null Boolean with a boolean would
        // unbox it and throw. The first call therefore always commits a fragment, and later calls
        // replace it only when the login state flips, for example after logging out on another
        // screen.
        if (mineLogin == null || mineLogin != login) {
            mineLogin = login;
            getSupportFragmentManager().beginTransaction().replace(R.id.main_mine, login ? new MineLoginFragment() : new MineNotLoginFragment()).commit();
        }
    }

    /**
     * 加载分类列表，放入DataTransfer供各页面读取（景点、资讯、商店分类）
     */
    private void loadCategory(String url, final String key) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "get_category");
        RequestUtil.postRspBeanFromNetJson(this, url, params, TitleBean.class, new RequestUtil.MySuccessListener() {
            @Override
            public void onResponse(BaseBeanRsp response) {
                // The cast matches the TitleBean class passed to the request.
                DataTransfer.shareInstance().putData(key, ((TitleBean) response).list);
            }
        }, new RequestUtil.MyFailureListener() {
            @Override
            public void onResponse(BaseBeanRsp rsp) {
                Toast.show(MainActivity.this, rsp.msg, android.widget.Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 首页轮播图
     */
    private void getRollingImages() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "get_focus");
        params.put("typeid", "1");
        RequestUtil.postRspBeanFromNetJson(this, "http://api.example/HomeHandler.ashx/", params, RollingImageListBean.class, new RequestUtil.MySuccessListener() {
            @Override
            public void onResponse(BaseBeanRsp bean) {
                List<RollingImage> list = ((RollingImageListBean) bean).list;
                // An empty or missing list leaves the carousel without an adapter and the
                // description unchanged.
                if (list != null && list.size() > 0) {
                    // This is called only from processLogic, so recommends starts empty and addAll
                    // fills it once.
                    recommends.addAll(list);
                    rollingViewPager.setAdapter(new RollingAdapter());
                    // Set directly for item 0 because onPageSelected fires only when the page
                    // changes.
                    rollingDescription.setText(recommends.get(0).Title);
                }
            }
        }, new RequestUtil.MyFailureListener() {
            @Override
            public void onResponse(BaseBeanRsp rsp) {
                Toast.show(MainActivity.this, rsp.msg, android.widget.Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 轮播图适配器：点击打开详情
     */
    private class RollingAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return recommends.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(MainActivity.this, R.layout.rolling_adapter_item, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            // Final, so the click listener captures this page's item.
            final RollingImage rolling = recommends.get(position);
            // PicPath is always treated as relative here and prefixed with the picture server
            // address.
            ImageLoader.getInstance().displayImage(SpUtils.getPicserver() + rolling.PicPath, imageView, ImageLoaderUtils.initImageOptions());
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, IndexWheelNewsDetailActivity.class);
                    intent.putExtra("recmdid", rolling.RcmdId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * 显示第index个标签的页面，隐藏其他页面
     */
    private void selectTab(int index) {
        // Loops over tabs.length and relies on pages having the same length; the chosen tab's
        // label turns blue and the rest turn gray.
        for (int i = 0; i < tabs.length; i++) {
            pages[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.main_tv_blue : R.color.e_gray));
        }
    }

    /**
     * 开始定位，位置保存到SpUtils供各页面使用
     */
    private void startLocation() {
        // Requests a fix every 1000 ms in bd09ll coordinates, with GPS allowed.
        mLocClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Null fixes are skipped so the saved coordinates are not overwritten.
                if (location == null) {
                    return;
                }
                // Stored as strings; getPromotions reads them back for its lat and lng parameters.
                SpUtils.savelatitude(String.valueOf(location.getLatitude()));
                SpUtils.savelongitude(String.valueOf(location.getLongitude()));
                // 启动时第一页是定位前请求的，首次定位后按位置重新请求
                if (promotionAsked == 1) {
                    // promotionAsked is 1 only while the startup request is the latest first-page
                    // request. This reload raises it to 2, so later fixes do not reload again.
                    getPromotions(1);
                }
            }
        });
        mLocClient.start();
    }

    /**
     * 首页入口：资讯、速查、交通、天气
     */
    private void initHomeEntries() {
        int[] ids = {R.id.main_entry_news, R.id.main_entry_query, R.id.main_entry_traffic, R.id.main_entry_weather};
        // ids and screens are parallel arrays, so the i-th entry view opens the i-th activity.
        final Class<?>[] screens = {NewsListActivity.class, QueryListActivity.class, TrafficIndexActivity.class, WeatherActivity.class};
        for (int i = 0; i < ids.length; i++) {
            // Copied to a final local so each listener keeps its own target class.
            final Class<?> screen = screens[i];
            findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MainActivity.this, screen));
                    overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
                }
            });
        }
    }

    /**
     * 首页栏目列表：景点导览、酒店、美食、娱乐、购物，各行的"更多"打开该栏目
     */
    private void initHomeSections() {
        ListView listView = (ListView) findViewById(R.id.main_home_listview);
        listView.setAdapter(new AppIndexListAdapter(this, new ArrayList<PhotoBean>()));
    }

    /**
     * 优惠页：活动列表，点击打开活动详情，滑到底部加载下一页
     */
    private void initPromotion() {
        ListView listView = (ListView) findViewById(R.id.main_promotion_listview);
        promotionFooter = View.inflate(this, R.layout.refresh_footer, null);
        // The footer is added before setAdapter, which older ListView versions require.
        listView.addFooterView(promotionFooter);
        // Hidden until getPromotions asks for a page after the first.
        promotionFooter.setVisibility(View.GONE);
        promotionAdapter = new PromotionAdapter(this, promotions);
        listView.setAdapter(promotionAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click on the footer row arrives with a position equal to promotions.size() and
                // is ignored.
                if (position >= promotions.size()) {
                    return;
                }
                Intent intent = new Intent(MainActivity.this, PromotionDetailActivity.class);
                intent.putExtra("actid", promotions.get(position).ActId);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 页脚显示时表示正在加载
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
                        && promotionTotalPage > promotionPage && !promotionFooter.isShown()) {
                    // For example, with promotionPage 2 and promotionTotalPage 5 this requests
                    // page 3, and once promotionPage reaches 5 the condition fails. getCount()
                    // includes the footer row, so the last visible position is the footer itself.
                    getPromotions(promotionPage + 1);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // The startup request sets promotionAsked to 1, which the location listener checks.
        getPromotions(1);
    }

    /**
     * 加载第page页（从1数）活动
     */
    private void getPromotions(final int page) {
        // Page 1 hides the footer because the list is replaced rather than extended; later pages
        // show it while loading.
        promotionFooter.setVisibility(page > 1 ? View.VISIBLE : View.GONE);
        // Each page-1 request starts a new chain by incrementing promotionAsked, and later pages
        // join the current chain. For example, the startup page 1 gets 1 and the location reload
        // gets 2, so a late reply to the first request is dropped.
        final int asked = page == 1 ? ++promotionAsked : promotionAsked;
        Map<String, Object> params = new HashMap<>();
        params.put("type", "get_activitylist");
        params.put("lat", SpUtils.getlatitude());
        params.put("lng", SpUtils.getlongitude());
        // startindex carries the page number counted from 1, not a row offset.
        params.put("startindex", page);
        RequestUtil.postRspBeanFromNetJson(this, "http://api.promo-host.example/ActivityHandler.ashx/", params, PromotionListBean.class, new RequestUtil.MySuccessListener() {
            @Override
            public void onResponse(BaseBeanRsp bean) {
                // Replies from a superseded chain are dropped without touching the footer,
                // counters or list.
                if (asked != promotionAsked) {
                    return;
                }
                promotionFooter.setVisibility(View.GONE);
                PromotionListBean listBean = (PromotionListBean) bean;
                if (page == 1) {
                    // Page 1 replaces the list and later pages append to it.
                    promotions.clear();
                }
                promotionPage = page;
                // totalpage arrives as text and is parsed; a non-numeric value throws
                // NumberFormatException.
                promotionTotalPage = Integer.valueOf(listBean.totalpage);
                promotions.addAll(listBean.list);
                promotionAdapter.notifyDataSetChanged();
                // The empty-state view shows only when the accumulated list is still empty after
                // this reply.
                findViewById(R.id.main_promotion_nodata).setVisibility(promotions.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, new RequestUtil.MyFailureListener() {
            @Override
            public void onResponse(BaseBeanRsp rsp) {
                // The page counters stay unchanged on failure, so scrolling to the bottom again
                // asks for the same next page.
                promotionFooter.setVisibility(View.GONE);
                Toast.show(MainActivity.this, rsp.msg, android.widget.Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Clicks from views other than the four tabs match no index and change nothing.
        for (int i = 0; i < tabs.length; i++) {
            if (view == tabs[i]) {
                selectTab(i);
            }
        }
    }
}
