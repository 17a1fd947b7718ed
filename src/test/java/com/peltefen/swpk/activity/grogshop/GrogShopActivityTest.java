/*
 * Robolectric tests for the hotel list opened as home section 1: nearest-first order, pull to
 * refresh, two-page paging, the detail a row opens, and the distance, price and star popups. rows
 * subtracts the paging footer from the adapter count and hotel reads a row's bean by position.
 * Several tests use answered, answering(BUSY) and offline around scrolls and picks to check that a
 * page asked for before a filter or pull is dropped, that a failed page is asked for again, and
 * that the footer row opens nothing.
 */
package com.peltefen.swpk.activity.grogshop;

import static com.peltefen.swpk.TestUtil.assertOnlyBackCloses;
import static com.peltefen.swpk.TestUtil.BUSY;
import static com.peltefen.swpk.TestUtil.answered;
import static com.peltefen.swpk.TestUtil.answering;
import static com.peltefen.swpk.TestUtil.offline;
import static com.peltefen.swpk.TestUtil.scrollToEnd;
import static com.peltefen.swpk.TestUtil.waitFor;
import static com.peltefen.swpk.activity.HomeSectionsTest.fromHome;
import static com.peltefen.swpk.activity.cateandrelax.CateActivityTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.TestBackend;
import com.peltefen.swpk.bean.innerbean.HotelListBean;
import com.peltefen.swpk.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class GrogShopActivityTest {
    @Before
    public void setUp() {
        TestBackend.start();
        SpUtils.savelatitude("36.0671");
        SpUtils.savelongitude("120.3826");
    }

    /** Rows of the list, less the "loading more" footer. */
    public static int rows(ListView list) {
        // Subtracting the footer count makes a list that holds only its footer report 0 rows.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    static HotelListBean.HotelBean hotel(ListView list, int position) {
        // The position runs over the adapter's items, so positions past the last hotel reach the
        // footer.
        return (HotelListBean.HotelBean) list.getAdapter().getItem(position);
    }

    @Test
    public void hotelsNearestFirstRefreshPageToTheEndAndOpenTheirDetail() {
        GrogShopActivity act = Robolectric.buildActivity(GrogShopActivity.class, fromHome(1)).setup().get();
        ListView list = (ListView) act.findViewById(R.id.grogshop_listview);
        // The first page holds ten hotels.
        waitFor(() -> rows(list) == 10);
        assertEquals("酒店", ((TextView) act.findViewById(android.R.id.title)).getText().toString());
        // Nearest first from the saved position.
        assertEquals("海风快捷酒店", hotel(list, 0).Name);

        // The pull fires the layout's private listener by reflection, as a finger pull would, and
        // the list is emptied at once, before the reload is answered.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(act.findViewById(R.id.grogshop__refresh), "mListener").onRefresh();
        assertEquals(0, rows(list));
        waitFor(() -> rows(list) == 10);

        // 15 hotels: two pages, then no more.
        scrollToEnd(list);
        waitFor(() -> rows(list) == 15);
        // The footer is the last view the adapter gives.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        scrollToEnd(list);
        // With all 15 hotels in, the footer is hidden and a further scroll to the end asks for no
        // third page, so the count stays 15.
        assertEquals(View.GONE, footer.getVisibility());
        assertEquals(15, rows(list));

        HotelListBean.HotelBean last = hotel(list, 14);
        // Position 14 is the last hotel of the two pages; the footer sits at 15.
        list.performItemClick(null, 14, 14);
        Intent started = shadowOf(act).getNextStartedActivity();
        assertEquals(last.HotelId, started.getStringExtra("HotelId"));
        GrogshopDetailActivity detail = Robolectric.buildActivity(GrogshopDetailActivity.class, started).setup().get();
        TextView name = (TextView) detail.findViewById(R.id.grogshop_detail_top_name);
        // The detail fills its name only once its own load answers, hence the wait on a non-empty
        // text.
        waitFor(() -> name.length() > 0);
        assertEquals(last.Name, name.getText().toString());
    }

    @Test
    public void distancePriceAndStarFilterTheHotelsAndNoneShowsNoData() {
        // Built without an intent, unlike the other tests here.
        GrogShopActivity act = Robolectric.buildActivity(GrogShopActivity.class).setup().get();
        ListView list = (ListView) act.findViewById(R.id.grogshop_listview);
        waitFor(() -> rows(list) == 10);
        // 1km: five hotels.
        pick(act.findViewById(R.id.grogshop_pop_km_re), R.id.km_pop_listview, 1);
        // Distance row 1 leaves five hotels.
        waitFor(() -> rows(list) == 5);
        // 0~200元 within 1km: two.
        pick(act.findViewById(R.id.grogshop_pop_money_re), R.id.money_pop_listview, 1);
        waitFor(() -> rows(list) == 2);
        assertEquals("蓝湾青年旅舍", hotel(list, 1).Name);
        // 5星级 among them: none.
        pick(act.findViewById(R.id.grogshop_pop_sort_re), R.id.pop_listview, 6);
        // When no hotel matches, the no-data view shows and the refresh layout holding the list is
        // hidden.
        waitFor(() -> act.findViewById(R.id.grogshop_nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, act.findViewById(R.id.grogshop__refresh).getVisibility());
        // Any price again: the one 5-star hotel within 1km.
        pick(act.findViewById(R.id.grogshop_pop_money_re), R.id.money_pop_listview, 0);
        // Price row 0 clears the price filter while the distance and star picks stay, leaving one
        // hotel.
        waitFor(() -> rows(list) == 1);
        assertEquals("银沙湾海景大酒店", hotel(list, 0).Name);
        assertEquals(View.GONE, act.findViewById(R.id.grogshop_nodata).getVisibility());
    }

    @Test
    public void pagesAskedForBeforeAFilterAreDroppedAndTheFooterOpensNoHotel() throws IOException {
        GrogShopActivity act = Robolectric.buildActivity(GrogShopActivity.class, fromHome(1)).setup().get();
        ListView list = (ListView) act.findViewById(R.id.grogshop_listview);
        waitFor(() -> rows(list) == 10);
        // Page 2 still coming when 1km is picked: only the five hotels within 1km.
        answered(() -> {
            // Scroll and pick happen in one answered block, so page 2's answer comes back after
            // the filter was picked; only the filtered five rows remain, none appended from the
            // unfiltered page 2.
            scrollToEnd(list);
            pick(act.findViewById(R.id.grogshop_pop_km_re), R.id.km_pop_listview, 1);
        });
        assertEquals(5, rows(list));
        assertEquals("海风快捷酒店", hotel(list, 0).Name);
        // A pull's page (within 1km) still coming when 不限 is picked: only the first ten of all.
        answered(() -> {
            // The pull asks for page 1 within 1km, then distance row 0 asks again; only the second
            // answer's ten hotels are kept.
            ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(act.findViewById(R.id.grogshop__refresh), "mListener").onRefresh();
            pick(act.findViewById(R.id.grogshop_pop_km_re), R.id.km_pop_listview, 0);
        });
        assertEquals(10, rows(list));

        // A page 2 (of 不限) that fails is asked for again on the next scroll.
        answering(BUSY, () -> answered(() -> scrollToEnd(list)));
        // The busy page 2 left no page marked as loaded, so this plain scroll asks for it again
        // and brings 15.
        scrollToEnd(list);
        waitFor(() -> rows(list) == 15);

        // The network drops while page 2 is asked for: the footer stays, and a tap on it opens nothing.
        pick(act.findViewById(R.id.grogshop_pop_km_re), R.id.km_pop_listview, 0);
        // Picking row 0 again reloads from page 1, giving the ten rows the footer test needs.
        waitFor(() -> rows(list) == 10);
        offline(() -> scrollToEnd(list));
        list.performItemClick(null, 10, 0);
        // Position 10 is the footer after ten hotels; the tap starts no activity.
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void aFailedFirstPageLeavesNoOtherPageToAskFor() throws IOException {
        Intent intent = fromHome(1);
        GrogShopActivity[] act = new GrogShopActivity[1];
        // The first page is both answered and busy inside the build, so the activity starts with
        // an empty list.
        answering(BUSY, () -> answered(() -> act[0] = Robolectric.buildActivity(GrogShopActivity.class, intent).setup().get()));
        ListView list = (ListView) act[0].findViewById(R.id.grogshop_listview);
        // After a failed first page, scrolling to the end asks for nothing and brings in no rows.
        answered(() -> scrollToEnd(list));
        assertEquals(0, rows(list));
    }

    @Test
    public void aVolumeKeyLeavesTheListOpenAndBackClosesIt() {
        GrogShopActivity act = Robolectric.buildActivity(GrogShopActivity.class, fromHome(1)).setup().get();
        assertOnlyBackCloses(act);
    }
}
