/*
 * Opens the my-comments screen through the Mine tab for a stored user. It checks that each of the
 * three tabs moves the pager and shows only its own underline. It checks that the user's known
 * comment appears in that tab's list with its picture count. A picture in that comment must open
 * the photo viewer at its index. A user without comments must get the no-data text on every tab.
 * The row helper looks comments up by text, and myComments must run first so the user is stored
 * before MainActivity reads it.
 */
package com.peltefen.swpk.activity.userinfo;

import static com.peltefen.swpk.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.TestBackend;
import com.peltefen.swpk.activity.ImageDetailsActivity;
import com.peltefen.swpk.activity.MainActivity;
import com.peltefen.swpk.bean.MyCommentListBean;
import com.peltefen.swpk.bean.PhotoBean;
import com.peltefen.swpk.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyCommentTest {

    /**
     * Comment list ids in tab order, so index i matches pager page i.
     */
    private static final int[] LISTS = {R.id.fg_scenice_comment_listview, R.id.fg_gropshop_comment_listview, R.id.fg_shopping_comment_listview};

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /** Mine tab of a stored user -> my comments. */
    private static MyCommentActivity myComments(int userId) {
        // The user id goes into the JSON as a bare number, so 3 gives {"UserId":3}.
        SpUtils.saveUserInfo("{\"UserId\":" + userId + "}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        waitFor(() -> main.findViewById(R.id.mine_login_comment_re) != null);
        main.findViewById(R.id.mine_login_comment_re).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(MyCommentActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(MyCommentActivity.class, started).setup().get();
    }

    /** The row of the list showing the comment with this text (other tests may add newer comments). */
    private static View row(ListView list, String content) {
        // Waits for the comments to arrive before scanning them.
        waitFor(() -> list.getCount() > 0);
        for (int i = 0; i < list.getCount(); i++) {
            if (content.equals(((MyCommentListBean.MyCommentBean) list.getItemAtPosition(i)).CmContent)) {
                // A fresh row view from the adapter can be inspected even if the list has not laid
                // that row out.
                return list.getAdapter().getView(i, null, list);
            }
        }
        // Fails with the missing text when no row matches.
        throw new AssertionError("no comment " + content);
    }

    @Test
    public void threeTabsOfTheUsersCommentsAndTheirPictures() {
        MyCommentActivity comments = myComments(3);
        ViewPager pager = (ViewPager) comments.findViewById(R.id.mycomment_viewPager);
        int[] tabs = {R.id.mycomment_re1, R.id.mycomment_re2, R.id.mycomment_re3};
        int[] lines = {R.id.mycomment_view1, R.id.mycomment_view2, R.id.mycomment_view3};
        String[] mine = {"在灯塔看到了日出，值了！", "海景套房性价比不错。", "贝壳风铃很好看，送朋友合适。"};
        // Picture count of each tab's comment, in the same order as mine.
        int[] pictures = {2, 1, 1};
        // Tabs are visited from last to first, so every click changes the page, including the last
        // one back to page 0.
        for (int i = 2; i >= 0; i--) {
            comments.findViewById(tabs[i]).performClick();
            assertEquals(i, pager.getCurrentItem());
            for (int t = 0; t < 3; t++) {
                // Only the chosen tab's underline is VISIBLE, and the others are INVISIBLE, so
                // they keep their space.
                assertEquals(t == i ? View.VISIBLE : View.INVISIBLE, comments.findViewById(lines[t]).getVisibility());
            }
            View row = row((ListView) comments.findViewById(LISTS[i]), mine[i]);
            assertEquals(mine[i], ((TextView) row.findViewById(R.id.item_my_comment_cotent)).getText().toString());
            assertEquals(pictures[i], ((GridView) row.findViewById(R.id.item_my_comment_gridview)).getAdapter().getCount());
        }

        // the sight comment's second picture opens the photo viewer there
        GridView grid = (GridView) row((ListView) comments.findViewById(LISTS[0]), mine[0]).findViewById(R.id.item_my_comment_gridview);
        // Clicks the second picture, index 1, of the two in the sight comment.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent started = shadowOf(comments).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        List<PhotoBean> photos = (List<PhotoBean>) started.getSerializableExtra("listUrl");
        // Grid item 1 is the big picture path of photo 1, so grid and list share one order.
        assertEquals(grid.getAdapter().getItem(1), photos.get(1).PicPathBig);
        ImageDetailsActivity viewer = Robolectric.buildActivity(ImageDetailsActivity.class, started).setup().get();
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.image_details_viewpager)).getCurrentItem());
        // The title counts from 1 over the list size, so index 1 of two photos reads 2/2.
        assertEquals("2/2", ((TextView) viewer.findViewById(android.R.id.title)).getText().toString());
    }

    @Test
    public void noCommentsShowTheNoDataText() {
        // User 5 serves as the user with no comments in the backend data.
        MyCommentActivity comments = myComments(5);
        int[] nodata = {R.id.fg_scenice_comment_nodata, R.id.fg_gropshop_comment_nodata, R.id.fg_shopping_comment_nodata};
        int[] refresh = {R.id.fg_scenice_comment_refresh, R.id.fg_gropshop_comment_refresh, R.id.fg_shopping_comment_refresh};
        for (int i = 0; i < 3; i++) {
            // t copies i because the lambda needs an effectively final value.
            int t = i;
            waitFor(() -> comments.findViewById(nodata[t]).getVisibility() == View.VISIBLE);
            // With no data the refresh view is GONE, not merely hidden.
            assertEquals(View.GONE, comments.findViewById(refresh[t]).getVisibility());
        }
    }
}
