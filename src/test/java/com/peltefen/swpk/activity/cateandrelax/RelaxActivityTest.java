/*
 * Robolectric tests for the fun-shops screen opened as home section 3: back-key handling, a busy
 * first load, and the distance order and popup filters of its shop list. pick, shared from
 * CateActivityTest, opens a filter bar's popup and chooses a row by index. Each pick makes the
 * list ask again, so the assertions wait for the new group count before reading shops.
 */
package com.peltefen.swpk.activity.cateandrelax;

import static com.peltefen.swpk.TestUtil.assertOnlyBackCloses;
import static com.peltefen.swpk.TestUtil.answering;
import static com.peltefen.swpk.TestUtil.scrollToEnd;
import static com.peltefen.swpk.TestUtil.waitFor;
import static com.peltefen.swpk.activity.HomeSectionsTest.fromHome;
import static com.peltefen.swpk.TestUtil.BUSY;
import static com.peltefen.swpk.activity.cateandrelax.CateActivityTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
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

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class RelaxActivityTest {

    @Before
    public void setUp() {
        TestBackend.start();
        SpUtils.savelatitude("36.0671");
        SpUtils.savelongitude("120.3826");
    }

    @Test
    public void aVolumeKeyLeavesTheScreenOpenAndBackClosesIt() {
        // fromHome(3) gives the intent the home screen uses for this section.
        RelaxActivity act = Robolectric.buildActivity(RelaxActivity.class, fromHome(3)).setup().get();
        assertOnlyBackCloses(act);
    }

    @Test
    public void busyAnswersLeaveAnEmptyListWhoseEndAsksForNothing() throws IOException {
        Intent intent = fromHome(3);
        answering(BUSY, () -> {
            RelaxActivity act = Robolectric.buildActivity(RelaxActivity.class, intent).setup().get();
            ExpandableListView list = (ExpandableListView) act.findViewById(R.id.relax_exlistview);
            scrollToEnd(list);
            // The last adapter view is the paging footer; GONE means the end of an empty list
            // shows no loading row.
            assertEquals(View.GONE, list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).getVisibility());
            assertEquals(0, list.getExpandableListAdapter().getGroupCount());
        });
    }

    @Test
    public void funShopsNearestFirstFilteredByThePopups() {
        RelaxActivity act = Robolectric.buildActivity(RelaxActivity.class, fromHome(3)).setup().get();
        ExpandableListAdapter shops = ((ExpandableListView) act.findViewById(R.id.relax_exlistview)).getExpandableListAdapter();
        waitFor(() -> shops.getGroupCount() == 10);
        assertEquals("娱乐", ((TextView) act.findViewById(android.R.id.title)).getText().toString());
        for (int i = 1; i < shops.getGroupCount(); i++) {
            // Distances are strings parsed as floats; comparing each shop with the one before it
            // checks a non-decreasing order across the ten.
            assertTrue(Float.valueOf(((Shop) shops.getGroup(i - 1)).distance) <= Float.valueOf(((Shop) shops.getGroup(i)).distance));
            // From the second shop on, each group has at least one deal under it.
            assertTrue(shops.getChildrenCount(i) > 0);
        }

        // 0~200元 (row 1) asks again: nine shops, each with deals at most 200元; 不限 (row 0) brings all back.
        pick(act.findViewById(R.id.relax_pop_money_re), R.id.money_pop_listview, 1);
        // Picking price row 1 leaves nine of the ten shops.
        waitFor(() -> shops.getGroupCount() == 9);
        for (int i = 0; i < 9; i++) {
            for (int c = 0; c < shops.getChildrenCount(i); c++) {
                // The 200 bound is checked against 20000, so current_price holds hundredths of the
                // unit shown to the user; for example a price of 15800 passes and 20001 fails.
                assertTrue(Integer.valueOf(((Deals) shops.getChild(i, c)).current_price) <= 20000);
            }
        }
        pick(act.findViewById(R.id.relax_pop_money_re), R.id.money_pop_listview, 0);
        // Price row 0 clears that filter and the full ten shops return.
        waitFor(() -> shops.getGroupCount() == 10);

        // KTV (row 1 after 所有类别): three shops; then 2km (row 2): two of them.
        pick(act.findViewById(R.id.relax_pop_sort_re), R.id.pop_listview, 1);
        waitFor(() -> shops.getGroupCount() == 3);
        pick(act.findViewById(R.id.relax_pop_km_re), R.id.km_pop_listview, 2);
        waitFor(() -> shops.getGroupCount() == 2);
        assertEquals("星光KTV", ((Shop) shops.getGroup(1)).shop_name);
    }
}
