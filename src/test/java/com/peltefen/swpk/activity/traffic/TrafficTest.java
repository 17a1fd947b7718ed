/*
 * Walks from the home screen's traffic entry to the traffic index. It checks that the taxi row
 * starts the ride library's web screen with the stored coordinates. It also checks that each other
 * row opens its own screen, whose web view loads a fixed page. Coordinates are saved in SpUtils
 * before the entry is clicked, so they are in place when the taxi intent is built.
 */
package com.peltefen.swpk.activity.traffic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.TestBackend;
import com.peltefen.swpk.activity.MainActivity;
import com.peltefen.swpk.utils.SpUtils;
import com.sdu.didi.openapi.DiDiWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrafficTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @Test
    public void bannerTaxiAndTheWebPagesOfEachRow() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Saved as strings, and expected back unchanged in the taxi intent as fromlat and fromlng.
        SpUtils.savelatitude("36.0671");
        SpUtils.savelongitude("120.3826");
        main.findViewById(R.id.main_entry_traffic).performClick();
        // The index is built from the intent the main activity started, as the system would do.
        TrafficIndexActivity index = Robolectric.buildActivity(TrafficIndexActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        index.findViewById(R.id.rl_traffic_taxi).performClick();
        Intent taxi = shadowOf(index).getNextStartedActivity();
        // The taxi row leaves the app's own screens for the library's web activity, and maptype
        // tells it which coordinate system to use.
        assertEquals(DiDiWebActivity.class.getName(), taxi.getComponent().getClassName());
        assertEquals("36.0671", taxi.getStringExtra("fromlat"));
        assertEquals("120.3826", taxi.getStringExtra("fromlng"));
        assertEquals("baidu", taxi.getStringExtra("maptype"));

        // Each row holds the clickable row id, the screen it must start, and the URL that screen's
        // web view must load.
        Object[][] rows = {
                {R.id.rl_traffic_bus, TrafficBusActivity.class, "http://app-backend.example/iframes/rizhao_bus.html"},
                {R.id.rl_traffic_bike, TrafficBikeActivity.class, "http://ws.uibike.com/ManualOperation.php?mycoords=119.533333,35.4199190&mycity=%E6%97%A5%E7%85%A7%E5%B8%82"},
                {R.id.rl_traffic_aircraft, TrafficPlaneActivity.class, "http://m.ctrip.com/html5/Flight/Schedule/"},
                {R.id.rl_traffic_graydog, TrafficGrayDogActivity.class, "http://203.0.113.10/rz/weixin/works/booking/rz/OPENID_PLACEHOLDER"},
                {R.id.rl_traffic_train, TrafficTranActivity.class, "http://m.ctrip.com/webapp/train/"}};
        for (Object[] row : rows) {
            index.findViewById((Integer) row[0]).performClick();
            Intent started = shadowOf(index).getNextStartedActivity();
            // row[1] is stored as Object, so this cast to an Activity class is unchecked.
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) row[1];
            assertEquals(screen.getName(), started.getComponent().getClassName());
            // Building the started screen with its own intent lets it load its page, which the
            // WebView shadow records as the last loaded URL.
            Activity page = Robolectric.buildActivity(screen, started).setup().get();
            WebView web = (WebView) page.findViewById(R.id.wb_traffic_detail);
            assertEquals(row[2], shadowOf(web).getLastLoadedUrl());
        }
    }
}
