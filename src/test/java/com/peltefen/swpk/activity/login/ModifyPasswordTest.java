/*
 * Robolectric tests of the change-password screen, run against the test backend started before
 * each test. One test logs in with seeded user 6, reaches the screen from the main activity's
 * entry, saves a new password and then logs in with it. The other opens the screen directly for a
 * saved user and feeds it form inputs it must reject, checking the toast each one raises. Both
 * tests submit through save, so every attempt fills the same three fields and taps the same header
 * view.
 */
package com.peltefen.swpk.activity.login;

import static com.peltefen.swpk.TestUtil.logIn;
import static com.peltefen.swpk.TestUtil.next;
import static com.peltefen.swpk.TestUtil.type;
import static com.peltefen.swpk.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /**
     * Fills the old, new and repeated-new fields, then taps the header's right text view, which
     * acts as the save button. Each call types all three fields before the tap, so one reused
     * activity can run several cases in turn.
     */
    private static void save(ModifyPasswordActivity modify, String old, String pass, String again) {
        type(modify, R.id.modify_old_pass, old);
        type(modify, R.id.modify_new_pass, pass);
        type(modify, R.id.modify_renew_pass, again);
        modify.findViewById(R.id.header_right_textview).performClick();
    }

    @Test
    public void changedPasswordLogsIn() {
        // seeded user 6 is kept for this test, so the other tests' logins stay as they are
        MainActivity main = logIn("13800000006", "123456").get();
        main.findViewById(R.id.mine_login_pass_re).performClick();
        ModifyPasswordActivity modify = next(main, ModifyPasswordActivity.class);
        save(modify, "123456", "haiou66", "haiou66");
        // The screen finishes only after the change request is answered, so the test waits for
        // isFinishing instead of checking it at once.
        waitFor(modify::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        // Clearing the stored user makes the second logIn start logged out, so the UserId checked
        // below can only come from logging in with the new password.
        SpUtils.clearUserInfo();
        logIn("13800000006", "haiou66");
        assertEquals(6, SpUtils.getUserInfo().UserId);
    }

    @Test
    public void checksEmptyDifferingShortAndWrongOldPasswords() {
        // Saves a user with UserId 3 directly, so the screen opens as logged in without going
        // through login first.
        SpUtils.saveUserInfo("{\"UserId\":3}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyPasswordActivity.class);
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class, intent).setup().get();
        // Each row holds the old password, the new one, the repeat and the expected toast. An
        // empty old password and an empty new one share the first toast, a repeat differing in its
        // last character gets the mismatch toast, and a five-character password gets the length
        // toast.
        String[][] cases = {{"", "abc123", "abc123", "请输入密码"}, {"123456", "", "", "请输入密码"},
                {"123456", "abc123", "abc124", "两次密码输入不一致"}, {"123456", "abc12", "abc12", "密码长度最少6位"}};
        for (String[] c : cases) {
            save(modify, c[0], c[1], c[2]);
            // Each toast is asserted straight after the tap with no waiting, so these checks must
            // finish before the method returns.
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // This input passes every check in the loop, so only the backend can reject it. Its toast
        // therefore arrives later and is waited for, and the screen must still be open afterwards.
        save(modify, "654321", "abc123", "abc123");
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(modify.isFinishing());
    }
}
