/*
 * Checks that a YTImageView given a new address while its old picture is still downloading ends up
 * showing the new one. A local HttpServer, set as the JVM's HTTP proxy, holds the old.png request
 * on a latch until the new picture is shown, then releases it. Widths of 10 and 20 pixels tell the
 * two pictures apart. The test then idles the main looper for up to two seconds so that a late old
 * result would have the chance to land. The proxy properties are restored afterwards.
 */
package com.peltefen.swpk.view;

import static com.peltefen.swpk.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.ImageIO;

/** The view as a list reuses it: a new address while the old picture is still loading. */
@RunWith(RobolectricTestRunner.class)
public class YTImageViewTest {

    @Test
    public void anEarlierLoadFinishingLastLeavesTheLaterPicture() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        AtomicBoolean oldSent = new AtomicBoolean();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Without its own executor the server handles exchanges on one thread, so the held old
        // request would also block the new one.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            boolean old = exchange.getRequestURI().getPath().endsWith("old.png");
            try {
                if (old) {
                    release.await();
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // Old is 10 pixels wide and new is 20, both 10 high, so the shown width tells which
            // picture is on screen.
            ImageIO.write(new BufferedImage(old ? 10 : 20, 10, BufferedImage.TYPE_INT_RGB), "png", png);
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                png.writeTo(out);
            }
            // Only the old request's call can turn the flag true, and only once its body has been
            // written; the new one's call leaves false as it is.
            oldSent.compareAndSet(false, old);
        });
        server.start();
        String[] keys = {"http.proxyHost", "http.proxyPort", "http.nonProxyHosts"};
        String[] saved = new String[keys.length];
        String[] proxy = {"127.0.0.1", String.valueOf(server.getAddress().getPort()), ""};
        for (int i = 0; i < keys.length; i++) {
            // setProperty gives back the previous value, which is kept for the restore in finally.
            saved[i] = System.setProperty(keys[i], proxy[i]);
        }
        // A per-run address keeps any earlier load of the same address from being reused.
        String base = "http://pics.example/" + System.nanoTime();
        try {
            YTImageView view = new YTImageView(RuntimeEnvironment.getApplication());
            view.setUrl(base + "old.png", 100, 1f);
            view.setUrl(base + "new.png", 100, 1f);
            // The new picture must show while the old request is still held.
            waitFor(() -> shownWidth(view) == 20);
            release.countDown();
            waitFor(oldSent::get);
            // The old picture, once read, takes a moment to be decoded and handed to the main thread.
            for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end && shownWidth(view) == 20; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(20, shownWidth(view));
        } finally {
            server.stop(0);
            for (int i = 0; i < keys.length; i++) {
                if (saved[i] == null) {
                    System.clearProperty(keys[i]);
                } else {
                    System.setProperty(keys[i], saved[i]);
                }
            }
        }
    }

    private static int shownWidth(YTImageView view) {
        Drawable shown = ((ImageView) view.getChildAt(0)).getDrawable();
        // Gives 0 when the inner ImageView shows nothing or a drawable without a bitmap.
        return shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap().getWidth() : 0;
    }
}
