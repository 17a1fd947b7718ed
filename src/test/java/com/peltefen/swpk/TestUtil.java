package com.peltefen.swpk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.peltefen.swpk.activity.MainActivity;
import com.peltefen.swpk.activity.login.LoginActivity;
import com.peltefen.swpk.utils.RequestUtil;
import com.sun.net.httpserver.HttpServer;

import org.mockito.ArgumentMatchers;
import org.mockito.MockedStatic;
import org.mockito.Mockito;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/** Waits for the app's answers: idles the main looper until a condition holds, within a time bound. */
public final class TestUtil {
    /** A failure answer, for the POST envelope (result) and the deals' (errno) alike. */
    public static final String BUSY = "{\"result\":\"0\",\"errno\":\"1\",\"msg\":\"服务器繁忙\"}";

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

    /** A volume key leaves the screen open (its key goes on to the system); back closes it. */
    public static void assertOnlyBackCloses(Activity act) {
        press(act, KeyEvent.KEYCODE_VOLUME_UP);
        assertFalse(act.isFinishing());
        press(act, KeyEvent.KEYCODE_BACK);
        assertTrue(act.isFinishing());
    }

    /** Presses and releases a hardware key on the screen, as a user does. */
    private static void press(Activity act, int keyCode) {
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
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

    /** Until closed, the app's POSTs of this type (made on this thread) go unanswered, as on a slow network. */
    public static MockedStatic<RequestUtil> unanswered(String type) {
        MockedStatic<RequestUtil> net = Mockito.mockStatic(RequestUtil.class, Mockito.CALLS_REAL_METHODS);
        net.when(() -> RequestUtil.postRspBeanFromNetJson(ArgumentMatchers.any(), ArgumentMatchers.any(),
                ArgumentMatchers.<Map<String, Object>>argThat(p -> p != null && type.equals(p.get("type"))),
                ArgumentMatchers.any(), ArgumentMatchers.any(), ArgumentMatchers.any(),
                ArgumentMatchers.any(), ArgumentMatchers.any())).thenAnswer(call -> null);
        return net;
    }

    /** Runs a step and waits until the requests it sent have had their answers (or failures) on the screen. */
    public static void answered(Runnable step) {
        ReflectionHelpers.callStaticMethod(RequestUtil.class, "getInstance",
                ReflectionHelpers.ClassParameter.from(Context.class, RuntimeEnvironment.getApplication()));
        RequestQueue queue = ReflectionHelpers.getStaticField(RequestUtil.class, "requestQueue");
        Set<Request<?>> open = ConcurrentHashMap.newKeySet();
        RequestQueue.RequestEventListener listener = (request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                open.add(request);
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                open.remove(request);
            }
        };
        queue.addRequestEventListener(listener);
        try {
            step.run();
            waitFor(open::isEmpty);
        } finally {
            queue.removeRequestEventListener(listener);
        }
    }

    /** Runs a step with the backend out of reach, as when the network drops, until the requests it sent have failed. */
    public static void offline(Runnable step) {
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            answered(step);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    /** Runs the steps while every request of the app gets this reply instead of the backend's answer. */
    public static void answering(String reply, Runnable steps) throws IOException {
        String backend = System.getProperty("http.proxyPort");
        HttpServer server = replying(() -> reply);
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            steps.run();
        } finally {
            server.stop(0);
            System.setProperty("http.proxyPort", backend);
        }
    }

    /** A started server on 127.0.0.1 that answers every request with the current reply, or 500 while there is none. */
    public static HttpServer replying(Supplier<String> reply) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = reply.get();
            if (body == null) {
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
                return;
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }
}
