package com.peltefen.swpk.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.peltefen.swpk.activity.MainActivity;
import com.peltefen.swpk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HotelCreateOrderActivityTest {

    @Test
    public void orderFormOpensTheSuccessScreen() {
        HotelCreateOrderActivity form = Robolectric.buildActivity(HotelCreateOrderActivity.class).setup().get();
        assertEquals("填写订单", ((TextView) form.findViewById(android.R.id.title)).getText().toString());
        form.findViewById(R.id.tv_submit_order).performClick();
        Intent started = shadowOf(form).getNextStartedActivity();
        assertTrue(form.isFinishing());

        HotelCreateOrderSuccessActivity success = Robolectric.buildActivity(HotelCreateOrderSuccessActivity.class, started).setup().get();
        assertEquals("预定成功", ((TextView) success.findViewById(android.R.id.title)).getText().toString());
        success.findViewById(R.id.header_left_ll).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
    }
}
