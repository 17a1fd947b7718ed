/*
 * Robolectric tests of the news list, reached from the main screen's news entry once the news
 * categories are stored. setUp keeps the starting intent, the controller and the activity in
 * fields, so tests can build a second activity from the same intent or drive the first through its
 * lifecycle. The first tab's fragment is found by the tag FragmentPagerAdapter gives its pages.
 * Its list holds a banner row, the articles and a footer row, so 10 articles show as 12 rows.
 * Tests cover opening an article, paging by scrolling, BUSY answers on the first load and on a
 * page load, an empty pull and the slideshow after leaving.
 */
package com.peltefen.swpk.activity.news;

import static com.peltefen.swpk.TestUtil.BUSY;
import static com.peltefen.swpk.TestUtil.answering;
import static com.peltefen.swpk.TestUtil.scrollToEnd;
import static com.peltefen.swpk.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.TestBackend;
import com.peltefen.swpk.activity.MainActivity;
import com.peltefen.swpk.bean.NewsListBean;
import com.peltefen.swpk.fragment.BaseNewsItemFragment;
import com.peltefen.swpk.utils.DataTransfer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class NewsListTest {

    private Intent started;
    private ActivityController<NewsListActivity> controller;
    private NewsListActivity news;

    @Before
    public void setUp() {
        TestBackend.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping the entry waits for the categories the main screen stores under "newcategory",
        // so the news screen is built after they are present.
        waitFor(() -> DataTransfer.shareInstance().getData("newcategory") != null);
        main.findViewById(R.id.main_entry_news).performClick();
        // The started intent is kept in a field so a test can build a fresh NewsListActivity from
        // it.
        started = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsListActivity.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildActivity(NewsListActivity.class, started).setup();
        news = controller.get();
    }

    /** The fragment of the first tab (景区动态, cateid 2). */
    private BaseNewsItemFragment firstTab() {
        return firstTab(news);
    }

    private static BaseNewsItemFragment firstTab(NewsListActivity news) {
        // FragmentPagerAdapter tags each page with the container id and the position, so position
        // 0 finds the first tab's fragment.
        return (BaseNewsItemFragment) news.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.activity_news_pager + ":0");
    }

    private ListView firstList() {
        ListView list = (ListView) firstTab().getView().findViewById(R.id.fg_base_item_listview);
        // 12 rows are the banner, the 10 articles of page one and the footer.
        waitFor(() -> list.getCount() == 12);
        return list;
    }

    @Test
    public void tabsShowBannerAndArticlesAndAnArticleOpensItsDetail() {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) news.findViewById(R.id.activity_news_indicator)).getChildAt(0);
        assertEquals(4, tabs.getChildCount());
        assertEquals("景区动态", ((TextView) tabs.getChildAt(0)).getText().toString());

        View page = firstTab().getView();
        final ListView list = (ListView) page.findViewById(R.id.fg_base_item_listview);
        final TextView caption = (TextView) page.findViewById(R.id.new_rolling_description);
        waitFor(() -> list.getCount() == 12 && caption.getText().length() > 0); // banner + 10 articles + footer

        // Position 1 is the first article, because position 0 holds the banner.
        View row = list.getAdapter().getView(1, null, list);
        NewsListBean.NewsList first = (NewsListBean.NewsList) list.getItemAtPosition(1);
        assertEquals(first.Title, ((TextView) row.findViewById(R.id.item_news_detail)).getText().toString());
        list.performItemClick(row, 1, 0);
        Intent detail = shadowOf(news).getNextStartedActivity();
        assertEquals(NoticeAndNewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the article id as the newid extra; "101" is the first article's
        // id.
        assertEquals("101", detail.getStringExtra("newid"));
    }

    @Test
    public void scrollingToTheBottomLoadsEachPageOnceUntilTotalpage() {
        BaseNewsItemFragment tab = firstTab();
        final ListView list = (ListView) tab.getView().findViewById(R.id.fg_base_item_listview);
        waitFor(() -> list.getCount() == 12);
        int[] counts = {22, 27};  // 25 articles, 10 a page
        for (final int count : counts) {
            scrollToEnd(list);
            // Each round scrolls to the end and taps the footer. Page two adds 10 rows (12 to 22)
            // and page three the last 5 (22 to 27).
            list.performItemClick(null, list.getCount() - 1, 0);  // the loading footer
            waitFor(() -> list.getCount() == count);
        }
        // Tapping the footer must not start any activity.
        assertNull(shadowOf(news).getNextStartedActivity());
        scrollToEnd(list);
        View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
        assertEquals(View.GONE, footer.getVisibility());  // no request past the last page
        Set<String> ids = new HashSet<>();
        // Skips the banner at 0 and the footer at the end. 25 distinct ids show that no page was
        // added twice, and the null check shows that every row has an id.
        for (int i = 1; i < list.getCount() - 1; i++) {
            ids.add(((NewsListBean.NewsList) list.getItemAtPosition(i)).a_id);
        }
        assertEquals(25, ids.size());
        assertFalse(ids.contains(null));
    }

    @Test
    public void aFailedFirstLoadStartsNoPageLoad() throws IOException {
        // With every request answered BUSY, the first load fails and shows the busy toast.
        // Scrolling afterwards must leave the footer hidden, so no page load is started.
        answering(BUSY, () -> {
            NewsListActivity again = Robolectric.buildActivity(NewsListActivity.class, started).setup().get();
            waitFor(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
            ListView list = (ListView) firstTab(again).getView().findViewById(R.id.fg_base_item_listview);
            scrollToEnd(list);
            assertEquals(View.GONE, list.getAdapter().getView(list.getCount() - 1, null, list).getVisibility());
        });
    }

    @Test
    public void aFailedPageLoadIsAskedAgain() throws IOException {
        ListView list = firstList();
        // A page load during BUSY fails, and the footer is hidden again once the failure is
        // handled.
        answering(BUSY, () -> {
            scrollToEnd(list);
            View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
            waitFor(() -> footer.getVisibility() == View.GONE);
        });
        // After the BUSY answers end, the next scroll asks for page two again. Row 11, the first
        // row of page two, must then hold id "111".
        scrollToEnd(list);
        waitFor(() -> list.getCount() == 22);
        assertEquals("111", ((NewsListBean.NewsList) list.getItemAtPosition(11)).a_id);
    }

    @Test
    public void aPullThatFindsNoArticlesStopsTheSpinner() throws IOException {
        ListView list = firstList();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) firstTab().getView().findViewById(R.id.fg_base_item_refresh);
        // A valid answer with totalpage 0 and an empty list stands for a refresh that finds
        // nothing.
        answering("{\"result\":\"1\",\"msg\":\"成功\",\"data\":{\"totalpage\":\"0\",\"list\":[]}}", () -> {
            refresh.setRefreshing(true);  // as a pull leaves it
            // mListener is SwipeRefreshLayout's private listener field. It is called by reflection
            // to run the refresh a pull would start.
            ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
            waitFor(() -> !refresh.isRefreshing());
        });
        // Only the banner and footer remain, so the empty answer replaced the 10 articles rather
        // than adding to them.
        assertEquals(2, list.getCount());  // banner and footer
    }

    @Test
    public void leavingTheScreenStopsTheSlideshow() throws InterruptedException {
        ViewPager pager = (ViewPager) firstTab().getView().findViewById(R.id.new_rolling_viewpager);
        waitFor(() -> pager.getAdapter() != null);
        news.findViewById(R.id.header_left_ll).performClick();
        controller.pause().stop().destroy();
        // The current slide is read after destroy, so any change seen later would come from a
        // slide posted after leaving.
        int shown = pager.getCurrentItem();
        Thread.sleep(4500);  // longer than a slide
        // Idling the main looper after the sleep runs any slide change that was posted with a
        // delay, so an unchanged item shows that none was scheduled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, pager.getCurrentItem());
    }
}
