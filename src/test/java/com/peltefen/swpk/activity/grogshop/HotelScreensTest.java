package com.peltefen.swpk.activity.grogshop;

import static com.peltefen.swpk.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.TextView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.TestBackend;
import com.peltefen.swpk.base.BaseBeanRsp;
import com.peltefen.swpk.bean.HotelDetailBean;
import com.peltefen.swpk.bean.HotelRoomPriceListBean;
import com.peltefen.swpk.utils.DateUtils;
import com.peltefen.swpk.utils.RequestUtil;
import com.peltefen.swpk.view.CustomGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HotelScreensTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /** Fetches a bean through the app's own request helper, as the hotel detail screen does. */
    public static <T extends BaseBeanRsp> T fetch(String url, Class<T> cls, String... keyValues) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        final BaseBeanRsp[] out = new BaseBeanRsp[1];
        RequestUtil.postRspBeanFromNetJson(RuntimeEnvironment.getApplication(), url, params, cls, new RequestUtil.MySuccessListener() {
            @Override
            public void onResponse(BaseBeanRsp rsp) {
                out[0] = rsp;
            }
        });
        waitFor(() -> out[0] != null);
        return cls.cast(out[0]);
    }

    @Test
    public void facilitiesShowTheOpeningDateIntroductionAndAmenityGrid() {
        HotelDetailBean hotel = fetch("http://api.example/HotelHandler.ashx/", HotelDetailBean.class, "type", "get_hoteldetail", "id", "1");
        Bundle bundle = new Bundle();
        bundle.putSerializable("hotelDetailBean", hotel);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FacilityDetailActivity.class).putExtras(bundle);
        FacilityDetailActivity act = Robolectric.buildActivity(FacilityDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("银沙湾海景大酒店", ((TextView) act.findViewById(R.id.activity_facility_hotel_name)).getText().toString());
        assertEquals("2010年06月", ((TextView) act.findViewById(R.id.activity_facility_time)).getText().toString());
        assertEquals(hotel.IntroEditor, ((TextView) act.findViewById(R.id.activity_facility_introduction)).getText().toString());
        CustomGridView grid = (CustomGridView) act.findViewById(R.id.activity_facility_gridview);
        assertEquals(10, grid.getChildCount());
        assertEquals("免费停车", ((TextView) grid.getChildAt(0)).getText().toString());
        assertEquals("接送机", ((TextView) grid.getChildAt(9)).getText().toString());
        // Laid out as a grid: 100px cells side by side, wrapping to further rows within the width.
        View second = grid.getChildAt(1), last = grid.getChildAt(9);
        assertEquals(100, second.getLeft());
        assertEquals(0, second.getTop());
        assertTrue(last.getTop() >= 100 && last.getRight() <= grid.getWidth());
    }

    @Test
    public void datesAreKeptAsTheHotelScreenReadsThem() {
        DatePickerActivity act = Robolectric.buildActivity(DatePickerActivity.class).setup().get();
        DatePicker in = (DatePicker) act.findViewById(R.id.date_picker_in);
        DatePicker out = (DatePicker) act.findViewById(R.id.date_picker_out);
        SharedPreferences date = RuntimeEnvironment.getApplication().getSharedPreferences("date", Context.MODE_PRIVATE);

        // Check-out not after check-in is refused.
        in.updateDate(2030, 4, 3);
        out.updateDate(2030, 4, 3);
        act.findViewById(R.id.date_picker_ok).performClick();
        assertEquals("离店日期须晚于入住日期", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());

        out.updateDate(2030, 4, 5);
        act.findViewById(R.id.date_picker_ok).performClick();
        assertEquals("2030-05-03", date.getString("dateIn", ""));
        assertEquals("2030-05-05", date.getString("dateOut", ""));
        assertEquals(2 * 24 * 3600 * 1000L, DateUtils.parseDateToMill(date.getString("dateOut", ""))
                - DateUtils.parseDateToMill(date.getString("dateIn", "")));
        assertTrue(act.isFinishing());
        // The hotel screen reloads its prices on result code 0.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(act).getResultCode());

        // Opened again, the pickers start from the kept dates.
        DatePickerActivity again = Robolectric.buildActivity(DatePickerActivity.class).setup().get();
        assertEquals(3, ((DatePicker) again.findViewById(R.id.date_picker_in)).getDayOfMonth());
    }

    @Test
    public void bookingLoadsThePageOfItsHotelRoomPlanAndDates() {
        HotelRoomPriceListBean prices = fetch("http://api.example/HotelHandler.ashx/", HotelRoomPriceListBean.class,
                "type", "get_roomprice", "id", "1", "arriv", "2030-05-03", "leave", "2030-05-05");
        String roomId = prices.list.get(0).RoomId, planId = prices.list.get(0).RatePlans.get(1).RatePlanId;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelBookActivity.class)
                .putExtra("HotelId", "1").putExtra("RoomId", roomId).putExtra("RatePlanId", planId)
                .putExtra("dateIn", "2030-05-03").putExtra("dateOut", "2030-05-05");
        HotelBookActivity act = Robolectric.buildActivity(HotelBookActivity.class, intent).setup().get();

        WebView web = (WebView) act.findViewById(R.id.hotel_book_webview);
        assertEquals("https://m.elong.com/hotel/createorder/?hotelid=1&roomid=" + roomId + "&rateplanid=" + planId
                        + "&ismj=0&policyid={5}&checkindate=2030-05-03&checkoutdate=2030-05-05",
                shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals("酒店预定", ((TextView) act.findViewById(android.R.id.title)).getText().toString());
    }
}
