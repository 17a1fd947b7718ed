/*
 * Robolectric tests for the nearby screen reached from a sight's detail, which has four tabs: food
 * shops, fun shops, hotels and sights. Each test saves a latitude and longitude before building
 * anything, because the lists' distance order and the nearest hotel asserted below depend on that
 * position. openFromSight builds the screen from the intent the sight detail starts and waits
 * until every tab's first load shows its expected row count. rows reads a count from either list
 * type, and refresh drives a pull. Together they check tab switching, paging, pulls and row taps,
 * and first loads that answer busy or find no network.
 */
package com.peltefen.swpk.activity.cateandrelax;

import static com.peltefen.swpk.TestUtil.answered;
import static com.peltefen.swpk.TestUtil.answering;
import static com.peltefen.swpk.TestUtil.offline;
import static com.peltefen.swpk.TestUtil.scrollToEnd;
import static com.peltefen.swpk.TestUtil.waitFor;
import static com.peltefen.swpk.TestUtil.BUSY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.TestBackend;
import com.peltefen.swpk.activity.grogshop.GrogshopDetailActivity;
import com.peltefen.swpk.activity.guide.AttractionsDetailsActivity;
import com.peltefen.swpk.activity.guide.SceniceGuideActivityTest;
import com.peltefen.swpk.bean.Deals;
import com.peltefen.swpk.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class EatAndEnjoyActivityTest {
    @Before
    public void setUp() {
        TestBackend.start();
        // The position must be saved before any activity is built, since the screens read it for
        // their first requests.
        SpUtils.savelatitude("36.0671");
        SpUtils.savelongitude("120.3826");
    }

    /** A sight's "nearby" row opens this screen; waits for the four tabs' first loads. */
    public static EatAndEnjoyActivity openFromSight() {
        AttractionsDetailsActivity detail = SceniceGuideActivityTest.openDetail();
        // The click only records the next started intent; building the activity from that intent
        // gives the screen the extras the sight detail sets.
        detail.findViewById(R.id.ll_area_chwl).performClick();
        EatAndEnjoyActivity act = Robolectric.buildActivity(EatAndEnjoyActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // Per the counts in the test below, food and fun show 10 shops after page 1, the hotel
        // list 10 hotels plus its paging footer (11), and the sights list all 25 in one unpaged
        // load.
        waitFor(() -> rows(act, R.id.cate_exlistview) == 10 && rows(act, R.id.relax_exlistview) == 10
                && rows(act, R.id.grogshop_listview) == 11 && rows(act, R.id.fg_scenice_listview) == 25);
        return act;
    }

    /** Rows of a tab's list: shops and their deals, or hotels with the paging footer, or sights. */
    static int rows(EatAndEnjoyActivity act, int listId) {
        View list = act.findViewById(listId);
        // For an expandable list the group count is taken, so deals under a shop are not counted;
        // for a plain list getCount includes footer views, which is why hotel counts are one above
        // the hotel number.
        return list instanceof ExpandableListView ? ((ExpandableListView) list).getExpandableListAdapter().getGroupCount()
                : ((AbsListView) list).getCount();
    }

    /** Pulls the tab's list down: the spinner shows and the list reloads. */
    static void refresh(EatAndEnjoyActivity act, int refreshId) {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) act.findViewById(refreshId);
        // setRefreshing(true) alone does not call the layout's listener, so the spinner is set
        // first and the private mListener field is read by reflection to fire onRefresh as a real
        // pull would.
        layout.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
    }

    @Test
    public void busyAnswersLeaveTheFoodAndFunTabsEmptyWithoutPagingOrSpinning() throws IOException {
        AttractionsDetailsActivity detail = SceniceGuideActivityTest.openDetail();
        detail.findViewById(R.id.ll_area_chwl).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        // The screen is built inside answering(BUSY), so the first loads of the food and fun tabs
        // run under the BUSY answer.
        answering(BUSY, () -> {
            EatAndEnjoyActivity act = Robolectric.buildActivity(EatAndEnjoyActivity.class, intent).setup().get();
            // Each row holds a tab button, its expandable list and its refresh layout; only the
            // food and fun tabs are checked here.
            int[][] tabs = {{R.id.eat_enjoy_tv1, R.id.cate_exlistview, R.id.cate_refresh}, {R.id.eat_enjoy_tv2, R.id.relax_exlistview, R.id.relax_refresh}};
            for (int[] tab : tabs) {
                act.findViewById(tab[0]).performClick();
                ExpandableListView list = (ExpandableListView) act.findViewById(tab[1]);
                scrollToEnd(list);
                // The last adapter view is the paging footer; it is GONE after scrolling to the
                // end, so an empty tab shows no loading row.
                assertEquals(View.GONE, list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).getVisibility());
                // A pull answered busy again stops its spinner.
                refresh(act, tab[2]);
                SwipeRefreshLayout layout = (SwipeRefreshLayout) act.findViewById(tab[2]);
                // The wait is on the spinner, not on the row count, because the count is 0 both
                // before and after the busy pull.
                waitFor(() -> !layout.isRefreshing());
                assertEquals(0, rows(act, tab[1]));
            }
        });
    }

    @Test
    public void fourTabsListRefreshPageAndOpenTheirRows() {
        EatAndEnjoyActivity act = openFromSight();
        assertEquals("景点周边", ((TextView) act.findViewById(android.R.id.title)).getText().toString());
        ViewPager pager = (ViewPager) act.findViewById(R.id.eat_enjoy_viewpager);
        int[] tabs = {R.id.eat_enjoy_tv1, R.id.eat_enjoy_tv2, R.id.eat_enjoy_tv3, R.id.eat_enjoy_tv4};
        int[] lines = {R.id.eat_enjoy_view1, R.id.eat_enjoy_view2, R.id.eat_enjoy_view3, R.id.eat_enjoy_view4};
        int[] lists = {R.id.cate_exlistview, R.id.relax_exlistview, R.id.grogshop_listview, R.id.fg_scenice_listview};
        int[] refreshes = {R.id.cate_refresh, R.id.relax_refresh, R.id.grogshop__refresh, R.id.fg_scenice_refresh};
        // Rows after page 1 and after paging: 12 food and 11 fun shops, 15 hotels (and the footer); 25 sights.
        int[][] counts = {{10, 12}, {10, 11}, {11, 16}, {25}};
        String[] opens = {CateAndRelaxDetailActivity.class.getName(), CateAndRelaxDetailActivity.class.getName(),
                GrogshopDetailActivity.class.getName(), AttractionsDetailsActivity.class.getName()};
        // The extra key each opened screen is expected to carry its id under, in tab order.
        String[] keys = {"deal_id", "deal_id", "HotelId", "FcId"};
        // The nearest hotel, and the first sight of the unsorted list (no position is sent).
        String[] ids = {null, null, "6", "1"};
        for (int t = 0; t < 4; t++) {
            act.findViewById(tabs[t]).performClick();
            assertEquals(t, pager.getCurrentItem());
            for (int l = 0; l < 4; l++) {
                // Exactly one underline is VISIBLE, the selected tab's; the other three are
                // INVISIBLE rather than GONE.
                assertEquals(l == t ? View.VISIBLE : View.INVISIBLE, act.findViewById(lines[l]).getVisibility());
            }
            // all takes the last element, so for the one-element sights entry it equals first and
            // no paging wait is needed.
            final int list = lists[t], first = counts[t][0], all = counts[t][counts[t].length - 1];
            refresh(act, refreshes[t]);
            // A pull drops any rows and reloads page 1, so the count must come back to the page-1
            // value.
            waitFor(() -> rows(act, list) == first);
            if (t < 3) {  // the sights' list has no paging
                scrollToEnd((AbsListView) act.findViewById(list));
                waitFor(() -> rows(act, list) == all);
            }

            // The first shop's first deal (flat position 1), the first hotel or the first sight.
            AbsListView view = (AbsListView) act.findViewById(list);
            // In an expandable list flat position 0 is the first shop's group row and 1 its first
            // deal, so the food and fun tabs tap 1; the hotel and sight lists tap position 0.
            view.performItemClick(null, t < 2 ? 1 : 0, 0);
            Intent started = shadowOf(act).getNextStartedActivity();
            assertEquals(opens[t], started.getComponent().getClassName());
            // For the shop tabs the expected deal_id is the first shop's first child, position (0,
            // 0), matching the flat position 1 tapped above.
            assertEquals(t < 2 ? ((Deals) ((ExpandableListView) view).getExpandableListAdapter().getChild(0, 0)).deal_id : ids[t],
                    started.getStringExtra(keys[t]));
        }
    }

    @Test
    public void theHotelTabsEndWithoutAPageAndItsLoadingFooterOpenNothing() throws IOException {
        AttractionsDetailsActivity detail = SceniceGuideActivityTest.openDetail();
        detail.findViewById(R.id.ll_area_chwl).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        // A one-element array lets the lambda hand the built activity out of the offline block.
        EatAndEnjoyActivity[] act = new EatAndEnjoyActivity[1];
        // No network: the hotel tab's first page never comes, and the user scrolls to its end.
        offline(() -> {
            act[0] = Robolectric.buildActivity(EatAndEnjoyActivity.class, intent).setup().get();
            // Idling the main looper inside the block runs the posted work of the first loads
            // while the network is still off.
            shadowOf(Looper.getMainLooper()).idle();
            act[0].findViewById(R.id.eat_enjoy_tv3).performClick();
            scrollToEnd((ListView) act[0].findViewById(R.id.grogshop_listview));
        });
        ListView hotels = (ListView) act[0].findViewById(R.id.grogshop_listview);
        // One row means only the paging footer: no hotel came in.
        assertEquals(1, hotels.getCount());

        // Back online a pull brings page 1; a page 2 that fails is asked for again on the next scroll.
        refresh(act[0], R.id.grogshop__refresh);
        waitFor(() -> hotels.getCount() == 11);
        // The page-2 request goes out under BUSY and is answered inside that block; the plain
        // scroll after it must ask again for the test to reach 16.
        answering(BUSY, () -> answered(() -> scrollToEnd(hotels)));
        scrollToEnd(hotels);
        // 16 rows are the 15 hotels of both pages plus the footer.
        waitFor(() -> hotels.getCount() == 16);

        // Page 2 asked for again as the network drops: its footer opens nothing.
        refresh(act[0], R.id.grogshop__refresh);
        // The pull resets the hotel list to page 1: 10 hotels plus the footer.
        waitFor(() -> hotels.getCount() == 11);
        offline(() -> scrollToEnd(hotels));
        // With ten hotels at positions 0 to 9, position 10 is the footer; tapping it starts no
        // activity.
        hotels.performItemClick(null, 10, 0);
        assertNull(shadowOf(act[0]).getNextStartedActivity());
    }
}
