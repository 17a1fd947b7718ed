/*
 * Checks the settings screen reached from the mine tab against the test backend: the version line,
 * the push switch saved in user preferences, the cache size and its clearing, both outcomes of the
 * version check, the about page, and feedback with its input checks. settings() builds a new main
 * screen on each call, so a test can open settings a second time to see what a new screen reads
 * back from saved state. The feedback input checks build FeedBackActivity straight from an intent
 * rather than through settings.
 */
package com.peltefen.swpk.activity.setting;

import static com.peltefen.swpk.TestUtil.next;
import static com.peltefen.swpk.TestUtil.text;
import static com.peltefen.swpk.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * The Robolectric application of the running test; its cache folder, package info and context
     * are used below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /** Mine tab header -> SettingActivity. */
    private static SettingActivity settings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        // The header is clicked only once it exists in the mine tab, so the click has a target.
        waitFor(() -> main.findViewById(R.id.tab_header_re) != null);
        main.findViewById(R.id.tab_header_re).performClick();
        // Returns the settings screen built from the activity the header started.
        return next(main, SettingActivity.class);
    }

    @Test
    public void pushSwitchClearCacheAndVersionLine() throws IOException {
        // The image loader is one per JVM: a test class run earlier may have set it up on its own
        // (now stale) cache folder. Set it up on this application's, as the app does at start.
        ImageLoader.getInstance().destroy();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        // A 3 MB file of zeros in the cache folder, so the cache line reads about 3 MB before
        // clearing.
        File cached = new File(app.getCacheDir(), "cached.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3 * 1024 * 1024]);
        }
        SettingActivity setting = settings();
        // The version line is fixed text, a v prefix and the installed version name.
        assertEquals("当前版本v1.0", text(setting, R.id.version));

        CheckBox push = (CheckBox) setting.findViewById(R.id.push_message);
        // Push starts checked in a fresh preference store.
        assertTrue(push.isChecked());
        push.performClick();
        // Unchecking saves isCloseJpush as true; the default false makes the check fail if nothing
        // was saved.
        assertTrue(SpUtils.getUserInfoSharedPreferences().getBoolean("isCloseJpush", false));
        // A newly built settings screen reads the saved flag back and shows push unchecked.
        assertFalse(((CheckBox) settings().findViewById(R.id.push_message)).isChecked());
        push.performClick();
        // Default true here, so only a saved false passes.
        assertFalse(SpUtils.getUserInfoSharedPreferences().getBoolean("isCloseJpush", true));

        // One decimal in megabytes: the 3 MB file plus anything else in the cache must read 3.0 to
        // 3.9 MB.
        assertTrue(text(setting, R.id.tv_clear_cache).matches("清除缓存\\(3\\.\\dMB\\)"));
        setting.findViewById(R.id.clear_cache).performClick();
        // Clearing deletes the cache folder's files, this one included.
        assertFalse(cached.exists());
        // After clearing, only a size in bytes with one decimal is accepted; the current text is
        // the failure message.
        assertTrue(text(setting, R.id.tv_clear_cache), text(setting, R.id.tv_clear_cache).matches("清除缓存\\(\\d+\\.\\dB\\)"));
    }

    @Test
    public void versionCheckOnTheNewestVersion() {
        // Raises the installed version name to 2.0 so the check reports the newest version instead
        // of an offer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.0";
        SettingActivity setting = settings();
        setting.findViewById(R.id.update).performClick();
        waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void versionCheckOffersTheDownloadAndChecksThePackage() {
        // External storage is mounted for the download started from the offer.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SettingActivity setting = settings();
        setting.findViewById(R.id.update).performClick();
        // A ProgressDialog may be the latest dialog while checking; the wait ends only at the
        // offer itself.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // The offer shows the release notes from the backend's answer.
        assertEquals("1.新增潮汐与日出日落查询；2.新增美食娱乐团购；3.修复已知问题。", shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The download completes but the package fails the app's check, which ends with a toast.
        waitFor(() -> "安装包校验失败".equals(ShadowToast.getTextOfLatestToast()));
        AlertDialog downloading = ShadowAlertDialog.getLatestAlertDialog();
        ProgressBar bar = (ProgressBar) downloading.findViewById(R.id.downloading_probar);
        // The bar reached its nonzero maximum, so the whole file arrived before the check failed.
        assertTrue(bar.getMax() > 0 && bar.getProgress() == bar.getMax());
        // The download dialog is closed after the failure.
        assertFalse(downloading.isShowing());
    }

    @Test
    public void aboutShowsTheVersionAndTheBrandText() {
        SettingActivity setting = settings();
        setting.findViewById(R.id.about_us).performClick();
        AboutUsActivity about = next(setting, AboutUsActivity.class);
        // The version name follows fixed text and two spaces.
        assertEquals("版本  1.0", text(about, R.id.tv_version));
        // The description arrives after the screen is built, so only its opening is awaited.
        waitFor(() -> text(about, R.id.tv_msg).startsWith("银沙湾风景区位于黄海之滨"));
    }

    @Test
    public void feedbackIsSent() {
        SettingActivity setting = settings();
        setting.findViewById(R.id.feedback).performClick();
        FeedBackActivity feedback = next(setting, FeedBackActivity.class);
        ((EditText) feedback.findViewById(R.id.edit_mesg)).setText("栈道晚上的灯太暗了");
        ((EditText) feedback.findViewById(R.id.edit_contact)).setText("visitor@example.com");
        feedback.findViewById(R.id.header_right_textview).performClick();
        // A successful send closes the screen; waiting for that orders the toast check after the
        // answer.
        waitFor(feedback::isFinishing);
        assertEquals("感谢您的反馈! 提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackChecksTextAndEmail() {
        Intent intent = new Intent(app, FeedBackActivity.class);
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
        ((EditText) feedback.findViewById(R.id.edit_mesg)).setText("   ");
        feedback.findViewById(R.id.header_right_textview).performClick();
        assertEquals("内容不能为空!", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.edit_mesg)).setText("好");
        ((EditText) feedback.findViewById(R.id.edit_contact)).setText("visitor@example");
        feedback.findViewById(R.id.header_right_textview).performClick();
        assertEquals("请输入正确的邮箱地址!", ShadowToast.getTextOfLatestToast());
        // Neither refused send closes the screen.
        assertFalse(feedback.isFinishing());
    }
}
