/*
 * Robolectric tests of the logged-in "mine" tab and the profile screen it opens. logIn gives the
 * MainActivity controller after a log-in. The first test checks the name, gender icon and avatar.
 * The second opens UserInfoActivity, logs out there, and checks that resuming the main activity
 * shows the logged-out tab.
 */
package com.peltefen.swpk.fragment;

import static com.peltefen.swpk.TestUtil.logIn;
import static com.peltefen.swpk.TestUtil.next;
import static com.peltefen.swpk.TestUtil.text;
import static com.peltefen.swpk.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.peltefen.swpk.R;
import com.peltefen.swpk.TestBackend;
import com.peltefen.swpk.activity.MainActivity;
import com.peltefen.swpk.activity.userinfo.UserInfoActivity;
import com.peltefen.swpk.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MineLoginTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /** Waits until the image loader shows the picture at picserver + path in the view. */
    private static void waitForPicture(ImageView view, String path) {
        // The image loader's address is the stored picserver joined to the server path, so the
        // path alone would not match the cache.
        String uri = SpUtils.getPicserver() + path;
        waitFor(() -> {
            Drawable shown = view.getDrawable();
            List<Bitmap> cached = MemoryCacheUtils.findCachedBitmapsForImageUri(uri, ImageLoader.getInstance().getMemoryCache());
            // Both checks are needed: a placeholder could also be a BitmapDrawable, but only the
            // loaded picture's bitmap is among those cached for this address.
            return shown instanceof BitmapDrawable && cached.contains(((BitmapDrawable) shown).getBitmap());
        });
    }

    @Test
    public void loggedInTabShowsTheUser() {
        MainActivity main = logIn("13800000002", "123456").get();
        assertEquals("李沙沙", text(main, R.id.mine_login_head_name));
        ImageView gender = (ImageView) main.findViewById(R.id.mine_login_head_gender);
        // The gender icon is set as the view's background, not its image, so the test reads the
        // resource id the background was created from.
        assertEquals(R.drawable.icon_female, shadowOf(gender.getBackground()).getCreatedFromResId());
        waitForPicture((ImageView) main.findViewById(R.id.mine_login_head_img), "/pic/user/default.png");
    }

    @Test
    public void profileShowsTheUserAndLogsOut() {
        ActivityController<MainActivity> controller = logIn("13800000001", "123456");
        MainActivity main = controller.get();
        main.findViewById(R.id.mine_login_head_ll).performClick();
        // Main is paused and stopped as it would be when the profile screen comes to the front;
        // restart and resume below bring it back.
        controller.pause().stop();
        UserInfoActivity info = next(main, UserInfoActivity.class);
        assertEquals("张晓海", text(info, R.id.user_info_name));
        assertEquals("13800000001", text(info, R.id.user_info_phone));
        assertEquals("男", text(info, R.id.user_info_sex));
        waitForPicture((ImageView) info.findViewById(R.id.user_info_head_img), "/pic/user/default.png");

        info.findViewById(R.id.user_info_logout).performClick();
        // Logging out finishes the profile screen and leaves the stored user id at 0.
        assertEquals(true, info.isFinishing());
        assertEquals(0, SpUtils.getUserInfo().UserId);
        controller.restart().resume();
        waitFor(() -> main.findViewById(R.id.mine_not_login_login) != null);
        // The rebuilt tab shows the log-in button and no longer has the user's name view.
        assertNull(main.findViewById(R.id.mine_login_head_name));
    }
}
