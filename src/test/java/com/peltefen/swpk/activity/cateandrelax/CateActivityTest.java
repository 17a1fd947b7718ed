/*
 * Robolectric tests of the food list screen reached from the home's third section, run against the
 * backend replacement with a saved position. They cover key handling, the first page of shops with
 * their deals and a deal's detail, busy answers, paging up to the page count, and the price,
 * category and radius pop-ups. open and groups read the expandable list's adapter, so waits can
 * poll the number of shops. pick opens a tab's pop-up, clicks one row and checks that the pop-up
 * has closed.
 */
package com.peltefen.swpk.activity.cateandrelax;

import static com.peltefen.swpk.TestUtil.assertOnlyBackCloses;
import static com.peltefen.swpk.TestUtil.BUSY;
import static com.peltefen.swpk.TestUtil.answering;
import static com.peltefen.swpk.TestUtil.scrollToEnd;
import static com.peltefen.swpk.TestUtil.waitFor;
import static com.peltefen.swpk.activity.HomeSectionsTest.fromHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.TestBackend;
import com.peltefen.swpk.bean.Deals;
import com.peltefen.swpk.bean.Shop;
import com.peltefen.swpk.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneId;

@RunWith(RobolectricTestRunner.class)
public class CateActivityTest {

    @Before
    public void setUp() {
        TestBackend.start();
        // The position MainActivity saves from the first fix.
        SpUtils.savelatitude("36.0671");
        SpUtils.savelongitude("120.3826");
    }

    /** Started from the home's third row; waits for the first page. */
    static CateActivity open() {
        // The intent comes from tapping the home row's more button, so the screen receives the
        // same extras the home passes.
        CateActivity act = Robolectric.buildActivity(CateActivity.class, fromHome(2)).setup().get();
        ExpandableListView list = (ExpandableListView) act.findViewById(R.id.cate_exlistview);
        // Ten shops make up the first page here; open returns only after that page has arrived.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 10);
        return act;
    }

    static int groups(CateActivity act) {
        return ((ExpandableListView) act.findViewById(R.id.cate_exlistview)).getExpandableListAdapter().getGroupCount();
    }

    /** Picks row {@code index} of the pop-up that the tab opens. */
    public static void pick(View tab, int listId, int index) {
        tab.performClick();
        // getLatestPopupWindow returns the last pop-up the application showed, so the tab click
        // just before must be the one that opened it.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        ListView items = (ListView) pop.getContentView().findViewById(listId);
        // The view is null and both the position and the id are index, so rows are chosen by
        // position.
        items.performItemClick(null, index, index);
        // A pick must close the pop-up, so the next pick opens a fresh one through its tab.
        assertTrue(!pop.isShowing());
    }

    @Test
    public void aVolumeKeyLeavesTheScreenOpenAndBackClosesIt() {
        // This does not use open(), so key handling is checked without waiting for the list to
        // load.
        CateActivity act = Robolectric.buildActivity(CateActivity.class, fromHome(2)).setup().get();
        assertOnlyBackCloses(act);
    }

    @Test
    public void foodShopsNearThePositionWithDealsAndADealOpensItsDetail() {
        CateActivity act = open();
        ExpandableListView list = (ExpandableListView) act.findViewById(R.id.cate_exlistview);
        assertEquals("美食", ((TextView) act.findViewById(android.R.id.title)).getText().toString());
        View group = list.getExpandableListAdapter().getGroupView(0, true, null, list);
        assertEquals("海肠捞饭馆", ((TextView) group.findViewById(R.id.item_group_cate_name)).getText().toString());
        // The distance depends on the position saved in setUp; changing that position changes this
        // text.
        assertEquals("0.05km", ((TextView) group.findViewById(R.id.item_group_cate_distance)).getText().toString());
        assertEquals("2个团购", ((TextView) group.findViewById(R.id.item_group_cate_number)).getText().toString());
        View deal = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        Deals first = (Deals) list.getExpandableListAdapter().getChild(0, 0);
        // The price string is divided by 100 with integer division, so 12800 shows 128元 and 12850
        // also shows 128元; the detail screen below uses the same rule.
        assertEquals(Integer.valueOf(first.current_price) / 100 + "元",
                ((TextView) deal.findViewById(R.id.item_child_cate_price_discount)).getText().toString());

        // Pull to refresh loads page 1 again.
        ReflectionHelpers.<android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener>getField(
                act.findViewById(R.id.cate_refresh), "mListener").onRefresh();
        // A refresh empties the list at once, before page 1 comes back, so the count is zero right
        // after onRefresh.
        assertEquals(0, groups(act));
        waitFor(() -> groups(act) == 10);

        // Flat position 1 is the first child of group 0, because group 0 is expanded; the click
        // must start the detail with that deal's id and its shop's id.
        list.performItemClick(null, 1, 0);
        Intent started = shadowOf(act).getNextStartedActivity();
        assertEquals(first.deal_id, started.getStringExtra("deal_id"));
        assertEquals(((Shop) list.getExpandableListAdapter().getGroup(0)).shop_id, started.getStringExtra("shop_id"));
        CateAndRelaxDetailActivity detail = Robolectric.buildActivity(CateAndRelaxDetailActivity.class, started).setup().get();
        TextView shopName = (TextView) detail.findViewById(R.id.cate_detail_shop_name);
        // The wait covers both the shop name and the content block becoming visible, because each
        // fills in once its answer arrives.
        waitFor(() -> shopName.length() > 0 && detail.findViewById(R.id.cate_detail_ll).getVisibility() == View.VISIBLE);
        assertEquals("海肠捞饭馆", shopName.getText().toString());
        assertEquals(first.title, ((TextView) detail.findViewById(R.id.cate_detail_title)).getText().toString());
        assertEquals(Integer.valueOf(first.current_price) / 100 + "元",
                ((TextView) detail.findViewById(R.id.cate_detail_price)).getText().toString());
        // the deal's own validity (from 14 days ago to 76 days ahead) and tips
        LocalDate today = LocalDate.now(ZoneId.of("Asia/Shanghai"));
        // The expected dates are computed from today in the same zone, so the text holds on
        // whatever day the test runs.
        assertEquals("有效期：" + today.minusDays(14) + "至" + today.plusDays(76),
                ((TextView) detail.findViewById(R.id.cate_detail_time)).getText().toString());
        assertEquals("无需预约，节假日通用；每人限用1份", ((TextView) detail.findViewById(R.id.cate_detail_tips)).getText().toString());
    }

