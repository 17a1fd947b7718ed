/*
 * Tests two hotel screens by fetching real beans from the test backend through the app's request
 * helper, passing them to each activity by intent, and checking what the views show. setUp starts
 * the backend before every test, which fetch needs. The public static fetch helper is reused by
 * other test classes; it blocks until the request's listener has delivered a response.
 */
package com.peltefen.swpk.activity.grogshop;

import static com.peltefen.swpk.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.TestBackend;
import com.peltefen.swpk.base.BaseBeanRsp;
import com.peltefen.swpk.bean.HotelDetailBean;
import com.peltefen.swpk.bean.HotelRoomPriceListBean;
import com.peltefen.swpk.utils.RequestUtil;
import com.peltefen.swpk.view.CustomGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HotelScreensTest {

    @Before
    public void setUp() {
        // Started before each test, so fetch calls and the screens' own requests have a backend to
        // answer them.
        TestBackend.start();
    }

    /** Fetches a bean through the app's own request helper, as the hotel detail screen does. */
    public static <T extends BaseBeanRsp> T fetch(String url, Class<T> cls, String... keyValues) {
        // keyValues is read as alternating key and value, so "type","get_hoteldetail","id","1"
        // becomes {type=get_hoteldetail, id=1}; an odd count throws at keyValues[i + 1].
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        // A one-element array lets the anonymous listener store the response, since a captured
        // local must be effectively final.
        final BaseBeanRsp[] out = new BaseBeanRsp[1];
        RequestUtil.postRspBeanFromNetJson(RuntimeEnvironment.getApplication(), url, params, cls, new RequestUtil.MySuccessListener() {
            @Override
            public void onResponse(BaseBeanRsp rsp) {
                out[0] = rsp;
            }
        });
        // Blocks until the callback has run, so the cast below never sees the empty slot.
        waitFor(() -> out[0] != null);
        // Throws ClassCastException if the helper delivered a response of another type than cls.
        return cls.cast(out[0]);
    }

    @Test
    public void facilitiesShowTheOpeningDateIntroductionAndAmenityGrid() {
        HotelDetailBean hotel = fetch("http://api.example/HotelHandler.ashx/", HotelDetailBean.class, "type", "get_hoteldetail", "id", "1");
        Bundle bundle = new Bundle();
        // The fetched bean travels as a Serializable extra, so the screen renders backend data
        // without making its own request.
        bundle.putSerializable("hotelDetailBean", hotel);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FacilityDetailActivity.class).putExtras(bundle);
        FacilityDetailActivity act = Robolectric.buildActivity(FacilityDetailActivity.class, intent).setup().get();
        // Runs work posted to the main looper, such as filling the grid, before the assertions
        // read the views.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("银沙湾海景大酒店", ((TextView) act.findViewById(R.id.activity_facility_hotel_name)).getText().toString());
        assertEquals("2010年06月", ((TextView) act.findViewById(R.id.activity_facility_time)).getText().toString());
        assertEquals(hotel.IntroEditor, ((TextView) act.findViewById(R.id.activity_facility_introduction)).getText().toString());
        CustomGridView grid = (CustomGridView) act.findViewById(R.id.activity_facility_gridview);
        // The amenity grid must hold exactly 10 cells; the first and last are checked by text.
        assertEquals(10, grid.getChildCount());
        assertEquals("免费停车", ((TextView) grid.getChildAt(0)).getText().toString());
        assertEquals("接送机", ((TextView) grid.getChildAt(9)).getText().toString());
    }

    @Test
    public void bookingLoadsThePageOfItsHotelRoomPlanAndDates() {
        HotelRoomPriceListBean prices = fetch("http://api.example/HotelHandler.ashx/", HotelRoomPriceListBean.class,
                "type", "get_roomprice", "id", "1", "arriv", "2030-05-03", "leave", "2030-05-05");
        // Takes the first room and its second rate plan (index 1), so the price list must give
        // that room at least two plans.
        String roomId = prices.list.get(0).RoomId, planId = prices.list.get(0).RatePlans.get(1).RatePlanId;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelBookActivity.class)
                .putExtra("HotelId", "1").putExtra("RoomId", roomId).putExtra("RatePlanId", planId)
                .putExtra("dateIn", "2030-05-03").putExtra("dateOut", "2030-05-05");
        HotelBookActivity act = Robolectric.buildActivity(HotelBookActivity.class, intent).setup().get();

        WebView web = (WebView) act.findViewById(R.id.hotel_book_webview);
        // The hotel, room, plan and both dates from the intent extras all appear in the expected
        // query, so renaming any extra key breaks this match.
        assertEquals("https://m.elong.com/hotel/createorder/?hotelid=1&roomid=" + roomId + "&rateplanid=" + planId
                        + "&ismj=0&policyid={5}&checkindate=2030-05-03&checkoutdate=2030-05-05",
                shadowOf(web).getLastLoadedUrl());
        // The order page needs JavaScript enabled on the WebView.
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals("酒店预定", ((TextView) act.findViewById(android.R.id.title)).getText().toString());
    }
}
