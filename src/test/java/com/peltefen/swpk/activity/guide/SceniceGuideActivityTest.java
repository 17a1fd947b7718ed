/*
 * Tests the scenic guide list and the attraction detail it opens. setUp starts the backend and
 * saves a fixed position, so every distance, ordering and radius check is measured from the same
 * point. openGuide, openDetail and pickCategory are public helpers for other tests: openDetail
 * builds on openGuide and opens the list's first row. Each test clicks views and then reads what
 * Robolectric recorded: the next started intent, the latest popup or dialog, or the media player's
 * shadow.
 */
package com.peltefen.swpk.activity.guide;

import static com.peltefen.swpk.TestUtil.text;
import static com.peltefen.swpk.TestUtil.unanswered;
import static com.peltefen.swpk.TestUtil.waitFor;
import static com.peltefen.swpk.activity.HomeSectionsTest.fromHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.peltefen.swpk.R;
import com.peltefen.swpk.TestBackend;
import com.peltefen.swpk.activity.MainActivity;
import com.peltefen.swpk.activity.album.AlbumListActivity;
import com.peltefen.swpk.activity.cateandrelax.EatAndEnjoyActivity;
import com.peltefen.swpk.activity.grogshop.HotelScreensTest;
import com.peltefen.swpk.activity.map.BNDemoGuideActivity;
import com.peltefen.swpk.activity.map.SingleLocationActivity;
import com.peltefen.swpk.activity.order.HotelCommentListActivity;
import com.peltefen.swpk.base.BaseActivity;
import com.peltefen.swpk.bean.AttractionsDetailsBean;
import com.peltefen.swpk.bean.ScienceBean;
import com.peltefen.swpk.bean.SingleMapBean;
import com.peltefen.swpk.utils.DataTransfer;
import com.peltefen.swpk.utils.RequestUtil;
import com.peltefen.swpk.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SceniceGuideActivityTest {

    @Before
    public void setUp() {
        TestBackend.start();
        // The position MainActivity saves from the first fix.
        SpUtils.savelatitude("36.0671");
        SpUtils.savelongitude("120.3826");
    }

    static ListView list(SceniceGuideActivity act) {
        return (ListView) act.findViewById(R.id.activity_guide_scenice_listview);
    }

    /** The guide as the home's first row opens it, once MainActivity has loaded the categories; waits for the list. */
    public static SceniceGuideActivity openGuide() {
        // fromHome(0) gives the intent for the home screen's first row. The list fills
        // asynchronously, so the helper waits until it has rows.
        SceniceGuideActivity act = Robolectric.buildActivity(SceniceGuideActivity.class, fromHome(0)).setup().get();
        waitFor(() -> list(act).getCount() > 0);
        return act;
    }

    /** Opens the guide's first row (the nearest sight) and waits for its detail. */
    public static AttractionsDetailsActivity openDetail() {
        SceniceGuideActivity guide = openGuide();
        // A null view with position 0 and id 0 is enough for the item listener. Robolectric
        // records the started intent without launching it, so the detail activity is built from
        // that intent by hand.
        list(guide).performItemClick(null, 0, 0);
        AttractionsDetailsActivity act = Robolectric.buildActivity(AttractionsDetailsActivity.class,
                shadowOf(guide).getNextStartedActivity()).setup().get();
        // A non-empty address shows that the detail request has been answered.
        waitFor(() -> text(act, R.id.tv_address).length() > 0);
        return act;
    }

    /** Picks cell {@code index} of the category pop-up that {@code filter} opens. */
    public static void pickCategory(View filter, int index) {
        filter.performClick();
        // The pop-up is found as the application's most recent popup window, not through the
        // activity.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        ((GridView) pop.getContentView().findViewById(R.id.pop_gridview)).performItemClick(null, index, index);
        // Picking a cell must dismiss the pop-up; a pick that leaves it open fails here.
        assertFalse(pop.isShowing());
    }

    @Test
    public void sightsNearThePositionFilterRefreshAndOpenTheirDetail() {
        SceniceGuideActivity act = openGuide();
        ListView list = list(act);
        // Category 1 (sights) first, nearest first, with price and distance.
        assertEquals(8, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("海洋科普馆", text(row, R.id.item_scenice_place_tv));
        assertEquals("门票: 60元", text(row, R.id.item_scenice_menpiao_tv));
        assertEquals("0.32km", text(row, R.id.item_scenice_km_tv));

        // The filter picks KTV (cell 1) and reloads.
        pickCategory(act.findViewById(R.id.header_right_button_left), 1);
        waitFor(() -> list.getCount() == 4);
        assertEquals("海韵KTV", ((ScienceBean) list.getItemAtPosition(0)).Title);

        // Pull refreshes the same category.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(
                act.findViewById(R.id.activity_guide_scenice_refresh), "mListener").onRefresh();
        // The list empties at once and then refills with the same 4 rows, which shows that refresh
        // keeps the picked category.
        assertEquals(0, list.getCount());
        waitFor(() -> list.getCount() == 4);

        // Clicking position 1 starts the detail with that row's id, here "10".
        list.performItemClick(null, 1, 1);
        Intent started = shadowOf(act).getNextStartedActivity();
        assertEquals(AttractionsDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("10", started.getStringExtra("FcId"));
    }

    @Test
    public void filterSendsTheCategoryAndAnEmptyAnswerShowsNoData() {
        SceniceGuideActivity act = openGuide();
        ListView list = list(act);
        pickCategory(act.findViewById(R.id.header_right_button_left), 2);
        waitFor(() -> list.getCount() == 5);
        // Picking cell 2 gives CategoryId "3" on all five rows.
        for (int r = 0; r < 5; r++) {
            assertEquals("3", ((ScienceBean) list.getItemAtPosition(r)).CategoryId);
        }
        // The picked cell is the highlighted one.
        GridView grid = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.pop_gridview);
        // The colors are ARGB ints: the picked cell is opaque white (0xFFFFFFFF) and the other
        // four are 0xFFEEEEEE.
        for (int c = 0; c < 5; c++) {
            TextView cell = (TextView) grid.getAdapter().getView(c, null, grid).findViewById(R.id.item_gridview_tv);
            assertEquals(c == 2 ? 0xFFFFFFFF : 0xFFEEEEEE, cell.getCurrentTextColor());
        }
        // The 200 km radius around a position far away holds nothing.
        SpUtils.savelatitude("39.9042");
        SpUtils.savelongitude("116.4074");
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(
                act.findViewById(R.id.activity_guide_scenice_refresh), "mListener").onRefresh();
        waitFor(() -> act.findViewById(R.id.activity_guide_scenice_nodata).getVisibility() == View.VISIBLE);
        // On an empty answer the no-data view is shown and the refresh layout is hidden.
        assertEquals(View.GONE, act.findViewById(R.id.activity_guide_scenice_refresh).getVisibility());
    }

    @Test
    public void attractionDetailShowsTheSightAndOpensItsScreens() throws Exception {
        AttractionsDetailsActivity act = openDetail();
        // Fetches the same sight (fcid 4, the guide's nearest) separately, so the long description
        // and comment count can be compared without writing them out.
        AttractionsDetailsBean sight = HotelScreensTest.fetch("http://api.example/FacilityHandler.ashx/",
                AttractionsDetailsBean.class, "type", "get_facility", "fcid", "4");
        assertEquals("景点详情", text(act, android.R.id.title));
        assertEquals("海洋科普馆", text(act, R.id.tv_album_title));
        assertEquals("海滨大道66号", text(act, R.id.tv_address));
        assertEquals("0532-80860004", text(act, R.id.tv_call_tel));
        assertEquals(sight.Description, text(act, R.id.tv_arrta_context));
        // The album count "5张" matches the 5 photos placed in the shared DataTransfer singleton
        // under "photoList".
        assertEquals("5张", text(act, R.id.tv_album_number));
        assertEquals(sight.CommentNum + "条", text(act, R.id.tv_comment_munber));

        act.findViewById(R.id.iv_album).performClick();
        Intent album = shadowOf(act).getNextStartedActivity();
        assertEquals(AlbumListActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("景点相册", album.getStringExtra("title"));
        // The photo list reaches the album screen through that singleton, not through the intent.
        assertEquals(5, DataTransfer.shareInstance().<List<?>>getData("photoList").size());

        act.findViewById(R.id.ll_address_detail).performClick();
        Intent map = shadowOf(act).getNextStartedActivity();
        assertEquals(SingleLocationActivity.class.getName(), map.getComponent().getClassName());
        SingleMapBean point = (SingleMapBean) map.getSerializableExtra("singleMapBean");
        assertEquals("scenice", point.getType());
        // The distance is the list's 0.32km value, formatted here with a different unit text.
        assertEquals("0.32公里", point.getDistance());

        act.findViewById(R.id.ll_call_tel).performClick();
        AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("0532-80860004", shadowOf(call).getMessage().toString());
        call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dial intent starts only after the looper runs the button's posted handling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tel:0532-80860004", shadowOf(act).getNextStartedActivity().getDataString());

        act.findViewById(R.id.ll_comment).performClick();
        Intent comments = shadowOf(act).getNextStartedActivity();
        assertEquals(HotelCommentListActivity.class.getName(), comments.getComponent().getClassName());
        // The comments screen gets infotype "3" and the sight's id as infoid.
        assertEquals("3", comments.getStringExtra("infotype"));
        assertEquals("4", comments.getStringExtra("infoid"));

        // The voice guide streams picserver + VoiceUrl, which answers with an MP3; Robolectric's player is told the stream exists.
        String voice = SpUtils.getPicserver() + sight.VoiceUrl;
        // Opening the stream checks that the backend serves the file as audio/mpeg.
        // ShadowMediaPlayer does not fetch data itself, so addMediaInfo registers the source with
        // a 60000 ms duration and no preparation delay.
        HttpURLConnection stream = (HttpURLConnection) new URL(voice).openConnection();
        assertEquals(200, stream.getResponseCode());
        assertEquals("audio/mpeg", stream.getContentType());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(60000, 0));
        View play = act.findViewById(R.id.tv_voice), stop = act.findViewById(R.id.tv_stop_voice);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        waitFor(() -> stop.getVisibility() == View.VISIBLE);
        // The player lives in the activity's private field mp. The later play-stop-play steps use
        // this one instance, so playing after a stop works on the same player.
        MediaPlayer player = ReflectionHelpers.getField(act, "mp");
        assertEquals(DataSource.toDataSource(voice), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        // Play and stop swap visibility: while playing only the stop control shows, and after
        // stopping play shows again.
        assertEquals(View.GONE, play.getVisibility());
        stop.performClick();
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        assertTrue(player.isPlaying());

        act.findViewById(R.id.header_right_button).performClick();
        Intent share = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The shared text is the sight's title, a fixed phrase, and a link that carries the sight
        // id 4.
        assertEquals("海洋科普馆,快来看看 http://www.app.example/wap/wapvp.aspx?id=4&wap=1",
                ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // activityList is static, so entries from earlier tests remain; any guide screen already
        // in it is removed before the navigation click.
        BaseActivity.activityList.removeIf(a -> a instanceof BNDemoGuideActivity);
        act.findViewById(R.id.tv_navigation).performClick();
        List<BNRoutePlanNode> route = BaiduNaviManager.getInstance().getLastRoute();
        // The route runs from the saved longitude 120.3826 to the sight's 120.3791, compared with
        // a 1e-9 tolerance. The guide screen receives the start node.
        assertEquals(120.3826, route.get(0).getLongitude(), 1e-9);
        assertEquals(120.3791, route.get(1).getLongitude(), 1e-9);
        Intent guide = shadowOf(act).getNextStartedActivity();
        assertEquals(BNDemoGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(120.3826, ((BNRoutePlanNode) guide.getSerializableExtra("routePlanNode")).getLongitude(), 1e-9);

        act.findViewById(R.id.ll_area_chwl).performClick();
        Intent nearby = shadowOf(act).getNextStartedActivity();
        assertEquals(EatAndEnjoyActivity.class.getName(), nearby.getComponent().getClassName());
        // The nearby eating and leisure screen opens with type "scenice".
        assertEquals("scenice", nearby.getStringExtra("type"));
    }

    @Test
    public void detailTappedBeforeTheSightArrivesOpensOnlyTheComments() {
        SceniceGuideActivity guide = openGuide();
        list(guide).performItemClick(null, 0, 0);
        // The sight request is left unanswered inside the try block. Closing the mocked static at
        // the end restores the real helper for later tests.
        try (MockedStatic<RequestUtil> net = unanswered("get_facility")) {
            AttractionsDetailsActivity act = Robolectric.buildActivity(AttractionsDetailsActivity.class,
                    shadowOf(guide).getNextStartedActivity()).setup().get();
            // Without the sight bean, clicks on album, address, navigation and share start
            // nothing.
            for (int id : new int[]{R.id.iv_album, R.id.ll_address_detail, R.id.tv_navigation, R.id.header_right_button}) {
                act.findViewById(id).performClick();
                assertNull(shadowOf(act).getNextStartedActivity());
            }
            act.findViewById(R.id.ll_comment).performClick();
            Intent comments = shadowOf(act).getNextStartedActivity();
            assertEquals(HotelCommentListActivity.class.getName(), comments.getComponent().getClassName());
            // Comments still open, with the id from the guide's intent, because the sight itself
            // never arrived.
            assertEquals("4", comments.getStringExtra("infoid"));
        }
    }
}