    @Test
    public void busyAnswersLeaveAnEmptyListWithoutPagingOrSpinning() throws IOException {
        // The intent is taken before answering swaps the proxy, so the trip through the home
        // screen still uses the normal backend.
        Intent intent = fromHome(2);
        answering(BUSY, () -> {
            CateActivity act = Robolectric.buildActivity(CateActivity.class, intent).setup().get();
            ExpandableListView list = (ExpandableListView) act.findViewById(R.id.cate_exlistview);
            // With every answer busy the list stays empty; after scrolling to the end, the footer
            // row must be GONE so that no paging starts.
            scrollToEnd(list);
            assertEquals(View.GONE, list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).getVisibility());
            // A pull answered busy again stops its spinner.
            SwipeRefreshLayout refresh = (SwipeRefreshLayout) act.findViewById(R.id.cate_refresh);
            // onRefresh is called directly below, so the spinner is turned on by hand first, the
            // way a real pull would leave it.
            refresh.setRefreshing(true);  // as a pull leaves it
            ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
            // The spinner must stop even though the answer was a failure, and the list must stay
            // empty.
            waitFor(() -> !refresh.isRefreshing());
            assertEquals(0, groups(act));
        });
    }

    @Test
    public void pagesUpToThePageCountOnly() {
        CateActivity act = open();
        ExpandableListView list = (ExpandableListView) act.findViewById(R.id.cate_exlistview);
        scrollToEnd(list);
        // Scrolling to the end of the first ten shops loads the second page, which brings the
        // total to twelve.
        waitFor(() -> groups(act) == 12);

        scrollToEnd(list);
        // Once the last page is in, the footer is GONE and a further scroll loads nothing, so the
        // count stays at 12.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals(View.GONE, footer.getVisibility());
        assertEquals(12, groups(act));
    }

    @Test
    public void popupsSendTheCategoryTheRadiusAndThePriceAndAnEmptyAnswerShowsNoData() {
        CateActivity act = open();
        // 0~200元 (row 1): the nine shops with such deals, with those deals only.
        pick(act.findViewById(R.id.cate_pop_money_re), R.id.money_pop_listview, 1);
        // The 0~200元 filter leaves nine shops, and every deal listed must have a price of at most
        // 20000, which is 200元 under the divide-by-100 rule.
        waitFor(() -> groups(act) == 9);
        ExpandableListAdapter shops = ((ExpandableListView) act.findViewById(R.id.cate_exlistview)).getExpandableListAdapter();
        for (int g = 0; g < 9; g++) {
            for (int c = 0; c < shops.getChildrenCount(g); c++) {
                assertTrue(Integer.valueOf(((Deals) shops.getChild(g, c)).current_price) <= 20000);
            }
        }
        // 400~600元 (row 3): none; 不限 (row 0) brings them back.
        pick(act.findViewById(R.id.cate_pop_money_re), R.id.money_pop_listview, 3);
        // No shop has deals in the 400~600元 range, so the no-data view is shown instead of the
        // list.
        waitFor(() -> act.findViewById(R.id.fg_mess_nodata).getVisibility() == View.VISIBLE);
        pick(act.findViewById(R.id.cate_pop_money_re), R.id.money_pop_listview, 0);
        // The unlimited row clears the price filter and brings back the full first page of ten.
        waitFor(() -> groups(act) == 10);
        // Category 海鲜 (row 1 after 所有类别): its four shops.
        pick(act.findViewById(R.id.cate_pop_sort_re), R.id.pop_listview, 1);
        waitFor(() -> groups(act) == 4);
        // 1km (row 1): two of them.
        pick(act.findViewById(R.id.cate_pop_km_re), R.id.km_pop_listview, 1);
        // Filters combine: the 1km radius narrows the category's four shops to two.
        waitFor(() -> groups(act) == 2);
        // 火锅 within 1km: none.
        pick(act.findViewById(R.id.cate_pop_sort_re), R.id.pop_listview, 2);
        // Changing the category keeps the 1km radius, and that combination finds no shops.
        waitFor(() -> act.findViewById(R.id.fg_mess_nodata).getVisibility() == View.VISIBLE);
        // With no data, the refresh layout holding the list is GONE, not just empty.
        assertEquals(View.GONE, act.findViewById(R.id.cate_refresh).getVisibility());
    }
}
