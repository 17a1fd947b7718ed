/*
 * Checks one store's page against the test backend: the header with name, album count and verified
 * badge, the introduction with address and phone, the products tab paged to its end, and the
 * comments tab with its writing entry. setUp saves a fixed position in preferences before any
 * screen is built. open and tab are helpers also used by other test classes. open builds the page
 * from an intent carrying storeId and waits until the name is filled, and tab taps a title in the
 * indicator and checks that the pager moved there. Store 1 is verified and has comments, store 2
 * has none, and store 4 is unverified.
 */
package com.peltefen.swpk.activity.shopping;

import static com.peltefen.swpk.TestUtil.answering;
import static com.peltefen.swpk.TestUtil.next;
import static com.peltefen.swpk.TestUtil.scrollToEnd;
import static com.peltefen.swpk.TestUtil.text;
import static com.peltefen.swpk.TestUtil.waitFor;
import static com.peltefen.swpk.TestUtil.BUSY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.TestBackend;
import com.peltefen.swpk.activity.ImageDetailsActivity;
import com.peltefen.swpk.activity.PostCommentActivity;
import com.peltefen.swpk.activity.album.AlbumListActivity;
import com.peltefen.swpk.activity.map.SingleLocationActivity;
import com.peltefen.swpk.bean.MyCommentListBean;
import com.peltefen.swpk.bean.innerbean.GoodsBean;
import com.peltefen.swpk.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ShopStoreListActivityTest {

    @Before
    public void setUp() {
        TestBackend.start();
        // Saves a fixed position, as strings, before any screen reads it.
        SpUtils.savelatitude("36.0671");
        SpUtils.savelongitude("120.3826");
    }

    /** The store page as the store list (or a map marker) opens it: "storeId"; waits for the header. */
    public static ShopStoreListActivity open(Intent intent) {
        // setup carries the activity through create, start and resume before it is returned.
        ShopStoreListActivity act = Robolectric.buildActivity(ShopStoreListActivity.class, intent).setup().get();
        TextView name = (TextView) act.findViewById(R.id.tv_store_title);
        // The name is empty until the store answer arrives, so a filled name marks the header as
        // loaded.
        waitFor(() -> name.length() > 0);
        return act;
    }

    static ShopStoreListActivity open(String storeId) {
        // Builds an intent targeting ShopStoreListActivity with the id in the storeId extra.
        return open(new Intent(RuntimeEnvironment.getApplication(), ShopStoreListActivity.class).putExtra("storeId", storeId));
    }

    /** Taps the title of tab {@code index} in the title bar. */
    static void tab(ShopStoreListActivity act, int index) {
        ((ViewGroup) act.findViewById(R.id.pagerindicator)).getChildAt(index).performClick();
        // The pager must land on the same index as the tapped title; for example, index 2 selects
        // the comments page.
        assertEquals(index, ((ViewPager) act.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void headerShowsNamePicturesAndBadgeWhichOpenAlbumAndCertification() {
        ShopStoreListActivity act = open("1");
        assertEquals("银沙湾特产城", text(act, R.id.tv_store_title));
        // The album count is the number of pictures followed by a unit.
        assertEquals("4张", text(act, R.id.tv_album_number));
        assertEquals(View.VISIBLE, act.findViewById(R.id.verfiy_status).getVisibility());
        // The first title in the indicator is the store tab.
        assertEquals("店铺", ((TextView) ((ViewGroup) act.findViewById(R.id.pagerindicator)).getChildAt(0)).getText().toString());

        act.findViewById(R.id.iv_album).performClick();
        Intent album = shadowOf(act).getNextStartedActivity();
        // The album screen receives its title in the title extra.
        assertEquals("店铺相册", album.getStringExtra("title"));
        AlbumListActivity albums = Robolectric.buildActivity(AlbumListActivity.class, album).setup().get();
        GridView photos = (GridView) albums.findViewById(R.id.album_gridview);
        assertEquals(4, photos.getAdapter().getCount());
        // Position 1 opens the second of the four pictures, so the viewer title reads 2/4.
        photos.performItemClick(null, 1, 1);
        assertEquals("2/4", text(next(albums, ImageDetailsActivity.class), android.R.id.title));

        act.findViewById(R.id.verfiy_status).performClick();
        Intent badge = shadowOf(act).getNextStartedActivity();
        // The badge opens the store detail screen for the same storeId.
        assertEquals(ShopStoreDetailActivity.class.getName(), badge.getComponent().getClassName());
        assertEquals("1", badge.getStringExtra("storeId"));

        // An unverified store has no badge and its name is shown as such.
        ShopStoreListActivity plain = open("4");
        assertEquals(View.GONE, plain.findViewById(R.id.verfiy_status).getVisibility());
        // An unverified store's name is shown disabled.
        assertFalse(plain.findViewById(R.id.tv_store_title).isEnabled());
    }

    @Test
    public void introductionShowsAddressOnTheMapPhoneToCallAndDescription() {
        ShopStoreListActivity act = open("1");
        assertEquals("海滨大道90号", text(act, R.id.tv_store_address));
        assertEquals("0532-80880001", text(act, R.id.tv_store_tel));
        assertFalse(text(act, R.id.tv_store_introduce).isEmpty());

        act.findViewById(R.id.rl_store_address).performClick();
        SingleLocationActivity map = Robolectric.buildActivity(SingleLocationActivity.class,
                shadowOf(act).getNextStartedActivity()).setup().get();
        // The map opened from the address row is titled for a store position.
        assertEquals("店铺位置", text(map, android.R.id.title));

        act.findViewById(R.id.rl_store_tel).performClick();
        // Tapping the phone row shows a confirmation whose message is the number.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("0532-80880001", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dial intent is started after the button click, so the test waits until one is
        // pending.
        waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent call = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:0532-80880001", call.getDataString());
    }

    @Test
    public void theAddressOfAStoreAnsweredBusyOpensNothing() throws IOException {
        // Inside this block the backend answers busy, so the store data never loads.
        answering(BUSY, () -> {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopStoreListActivity.class).putExtra("storeId", "1");
            ShopStoreListActivity act = Robolectric.buildActivity(ShopStoreListActivity.class, intent).setup().get();
            waitFor(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
            // With no store data, the address row starts no activity.
            act.findViewById(R.id.rl_store_address).performClick();
            assertNull(shadowOf(act).getNextStartedActivity());
        });
    }

    @Test
    public void productsPageToTheEndAndOpenTheirDetail() {
        ShopStoreListActivity act = open("1");
        tab(act, 1);
        GridView grid = (GridView) act.findViewById(R.id.gd_store_list);
        // The first products page holds ten.
        waitFor(() -> grid.getAdapter().getCount() == 10);
        scrollToEnd(grid);
        // Scrolling to the end fetches the second page of two, for twelve.
        waitFor(() -> grid.getAdapter().getCount() == 12);
        // Two pages only: the end asks for nothing more (no loading dialog).
        scrollToEnd(grid);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(12, grid.getAdapter().getCount());

        GoodsBean last = (GoodsBean) grid.getAdapter().getItem(11);
        // Taps the last product, position 11.
        grid.performItemClick(null, 11, 11);
        Intent started = shadowOf(act).getNextStartedActivity();
        // The product detail receives the product's ProId in the prodid extra.
        assertEquals(last.ProId, started.getStringExtra("prodid"));
        assertEquals(NewGoodDetailActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void commentsLoadOnTheirTabPageAndWrite() {
        ShopStoreListActivity act = open("1");
        ListView list = (ListView) act.findViewById(R.id.comment_listview);
        // No comments are loaded before their tab is shown.
        assertEquals(0, list.getAdapter().getCount());
        tab(act, 2);
        waitFor(() -> list.getAdapter().getCount() == 10);
        scrollToEnd(list);
        // At least eleven once the second page arrives; the last row is then checked.
        waitFor(() -> list.getAdapter().getCount() >= 11);
        MyCommentListBean.MyCommentBean oldest = (MyCommentListBean.MyCommentBean) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        // The last loaded comment has a fixed text from the backend.
        assertEquals("特产种类多，价格透明，还能寄快递。", oldest.CmContent);

        act.findViewById(R.id.tv_comment).performClick();
        Intent write = shadowOf(act).getNextStartedActivity();
        assertEquals(PostCommentActivity.class.getName(), write.getComponent().getClassName());
        // Writing passes infotype 1 and the store id as infoid.
        assertEquals("1", write.getStringExtra("infotype"));
        assertEquals("1", write.getStringExtra("infoid"));

        // A store nobody has commented on shows the no-data text.
        ShopStoreListActivity quiet = open("2");
        tab(quiet, 2);
        // The no-data text appears only after the empty answer arrives.
        waitFor(() -> quiet.findViewById(R.id.comment_nodata).getVisibility() == View.VISIBLE);
        // The list's parent container is hidden when there are no comments.
        assertEquals(View.GONE, ((View) quiet.findViewById(R.id.comment_listview).getParent()).getVisibility());
    }
}
