/*
 * Robolectric tests of the message tab of MainActivity and its two lists. The notifications list
 * (fg_mess_listview) is tested for paging, a failed page, pull-to-refresh and a reload on resume.
 * The notices list (fg_notice_listview) is tested for paging and opening an article. The helpers
 * share one way of reading a list: messageTab stores a user id with SpUtils, builds the activity
 * and opens the tab; loadsMore scrolls to the end; the test then checks whether the footer after
 * the last data row is visible. A visible footer means a page request is under way.
 */
package com.peltefen.swpk.fragment;

import static com.peltefen.swpk.TestUtil.BUSY;
import static com.peltefen.swpk.TestUtil.answering;
import static com.peltefen.swpk.TestUtil.scrollToEnd;
import static com.peltefen.swpk.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.TestBackend;
import com.peltefen.swpk.activity.MainActivity;
import com.peltefen.swpk.activity.news.NoticeAndNewsDetailActivity;
import com.peltefen.swpk.bean.MessageBean;
import com.peltefen.swpk.bean.NewsListBean;
import com.peltefen.swpk.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MessageNoticeTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /** The message tab of MainActivity for a stored user (seeded users 4: 12 notifications, 5: none). */
    private static ActivityController<MainActivity> messageTab(int userId) {
        // Stored before the activity is built, so the tab's first load already sees this user id.
        SpUtils.saveUserInfo("{\"UserId\":" + userId + "}");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.main_tab_message).performClick();
        // The tab's lists appear only after the click has been handled, so findViewById gives null
        // until then.
        waitFor(() -> main.findViewById(R.id.fg_notice_listview) != null);
        return controller;
    }

    /** A page load that the server refuses; its footer goes when the answer comes. */
    private static void aFailedPageLoad(ListView list) throws IOException {
        answering(BUSY, () -> {
            assertEquals(true, loadsMore(list));
            // The footer sits right after the data rows, so its position is rows(list). With 10
            // rows the count is 11 and the footer is at 10. Waiting for GONE proves the refused
            // request has ended, so the caller's next loadsMore can start a new one.
            View footer = list.getAdapter().getView(rows(list), null, list);
            waitFor(() -> footer.getVisibility() == View.GONE);
        });
    }

    private static int rows(ListView list) {
        // For example, 10 notifications plus the loading footer give a count of 11 and 10 rows.
        return list.getCount() - list.getFooterViewsCount();
    }

    private static void scrollTo(ListView list, int position) {
        // setSelection takes effect only in a layout pass. Measuring and laying out the root at a
        // fixed 480×800 runs that pass now, so the chosen row is really at the top before the
        // caller goes on.
        list.setSelection(position);
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** Scrolls to the last row and stops there, as a user does; returns whether a page load began (footer shown). */
    private static boolean loadsMore(ListView list) {
        scrollToEnd(list);
        // With a null convertView the adapter hands back the footer view itself, so its visibility
        // is the one the list shows.
        return list.getAdapter().getView(rows(list), null, list).getVisibility() == View.VISIBLE;
    }

    @Test
    public void notificationsListPageAndRefresh() throws IOException {
        ActivityController<MainActivity> controller = messageTab(4);
        MainActivity main = controller.get();
        ListView list = (ListView) main.findViewById(R.id.fg_mess_listview);
        // User 4's 12 notifications come in pages of 10: page one gives 10 rows and page two the
        // last 2.
        waitFor(() -> rows(list) == 10);
        assertEquals("台风期间栈道暂停开放，请注意安全。", ((MessageBean.Notify) list.getItemAtPosition(0)).NotifyContent);

        aFailedPageLoad(list);
        // A refused page must not block paging, so the same scroll starts a new request.
        assertEquals(true, loadsMore(list));
        waitFor(() -> rows(list) == 12);
        assertEquals("欢迎加入银沙湾！登录后可发表点评、收藏景点并接收活动通知。", ((MessageBean.Notify) list.getItemAtPosition(11)).NotifyContent);
        // totalpage 2 reached: no further request
        assertEquals(false, loadsMore(list));

        // The pull starts from the list's top row, so a downward drag moves the refresh view and
        // does not scroll the list.
        scrollTo(list, 0);
        View refresh = main.findViewById(R.id.fg_mess_refresh);
        long t = SystemClock.uptimeMillis();
        // One down, a short move of 50 pixels so the drag is taken up, a long move to y 700, and
        // the release there asks for a refresh.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 60, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 700, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 700, 0));
        // Robolectric runs the spinner's animation but, drawing nothing, makes no View.onAnimationEnd call:
        // make it, as the end of drawing the animation does, so that the spinner calls onRefresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The private field is looked up by name, so renaming it in the widget breaks this step at
        // run time.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(refresh, "mCircleView"), "onAnimationEnd");
        // the pull reloads page one only
        waitFor(() -> rows(list) == 10);

        // back on the tab (a resume) the list reloads; a touch can come before the answer
        controller.pause().stop().restart().resume();
        t = SystemClock.uptimeMillis();
        // A tap while the reload is still in flight must not disturb it; the list still ends at
        // page one's 10 rows.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 10, 0));
        waitFor(() -> rows(list) == 10);
    }

    @Test
    public void noNotificationsShowsTheNoDataViewUntilALoadHasSome() {
        // User 5 has no notifications, so the no-data view shows and the refresh view is hidden.
        ActivityController<MainActivity> controller = messageTab(5);
        MainActivity main = controller.get();
        waitFor(() -> main.findViewById(R.id.fg_mess_nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.fg_mess_refresh).getVisibility());

        // user 4 logs in meanwhile; back on the tab, the notifications show
        controller.pause().stop();
        // Saved while the activity is stopped, so the load made on resume reads the new id.
        SpUtils.saveUserInfo("{\"UserId\":4}");
        controller.restart().resume();
        ListView list = (ListView) main.findViewById(R.id.fg_mess_listview);
        waitFor(() -> rows(list) == 10);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fg_mess_refresh).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fg_mess_nodata).getVisibility());
    }

    @Test
    public void loggedOutListsScrollWithoutLoading() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_message).performClick();
        waitFor(() -> main.findViewById(R.id.fg_notice_listview) != null);
        // No user is stored in this test, so neither list may request a page: scrolling to the end
        // leaves the footer hidden.
        assertEquals(false, loadsMore((ListView) main.findViewById(R.id.fg_mess_listview)));
        main.findViewById(R.id.fg_notice_tv).performClick();
        assertEquals(false, loadsMore((ListView) main.findViewById(R.id.fg_notice_listview)));
    }

    @Test
    public void noticesListPageAndOpenTheArticle() throws IOException {
        MainActivity main = messageTab(1).get();
        main.findViewById(R.id.fg_notice_tv).performClick();
        ListView list = (ListView) main.findViewById(R.id.fg_notice_listview);
        waitFor(() -> rows(list) == 10);
        aFailedPageLoad(list);
        assertEquals(true, loadsMore(list));
        // Position 10 is the footer after 10 rows; a click on it must start no activity.
        list.performItemClick(null, 10, 0);  // the loading footer
        assertNull(shadowOf(main).getNextStartedActivity());
        waitFor(() -> rows(list) == 15);
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < 15; i++) {
            ids.add(((NewsListBean.NewsList) list.getItemAtPosition(i)).a_id);
        }
        // Fifteen distinct ids across pages of 10 and 5 show that page two repeats no row of page
        // one.
        assertEquals(15, ids.size());
        assertEquals(false, loadsMore(list));

        NewsListBean.NewsList first = (NewsListBean.NewsList) list.getItemAtPosition(0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(first.a_id, started.getStringExtra("newid"));
        // The flag travels as the string "true", not as a boolean extra.
        assertEquals("true", started.getStringExtra("isnotice"));
        NoticeAndNewsDetailActivity detail = Robolectric.buildActivity(NoticeAndNewsDetailActivity.class, started).setup().get();
        assertEquals("公告内容", ((TextView) detail.findViewById(android.R.id.title)).getText().toString());
        WebView web = (WebView) detail.findViewById(R.id.notice_detail_webview);
        // The detail page loads the article address built from the clicked notice's a_id.
        assertEquals("http://news.example/wap/article.aspx?id=" + first.a_id, shadowOf(web).getLastLoadedUrl());
    }
}
