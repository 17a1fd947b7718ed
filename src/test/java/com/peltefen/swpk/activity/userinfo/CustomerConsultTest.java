/*
 * Reaches the customer service screen the way a logged-in user does, through the Mine tab. Three
 * of its pages each open a dialog of service phone entries ending in a cancel entry, and picking
 * an entry dials it. The fourth tab reveals a send button that refuses empty feedback and posts
 * written feedback. User 2 is stored in SpUtils before MainActivity is built, so the Mine tab can
 * show the rows that the consult helper clicks.
 */
package com.peltefen.swpk.activity.userinfo;

import static com.peltefen.swpk.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.TestBackend;
import com.peltefen.swpk.activity.MainActivity;
import com.peltefen.swpk.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CustomerConsultTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /** Mine tab of a stored user (seeded user 2) -> customer service. */
    private static CustomerConsultActivity consult() {
        // A JSON object holding only UserId 2 is all these tests store for the user.
        SpUtils.saveUserInfo("{\"UserId\":2}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        // The consult row shows up only after the Mine tab has settled, so it is looked up until
        // it exists.
        waitFor(() -> main.findViewById(R.id.mine_login_consult_re) != null);
        main.findViewById(R.id.mine_login_consult_re).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CustomerConsultActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(CustomerConsultActivity.class, started).setup().get();
    }

    private static void pick(ListView list, int position) {
        // performItemClick needs a row view. Building one from the adapter at the same position
        // hands the listener what a tap would, with the position also used as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void eachPageDialsItsServicePhones() {
        CustomerConsultActivity consult = consult();
        ViewPager pager = (ViewPager) consult.findViewById(R.id.eat_enjoy_viewPager);
        int[] tabs = {R.id.eat_enjoy_re1, R.id.eat_enjoy_re2, R.id.eat_enjoy_re3};
        int[] images = {R.id.fg_consult_img, R.id.fg_help_img, R.id.fg_complaint_img};
        // For each page, the first dialog entry and the number it must dial.
        String[][] first = {{"游客咨询热线", "0532-80860000"}, {"景区救援", "0532-80860119"}, {"景区投诉", "0532-80860088"}};
        for (int i = 0; i < 3; i++) {
            consult.findViewById(tabs[i]).performClick();
            assertEquals(i, pager.getCurrentItem());
            Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            // Waits until the page fragment's items field is set, so the dialog opened next has
            // its entries.
            waitFor(() -> ReflectionHelpers.getField(page, "items") != null);
            consult.findViewById(images[i]).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ListView list = (ListView) dialog.findViewById(android.R.id.list);
            // Four entries, the last being the cancel entry at index 3.
            assertEquals(4, list.getAdapter().getCount());
            assertEquals(first[i][0], list.getAdapter().getItem(0));
            assertEquals("取消", list.getAdapter().getItem(3));

            // Cancel must start nothing. Entry 0 then dials its number with ACTION_DIAL, which
            // only opens the dialer.
            pick(list, 3);
            assertNull(shadowOf(consult).getNextStartedActivity());
            pick(list, 0);
            Intent dial = shadowOf(consult).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:" + first[i][1], dial.getData().toString());
        }
    }

    @Test
    public void feedbackIsPosted() {
        CustomerConsultActivity consult = consult();
        View send = consult.findViewById(R.id.post_comment_send);
        // The send button stays invisible until the feedback tab is picked.
        assertEquals(View.INVISIBLE, send.getVisibility());
        consult.findViewById(R.id.eat_enjoy_re4).performClick();
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        // Empty text is refused with a toast, and the screen stays open.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        ((EditText) consult.findViewById(R.id.fg_feedback_edit)).setText("希望增加夜间观潮的讲解");
        send.performClick();
        // The screen finishes after a successful post, so finishing marks the server reply as
        // handled.
        waitFor(consult::isFinishing);
        assertEquals("感谢您的反馈! 提交成功", ShadowToast.getTextOfLatestToast());
    }
}
