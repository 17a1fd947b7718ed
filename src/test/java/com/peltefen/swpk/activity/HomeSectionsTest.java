/*
 * Robolectric tests of the home list's five sections against the backend replacement, with a
 * position saved before each test. home starts MainActivity and waits until DataTransfer holds the
 * category data loaded at start-up. row builds a fresh row view from the adapter, and fromHome
 * combines the two so that other screens' tests can get the intent a section's more button starts.
 * The test checks each row's title and that its more button opens the matching screen, in order.
 */
package com.peltefen.swpk.activity;

import static com.peltefen.swpk.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.TestBackend;
import com.peltefen.swpk.activity.cateandrelax.CateActivity;
import com.peltefen.swpk.activity.cateandrelax.RelaxActivity;
import com.peltefen.swpk.activity.grogshop.GrogShopActivity;
import com.peltefen.swpk.activity.guide.SceniceGuideActivity;
import com.peltefen.swpk.activity.shopping.ShoppingActivity;
import com.peltefen.swpk.utils.DataTransfer;
import com.peltefen.swpk.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeSectionsTest {

    @Before
    public void setUp() {
        TestBackend.start();
        // These are saved before any activity starts, so the screens opened from the rows already
        // find a position.
        SpUtils.savelatitude("36.0671");
        SpUtils.savelongitude("120.3826");
    }

    static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The guide and the store list read the categories that MainActivity loads at start.
        waitFor(() -> DataTransfer.shareInstance().getData("science_titles") != null
                && DataTransfer.shareInstance().getData("storecategory") != null);
        return main;
    }

    static View row(MainActivity main, int position) {
        ListView sections = (ListView) main.findViewById(R.id.main_home_listview);
        // Passing null asks the adapter for a new view, so clicks reach the listeners that getView
        // sets on that view.
        return sections.getAdapter().getView(position, null, sections);
    }

    /** Starts MainActivity, taps "more" of home section row {@code position} and returns the intent it starts. */
    public static Intent fromHome(int position) {
        MainActivity main = home();
        row(main, position).findViewById(R.id.tv_more).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void eachSectionsMoreOpensItsScreen() {
        MainActivity main = home();
        ListAdapter sections = ((ListView) main.findViewById(R.id.main_home_listview)).getAdapter();
        // There are exactly five sections; the title and screen arrays below are indexed in the
        // same row order.
        assertEquals(5, sections.getCount());
        String[] titles = {"景点导览", "酒店", "美食", "娱乐", "购物"};
        Class<?>[] screens = {SceniceGuideActivity.class, GrogShopActivity.class, CateActivity.class, RelaxActivity.class, ShoppingActivity.class};
        for (int i = 0; i < screens.length; i++) {
            View row = row(main, i);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.item_title_name)).getText().toString());
            row.findViewById(R.id.tv_more).performClick();
            // getNextStartedActivity removes the intent from the queue, so each pass of the loop
            // sees only the intent its own click started.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
