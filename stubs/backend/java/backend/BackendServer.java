/*
 * Stands in for the app's backend (see shared/api.md): every XxxHandler.ashx/ action, chosen by the request path
 * (any host) and the form field `type`, answered from records kept in memory and seeded from one data file
 * (stubs/backend/data.json, or the path in system property `backend.data`). It also answers image GETs with a
 * placeholder PNG, the voice guide's MP3 with a silent clip, the APK download, the weather GET of ApiStoreSDK (per
 * city) and the article WebView page.
 * Run alone: java -cp <classes>:<gson.jar> backend.BackendServer [port]
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** 后端替身：按路径中的 Handler 名与表单字段 type 分发请求 */
public final class BackendServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern VOICE = Pattern.compile("/voice/facility/(\\d+)\\.mp3");

    /** 一个动作：读请求参数，返回应答或抛出 Fail */
    interface Action {
        Reply run(Req r);
    }

    /** 成功应答：envelope 中的 msg 与 data，或不带 envelope 的原始 JSON */
    static final class Reply {
        final String msg;
        final Object data;
        final boolean raw;

        Reply(String msg, Object data, boolean raw) {
            this.msg = msg;
            this.data = data;
            this.raw = raw;
        }
    }

    static Reply ok(String msg, Object data) {
        return new Reply(msg, data, false);
    }

    static Reply ok(Object data) {
        return ok("成功", data);
    }

    static Reply raw(Object body) {
        return new Reply(null, body, true);
    }

    /** 业务失败：result "0" 与提示文字 */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String msg) {
            super(msg);
        }
    }

    /** 请求参数（查询串与表单合并）；缺省值与文本 "null" 都读作 "" */
    static final class Req {
        final Map<String, String> p;

        Req(Map<String, String> p) {
            this.p = p;
        }

        String s(String k) {
            String v = p.get(k);
            if (v == null) return "";
            v = v.trim();
            return v.equalsIgnoreCase("null") || v.equalsIgnoreCase("undefined") ? "" : v;
        }

        int i(String k, int def) {
            try {
                return (int) Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        Double d(String k) {
            try {
                return Double.valueOf(s(k));
            } catch (NumberFormatException e) {
                return null;
            }
        }

        String need(String k, String msg) {
            String v = s(k);
            if (v.isEmpty()) throw new Fail(msg);
            return v;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    final Records rec;
    private final Leisure leisure;
    private final Map<String, Action> routes = new HashMap<>();

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private BackendServer(int port) throws IOException {
        rec = Records.load(Paths.get(System.getProperty("backend.data", "stubs/backend/data.json")));
        new Accounts(rec).register(this);
        new Guide(rec).register(this);
        leisure = new Leisure(rec);
        leisure.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    void on(String handler, String type, Action a) {
        routes.put(handler + "/" + type, a);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend listening on 127.0.0.1:" + s.port());
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath() == null ? "/" : ex.getRequestURI().getPath();
            String lower = path.toLowerCase(Locale.ROOT);
            int ashx = lower.indexOf(".ashx");
            if (ashx >= 0) {
                action(ex, path.substring(path.lastIndexOf('/', ashx) + 1, ashx));
            } else if (lower.matches(".*\\.(png|jpe?g|gif)")) {
                // Any png, jpg, jpeg or gif path gets a placeholder PNG, sent as image/png
                // whatever extension was asked for.
                send(ex, 200, "image/png", Records.placeholderPng(path));
            } else if (lower.endsWith(".apk")) {
                // The download is a zip that holds only a README entry, so it is not an
                // installable package.
                send(ex, 200, "application/vnd.android.package-archive", apk());
            } else if (voice(lower)) {
                send(ex, 200, "audio/mpeg", silentMp3());
            } else if (lower.endsWith("/heweather/weather/free")) {
                Map<String, String> q = new HashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), q);
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(leisure.oneWeather(new Req(q).s("city"))).getBytes(StandardCharsets.UTF_8));
            } else if (lower.contains("article.aspx")) {
                Map<String, String> q = new HashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), q);
                String html = rec.articleHtml(new Req(q).s("id"));
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
                        (html == null ? "<html><body>文章不存在</body></html>" : html).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", ("no such resource: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void action(HttpExchange ex, String handler) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        byte[] body = ex.getRequestBody().readAllBytes();
        if (body.length > 0) parseForm(new String(body, StandardCharsets.UTF_8), params);
        Req req = new Req(params);
        Action a = routes.get(handler + "/" + req.s("type"));
        Map<String, Object> env = new LinkedHashMap<>();
        Object out = env;
        try {
            if (a == null) throw new Fail("未知的请求：" + handler + " " + req.s("type"));
            Reply reply;
            synchronized (rec) {
                reply = a.run(req);
            }
            if (reply.raw) {
                out = reply.data;
            } else {
                env.put("result", "1");
                env.put("msg", reply.msg);
                env.put("picserver", rec.picserver);
                env.put("data", reply.data);
            }
        } catch (Fail f) {
            env.put("result", "0");
            env.put("msg", f.getMessage());
            env.put("picserver", rec.picserver);
        }
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                into.put(k, v);
            }
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : bytes.length);
        if (!head) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    /** 景点语音导览 /voice/facility/{id}.mp3：只有带语音（v 为 1）的景点有 */
    private boolean voice(String path) {
        Matcher m = VOICE.matcher(path);
        JsonObject f = m.matches() ? rec.find("facilities", m.group(1)) : null;
        return f != null && Records.n(f, "v") == 1;
    }

    /** 约一秒的静音 MP3：40 个 MPEG-1 Layer III 帧（32 kbit/s、44.1 kHz、单声道，每帧 104 字节），帧头之后全为 0 */
    private static byte[] silentMp3() {
        byte[] mp3 = new byte[104 * 40];
        for (int i = 0; i < mp3.length; i += 104) {
            mp3[i] = (byte) 0xFF;
            mp3[i + 1] = (byte) 0xFB;
            mp3[i + 2] = 0x10;
            mp3[i + 3] = (byte) 0xC0;
        }
        return mp3;
    }

    /** 安装包下载：一个只含说明文件的 zip（APK 即 zip 格式） */
    private byte[] apk() throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bos)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write(("swpk " + rec.seed.getAsJsonObject("version").get("AppVersion").getAsString()
                    + " placeholder package from stubs/backend\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bos.toByteArray();
    }
}
