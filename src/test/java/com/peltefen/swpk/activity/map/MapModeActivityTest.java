/*
 * Robolectric tests of the map mode screen that the hotel list and the store list both open from
 * their header's right button. markers builds the map activity from the intent the list started,
 * checks its title and waits until the map holds an exact number of overlays. It returns the map
 * and hands the activity back through a one-element array. setUp starts the backend and saves the
 * same coordinates the first test simulates as a GPS fix and later expects the locate button to
 * centre on. Each test then compares the first list row or a chosen marker with the detail screen
 * a marker tap starts.
 */
package com.peltefen.swpk.activity.map;

import static com.peltefen.swpk.TestUtil.waitFor;
import static com.peltefen.swpk.activity.grogshop.GrogShopActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.peltefen.swpk.R;
import com.peltefen.swpk.TestBackend;
import com.peltefen.swpk.activity.grogshop.GrogShopActivity;
import com.peltefen.swpk.activity.grogshop.GrogshopDetailActivity;
import com.peltefen.swpk.activity.shopping.ShopStoreListActivity;
import com.peltefen.swpk.activity.shopping.ShoppingActivity;
import com.peltefen.swpk.activity.shopping.ShoppingActivityTest;
import com.peltefen.swpk.bean.MapModeBean;
import com.peltefen.swpk.bean.StoreBean;
import com.peltefen.swpk.bean.innerbean.HotelListBean;
import com.peltefen.swpk.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapModeActivityTest {

    @Before
    public void setUp() {
        TestBackend.start();
        // These saved coordinates match both the simulated Location and the LatLng asserted after
        // the locate tap.
        SpUtils.savelatitude("36.0671");
        SpUtils.savelongitude("120.3826");
    }

    /** Builds the map screen its list's map button starts; waits for {@code count} markers. */
    static BaiduMap markers(Intent started, MapModeActivity[] out, int count) {
        MapModeActivity map = Robolectric.buildActivity(MapModeActivity.class, started).setup().get();
        out[0] = map;
        assertEquals("地图模式", ((TextView) map.findViewById(android.R.id.title)).getText().toString());
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.map_mode_mapview)).getMap();
        // Markers are added after the screen's request is answered, so the overlay count is polled
        // rather than read once.
        waitFor(() -> baiduMap.getOverlays().size() == count);
        return baiduMap;
    }

    @Test
    public void hotelMarkersOpenTheirHotelAndLocateRecentres() {
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted, and a fix at the saved coordinates is simulated,
        // before any activity of the test is built.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(36.0671);
        here.setLongitude(120.3826);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        GrogShopActivity hotels = Robolectric.buildActivity(GrogShopActivity.class).setup().get();
        ListView list = (ListView) hotels.findViewById(R.id.grogshop_listview);
        // The hotel list must show its first page of 10 before the map button is tapped, since the
        // map's 10 markers are compared with that page.
        waitFor(() -> rows(list) == 10);
        hotels.findViewById(R.id.header_right_button).performClick();
        MapModeActivity[] map = new MapModeActivity[1];
        // One marker a hotel of the answer's first page (the map asks for one page, with no filter).
        BaiduMap baiduMap = markers(shadowOf(hotels).getNextStartedActivity(), map, 10);

        // Centred on the nearest hotel, which the list shows first.
        HotelListBean.HotelBean nearest = (HotelListBean.HotelBean) list.getAdapter().getItem(0);
        // Latitudes are compared as doubles within 1e-9, so the map target must equal the parsed
        // Latitude string of the first list row.
        assertEquals(Double.parseDouble(nearest.Latitude), baiduMap.getMapStatus().target.latitude, 1e-9);
        // Takes a marker from the middle of the overlays. Its position must match the bean stored
        // under "info", which shows that each marker carries the bean it was drawn from.
        Marker marker = (Marker) baiduMap.getOverlays().get(4);
        MapModeBean bean = (MapModeBean) marker.getExtraInfo().get("info");
        assertEquals(bean.Latitude, marker.getPosition().latitude, 1e-9);
        // The tap must be reported as handled, and it starts the hotel detail with the bean's
        // RelateId passed as the HotelId extra.
        assertTrue(baiduMap.performMarkerClick(marker));
        Intent started = shadowOf(map[0]).getNextStartedActivity();
        assertEquals(GrogshopDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(bean.RelateId, started.getStringExtra("HotelId"));

        map[0].findViewById(R.id.map_mode_location_img).performClick();
        // LatLng is compared with equals here, so after the locate tap the target must hold
        // exactly the saved coordinates.
        assertEquals(new LatLng(36.0671, 120.3826), baiduMap.getMapStatus().target);
    }

    @Test
    public void storeMarkersOpenTheirStore() {
        ShoppingActivity stores = ShoppingActivityTest.open();
        stores.findViewById(R.id.header_right_button).performClick();
        MapModeActivity[] map = new MapModeActivity[1];
        // Stores use the same helper with 25 markers, and the map screen is again built from the
        // intent the list's button started.
        BaiduMap baiduMap = markers(shadowOf(stores).getNextStartedActivity(), map, 25);

        // Nearest first, as the store list.
        StoreBean nearest = (StoreBean) ((ListView) stores.findViewById(R.id.shopping_pop_listview)).getAdapter().getItem(0);
        // Overlay 0 is the first marker drawn and must carry the StoreId of the list's first row.
        Marker marker = (Marker) baiduMap.getOverlays().get(0);
        assertEquals(nearest.StoreId, ((MapModeBean) marker.getExtraInfo().get("info")).RelateId);
        assertTrue(baiduMap.performMarkerClick(marker));
        Intent started = shadowOf(map[0]).getNextStartedActivity();
        assertEquals(ShopStoreListActivity.class.getName(), started.getComponent().getClassName());
        // A store marker opens ShopStoreListActivity rather than a hotel detail, with the id
        // passed as the storeId extra.
        assertEquals(nearest.StoreId, started.getStringExtra("storeId"));
    }
}
