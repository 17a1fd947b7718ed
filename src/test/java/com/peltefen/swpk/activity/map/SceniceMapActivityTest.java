/*
 * Robolectric tests of the scenic map opened from the guide's map button. They cover its sight
 * markers, the guide route it can overlay, marker and info-window taps, the category filter and
 * the location listener it registers. on picks overlays of one type from the map, info reads the
 * ScienceBean each marker carries, and openMap drives guide to map and waits until both the 8
 * markers and the route data are present. The second test holds back the route request with
 * unanswered, to check a route tap made before the data arrives. It also checks that destroying
 * the map removes its location listener.
 */
package com.peltefen.swpk.activity.map;

import static com.peltefen.swpk.TestUtil.unanswered;
import static com.peltefen.swpk.TestUtil.waitFor;
import static com.peltefen.swpk.activity.guide.SceniceGuideActivityTest.openGuide;
import static com.peltefen.swpk.activity.guide.SceniceGuideActivityTest.pickCategory;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.peltefen.swpk.R;
import com.peltefen.swpk.TestBackend;
import com.peltefen.swpk.activity.guide.AttractionsDetailsActivity;
import com.peltefen.swpk.activity.guide.SceniceGuideActivity;
import com.peltefen.swpk.bean.ScienceBean;
import com.peltefen.swpk.utils.RequestUtil;
import com.peltefen.swpk.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SceniceMapActivityTest {

    @Before
    public void setUp() {
        TestBackend.start();
        SpUtils.savelatitude("36.0671");
        SpUtils.savelongitude("120.3826");
    }

    /**
     * Keeps the overlays in map order and skips any of another type, so an empty result for
     * Polyline means no route is drawn.
     */
    static <T extends Overlay> List<T> on(BaiduMap map, Class<T> kind) {
        List<T> out = new ArrayList<>();
        for (Overlay o : map.getOverlays()) {
            if (kind.isInstance(o)) {
                out.add(kind.cast(o));
            }
        }
        return out;
    }

    static ScienceBean info(Marker marker) {
        // Markers carry their bean in their extra info under "info". The cast fails at runtime if
        // anything else is stored there.
        return (ScienceBean) marker.getExtraInfo().get("info");
    }

    /** The guide's map button opens the map; waits for the sights' markers and for the route. */
    static SceniceMapActivity openMap() {
        SceniceGuideActivity guide = openGuide();
        guide.findViewById(R.id.header_right_button).performClick();
        SceniceMapActivity act = Robolectric.buildActivity(SceniceMapActivity.class,
                shadowOf(guide).getNextStartedActivity()).setup().get();
        BaiduMap map = ((MapView) act.findViewById(R.id.scenice_map_mapview)).getMap();
        // Both conditions are needed because markers and route arrive separately. polylineLists is
        // a private field read by reflection, so renaming it breaks this wait at runtime, not at
        // compile time.
        waitFor(() -> on(map, Marker.class).size() == 8
                && !ReflectionHelpers.<List<?>>getField(act, "polylineLists").isEmpty());
        return act;
    }

    @Test
    public void markersOfTheCategoryRouteToggleAndMarkerTaps() {
        SceniceMapActivity act = openMap();
        BaiduMap map = ((MapView) act.findViewById(R.id.scenice_map_mapview)).getMap();
        for (Marker m : on(map, Marker.class)) {
            // The map opens on category "1": every marker must belong to it and use the lm_map
            // icon.
            assertEquals("1", info(m).CategoryId);
            assertEquals(R.drawable.lm_map, m.getIcon().getResourceId());
        }

        // The route button shows the guide route, then hides it and keeps the markers.
        View route = act.findViewById(R.id.scenice_map_img);
        // The first tap draws one polyline of 15 points and the second removes it. The marker
        // count stays at 8, so the toggle only affects the route.
        route.performClick();
        assertEquals(15, on(map, Polyline.class).get(0).getPoints().size());
        route.performClick();
        assertTrue(on(map, Polyline.class).isEmpty());
        assertEquals(8, on(map, Marker.class).size());

        // A sight's marker opens its detail.
        Marker sight = on(map, Marker.class).get(0);
        map.performMarkerClick(sight);
        Intent started = shadowOf(act).getNextStartedActivity();
        assertEquals(AttractionsDetailsActivity.class.getName(), started.getComponent().getClassName());
        // A sight marker opens its detail screen, with the bean's FcId passed as the FcId extra.
        assertEquals(info(sight).FcId, started.getStringExtra("FcId"));

        // The filter switches to toilets (cell 2); their markers show an info window instead.
        // The pick hides a shown route and turns the button off, so the next tap shows it again.
        route.performClick();
        pickCategory(act.findViewById(R.id.header_right_button_left), 2);
        // The toilet category has 5 markers, and the count is polled because they come from a new
        // request.
        waitFor(() -> on(map, Marker.class).size() == 5);
        assertTrue(on(map, Polyline.class).isEmpty());
        route.performClick();
        assertEquals(15, on(map, Polyline.class).get(0).getPoints().size());
        Marker toilet = null;
        for (Marker m : on(map, Marker.class)) {
            assertEquals(R.drawable.lm_wc, m.getIcon().getResourceId());
            // Keeps the last marker with that title, so toilet stays null if none matches.
            toilet = "樱花山公厕".equals(info(m).Title) ? m : toilet;
        }
        map.performMarkerClick(toilet);
        // A toilet tap starts no activity; it opens an info window instead.
        assertEquals(null, shadowOf(act).getNextStartedActivity());
        // The window's view comes from its bitmap descriptor. Its title, place and distance fields
        // come from the tapped marker's toilet.
        View window = map.getInfoWindow().getBitmapDescriptor().getView();
        assertEquals("樱花山公厕", ((TextView) window.findViewById(R.id.map_title)).getText().toString());
        assertEquals("樱花山公园南门", ((TextView) window.findViewById(R.id.map_place)).getText().toString());
        assertEquals("0.53公里", ((TextView) window.findViewById(R.id.map_km)).getText().toString());
        // Tapping the window must be handled and closes it, so getInfoWindow returns null
        // afterwards.
        assertTrue(map.performInfoWindowClick());
        assertNull(map.getInfoWindow());
    }

    @Test
    public void routeTappedBeforeItArrivesWaitsAndLeavingStopsTheLocation() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager location = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        SceniceGuideActivity guide = openGuide();
        // Counts the listeners already registered once the guide is open, so the checks below
        // compare against that baseline rather than zero.
        int others = location.getLocationUpdateListeners().size();
        guide.findViewById(R.id.header_right_button).performClick();
        ActivityController<SceniceMapActivity> controller;
        // The MockedStatic on RequestUtil is open only while the map is built, so the get_mappath
        // request made during setup stays unanswered. Closing it at the end of the block ends the
        // static mock for the rest of the test.
        try (MockedStatic<RequestUtil> net = unanswered("get_mappath")) {
            controller = Robolectric.buildActivity(SceniceMapActivity.class, shadowOf(guide).getNextStartedActivity()).setup();
        }
        BaiduMap map = ((MapView) controller.get().findViewById(R.id.scenice_map_mapview)).getMap();
        waitFor(() -> on(map, Marker.class).size() == 8);
        // A route tap before the path data arrives draws no polyline and leaves all 8 markers in
        // place.
        controller.get().findViewById(R.id.scenice_map_img).performClick();
        assertTrue(on(map, Polyline.class).isEmpty());
        assertEquals(8, on(map, Marker.class).size());

        // The open map has added at least one location listener beyond the baseline.
        assertTrue(location.getLocationUpdateListeners().size() > others);
        controller.pause().stop().destroy();
        // After pause, stop and destroy, the count must fall back to the baseline, so the map
        // removes every listener it added.
        assertEquals(others, location.getLocationUpdateListeners().size());
    }
}
