/*
 * Robolectric tests of RequestUtil's response handling. The JVM's HTTP proxy properties are
 * pointed at a local server made by replying, so requests to hosts such as api.example reach that
 * server and get back whatever reply holds at that moment. Listeners write the parsed bean into
 * succeeded or failed, and waitFor polls those fields. setUp saves the proxy properties before
 * overriding them, and tearDown puts them back.
 */
package com.peltefen.swpk.utils;

import static com.peltefen.swpk.TestUtil.replying;
import static com.peltefen.swpk.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.android.volley.NetworkDispatcher;
import com.peltefen.swpk.base.BaseBeanRsp;
import com.peltefen.swpk.base.BaseGetBean;
import com.peltefen.swpk.bean.RegisterBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** The envelope rules of RequestUtil that every job rests on, against a server that answers a set reply. */
@RunWith(RobolectricTestRunner.class)
public class RequestUtilTest {
    private HttpServer server;
    /**
     * Read by the server on each request, so setting it just before a call chooses that call's
     * answer.
     */
    private String reply;
    /**
     * Old property values by key; null stands for a property that was not set.
     */
    private final Map<String, String> saved = new HashMap<>();
    private BaseBeanRsp succeeded;
    private BaseBeanRsp failed;

    @Before
    public void setUp() throws Exception {
        server = replying(() -> reply);
        for (String key : new String[]{"http.proxyHost", "http.proxyPort", "http.nonProxyHosts"}) {
            // Saved before the override, so tearDown can undo it.
            saved.put(key, System.getProperty(key));
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // An empty exclusion list sends every host through the proxy, the local one included.
        System.setProperty("http.nonProxyHosts", "");
    }

    @After
    public void tearDown() {
        server.stop(0);
        for (Map.Entry<String, String> e : saved.entrySet()) {
            // System.setProperty rejects a null value, so a property that was unset before is
            // cleared instead.
            if (e.getValue() == null) {
                System.clearProperty(e.getKey());
            } else {
                System.setProperty(e.getKey(), e.getValue());
            }
        }
    }

    private void post(String body) {
        // Both fields are cleared in send before the request, so a result from an earlier call
        // cannot end this wait.
        send(body);
        waitFor(() -> succeeded != null || failed != null);
    }

    private void send(String body) {
        reply = body;
        succeeded = null;
        failed = null;
        Map<String, Object> params = new HashMap<>();
        params.put("type", "any");
        RequestUtil.postRspBeanFromNetJson(RuntimeEnvironment.getApplication(), "http://api.example/UserHandler.ashx/", params,
                RegisterBean.class, rsp -> succeeded = rsp, rsp -> failed = rsp);
    }

    @Test
    public void dataWithColonIsTheBeanAndKeepsTheEnvelope() {
        // A JSON object in data is parsed into the given bean class, while msg from the envelope
        // stays on the same bean and picserver is stored by SpUtils.
        post("{\"result\":\"1\",\"msg\":\"ok\",\"picserver\":\"http://pics.example\",\"data\":{\"Userid\":\"42\"}}");
        assertNull(failed);
        assertEquals("42", ((RegisterBean) succeeded).Userid);
        assertEquals("ok", succeeded.msg);
        assertEquals("http://pics.example", SpUtils.getPicserver());
    }

    @Test
    public void dataWithoutColonIsReadFromTheEnvelope() {
        // A plain string in data stays in the envelope's data field.
        post("{\"result\":\"1\",\"msg\":\"ok\",\"data\":\"saved\"}");
        assertEquals("saved", succeeded.data);
    }

    @Test
    public void dataThatIsNoObjectIsNotTakenForTheBean() {
        // An array in data is not parsed as the bean. The test waits for the error toast, not a
        // listener. A string holding a colon, such as a web address, still lands in data as text.
        send("{\"result\":\"1\",\"msg\":\"ok\",\"data\":[{\"Userid\":\"1\"}]}");
        waitFor(() -> "访问服务器不成功".equals(ShadowToast.getTextOfLatestToast()));
        post("{\"result\":\"1\",\"msg\":\"ok\",\"data\":\"http://app.example/a\"}");
        assertEquals("http://app.example/a", succeeded.data);
    }

    @Test
    public void serverErrorClosesTheLoadingDialog() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog.showDialog(screen, "", false);
        // A null reply makes the server answer with an error. The open loading dialog must close
        // even though no bean arrives.
        send(null);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        LoadingDialog.showDialog(screen, "", false);
        // reply is still null here, so this request fails too, and its dialog must close as well.
        RequestUtil.postNuomiBeanFromNetJson(screen, "http://api.example/NuomiHandler.ashx/", new HashMap<>(), resp -> { });
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void getAndDeleteWithoutBeanDataGiveTheEnvelope() {
        // Here the result "true" counts as success for a GET, and a string data stays in the
        // envelope.
        reply = "{\"result\":\"true\",\"msg\":\"ok\",\"data\":\"saved\"}";
        RequestUtil.getRspBeanFromNetJson(RuntimeEnvironment.getApplication(), "http://api.example/a", null,
                BaseBeanRsp.class, rsp -> succeeded = rsp);
        waitFor(() -> succeeded != null);
        assertEquals("saved", succeeded.data);
        reply = "{\"result\":\"true\",\"msg\":\"deleted\"}";
        delete();
        // Counting the dispatcher threads after one delete and again after a second shows the
        // second request started no new ones.
        long dispatchers = volleyDispatchers();
        delete();
        assertEquals(dispatchers, volleyDispatchers());
    }

    private void delete() {
        succeeded = null;
        RequestUtil.deleteRspBeanFromNetJson(RuntimeEnvironment.getApplication(), "http://api.example/a", null,
                BaseBeanRsp.class, rsp -> succeeded = rsp, null);
        waitFor(() -> succeeded != null);
        assertEquals("deleted", succeeded.msg);
    }

    private static long volleyDispatchers() {
        // Volley's NetworkDispatcher is a Thread, so live dispatchers can be counted among all
        // threads.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void weatherResultsOfNoneOrManyObjectsReachTheListener() {
        BaseGetBean none = weather("[]");
        // An empty results array is kept as its text "[]" with no msg; with two objects, the first
        // object's msg is the one returned.
        assertEquals("[]", none.results);
        assertNull(none.msg);
        assertEquals("first", weather("[{\"msg\":\"first\"},{\"msg\":\"second\"}]").msg);
    }

    private BaseGetBean weather(String results) {
        // This envelope uses error, status and results instead of result, msg and data.
        reply = "{\"error\":\"0\",\"status\":\"success\",\"results\":" + results + "}";
        succeeded = null;
        RequestUtil.getWeatherJsonFromNet(RuntimeEnvironment.getApplication(), "http://api.example/weather", null,
                BaseGetBean.class, rsp -> succeeded = rsp, null, null);
        waitFor(() -> succeeded != null);
        return (BaseGetBean) succeeded;
    }

    @Test
    public void zeroAndMinusOneGoToTheFailureListener() {
        // Result "0" goes to the failure listener even with object data; "-1" does the same, and
        // msg is carried in both cases.
        post("{\"result\":\"0\",\"msg\":\"wrong password\",\"data\":{\"Userid\":\"1\"}}");
        assertNull(succeeded);
        assertEquals("wrong password", failed.msg);
        post("{\"result\":\"-1\",\"msg\":\"no such user\"}");
        assertNull(succeeded);
        assertEquals("no such user", failed.msg);
    }

    @Test
    public void getParamsSkipNullsEncodeStringsAndLeaveBlanksEmpty() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("a", 1);
        params.put("skip", null);
        params.put("b", "x y&z");
        params.put("c", "");
        // Worked case: a=1 is kept, skip (null) is dropped, "x y&z" is form-encoded to x+y%26z,
        // and the empty c gives "c=". LinkedHashMap keeps this order; an empty map gives "".
        assertEquals("a=1&b=x+y%26z&c=", RequestUtil.addGetParams(params));
        assertEquals("", RequestUtil.addGetParams(new HashMap<String, Object>()));
    }
}
