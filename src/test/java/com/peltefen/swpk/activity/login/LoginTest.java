/*
 * Tests registration, login, password reset and the checks on the code and password forms, each
 * starting from the mine tab of the main screen. The backend keeps users between tests in one JVM,
 * so a static counter hands out new phone numbers for registrations. requestCode reads the SMS
 * code from the screen's private vcode field so that flows can finish without a phone. Results are
 * read from the latest toast, the activity's finishing state, and the user stored through SpUtils.
 */
package com.peltefen.swpk.activity.login;

import static com.peltefen.swpk.TestUtil.logIn;
import static com.peltefen.swpk.TestUtil.next;
import static com.peltefen.swpk.TestUtil.type;
import static com.peltefen.swpk.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.peltefen.swpk.R;
import com.peltefen.swpk.TestBackend;
import com.peltefen.swpk.activity.MainActivity;
import com.peltefen.swpk.bean.UserInfo;
import com.peltefen.swpk.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** Unique phone numbers for this JVM run (the backend keeps its users). */
    private static int next = (int) (System.nanoTime() % 1000000);

    @Before
    public void setUp() {
        TestBackend.start();
    }

    private static String newPhone() {
        // Gives "139" plus eight zero-padded digits; the modulo keeps the digits to eight. For
        // example, next = 42 gives "13900000042", 11 digits in all.
        return String.format("139%08d", next++ % 100000000);
    }

    /** Clicks an entry of the mine tab and builds the screen it starts. */
    private static <T extends Activity> T fromMineTab(int entry, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        // The mine tab's content appears after the click, so the entry is only clicked once it
        // exists.
        waitFor(() -> main.findViewById(entry) != null);
        main.findViewById(entry).performClick();
        return next(main, screen);
    }

    /** Gets the SMS code on a code screen and waits for the reply's vcode, which the screen checks itself. */
    private static String requestCode(Activity a, int phoneEdit, int codeButton, String phone) {
        type(a, phoneEdit, phone);
        a.findViewById(codeButton).performClick();
        // vcode stays null until the code reply arrives, so waiting on it also waits for the
        // request.
        waitFor(() -> ReflectionHelpers.getField(a, "vcode") != null);
        return ReflectionHelpers.getField(a, "vcode");
    }

    /** Mine tab -> register -> code -> SetNamePasswordActivity -> saved. */
    private static void register(String phone, String name, String password) {
        RegisterActivity register = fromMineTab(R.id.mine_not_login_regeist, RegisterActivity.class);
        String code = requestCode(register, R.id.register_name_edit, R.id.register_code_button, phone);
        type(register, R.id.register_code_edit, code);
        register.findViewById(R.id.register_next_but).performClick();
        // The register screen finishes itself once the code is accepted; only then is the name and
        // password screen it started built.
        waitFor(register::isFinishing);
        SetNamePasswordActivity setName = next(register, SetNamePasswordActivity.class);
        type(setName, R.id.set_pass_name_edit, name);
        type(setName, R.id.set_pass_pass_edit, password);
        type(setName, R.id.set_pass_reset_edit, password);
        setName.findViewById(R.id.set_pass_ok_btn).performClick();
        waitFor(setName::isFinishing);
        // The success toast confirms that the backend saved the new user.
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerThenLogsIn() {
        String phone = newPhone();
        register(phone, "新游客", "abc123");
        logIn(phone, "abc123");
        assertEquals("新游客", SpUtils.getUserInfo().RealName);
    }

    @Test
    public void loginStoresTheUserAndCloses() {
        logIn("13800000002", "123456");
        UserInfo user = SpUtils.getUserInfo();
        assertEquals(2, user.UserId);
        assertEquals("李沙沙", user.RealName);
    }

    @Test
    public void loginRejectsEmptyFieldsAndAWrongPassword() {
        LoginActivity login = fromMineTab(R.id.mine_not_login_head_ll, LoginActivity.class);
        type(login, R.id.login_name_edit, "13800000001");
        login.findViewById(R.id.login_login_btn).performClick();
        // With the password empty, the check happens locally, so the toast is there immediately,
        // without waiting.
        assertEquals("用户名或者密码为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_password_edit, "654321");
        login.findViewById(R.id.login_login_btn).performClick();
        // A wrong password needs the backend's reply, hence the wait. The screen stays open and no
        // user is stored (UserId 0).
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals(0, SpUtils.getUserInfo().UserId);
    }

    @Test
    public void forgottenPasswordSetsANewOne() {
        // seeded user 3: no other test logs in with its password
        String phone = "13800000003";
        LoginActivity login = fromMineTab(R.id.mine_not_login_login, LoginActivity.class);
        login.findViewById(R.id.login_relative).performClick();
        FindPassWordActivity find = next(login, FindPassWordActivity.class);
        String code = requestCode(find, R.id.find_pass_name_edit, R.id.find_pass_code_button, phone);
        type(find, R.id.find_pass_code_edit, code);
        // the code holds only for the number it was sent to
        type(find, R.id.find_pass_name_edit, "13800000001");
        find.findViewById(R.id.find_pass_next_but).performClick();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        type(find, R.id.find_pass_name_edit, phone);
        find.findViewById(R.id.find_pass_next_but).performClick();
        SetPassActivity setPass = next(find, SetPassActivity.class);
        type(setPass, R.id.set_password_pass_edit, "second2");
        type(setPass, R.id.set_password_reset_edit, "second2");
        setPass.findViewById(R.id.set_password_ok_btn).performClick();
        waitFor(setPass::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        logIn(phone, "second2");
        assertEquals(3, SpUtils.getUserInfo().UserId);
    }

    @Test
    public void codeAndPasswordFormsCheckTheirFields() {
        RegisterActivity register = fromMineTab(R.id.mine_not_login_regeist, RegisterActivity.class);
        // A seven-digit number is rejected before any code is requested, and pressing next with no
        // code typed gives its own prompt.
        type(register, R.id.register_name_edit, "1380000");
        register.findViewById(R.id.register_code_button).performClick();
        assertEquals("手机号不正确", ShadowToast.getTextOfLatestToast());
        register.findViewById(R.id.register_next_but).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        String phone = newPhone();
        String code = requestCode(register, R.id.register_name_edit, R.id.register_code_button, phone);
        // The code sent to one number fails when paired with a different new number.
        type(register, R.id.register_name_edit, newPhone());
        type(register, R.id.register_code_edit, code);
        register.findViewById(R.id.register_next_but).performClick();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        type(register, R.id.register_name_edit, phone);
        // Picks a six-digit code that surely differs from the real one, so the right number with a
        // wrong code fails too.
        type(register, R.id.register_code_edit, code.equals("000000") ? "111111" : "000000");
        register.findViewById(R.id.register_next_but).performClick();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());

        // Built straight from an intent with a phone extra, so this screen's own checks can be
        // tested without registering.
        Intent intent = new Intent(register, SetNamePasswordActivity.class).putExtra("phone", newPhone());
        SetNamePasswordActivity setName = Robolectric.buildActivity(SetNamePasswordActivity.class, intent).setup().get();
        type(setName, R.id.set_pass_reset_edit, "abc123");
        type(setName, R.id.set_pass_pass_edit, "abc123");
        // The confirm button must be clickable once both password fields hold text.
        assertTrue(setName.findViewById(R.id.set_pass_ok_btn).isClickable());
        // Every case leaves the name empty, so the first two cases show that a mismatch is
        // reported before length, and length before a missing name. The third passes both password
        // checks and only then hits the name check.
        String[][] cases = {{"", "abc123", "abc124", "两次输入不一致"}, {"", "abc12", "abc12", "密码长度最少6位"}, {"", "abc123", "abc123", "请输入姓名"}};
        for (String[] c : cases) {
            type(setName, R.id.set_pass_name_edit, c[0]);
            type(setName, R.id.set_pass_pass_edit, c[1]);
            type(setName, R.id.set_pass_reset_edit, c[2]);
            setName.findViewById(R.id.set_pass_ok_btn).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(setName.isFinishing());
    }
}
