/*
 * Robolectric tests of MainActivity against the backend replacement. They check that each tab
 * shows only its own page, that a location fix simulated before start is saved as latitude and
 * longitude strings, and that start-up loads three category lists and a banner. They also check
 * that the banner's image opens a news detail with a title, a formatted date and content. waitFor
 * idles the main looper until each answer has reached the screen.
 */
package com.peltefen.swpk.activity;

import static com.peltefen.swpk.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.peltefen.swpk.R;
import com.peltefen.swpk.TestBackend;
import com.peltefen.swpk.activity.news.IndexWheelNewsDetailActivity;
import com.peltefen.swpk.bean.TitleBean;
import com.peltefen.swpk.utils.DataTransfer;
import com.peltefen.swpk.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @Test
    public void tabsSwitchPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_home).getVisibility());
        // tabs[i] opens pages[i]; home comes last, so the loop ends on the page the screen started
        // with.
        int[] tabs = {R.id.main_tab_promotion, R.id.main_tab_message, R.id.main_tab_mine, R.id.main_tab_home};
        int[] pages = {R.id.main_promotion, R.id.main_message, R.id.main_mine, R.id.main_home};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            for (int page : pages) {
                // After each click exactly one page is visible and every other page must be GONE,
                // not merely INVISIBLE.
                assertEquals(page == pages[i] ? View.VISIBLE : View.GONE, main.findViewById(page).getVisibility());
            }
        }
    }

    @Test
    public void startSavesThePlatformPosition() {
        Application app = RuntimeEnvironment.getApplication();
        // The permissions and the simulated fix are set before setup, so the fix already exists
        // when MainActivity starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(36.0671);
        here.setLongitude(120.3826);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        Robolectric.buildActivity(MainActivity.class).setup();

        // The values are compared as strings, so any change in how the coordinates are formatted
        // before saving fails this test.
        assertEquals("36.0671", SpUtils.getlatitude());
        assertEquals("120.3826", SpUtils.getlongitude());
    }

    @Test
    public void startLoadsCategoriesAndTheBannerOpensItsDetail() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ViewPager banner = (ViewPager) main.findViewById(R.id.new_rolling_viewpager);
        // The banner's pages come from the network, so this waits for them before making any other
        // check.
        waitFor(() -> banner.getChildCount() > 0);
        // Each key is awaited separately, so the three lists may arrive in any order; each must
        // hold at least one title.
        for (String key : new String[]{"science_titles", "newcategory", "storecategory"}) {
            waitFor(() -> DataTransfer.shareInstance().getData(key) != null);
            List<TitleBean.Title> titles = DataTransfer.shareInstance().getData(key);
            assertFalse(titles.isEmpty());
        }
        String caption = ((TextView) main.findViewById(R.id.new_rolling_description)).getText().toString();
        assertFalse(caption.isEmpty());

        ((ViewGroup) banner.getChildAt(0)).findViewById(R.id.image).performClick();
        // The banner image click is the only start expected here, so the next started intent must
        // be the detail screen's.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(IndexWheelNewsDetailActivity.class.getName(), started.getComponent().getClassName());
        // The detail is built with the started intent, so it receives the extras the banner click
        // put in it.
        IndexWheelNewsDetailActivity detail = Robolectric.buildActivity(IndexWheelNewsDetailActivity.class, started).setup().get();
        final TextView title = (TextView) detail.findViewById(R.id.news_detail_title);
        waitFor(() -> title.getText().length() > 0);
        // ISO date-times separate the date from the time with T, so a T in the text means the raw
        // value was shown without formatting.
        assertFalse(((TextView) detail.findViewById(R.id.news_detail_date)).getText().toString().contains("T"));
        assertFalse(((TextView) detail.findViewById(R.id.news_detail_content)).getText().toString().isEmpty());
    }
}
