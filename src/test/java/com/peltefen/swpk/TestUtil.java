package com.peltefen.swpk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.peltefen.swpk.activity.MainActivity;
import com.peltefen.swpk.activity.login.LoginActivity;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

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

    /** The answer of a backend too busy to serve: neither result "1" nor msg "success". */
    public static final String BUSY = "{\"result\":\"0\",\"errno\":\"1\",\"msg\":\"服务器忙\"}";

    /**
     * Runs {@code step} while a server answering every handler request with {@code reply} stands in for the
     * backend, until it has answered {@code requests} of them; returns what the step returns.
     */
    public static <T> T answering(String reply, int requests, Supplier<T> step) {
        AtomicInteger answered = new AtomicInteger();
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", exchange -> {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            if (exchange.getRequestURI().getPath().contains(".ashx")) {
                answered.incrementAndGet();
            }
        });
        server.start();
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            T result = step.get();
            waitFor(() -> answered.get() >= requests);
            return result;
        } finally {
            System.setProperty("http.proxyPort", port);
            server.stop(0);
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

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Logs in from the logged-out mine tab; the tab shows the user when MainActivity resumes. */
    public static ActivityController<MainActivity> logIn(String phone, String password) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.main_tab_mine).performClick();
        waitFor(() -> main.findViewById(R.id.mine_not_login_login) != null);
        main.findViewById(R.id.mine_not_login_login).performClick();
        controller.pause().stop();
        LoginActivity login = next(main, LoginActivity.class);
        type(login, R.id.login_name_edit, phone);
        type(login, R.id.login_password_edit, password);
        login.findViewById(R.id.login_login_btn).performClick();
        waitFor(login::isFinishing);
        controller.restart().resume();
        waitFor(() -> main.findViewById(R.id.mine_login_head_name) != null);
        return controller;
    }

    /** Scrolls the list to its last row and lets it come to rest, as a user flinging to the bottom. */
    public static void scrollToEnd(AbsListView list) {
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
