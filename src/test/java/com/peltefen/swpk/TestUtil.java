package com.peltefen.swpk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/** Waits for the app's answers: idles the main looper until a condition holds, within a time bound. */
public final class TestUtil {
    private TestUtil() {
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the screen");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Builds the screen that the given one started last, with the intent it was started with. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
