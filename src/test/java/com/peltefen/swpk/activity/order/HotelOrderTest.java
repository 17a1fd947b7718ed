/*
 * Robolectric tests of a user's hotel orders, opened from the main screen's order entry after
 * logIn with a seeded phone number and password. The first test walks the default state's list and
 * its second page, which is asked for again after a BUSY failure. It then pulls back to page one,
 * switches state through the title's popup, checks one order's detail and follows the call dialog
 * on its phone number. Expected dates are built from today's date in the Asia/Shanghai zone. The
 * second test checks an account with no orders.
 */
package com.peltefen.swpk.activity.order;

import static com.peltefen.swpk.TestUtil.BUSY;
import static com.peltefen.swpk.TestUtil.answered;
import static com.peltefen.swpk.TestUtil.answering;
import static com.peltefen.swpk.TestUtil.logIn;
import static com.peltefen.swpk.TestUtil.next;
import static com.peltefen.swpk.TestUtil.scrollToEnd;
import static com.peltefen.swpk.TestUtil.text;
import static com.peltefen.swpk.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.TestBackend;
import com.peltefen.swpk.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneId;

@RunWith(RobolectricTestRunner.class)
public class HotelOrderTest {
    @Before
    public void setUp() {
        TestBackend.start();
    }

    private static HotelOrderListActivity openOrders(String phone) {
        MainActivity main = logIn(phone, "123456").get();
        main.findViewById(R.id.mine_login_order_re).performClick();
        return next(main, HotelOrderListActivity.class);
    }

    @Test
    public void ordersOfEachStatePageAndOpenTheirOwnDetail() throws IOException {
        // Each expected date below is an offset from this date, for example a check-in 10 days ago
        // and a check-out 8 days ago.
        LocalDate today = LocalDate.now(ZoneId.of("Asia/Shanghai"));
        HotelOrderListActivity orders = openOrders("13800000002");
        // The list opens on this state, and its first row shows the same status.
        assertEquals("已离店", text(orders, R.id.title));
        ListView list = (ListView) orders.findViewById(android.R.id.list);
        // The first page holds 10 orders.
        waitFor(() -> list.getCount() == 10);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("海滨大道100号", text(row, R.id.tv_hotel_address));
        assertEquals("豪华海景双床房", text(row, R.id.tv_hotel_house_type));
        assertEquals("¥788", text(row, R.id.tv_hotel_price));
        assertEquals("入住日期：" + today.minusDays(10), text(row, R.id.tv_rooms_hotel_date));
        assertEquals("离店日期：" + today.minusDays(8), text(row, R.id.tv_leave_hotel_date));
        assertEquals("已离店", text(row, R.id.tv_rooms_status));

        // 12 orders that have left: the second page holds the two oldest (asked for again after a failure); a pull reloads page one
        answering(BUSY, () -> answered(() -> scrollToEnd(list)));
        scrollToEnd(list);
        waitFor(() -> list.getCount() == 12);
        // Row 11 is the twelfth and oldest order shown, with its check-in 203 days before today.
        assertEquals("入住日期：" + today.minusDays(203), text(list.getAdapter().getView(11, null, list), R.id.tv_rooms_hotel_date));
        // Calls SwipeRefreshLayout's private mListener by reflection, as a pull would. The list
        // then drops back to the 10 rows of page one.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(orders.findViewById(R.id.refresh), "mListener").onRefresh();
        waitFor(() -> list.getCount() == 10);

        orders.findViewById(R.id.title).performClick();
        // A tap on the title opens a popup window. Choosing ll_no_rooms_hotel in it switches the
        // title and the list to the other state.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_no_rooms_hotel).performClick();
        assertEquals("未入住", text(orders, R.id.title));
        // That state holds 3 orders, and the first one checks in 30 days ahead.
        waitFor(() -> list.getCount() == 3);
        assertEquals("入住日期：" + today.plusDays(30), text(list.getAdapter().getView(0, null, list), R.id.tv_rooms_hotel_date));
        assertEquals("未入住", text(list.getAdapter().getView(2, null, list), R.id.tv_rooms_status));

        // Row 1 opens its own detail, whose fields are filled after a request, so the hotel name
        // is waited for.
        list.performItemClick(null, 1, 1);
        HotelOrderDetailActivity detail = next(orders, HotelOrderDetailActivity.class);
        waitFor(() -> !text(detail, R.id.tv_hotel_name).isEmpty());
        assertEquals("海誓山盟主题酒店", text(detail, R.id.tv_hotel_name));
        assertEquals("星空主题房", text(detail, R.id.tv_hotel_house_type));
        assertEquals("¥398", text(detail, R.id.tv_hotel_price));
        assertEquals(today.plusDays(9) + " 至 " + today.plusDays(11), text(detail, R.id.tv_hotel_time));
        assertEquals("0532-80870013", text(detail, R.id.tv_hotel_tel));
        // The order number is the date two days back with its dashes removed, followed by "0014".
        assertEquals(today.minusDays(2).toString().replace("-", "") + "0014", text(detail, R.id.tv_order_no));
        assertEquals(today.minusDays(2) + " 12:41", text(detail, R.id.tv_order_time));
        assertEquals("李沙沙", text(detail, R.id.tv_order_name));
        assertEquals("13800000002", text(detail, R.id.tv_order_tel));
        assertEquals("1", text(detail, R.id.tv_order_room_number));
        assertEquals("在线支付", text(detail, R.id.tv_order_pay_type));
        assertEquals("¥796", text(detail, R.id.tv_realy_pay_money));

        detail.findViewById(R.id.ll_hotel_tel).performClick();
        AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's positive button starts the call. Idling the main looper runs work the click
        // posted, and the started intent must then carry the hotel phone number as a tel: URI.
        call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tel:0532-80870013", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void aUserWithNoOrdersGetsAnEmptyList() {
        HotelOrderListActivity orders = openOrders("13800000005");
        // The list's count is read only after the latest dialog has closed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((ListView) orders.findViewById(android.R.id.list)).getCount());
    }
}
