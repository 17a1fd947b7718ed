/*
 * Drives the promotion tab end to end on Robolectric against the test backend: the list loads and
 * its rows show titles, distances and an ended badge, and tapping the first row opens its detail,
 * whose place row opens a map and whose share button opens a chooser. setUp grants fine location
 * and simulates one GPS fix, so the list is asked first with no saved position and then again once
 * that fix arrives. The single test chains the screens in order. It builds each next activity from
 * the intent the previous one started, so every later assertion compares against the row captured
 * before the click.
 */
package com.peltefen.swpk.activity.promotion;

import static com.peltefen.swpk.TestUtil.text;
import static com.peltefen.swpk.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.peltefen.swpk.R;
import com.peltefen.swpk.TestBackend;
import com.peltefen.swpk.activity.MainActivity;
import com.peltefen.swpk.activity.map.SingleLocationActivity;
import com.peltefen.swpk.bean.PromotionListBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PromotionTest {

    @Before
    public void setUp() {
        // Starts the backend that answers the app's requests; it has to run before any screen is
        // built.
        TestBackend.start();
        // 首次启动：还没有保存的位置，平台的第一个定位在第一页请求之后才到
        Application app = RuntimeEnvironment.getApplication();
        // Grants fine location so the app may receive positions; the simulated fix below is the
        // one the list is later re-asked with.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // One fixed GPS position. The list's wait condition needs the nearest promotion under 100
        // from it, which holds only after the list is asked again with this fix.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(36.0671);
        here.setLongitude(120.3826);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    @Test
    public void tabListsPromotionsAndARowOpensDetailMapAndShare() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_promotion).performClick();
        final ListView list = (ListView) main.findViewById(R.id.main_promotion_listview);
        // first page of 10 and the footer, asked from 0.0/0.0 (no position saved yet), then again with the
        // first fix: distances from it, nearest first
        waitFor(() -> list.getCount() == 11 && Float.parseFloat(((PromotionListBean.Promotion) list.getItemAtPosition(0)).Distance) < 100);
        // Running lower bound for the nearest-first check; ended promotions are left out of that
        // order, and the tenth row is one of them.
        float last = 0;
        for (int i = 0; i < 10; i++) {
            PromotionListBean.Promotion p = (PromotionListBean.Promotion) list.getItemAtPosition(i);
            // Builds a fresh row view from the adapter rather than reading on-screen children, so
            // all ten positions are checked whatever is laid out.
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(p.Title, text(row, R.id.item_promotion_title));
            String distance = text(row, R.id.item_promotion_see_tv);
            // Rejects a zero distance and requires digits and dots between the fixed prefix and
            // the kilometre suffix; the failure message is the text itself.
            assertTrue(distance, !distance.equals("距您0.0公里") && distance.matches("距您[0-9.]+公里"));
            if (!"true".equals(p.IsOver)) {
                assertTrue(Float.parseFloat(p.Distance) >= last);
                last = Float.parseFloat(p.Distance);
            }
            // The ended badge is visible only when IsOver is the string true, and gone for any
            // other value, including null.
            assertEquals("true".equals(p.IsOver) ? View.VISIBLE : View.GONE, row.findViewById(R.id.item_promotion_isend).getVisibility());
        }
        // The page must carry at least one ended promotion, so the visible branch of the badge
        // check is exercised.
        assertEquals("true", ((PromotionListBean.Promotion) list.getItemAtPosition(9)).IsOver);
        PromotionListBean.Promotion first = (PromotionListBean.Promotion) list.getItemAtPosition(0);
        // The click handler gets position 0 and no view; the row picked must be the one saved in
        // first.
        list.performItemClick(null, 0, 0);

        Intent started = shadowOf(main).getNextStartedActivity();
        // The detail screen receives the clicked row's act id in the actid extra.
        assertEquals(first.ActId, started.getStringExtra("actid"));
        PromotionDetailActivity detail = Robolectric.buildActivity(PromotionDetailActivity.class, started).setup().get();
        final View content = detail.findViewById(R.id.promotion_detail_ll);
        // The content block turns visible only after the detail answer arrives, so the field
        // checks wait for it.
        waitFor(() -> content.getVisibility() == View.VISIBLE);
        assertEquals(first.Title, text(content, R.id.promotion_detail_title_tv));
        // The date line is begin time, the separator 至, then end time, with nothing else around
        // them.
        assertEquals(first.BeginTime + "至" + first.EndTime, text(content, R.id.promotion_detail_date_tv));
        assertEquals(first.Address, text(content, R.id.promotion_detail_palce_tv));
        assertEquals(first.Price, text(content, R.id.promotion_detail_price_tv));
        assertEquals(first.ShortDesc, text(content, R.id.promotion_detail_introduction_tv));

        detail.findViewById(R.id.promotion_detail_palce_ll).performClick();
        // The map screen is built from the intent the place row started.
        SingleLocationActivity map = Robolectric.buildActivity(SingleLocationActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("活动位置", ((TextView) map.findViewById(android.R.id.title)).getText().toString());
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.map_loc_mapview)).getMap();
        // The first overlay is the promotion's marker; only its latitude is compared, to within
        // 1e-9.
        Marker marker = (Marker) baiduMap.getOverlays().get(0);
        assertEquals(Double.parseDouble(first.Latitude), marker.getPosition().latitude, 1e-9);
        assertEquals(first.Title, text(baiduMap.getInfoWindow().getBitmapDescriptor().getView(), R.id.map_title));
        // Clicking the info window is consumed and hides it, leaving the map with no info window.
        assertTrue(baiduMap.performInfoWindowClick());
        assertEquals(null, baiduMap.getInfoWindow());

        detail.findViewById(R.id.promotion_detail_share).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity();
        // Sharing goes through a chooser; the text sits in EXTRA_TEXT of the wrapped intent.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        String shared = ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is the title, a fixed greeting and a link built from the act id with a
        // wap flag.
        assertEquals(first.Title + ",欢迎光临。 http://www.promo-host.example/ActivityInfo.aspx?id=" + first.ActId + "&wap=1", shared);
    }
}
