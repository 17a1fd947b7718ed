/*
 * Robolectric tests of the comment list for hotels (infotype "2") and sights (infotype "3"), built
 * directly from the intent extras that open supplies. They page the list by scrolling and open a
 * comment's pictures in ImageDetailsActivity. They also post a comment through
 * PostCommentActivity, checking the empty-content and logged-out refusals, and return to a
 * refreshed list. A failed page is asked for again on the next scroll, and an item without
 * comments shows the no-data view. All tests run against the backend started in setUp.
 */
package com.peltefen.swpk.activity.order;

import static com.peltefen.swpk.TestUtil.BUSY;
import static com.peltefen.swpk.TestUtil.answered;
import static com.peltefen.swpk.TestUtil.answering;
import static com.peltefen.swpk.TestUtil.scrollToEnd;
import static com.peltefen.swpk.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.TestBackend;
import com.peltefen.swpk.activity.ImageDetailsActivity;
import com.peltefen.swpk.activity.PostCommentActivity;
import com.peltefen.swpk.bean.MyCommentListBean;
import com.peltefen.swpk.bean.UserInfo;
import com.peltefen.swpk.utils.RequestUtil;
import com.peltefen.swpk.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class HotelCommentListActivityTest {
    @Before
    public void setUp() {
        TestBackend.start();
    }

    /** The list as GrogshopDetailActivity (hotel) or AttractionsDetailsActivity (sight) opens it. */
    static HotelCommentListActivity open(String infotype, String infoid, String title) {
        // Puts the infotype, infoid, infopic and title extras on the intent; the title checks show
        // the title extra becomes the header text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelCommentListActivity.class)
                .putExtra("infotype", infotype).putExtra("infoid", infoid).putExtra("infopic", "").putExtra("title", title);
        return Robolectric.buildActivity(HotelCommentListActivity.class, intent).setup().get();
    }

    @Test
    public void hotelCommentsPageAndShowTheirPictures() {
        HotelCommentListActivity act = open("2", "1", "住客点评");
        ListView list = (ListView) act.findViewById(R.id.comment_listview);
        // The first page holds 10 comments.
        waitFor(() -> list.getAdapter().getCount() == 10);
        assertEquals("住客点评", ((TextView) act.findViewById(android.R.id.title)).getText().toString());

        scrollToEnd(list);
        // A scroll to the end loads more, so the count must grow past the first page.
        waitFor(() -> list.getAdapter().getCount() > 10);

        int row = 0;
        // Finds the first loaded comment with at least two pictures, so grid position 1 below
        // exists.
        while (((MyCommentListBean.MyCommentBean) list.getAdapter().getItem(row)).AttachPic.length < 2) {
            row++;
        }
        MyCommentListBean.MyCommentBean bean = (MyCommentListBean.MyCommentBean) list.getAdapter().getItem(row);
        View view = list.getAdapter().getView(row, null, list);
        assertEquals(bean.CmContent, ((TextView) view.findViewById(R.id.item_my_comment_cotent)).getText().toString());
        GridView grid = (GridView) view.findViewById(R.id.item_my_comment_gridview);
        // The grid shows one cell per entry of AttachPic.
        assertEquals(bean.AttachPic.length, grid.getAdapter().getCount());

        grid.performItemClick(null, 1, 1);
        Intent started = shadowOf(act).getNextStartedActivity();
        assertEquals(ImageDetailsActivity.class.getName(), started.getComponent().getClassName());
        ImageDetailsActivity images = Robolectric.buildActivity(ImageDetailsActivity.class, started).setup().get();
        // The image screen's title is the 1-based position over the picture count, so tapping
        // position 1 of three pictures gives "2/3".
        assertEquals("2/" + bean.AttachPic.length, ((TextView) images.findViewById(android.R.id.title)).getText().toString());
    }

    @Test
    public void writeACommentAndComeBackToTheRefreshedList() {
        HotelCommentListActivity act = open("2", "3", "住客点评");
        act.findViewById(R.id.tv_comment).performClick();
        Intent started = shadowOf(act).getNextStartedActivity();
        // The comment screen receives the list's infoid, here "3".
        assertEquals("3", started.getStringExtra("infoid"));
        PostCommentActivity post = Robolectric.buildActivity(PostCommentActivity.class, started).setup().get();
        EditText content = (EditText) post.findViewById(R.id.post_comment_content);

        post.findViewById(R.id.post_comment_submit).performClick();
        // Submitting with empty content is refused with a toast, straight after the tap.
        assertEquals("请输入点评内容", ShadowToast.getTextOfLatestToast());

        // nanoTime makes the text unique, so row 0 of the refreshed list can only match this run's
        // comment.
        String text = "海景房很棒 " + System.nanoTime();
        content.setText(text);
        // With the stored user cleared, submitting shows the login toast and starts no activity.
        SpUtils.clearUserInfo();
        post.findViewById(R.id.post_comment_submit).performClick();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(post).getNextStartedActivity());

        UserInfo user = new UserInfo();
        user.UserId = 2;
        // Saves a user with UserId 2 in the same JSON form that Bean2Json writes, so the next
        // submit runs as logged in.
        SpUtils.saveUserInfo(RequestUtil.Bean2Json(user));
        post.findViewById(R.id.post_comment_submit).performClick();
        // peek waits without consuming the intent, so getNextStartedActivity still returns it on
        // the next line.
        waitFor(() -> shadowOf(post).peekNextStartedActivity() != null);
        Intent back = shadowOf(post).getNextStartedActivity();
        assertTrue(post.isFinishing());
        assertEquals(HotelCommentListActivity.class.getName(), back.getComponent().getClassName());
        // The way back uses FLAG_ACTIVITY_CLEAR_TOP and the same activity class, rather than just
        // finishing the comment screen.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        HotelCommentListActivity refreshed = Robolectric.buildActivity(HotelCommentListActivity.class, back).setup().get();
        ListView list = (ListView) refreshed.findViewById(R.id.comment_listview);
        waitFor(() -> list.getAdapter().getCount() > 0);
        // The new comment must come first, at row 0 of the list rebuilt from the back intent.
        assertEquals(text, ((MyCommentListBean.MyCommentBean) list.getAdapter().getItem(0)).CmContent);
        assertEquals("住客点评", ((TextView) refreshed.findViewById(android.R.id.title)).getText().toString());
    }

    @Test
    public void moreAsksForTheListsOwnInfotypeAndAnEmptyListShowsNoData() throws IOException {
        // A sight (infotype 3) with 11 comments: page 2 holds its oldest one.
        HotelCommentListActivity act = open("3", "2", "景点点评");
        ListView list = (ListView) act.findViewById(R.id.comment_listview);
        waitFor(() -> list.getAdapter().getCount() == 10);
        // A failed "more" is asked for again on the next scroll.
        answering(BUSY, () -> answered(() -> scrollToEnd(list)));
        scrollToEnd(list);
        // The sight's eleventh comment, the oldest, arrives on page two at row 10.
        waitFor(() -> list.getAdapter().getCount() == 11);
        assertEquals("退潮时捡到了不少小螃蟹。", ((MyCommentListBean.MyCommentBean) list.getAdapter().getItem(10)).CmContent);

        HotelCommentListActivity empty = open("3", "5", "景点点评");
        // An item with no comments shows comment_nodata and hides the swipe_refresh list.
        waitFor(() -> empty.findViewById(R.id.comment_nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.swipe_refresh).getVisibility());
    }
}
