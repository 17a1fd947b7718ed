/*
 * Shows one news category as a pull-to-refresh list under a header carousel of featured images.
 * The category id arrives as the "ItemID" argument and is sent as cateid in each of the three POST
 * requests: the article list, each further page, and the carousel images. Articles collect in
 * newsLists, which feeds the adapter, while pagenow and totalpage decide whether settling at the
 * bottom fetches another page. The carousel wraps a 1000-page adapter around the image list and is
 * advanced every four seconds by a background scheduler posting to a Handler, pausing while an
 * image is touched.
 */
package com.peltefen.swpk.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltefen.swpk.R;
import com.peltefen.swpk.activity.news.NewsListActivity;
import com.peltefen.swpk.activity.news.NoticeAndNewsDetailActivity;
import com.peltefen.swpk.adapter.NewsListAdapter;
import com.peltefen.swpk.base.BaseBeanRsp;
import com.peltefen.swpk.base.BaseFragment;
import com.peltefen.swpk.bean.NewsListBean;
import com.peltefen.swpk.bean.RollingImage;
import com.peltefen.swpk.bean.RollingImageListBean;
import com.peltefen.swpk.utils.ImageLoaderUtils;
import com.peltefen.swpk.utils.LoadingDialog;
import com.peltefen.swpk.utils.RequestUtil;
import com.peltefen.swpk.utils.SpUtils;
import com.peltefen.swpk.utils.Toast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own list scroll listener, so stopping at the last row can request the next page.
 */
public class BaseNewsItemFragment extends BaseFragment implements AbsListView.OnScrollListener {

    //轮播图片部分
    private LinearLayout newrollingpointgroup;
    /**
     * The carousel views stay null until initRolling runs after a non-empty image reply;
     * updateIntroAndDot and the handler rely on them.
     */
    private TextView newrollingdescription;
    private ViewPager newrollingviewpager;

    private ViewPagerAdapter mViewPagerAdapter;
    //分类id
    private String itemID;
    /**
     * Host activity, taken from ct by a cast in findView, so the fragment only works inside
     * NewsListActivity.
     */
    private NewsListActivity main;
    /**
     * Each startPlay replaces this with a new executor; stopPlay shuts down whichever one is
     * current.
     */
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Count of article pages loaded: set to 1 by getDataFromNet, raised when a further page is
     * requested, and lowered again if that request fails.
     */
    private int pagenow;
    /**
     * Shown only while a further page is loading; onScrollStateChanged checks it so a second load
     * cannot start in the meantime.
     */
    private View footerView;
    // 初始化控件
    private SwipeRefreshLayout fgbaseitemrefresh;
    private ListView fgbaseitemlistview;
    //轮播图片部分
    private View headerView;
    private NewsListAdapter newsListAdapter;
    /**
     * Passed to newsListAdapter in findView; each change here is followed by notifyDataSetChanged
     * so the list redraws.
     */
    private List<NewsListBean.NewsList> newsLists = new ArrayList<>();
    /**
     * Carousel images, created in initView and filled by getRollingImages; the list must be
     * non-empty before initRolling, because page positions are taken modulo its size.
     */
    private List<RollingImage> recommends;

    private TextView fg_base_item_nodata;
    /**
     * Kept as the server's text and parsed on each bottom scroll; the initial "0" blocks any
     * further page before the first list reply arrives.
     */
    private String totalpage = "0";

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page statistics, paired with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("BaseNewsItemFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BaseNewsItemFragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 轮播只在有轮播图时开始，随页面视图一起停止
        if (scheduledExecutorService != null) {
            stopPlay();
        }
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Without an "ItemID" argument, itemID stays null for every request this fragment makes.
        itemID = getArguments().getString("ItemID");
        return inflater.inflate(R.layout.fg_base_item, container, false);
    }

