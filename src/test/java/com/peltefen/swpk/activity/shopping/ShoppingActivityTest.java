/*
 * Checks the shopping store list as the fifth home row opens it: paging, pull to refresh, opening
 * a store's page, the category and distance popups, key handling and busy answers from the
 * backend. open and store are shared with other test classes. open waits until the first page has
 * rows, and store reads the StoreBean at an adapter position. rows, pick and fromHome come from
 * other test classes; here they give a list's row count, tap an entry in a popup list opened from
 * an anchor, and build the intent a home row starts.
 */
package com.peltefen.swpk.activity.shopping;

import static com.peltefen.swpk.TestUtil.assertOnlyBackCloses;
import static com.peltefen.swpk.TestUtil.answering;
import static com.peltefen.swpk.TestUtil.scrollToEnd;
import static com.peltefen.swpk.TestUtil.waitFor;
import static com.peltefen.swpk.activity.HomeSectionsTest.fromHome;
import static com.peltefen.swpk.TestUtil.BUSY;
import static com.peltefen.swpk.activity.cateandrelax.CateActivityTest.pick;
import static com.peltefen.swpk.activity.grogshop.GrogShopActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.TestBackend;
import com.peltefen.swpk.activity.MainActivity;
import com.peltefen.swpk.bean.StoreBean;
import com.peltefen.swpk.utils.DataTransfer;
import com.peltefen.swpk.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ShoppingActivityTest {

    @Before
    public void setUp() {
        TestBackend.start();
        SpUtils.savelatitude("36.0671");
        SpUtils.savelongitude("120.3826");
    }

    /** The store list as the home's fifth row opens it; waits for the first page. */
    public static ShoppingActivity open() {
        // fromHome(4) is the intent of the fifth home section.
        ShoppingActivity act = Robolectric.buildActivity(ShoppingActivity.class, fromHome(4)).setup().get();
        ListView list = (ListView) act.findViewById(R.id.shopping_pop_listview);
        waitFor(() -> rows(list) > 0);
        return act;
    }

    static StoreBean store(ListView list, int position) {
        return (StoreBean) list.getAdapter().getItem(position);
    }

    @Test
    public void allStoresNearestFirstRefreshPageAndOpenTheirPage() {
        ShoppingActivity act = open();
        ListView list = (ListView) act.findViewById(R.id.shopping_pop_listview);
        // The first category is 全部: 25 stores, ten a page.
        assertEquals(10, rows(list));
        // The title for the whole-category view is 购物.
        assertEquals("购物", ((TextView) act.findViewById(android.R.id.title)).getText().toString());
        StoreBean first = store(list, 0);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(first.StoreName, ((TextView) row.findViewById(R.id.item_shopping_shop_name)).getText().toString());
        // The distance is shown in kilometres with two decimals.
        assertEquals("0.31公里", ((TextView) row.findViewById(R.id.item_shopping_shop_distance)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_shopping_img_ll).getVisibility());

        // A swipe is not simulated, so the refresh listener is read from the SwipeRefreshLayout's
        // private field and called directly.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(act.findViewById(R.id.shopping_pop_refresh), "mListener").onRefresh();
        // Refreshing clears the rows at once, before the new first page arrives.
        assertEquals(0, rows(list));
        waitFor(() -> rows(list) == 10);

        scrollToEnd(list);
        // Pages of ten: 10, then 20, then the last five make 25.
        waitFor(() -> rows(list) == 20);
        scrollToEnd(list);
        waitFor(() -> rows(list) == 25);
        scrollToEnd(list);
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        // After the last page the footer row is hidden, so no further page is asked for.
        assertEquals(View.GONE, footer.getVisibility());
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < rows(list); i++) {
            ids.add(store(list, i).StoreId);
        }
        // All 25 ids differ, so no page was added twice.
        assertEquals(25, ids.size());

        // The row's whole area opens the store page, passing its storeId.
        row.findViewById(R.id.item_shopping_all).performClick();
        Intent started = shadowOf(act).getNextStartedActivity();
        assertEquals(first.StoreId, started.getStringExtra("storeId"));
        // The store page shows the name of the same store.
        ShopStoreListActivity page = ShopStoreListActivityTest.open(started);
        assertEquals(first.StoreName, ((TextView) page.findViewById(R.id.tv_store_title)).getText().toString());
    }

    @Test
    public void aVolumeKeyLeavesTheScreenOpenAndBackClosesIt() {
        ShoppingActivity act = Robolectric.buildActivity(ShoppingActivity.class, fromHome(4)).setup().get();
        // Only back may close the screen, not a volume key.
        assertOnlyBackCloses(act);
    }

    @Test
    public void aBusyFirstAnswerLeavesAnEmptyListWhoseEndAsksForNothing() throws IOException {
        Intent intent = fromHome(4);
        answering(BUSY, () -> {
            ShoppingActivity act = Robolectric.buildActivity(ShoppingActivity.class, intent).setup().get();
            waitFor(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
            ListView list = (ListView) act.findViewById(R.id.shopping_pop_listview);
            scrollToEnd(list);
            // After a failed first page the footer stays hidden, and scrolling to the end fetches
            // nothing.
            assertEquals(View.GONE, list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).getVisibility());
            assertEquals(0, rows(list));
        });
    }

    @Test
    public void storesOpenWhenTheStoreCategoriesFailedAtStart() throws IOException {
        // A fresh start stores no categories until their answer arrives; here it comes back busy.
        DataTransfer.shareInstance().putData("storecategory", null);
        answering(BUSY, () -> {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ListView sections = (ListView) main.findViewById(R.id.main_home_listview);
            // The fifth section's more link starts the store list even though no categories were
            // stored.
            sections.getAdapter().getView(4, null, sections).findViewById(R.id.tv_more).performClick();
            ShoppingActivity act = Robolectric.buildActivity(ShoppingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            // The list still opens with its title.
            assertEquals("购物", ((TextView) act.findViewById(android.R.id.title)).getText().toString());
        });
    }

    @Test
    public void aBusyAnswerToAPickLeavesNoStaleRows() throws IOException {
        ShoppingActivity act = open();
        ListView list = (ListView) act.findViewById(R.id.shopping_pop_listview);
        answering(BUSY, () -> {
            // Picks category row 1 while the backend answers busy.
            pick(act.findViewById(R.id.shopping_pop_sort_re), R.id.pop_listview, 1);
            waitFor(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
        });
        // The list on screen empties with the store list: only its footer row is left.
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void categoryAndDistancePopupsFilterTheStores() {
        ShoppingActivity act = open();
        ListView list = (ListView) act.findViewById(R.id.shopping_pop_listview);
        // 特产 (row 1 after 全部): five stores.
        pick(act.findViewById(R.id.shopping_pop_sort_re), R.id.pop_listview, 1);
        waitFor(() -> rows(list) == 5);
        // 1km: three of them.
        pick(act.findViewById(R.id.shopping_pop_km_re), R.id.km_pop_listview, 1);
        // The 1km pick applies on top of the chosen category.
        waitFor(() -> rows(list) == 3);
        for (int i = 0; i < 3; i++) {
            // All three keep category 1, so the distance pick did not reset the category.
            assertEquals("1", store(list, i).CategoryId);
        }
        // 海鲜干货 within 1km: one.
        pick(act.findViewById(R.id.shopping_pop_sort_re), R.id.pop_listview, 2);
        // Changing the category keeps the 1km filter, leaving one store.
        waitFor(() -> rows(list) == 1);
        assertEquals("海参专卖店", store(list, 0).StoreName);
    }
}
