package com.peltefen.swpk.activity.grogshop;

import static com.peltefen.swpk.TestUtil.BUSY;
import static com.peltefen.swpk.TestUtil.answered;
import static com.peltefen.swpk.TestUtil.answering;
import static com.peltefen.swpk.TestUtil.text;
import static com.peltefen.swpk.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.peltefen.swpk.R;
import com.peltefen.swpk.TestBackend;
import com.peltefen.swpk.activity.album.AlbumListActivity;
import com.peltefen.swpk.activity.cateandrelax.EatAndEnjoyActivity;
import com.peltefen.swpk.activity.cateandrelax.EatAndEnjoyActivityTest;
import com.peltefen.swpk.activity.map.BNDemoGuideActivity;
import com.peltefen.swpk.activity.map.SingleLocationActivity;
import com.peltefen.swpk.activity.order.HotelCommentListActivity;
import com.peltefen.swpk.base.BaseActivity;
import com.peltefen.swpk.bean.HotelDetailBean;
import com.peltefen.swpk.bean.SingleMapBean;
import com.peltefen.swpk.utils.DataTransfer;
import com.peltefen.swpk.utils.DateUtils;
import com.peltefen.swpk.utils.RequestUtil;
import com.peltefen.swpk.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GrogshopDetailActivityTest {
    @Before
    public void setUp() {
        TestBackend.start();
        SpUtils.savelatitude("36.0671");
        SpUtils.savelongitude("120.3826");
    }

    static ExpandableListView rooms(GrogshopDetailActivity act) {
        return (ExpandableListView) act.findViewById(R.id.grogshop_detail_listview);
    }

    /** As a hotel list opens it: the hotel's HotelId; waits for the rooms. */
    static GrogshopDetailActivity open(String hotelId) {
        // The extra key matches the one the hotel lists put on the intent they start.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GrogshopDetailActivity.class).putExtra("HotelId", hotelId);
        GrogshopDetailActivity act = Robolectric.buildActivity(GrogshopDetailActivity.class, intent).setup().get();
        // Hotel 1 has three rooms, so three groups means the rooms and their prices have loaded.
        waitFor(() -> rooms(act).getExpandableListAdapter().getGroupCount() == 3);
        return act;
    }

    @Test
    public void hotelFromTheNearbyListShowsItsRoomsAndOpensItsScreens() {
        EatAndEnjoyActivity nearby = EatAndEnjoyActivityTest.openFromSight();
        nearby.findViewById(R.id.eat_enjoy_tv3).performClick();
        ListView hotels = (ListView) nearby.findViewById(R.id.grogshop_listview);
        // Row 0 is the nearest hotel, id 6 in the nearby test's ids; its view is built straight
        // from the adapter to read the shown texts.
        View row = hotels.getAdapter().getView(0, null, hotels);
        assertEquals("海风快捷酒店", text(row, R.id.item_grogshop_name));
        assertEquals("1星级", text(row, R.id.item_shopping_shop_sort));
        assertEquals("¥139", text(row, R.id.item_grogshop_money));
        assertEquals("距您0.17公里", text(row, R.id.item_shopping_shop_distance));
        hotels.performItemClick(null, 0, 0);
        GrogshopDetailActivity act = Robolectric.buildActivity(GrogshopDetailActivity.class,
                shadowOf(nearby).getNextStartedActivity()).setup().get();
        ExpandableListView list = rooms(act);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 3);

        // The header fields are looked up from the root view of the top row, so every header field
        // can be found from one view.
        View header = act.findViewById(R.id.grogshop_detail_top_re).getRootView();
        assertEquals("海风快捷酒店", text(header, R.id.grogshop_detail_top_name));
        assertEquals("6张", text(header, R.id.grogshop_detail_top_number));
        assertEquals("香港中路52号", text(header, R.id.grogshop_detail_place));
        assertEquals("0532-80870006", text(header, R.id.good_detail_phone_tv));
        // The cover URL is built from the saved picture server; the wait ends once the image
        // loader's memory cache holds a bitmap for it.
        String cover = SpUtils.getPicserver() + "/pic/hotel/6/cover_7.jpg";
        waitFor(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(cover, ImageLoader.getInstance().getMemoryCache()).isEmpty());
        // No dates chosen yet: today to tomorrow, one night.
        long now = System.currentTimeMillis();
        // With no dates picked the stay runs from now to now plus 24 hours, formatted with the
        // same DateUtils helper, so the check holds on any day.
        assertEquals(DateUtils.formatDateMD(now) + "-" + DateUtils.formatDateMD(now + 24 * 3600 * 1000L),
                text(header, R.id.grogshop_detail_date_tv));
        assertEquals("共1晚", text(header, R.id.grogshop_detail_date_total));

        // Rooms with their rate plans; the first room open.
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // The first room group starts expanded.
        assertTrue(list.isGroupExpanded(0));
        View room = adapter.getGroupView(0, true, null, list);
        assertEquals("经济大床房", text(room, R.id.item_group_hotel_name));
        assertEquals("大床 15平方米", text(room, R.id.item_group_hotel_sort));
        assertEquals("￥139", text(room, R.id.item_group_hotel_money));
        assertEquals(3, adapter.getChildrenCount(0));
        // Child 1 is the room's second rate plan; its book button hands the hotel, room and plan
        // ids to HotelBookActivity.
        View plan = adapter.getChildView(0, 1, false, null, list);
        assertEquals("含双早", text(plan, R.id.item_child_hotel_top));
        assertEquals("¥160", text(plan, R.id.item_child_hotel_money));
        plan.findViewById(R.id.item_child_hotel_book).performClick();
        Intent book = shadowOf(act).getNextStartedActivity();
        assertEquals(HotelBookActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("6", book.getStringExtra("HotelId"));
        assertEquals("601", book.getStringExtra("RoomId"));
        assertEquals("601-2", book.getStringExtra("RatePlanId"));

        header.findViewById(R.id.grogshop_detail_phone_re).performClick();
        AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button of the call dialog is pressed, and the main looper is idled so the
        // work it posts runs before the intent is read.
        call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tel:0532-80870006", shadowOf(act).getNextStartedActivity().getDataString());

        act.findViewById(R.id.header_right_button).performClick();
        // The share goes through a chooser, which carries the share intent itself in EXTRA_INTENT.
        Intent share = (Intent) shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("海风快捷酒店", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("海风快捷酒店,快来看看", share.getStringExtra(Intent.EXTRA_TEXT));

        header.findViewById(R.id.grogshop_detail_place_re).performClick();
        Intent map = shadowOf(act).getNextStartedActivity();
        assertEquals(SingleLocationActivity.class.getName(), map.getComponent().getClassName());
        SingleMapBean point = (SingleMapBean) map.getSerializableExtra("singleMapBean");
        assertEquals("hotel", point.getType());
        assertEquals("海风快捷酒店", point.getTitle());

        header.findViewById(R.id.grogshop_detail_facility_re).performClick();
        Intent facility = shadowOf(act).getNextStartedActivity();
        assertEquals(FacilityDetailActivity.class.getName(), facility.getComponent().getClassName());
        assertEquals("6", ((HotelDetailBean) facility.getSerializableExtra("hotelDetailBean")).HotelId);

        header.findViewById(R.id.grogshop_detail_comment_re).performClick();
        Intent comments = shadowOf(act).getNextStartedActivity();
        assertEquals(HotelCommentListActivity.class.getName(), comments.getComponent().getClassName());
        // The comment list is told the kind of item through infotype and the hotel through infoid.
        assertEquals("2", comments.getStringExtra("infotype"));
        assertEquals("6", comments.getStringExtra("infoid"));

        header.findViewById(R.id.grogshop_detail_top_re).performClick();
        Intent album = shadowOf(act).getNextStartedActivity();
        assertEquals(AlbumListActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("酒店相册", album.getStringExtra("title"));
        // The photo list travels through the DataTransfer singleton under photoList rather than on
        // the intent; this hotel has 6 photos.
        assertEquals(6, DataTransfer.shareInstance().<List<?>>getData("photoList").size());

        View footer = act.findViewById(R.id.grogshop_foot_re).getRootView();
        // BaseActivity.activityList is static and outlives a single test, so guide screens already
        // in it are removed before the navigation tap.
        BaseActivity.activityList.removeIf(a -> a instanceof BNDemoGuideActivity);
        footer.findViewById(R.id.grogshop_foot_navigation).performClick();
        // The second point of the route last handed to the navigation manager has longitude
        // 120.3842, within 1e-9.
        assertEquals(120.3842, BaiduNaviManager.getInstance().getLastRoute().get(1).getLongitude(), 1e-9);
        assertEquals(BNDemoGuideActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

        footer.findViewById(R.id.grogshop_foot_re).performClick();
        EatAndEnjoyActivity around = Robolectric.buildActivity(EatAndEnjoyActivity.class,
                shadowOf(act).getNextStartedActivity()).setup().get();
        // Opened from a hotel, the nearby screen takes a different title from the one it shows
        // when opened from a sight.
        assertEquals("酒店周边", ((TextView) around.findViewById(android.R.id.title)).getText().toString());
    }

    @Test
    public void chosenDatesGiveTheNightsAndThePricesOfTheStay() {
        // Hotel 1's first room costs 688 for the default one-night stay.
        GrogshopDetailActivity act = open("1");
        View header = act.findViewById(R.id.grogshop_detail_date_re).getRootView();
        ExpandableListView list = rooms(act);
        assertEquals("￥688", text(list.getExpandableListAdapter().getGroupView(0, true, null, list), R.id.item_group_hotel_money));

        header.findViewById(R.id.grogshop_detail_date_re).performClick();
        Intent pick = shadowOf(act).getNextStartedActivityForResult().intent;
        // The picker is built from the intent the date row started for a result.
        DatePickerActivity picker = Robolectric.buildActivity(DatePickerActivity.class, pick).setup().get();
        ((DatePicker) picker.findViewById(R.id.date_picker_in)).updateDate(2030, 4, 30);
        ((DatePicker) picker.findViewById(R.id.date_picker_out)).updateDate(2030, 5, 2);
        // DatePicker months count from 0, so the dates set above are 30 May and 2 June 2030: three
        // nights, shown as 05月30日-06月02日.
        picker.findViewById(R.id.date_picker_ok).performClick();
        // Robolectric does not route a result back on its own, so the picker's result code is
        // passed to the detail by hand.
        shadowOf(act).receiveResult(pick, shadowOf(picker).getResultCode(), null);
        // The rooms are cleared at once when the result arrives, before the new prices are
        // answered.
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 3);
        assertEquals("05月30日-06月02日", text(header, R.id.grogshop_detail_date_tv));
        assertEquals("共3晚", text(header, R.id.grogshop_detail_date_total));
        // The room price becomes the stay total: 3 nights × 688 = 2064.
        assertEquals("￥2064", text(list.getExpandableListAdapter().getGroupView(0, true, null, list), R.id.item_group_hotel_money));

        // Back from the picker (result code 0 too) reloads the same stay: still three rooms.
        shadowOf(act).receiveResult(pick, Activity.RESULT_CANCELED, null);
        // A canceled result, code 0, also reloads the rooms for the same dates.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 3);
        assertEquals("共3晚", text(header, R.id.grogshop_detail_date_total));
    }

    @Test
    public void aRoomWithoutRatePlansShowsNoPriceEvenOnTheRowOfARoomWithOne() throws IOException {
        GrogshopDetailActivity act = open("1");
        act.findViewById(R.id.grogshop_detail_date_re).performClick();
        Intent pick = shadowOf(act).getNextStartedActivityForResult().intent;
        // Back from the picker reloads the prices: the suite has no rate plan left.
        answering("{\"result\":\"1\",\"msg\":\"成功\",\"data\":{\"list\":[{\"RoomId\":\"101\",\"RatePlans\":"
                + "[{\"RatePlanId\":\"101-1\",\"RatePlanName\":\"标准价\",\"TotalRate\":\"688\"}]},{\"RoomId\":\"103\",\"RatePlans\":[]}]}}",
                () -> answered(() -> shadowOf(act).receiveResult(pick, Activity.RESULT_CANCELED, null)));
        // The hand-written answer gives room 101 one plan at 688 and room 103 an empty plan list.
        ExpandableListView list = rooms(act);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        View row = adapter.getGroupView(0, true, null, list);
        assertEquals("￥688", text(row, R.id.item_group_hotel_money));
        // The list hands the first room's row over to the suite.
        row = adapter.getGroupView(1, false, row, list);
        // Passing the first room's row as the convert view makes the adapter reuse it, so the
        // suite's row must clear the price and arrow views room 101 filled.
        assertEquals("海景套房", text(row, R.id.item_group_hotel_name));
        assertEquals("", text(row, R.id.item_group_hotel_money));
        assertEquals(View.GONE, row.findViewById(R.id.item_group_hotel_money_qi).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.item_group_hotel_down).getVisibility());
    }

    @Test
    public void pricesAreAskedForOnlyOnceTheDetailHasCome() {
        HotelScreensTest.fetch("http://api.example/HotelHandler.ashx/", HotelDetailBean.class, "type", "get_hoteldetail", "id", "2");
        // The request queue is read from RequestUtil's static field so the listener sees every
        // request the screen queues.
        RequestQueue queue = ReflectionHelpers.getStaticField(RequestUtil.class, "requestQueue");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GrogshopDetailActivity.class).putExtra("HotelId", "2");
        ActivityController<GrogshopDetailActivity> controller = Robolectric.buildActivity(GrogshopDetailActivity.class, intent);
        // Whether the hotel's detail was on the screen each time a price request was queued.
        List<Boolean> detailFirst = new ArrayList<>();
        // Each queued request whose body mentions get_roomprice records whether the activity's
        // hotelDetailBean field was set at that moment.
        RequestQueue.RequestEventListener listener = (request, event) -> {
            try {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && new String(request.getBody()).contains("get_roomprice")) {
                    detailFirst.add(ReflectionHelpers.getField(controller.get(), "hotelDetailBean") != null);
                }
            } catch (AuthFailureError e) {
                // getBody declares AuthFailureError, a checked exception the listener lambda
                // cannot throw, so it is rethrown as an AssertionError.
                throw new AssertionError(e);
            }
        };
        queue.addRequestEventListener(listener);
        try {
            GrogshopDetailActivity act = controller.setup().get();
            waitFor(() -> rooms(act).getExpandableListAdapter().getGroupCount() > 0);
        } finally {
            // The queue is static and outlives this test, so the listener is removed even when the
            // wait fails.
            queue.removeRequestEventListener(listener);
        }
        // Exactly one price request was queued, and only after the detail had arrived.
        assertEquals(List.of(true), detailFirst);
    }

    @Test
    public void aHotelWhoseDetailFailsTakesTapsAndDatesWithoutCrashing() throws IOException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GrogshopDetailActivity.class).putExtra("HotelId", "1");
        GrogshopDetailActivity[] screen = new GrogshopDetailActivity[1];
        // The detail load answers busy inside the build, and the screen shows the server-busy
        // toast.
        answering(BUSY, () -> answered(() -> screen[0] = Robolectric.buildActivity(GrogshopDetailActivity.class, intent).setup().get()));
        GrogshopDetailActivity act = screen[0];
        assertEquals("服务器繁忙", ShadowToast.getTextOfLatestToast());
        for (int row : new int[]{R.id.grogshop_detail_phone_re, R.id.grogshop_detail_place_re, R.id.grogshop_detail_facility_re,
                R.id.grogshop_detail_comment_re, R.id.grogshop_detail_top_re, R.id.header_right_button, R.id.grogshop_foot_navigation}) {
            // With no detail, none of these header rows, the share button or the navigation button
            // starts an activity.
            act.findViewById(row).performClick();
        }
        assertNull(shadowOf(act).getNextStartedActivity());

        // Dates picked: the header shows them, and no prices come for rooms there are none of.
        act.findViewById(R.id.grogshop_detail_date_re).performClick();
        Intent pick = shadowOf(act).getNextStartedActivityForResult().intent;
        DatePickerActivity picker = Robolectric.buildActivity(DatePickerActivity.class, pick).setup().get();
        ((DatePicker) picker.findViewById(R.id.date_picker_in)).updateDate(2030, 4, 30);
        ((DatePicker) picker.findViewById(R.id.date_picker_out)).updateDate(2030, 5, 2);
        // The picked dates are the same 30 May to 2 June stay as in the date test.
        picker.findViewById(R.id.date_picker_ok).performClick();
        answered(() -> shadowOf(act).receiveResult(pick, shadowOf(picker).getResultCode(), null));
        // The night count still updates from the picked dates, but with no rooms loaded no price
        // rows appear.
        assertEquals("共3晚", text(act, R.id.grogshop_detail_date_total));
        assertEquals(0, rooms(act).getExpandableListAdapter().getGroupCount());
    }
}