    @Override
    protected void findView() {
        //主Activity
        main = (NewsListActivity) ct;
        //初始化控件
        fgbaseitemrefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.fg_base_item_refresh);
        fgbaseitemlistview = (ListView) rootView.findViewById(R.id.fg_base_item_listview);
        headerView = View.inflate(main, R.layout.news_rolling_view, null);
        // Header and footer are added before setAdapter, which older ListView versions require;
        // the header becomes row 0 and the footer the last row, as onItemClick and
        // onScrollStateChanged expect.
        fgbaseitemlistview.addHeaderView(headerView);
        fg_base_item_nodata = (TextView) rootView.findViewById(R.id.fg_base_item_nodata);
        footerView = View.inflate(main, R.layout.refresh_footer, null);
        fgbaseitemlistview.addFooterView(footerView);
        // Hidden until a further page loads, yet still counted as the list's last row.
        footerView.setVisibility(View.GONE);
        newsListAdapter = new NewsListAdapter(main, newsLists);
        //为ListView填充数据
        fgbaseitemlistview.setAdapter(newsListAdapter);
        //SwipeRefreshLayout的刷新时条颜色
        fgbaseitemrefresh.setColorSchemeResources(R.color.e_red, R.color.e_blue, R.color.e_yellow);
    }

    @Override
    protected void initView() {
        //轮播的内容图片集合
        recommends = new ArrayList<>();
    }

    @Override
    protected void initData() {
        // Both requests below start at once under a single dialog; whichever reply comes first
        // closes it.
        LoadingDialog.showDialog(main, "数据加载中……", false);
        getDataFromNet();
        getRollingImages();
    }

    //从网络中提取所需资源
    private void getRollingImages() {
        // Asks for this category's focus images, with typeid fixed at 1.
        String url = "http://api.example/HomeHandler.ashx/";
        Map<String, Object> params = new HashMap<>();
        params.put("type", "get_focus");
        params.put("cateid", itemID);
        params.put("typeid", "1");
        RequestUtil.postRspBeanFromNetJson(main, url, params, RollingImageListBean.class, new RequestUtil.MySuccessListener() {
            @Override
            public void onResponse(BaseBeanRsp bean) {
                LoadingDialog.closeProgressDialog();
                RollingImageListBean rollingImageListBean = (RollingImageListBean) bean;
                List<RollingImage> list = rollingImageListBean.list;
                // With an empty or missing list, the header gets no carousel and no timer starts,
                // since initRolling takes positions modulo the list size.
                if (list != null && list.size() > 0) {
                    recommends.addAll(list);
                    initRolling();
                }
            }
        }, new RequestUtil.MyFailureListener() {
            @Override
            public void onResponse(BaseBeanRsp rsp) {
                LoadingDialog.closeProgressDialog();
                Toast.show(main, rsp.msg.toString(), android.widget.Toast.LENGTH_SHORT);
            }
        });
    }

    private void startPlay() {
        // A fresh single-thread scheduler is made each time because a shut-down executor cannot be
        // restarted; the first tick comes after 1 s, then one every 4 s.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 1, 4, TimeUnit.SECONDS);
    }

    private void stopPlay() {
        // Stops further ticks; repeated calls, as every ACTION_MOVE makes, leave an already
        // shut-down executor unchanged.
        scheduledExecutorService.shutdown();
    }

    /**
     * Called only from getRollingImages with recommends non-empty, so the modulo steps below never
     * divide by zero.
     */
    private void initRolling() {
        newrollingpointgroup = (LinearLayout) headerView.findViewById(R.id.new_rolling_point_group);
        newrollingdescription = (TextView) headerView.findViewById(R.id.new_rolling_description);
        newrollingviewpager = (ViewPager) headerView.findViewById(R.id.new_rolling_viewpager);
        newrollingviewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps caption and dot in step for both swipes and timer ticks.
                updateIntroAndDot();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Dots must exist before updateIntroAndDot enables one of them.
        initDots();
        mViewPagerAdapter = new ViewPagerAdapter(recommends, main);
        newrollingviewpager.setAdapter(mViewPagerAdapter);
        // Starts near the middle on a multiple of the size, so both directions can be swiped and
        // the first image shows: with 3 images, 500 % 3 = 2, so the item is 498, and 498 % 3 = 0.
        newrollingviewpager.setCurrentItem(500 - (500 % recommends.size()));
        startPlay();
        updateIntroAndDot();
        event();
    }

    private void event() {
        // While the carousel is dragged sideways, pull-to-refresh is disabled so a horizontal
        // swipe does not also start a refresh; lifting or cancelling the touch enables it again.
        newrollingviewpager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        fgbaseitemrefresh.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        fgbaseitemrefresh.setEnabled(true);
                        break;
                    default:
                        break;
                }
                // Returning false leaves every event to the pager's own swipe handling.
                return false;
            }
        });

    }

    private void updateIntroAndDot() {
        //设置描述
        int currentPage = newrollingviewpager.getCurrentItem() % recommends.size();
        newrollingdescription.setText(recommends.get(currentPage).Title);

        //更新红点
        for (int i = 0; i < newrollingpointgroup.getChildCount(); i++) {
            // Exactly one dot is enabled, the one matching currentPage; dots and images are equal
            // in number, both built from recommends.
            newrollingpointgroup.getChildAt(i).setEnabled(i == currentPage);
        }
    }

    //初始化圆点,动态生成
    private void initDots() {
        for (int i = 0; i < recommends.size(); i++) {
            View view = new View(ct);
            // Each dot is a 20 by 20 view, 5 from its left neighbour; these are raw pixels, not
            // dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
            params.leftMargin = 5;
            view.setLayoutParams(params);
            view.setBackgroundResource(R.drawable.point_background);
            newrollingpointgroup.addView(view);
        }
    }

    /**
     * Runs on the scheduler's thread and only posts a message, since the pager must be changed on
     * the thread the handler belongs to.
     */
    private class SlideShowTask implements Runnable {
        @Override
        public void run() {
            synchronized (newrollingviewpager) {
                handler.obtainMessage().sendToTarget();
            }
        }
    }

    /**
     * Created when the fragment is constructed, so it delivers to that thread's looper; each
     * message moves the carousel one page.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            newrollingviewpager.setCurrentItem(newrollingviewpager.getCurrentItem() + 1);
        }

    };

    public class ViewPagerAdapter extends PagerAdapter {

        //图片内容集合
        private List<RollingImage> mList;
        private Context mContext;

        public ViewPagerAdapter(List<RollingImage> list, Context context) {
            mContext = context;
            mList = list;
        }

        @Override
        public int getCount() {
            // A large fixed count makes the carousel appear endless; positions are reduced modulo
            // the image count when pages are built.
            return 1000;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(mContext, R.layout.rolling_adapter_item, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            // With 3 images, position 500 shows 500 % 3 = 2, the third image.
            final RollingImage rolling = mList.get(position % mList.size());

            // The image URL is the stored picture-server prefix joined with the image's relative
            // path.
            ImageLoader.getInstance().displayImage(SpUtils.getPicserver() + rolling.PicPath, imageView, ImageLoaderUtils.initImageOptions());

            // Because the touch listener below returns true, the view's own click handling does
            // not run, so taps are recognised in ACTION_UP instead.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setOnClickResult(rolling);
                }
            });

            imageView.setOnTouchListener(new View.OnTouchListener() {
                private long downTime;
                private int downX;
                private int downY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_CANCEL:
                            // A cancelled gesture resumes sliding without counting as a tap.
                            startPlay();
                            break;
                        case MotionEvent.ACTION_DOWN:
                            // Pausing on touch keeps the timer from changing the page under the
                            // finger; the start point and time are saved for the tap test.
                            stopPlay();
                            //容错处理
                            downX = (int) event.getX();
                            downY = (int) event.getY();
                            downTime = System.currentTimeMillis();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            stopPlay();
                            break;
                        case MotionEvent.ACTION_UP:
                            // 按下时间短且几乎没有移动时视为点击
                            if (System.currentTimeMillis() - downTime < 500 && Math.abs(downX - event.getX()) < 5 && Math.abs(downY - event.getY()) < 5) {
                                setOnClickResult(rolling);
                            }
                            // Sliding resumes after every release, tap or not.
                            startPlay();
                            break;
                        default:
                            break;
                    }
                    // Consuming ACTION_DOWN is what makes this view receive the rest of the
                    // gesture.
                    return true;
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

    //点击相关内容的时候所做的动作
    private void setOnClickResult(RollingImage rolling) {
        // Only an image with IsPageJump "true" and LinkType "1" opens an article, using LinkString
        // as its id; any other combination does nothing.
        String linkId = rolling.LinkString;
        String isPageJump = rolling.IsPageJump;
        String linkType = rolling.LinkType;
        Intent intent;
        if ("true".equals(isPageJump) && "1".equals(linkType)) {
            intent = new Intent(ct, NoticeAndNewsDetailActivity.class);
            intent.putExtra("newid", linkId);
            main.startActivity(intent);
            main.overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
        }
    }

    private void getDataFromNet() {
        // A fresh load always restarts paging from the first page.
        pagenow = 1;
        String url = "http://api.example/ArticleHandler.ashx/";
        Map<String, Object> params = new HashMap<>();
        params.put("type", "get_newlist");
        params.put("cateid", itemID);
        RequestUtil.postRspBeanFromNetJson(main, url, params, NewsListBean.class, new RequestUtil.MySuccessListener() {
            @Override
            public void onResponse(BaseBeanRsp bean) {
                LoadingDialog.closeProgressDialog();
                NewsListBean newsListBean = ((NewsListBean) bean);
                // totalpage is updated even when the list is empty, which can stop further page
                // loads.
                totalpage = newsListBean.totalpage;
                List<NewsListBean.NewsList> list = newsListBean.list;
                fgbaseitemrefresh.setRefreshing(false);
                // An empty reply leaves the current entries in place; after a pull-to-refresh they
                // are already cleared, so the list then stays empty.
                if (!list.isEmpty()) {
                    newsLists.clear();
                    newsLists.addAll(list);
                    newsListAdapter.notifyDataSetChanged();
                }
            }
        }, new RequestUtil.MyFailureListener() {
            @Override
            public void onResponse(BaseBeanRsp rsp) {
                fgbaseitemrefresh.setRefreshing(false);
                LoadingDialog.closeProgressDialog();
                Toast.show(main, rsp.msg.toString(), android.widget.Toast.LENGTH_SHORT);
            }
        });

    }

    private void initDataMore() {
        // Shown first, so onScrollStateChanged sees a load in progress and does not start another.
        footerView.setVisibility(View.VISIBLE);
        String url = "http://api.example/ArticleHandler.ashx/";
        Map<String, Object> params = new HashMap<>();
        params.put("type", "get_newlist");
        params.put("cateid", itemID);
        // The caller raises pagenow only after this call, so startindex carries the pages already
        // loaded: the first extra load sends 1.
        params.put("startindex", pagenow);
        RequestUtil.postRspBeanFromNetJson(main, url, params, NewsListBean.class, new RequestUtil.MySuccessListener() {
            @Override
            public void onResponse(BaseBeanRsp bean) {
                footerView.setVisibility(View.GONE);
                NewsListBean newsListBean = ((NewsListBean) bean);
                newsLists.addAll(newsListBean.list);
                newsListAdapter.notifyDataSetChanged();
            }
        }, new RequestUtil.MyFailureListener() {
            @Override
            public void onResponse(BaseBeanRsp rsp) {
                footerView.setVisibility(View.GONE);
                // Undoes the caller's increment, so the same page is asked for again on the next
                // bottom scroll.
                pagenow--;
                LoadingDialog.closeProgressDialog();
                Toast.show(main, rsp.msg.toString(), android.widget.Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    protected void setListener() {

        fgbaseitemrefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing before the request empties the list at once; the reply then fills it,
                // or it stays empty if the request fails or returns nothing.
                newsLists.clear();
                getDataFromNet();
                newsListAdapter.notifyDataSetChanged();
            }
        });
        fgbaseitemlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 页头（轮播图）与页脚不是资讯
                if (position < 1 || position > newsLists.size()) {
                    return;
                }
                //点击某项数据进入详细信息
                Intent intent = new Intent(ct, NoticeAndNewsDetailActivity.class);
                // Positions are shifted by the header: row 1 is newsLists[0], and row
                // newsLists.size() is the last article.
                intent.putExtra("newid", newsLists.get(position - 1).a_id);
                main.startActivity(intent);
                main.overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
            }
        });
        fgbaseitemlistview.setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // getCount includes the header and footer, so this holds once the list is scrolled
                // to its last row, the footer.
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    //滚动到底
                    //通过总页数与当前页数的比较进行判断，是否需要加载更多的数据内容
                    Integer total = Integer.valueOf(totalpage);
                    // With totalpage "3", pagenow 1 and pagenow 2 each trigger a load, and at 3
                    // loading stops.
                    if (total > pagenow && !footerView.isShown()) {
                        initDataMore();
                        // Incremented when the request starts, not when it succeeds; a failed request
                        // takes it back.
                        pagenow++;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Not used; loading is decided only when scrolling stops.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
