/*
 * Drives the product detail screen and the store certification screen against the test backend,
 * which is started before each test. Each test checks what the screen shows and which screen or
 * chooser a button starts. The open helper routes every AsyncTask through a PausedExecutorService
 * before it builds the activity. Picture downloads therefore queue until a test calls runAll, so a
 * test can count or run them when it chooses. Tests use waitFor until the backend answer reaches
 * the views, and read started intents from the activity's shadow.
 */
package com.peltefen.swpk.activity.shopping;

import static com.peltefen.swpk.TestUtil.answering;
import static com.peltefen.swpk.TestUtil.waitFor;
import static com.peltefen.swpk.TestUtil.BUSY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.peltefen.swpk.R;
import com.peltefen.swpk.TestBackend;
import com.peltefen.swpk.activity.PostCommentActivity;
import com.peltefen.swpk.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShoppingDetailTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /** The product page as the store's product grid opens it (the product's ProId as "prodid"); its pictures' downloads wait. */
    static NewGoodDetailActivity open(String prodid, PausedExecutorService downloads) {
        // This must come before the activity is built, because the description's picture tasks
        // start during setup. A task started before this call would not be held in downloads.
        ShadowPausedAsyncTask.overrideExecutor(downloads);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewGoodDetailActivity.class).putExtra("prodid", prodid);
        // setup() takes the activity through create, start, resume and visible, so the product
        // request has already been sent when it returns.
        return Robolectric.buildActivity(NewGoodDetailActivity.class, intent).setup().get();
    }

    @Test
    public void productShowsPictureNamePriceDescriptionAndShares() {
        PausedExecutorService downloads = new PausedExecutorService();
        NewGoodDetailActivity act = open("101", downloads);
        View share = act.findViewById(R.id.header_right_button);
        // The test takes the detail container turning visible as the sign that the product answer
        // has been bound. Asserting earlier could read empty views.
        waitFor(() -> act.findViewById(R.id.new_good_detail_ll).getVisibility() == View.VISIBLE);

        assertEquals("海米礼盒", ((TextView) act.findViewById(R.id.new_good_detail_good_name)).getText().toString());
        assertEquals("¥128元", ((TextView) act.findViewById(R.id.new_good_detail_good_money)).getText().toString());
        TextView desc = (TextView) act.findViewById(R.id.new_good_detail_prodDesc);
        assertTrue(desc.getText().toString().contains("精选金钩海米，500克装。"));
        // The description's two pictures download on AsyncTasks. Their host is out of reach here (the download
        // takes no proxy), so their blank placeholders stay, and the description still draws.
        ImageSpan[] pictures = ((Spanned) desc.getText()).getSpans(0, desc.length(), ImageSpan.class);
        assertEquals(2, pictures.length);
        // runAll runs the two queued downloads on this thread. Idling the main looper then
        // delivers what they post back before the draw.
        downloads.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        // Drawing the text into an offscreen 480 by 800 bitmap shows that the description still
        // renders with both spans in place.
        desc.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        // Each span's drawable wraps another in a field named drawable. A ColorDrawable there
        // means the blank placeholder was never replaced.
        assertTrue(Arrays.stream(pictures).allMatch(p -> ReflectionHelpers.getField(p.getDrawable(), "drawable") instanceof ColorDrawable));
        String picture = SpUtils.getPicserver() + "/pic/product/101.jpg";
        // The main picture goes through the image loader, whose memory cache is keyed by the
        // picserver URI. For product 101 that is the picserver plus /pic/product/101.jpg.
        waitFor(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(picture, ImageLoader.getInstance().getMemoryCache()).isEmpty());

        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        // Share starts a chooser, and the actual send intent travels inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(act).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text joins the name, the price per unit and the product page link for id 101.
        assertEquals("海米礼盒,128元/盒 http://www.shop.example/iframes/ifProd.aspx?id=101&wap=1", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)  // decodes as a device does: a file that is no picture gives null
    public void aPictureCachedHalfIsDownloadedAgain() throws IOException {
        // The first picture's cache file, left empty by an interrupted download.
        File cached = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getPackageName() + "/http://pic.example/pic/product/101_1.jpg.jpg");
        // mkdirs creates the package folder and the URL-shaped subfolders in the cache path, so
        // createNewFile can make the zero-length file.
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        PausedExecutorService downloads = new PausedExecutorService();
        NewGoodDetailActivity act = open("101", downloads);
        waitFor(() -> act.findViewById(R.id.new_good_detail_ll).getVisibility() == View.VISIBLE);
        TextView desc = (TextView) act.findViewById(R.id.new_good_detail_prodDesc);
        assertEquals(2, ((Spanned) desc.getText()).getSpans(0, desc.length(), ImageSpan.class).length);
        // runAll returns how many tasks it ran. A count of 2 shows the empty cache file did not
        // count as the first picture, so both pictures were fetched.
        assertEquals(2, downloads.runAll());
    }

    @Test
    public void shareOfAProductAnsweredBusySharesNothing() throws IOException {
        // answering runs the block while the backend replies BUSY to the app's requests.
        answering(BUSY, () -> {
            NewGoodDetailActivity act = open("101", new PausedExecutorService());
            // The busy toast shows the product answer has been handled. Clicking share before it
            // would not exercise the busy path.
            waitFor(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
            act.findViewById(R.id.header_right_button).performClick();
            // With no product data, the share click starts nothing, not even a chooser.
            assertNull(shadowOf(act).getNextStartedActivity());
        });
    }

    @Test
    public void storeCertificationAndItsCommentButton() {
        // As the store page opens it from its verified badge: "storeId".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopStoreDetailActivity.class).putExtra("storeId", "1");
        ShopStoreDetailActivity act = Robolectric.buildActivity(ShopStoreDetailActivity.class, intent).setup().get();
        TextView name = (TextView) act.findViewById(R.id.tv_store_name);
        // The store name is filled only once the store answer arrives, so its length is the
        // readiness signal.
        waitFor(() -> name.length() > 0);

        assertEquals("银沙湾特产城", name.getText().toString());
        assertEquals("认证详情", ((TextView) act.findViewById(android.R.id.title)).getText().toString());
        // Registration number and certification time are only checked for having content, not for
        // a fixed value.
        assertFalse(((TextView) act.findViewById(R.id.tv_regist_number)).getText().toString().isEmpty());
        assertFalse(((TextView) act.findViewById(R.id.tv_certification_time)).getText().toString().isEmpty());
        assertEquals("有限责任公司", ((TextView) act.findViewById(R.id.tv_business_type)).getText().toString());
        assertEquals("已通过景区商户实名认证，营业执照与经营场所经核实，支持快递到家。",
                ((TextView) act.findViewById(R.id.tv_certification_info)).getText().toString());
        assertEquals("特产零售；预包装食品销售；快递代办", ((TextView) act.findViewById(R.id.tv_business_scope)).getText().toString());

        // The comment button leads to the shared comment screen with the store as its subject.
        act.findViewById(R.id.tv_comment).performClick();
        Intent started = shadowOf(act).getNextStartedActivity();
        assertEquals(PostCommentActivity.class.getName(), started.getComponent().getClassName());
        // The comment screen gets infotype 1, and the store id 1 as infoid.
        assertEquals("1", started.getStringExtra("infotype"));
        assertEquals("1", started.getStringExtra("infoid"));
    }
}
