package com.peltefen.swpk.activity.order;

import static com.peltefen.swpk.TestUtil.next;
import static com.peltefen.swpk.TestUtil.text;
import static com.peltefen.swpk.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.peltefen.swpk.R;
import com.peltefen.swpk.TestBackend;
import com.peltefen.swpk.activity.MainActivity;
import com.peltefen.swpk.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HotelOrderTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    private static PopupWindow latestPop() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void orderListFilterAndDetail() {
        SpUtils.saveUserInfo("{\"UserId\":1}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        waitFor(() -> main.findViewById(R.id.mine_login_order_re) != null);
        main.findViewById(R.id.mine_login_order_re).performClick();
        HotelOrderListActivity orders = next(main, HotelOrderListActivity.class);
        assertEquals("已离店", text(orders, R.id.title));
        ListView list = (ListView) orders.findViewById(android.R.id.list);
        assertEquals(10, list.getCount());

        orders.findViewById(R.id.title).performClick();
        PopupWindow pop = latestPop();
        pop.getContentView().findViewById(R.id.ll_no_rooms_hotel).performClick();
        assertFalse(pop.isShowing());
        assertEquals("未入住", text(orders, R.id.title));
        // it opens again with the chosen state checked
        orders.findViewById(R.id.title).performClick();
        View checks = latestPop().getContentView();
        assertEquals(View.GONE, checks.findViewById(R.id.iv_leave_hotel).getVisibility());
        assertEquals(View.VISIBLE, checks.findViewById(R.id.iv_no_rooms_hotel).getVisibility());
        checks.findViewById(R.id.ll_leave_hotel).performClick();
        assertEquals("已离店", text(orders, R.id.title));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent started = shadowOf(orders).peekNextStartedActivity();
        assertEquals(1, started.getIntExtra("hotelOrderId", 0));
        HotelOrderDetailActivity detail = next(orders, HotelOrderDetailActivity.class);
        assertEquals("订单详情", text(detail, android.R.id.title));
    }
}
