// Part of the stand-in for the app's backend (see BackendServer.java and shared/api.md).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** 后端记录：启动时从数据文件读入的种子记录，以及运行中增加的用户、点评、反馈 */
final class Records {

    static final int PAGE = 10;
    /** 景区所在时区：日期（今天、活动是否结束、日出潮汐）按它计算 */
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    /** 注册用户 */
    static final class User {
        int id;
        String phone, pw, name = "", sex = "", pic = "/pic/user/default.png", channel = "", reg;
        final List<Map<String, Object>> notes = new ArrayList<>();
    }

    /** 点评：infotype 1 店铺 / 2 酒店 / 3 景点设施 */
    static final class Comment {
        int id, uid, type, pics;
        String info, content, time;
    }

    final JsonObject seed;
    final String picserver, apiHost;
    final List<JsonObject> articles = new ArrayList<>();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final List<Comment> comments = new ArrayList<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    private int nextUser = 1;

    private Records(JsonObject seed) {
        this.seed = seed;
        picserver = s(seed, "picserver");
        apiHost = s(seed, "apiHost");
        for (JsonObject group : list("articles")) {
            for (JsonElement e : group.getAsJsonArray("items")) {
                JsonArray a = e.getAsJsonArray();
                JsonObject o = new JsonObject();
                o.addProperty("id", a.get(0).getAsString());
                o.addProperty("cat", s(group, "cat"));
                o.addProperty("author", s(group, "author"));
                o.addProperty("t", a.get(1).getAsString());
                o.addProperty("time", a.get(2).getAsString());
                o.addProperty("click", a.get(3).getAsString());
                articles.add(o);
            }
        }
        articles.sort(Comparator.comparing((JsonObject o) -> s(o, "time")).reversed());
        for (JsonObject u : list("users")) {
            User user = addUser(s(u, "phone"), "", s(u, "reg"), n(u, "id"));
            user.pw = s(u, "pw");
            user.name = s(u, "name");
            user.sex = s(u, "sex");
            if (u.has("notify")) {
                // 种子用户自带的消息（替换欢迎消息）：[类型, 对象id, 来源, 内容, 时间]，按时间先后列出
                user.notes.clear();
                for (JsonElement e : u.getAsJsonArray("notify")) {
                    JsonArray a = e.getAsJsonArray();
                    notify(user, a.get(0).getAsString(), a.get(1).getAsString(), a.get(2).getAsString(), a.get(3).getAsString(), a.get(4).getAsString());
                }
            }
        }
        for (JsonObject c : list("comments")) {
            addComment(n(c, "u"), n(c, "t"), s(c, "i"), s(c, "c"), s(c, "d"), n(c, "pics"));
        }
    }

    static Records load(Path file) {
        try {
            return new Records(JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException("backend data file " + file.toAbsolutePath(), e);
        }
    }

    // ---- JSON record helpers ----

    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int n(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static double d(JsonObject o, String k) {
        return o.get(k).getAsDouble();
    }

    List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray a = seed.getAsJsonArray(key);
        if (a != null) for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    /** 按 id 找记录，找不到返回 null */
    JsonObject find(String key, String id) {
        for (JsonObject o : list(key)) if (s(o, "id").equals(id)) return o;
        return null;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    /** [[id, name], ...] 形式的分类表转成 TitleBean */
    Map<String, Object> titles(String key) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) {
            JsonArray a = e.getAsJsonArray();
            list.add(m("ItemID", a.get(0).getAsString(), "ItemName", a.get(1).getAsString()));
        }
        return m("list", list);
    }

    String categoryName(String key, String id) {
        for (JsonElement e : seed.getAsJsonArray(key)) {
            JsonArray a = e.getAsJsonArray();
            if (a.get(0).getAsString().equals(id)) return a.get(1).getAsString();
        }
        return null;
    }

    String abs(String path) {
        return picserver + path;
    }

    // ---- positions, paging, dates ----

    /** 请求中的用户位置；缺失、无法解析或为 (0,0) 时返回 null */
    static double[] position(BackendServer.Req r) {
        Double lat = r.d("lat"), lng = r.d("lng");
        if (lat == null || lng == null || Math.abs(lat) > 90 || Math.abs(lng) > 180) return null;
        return new double[]{lat, lng};
    }

    /** 半正矢公式求两点间的球面距离（公里） */
    static double km(double[] from, double lat, double lng) {
        double p1 = Math.toRadians(from[0]), p2 = Math.toRadians(lat);
        double dp = p2 - p1, dl = Math.toRadians(lng - from[1]);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371.0088 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    static String kmText(double km) {
        return String.format(Locale.ROOT, "%.2f", km);
    }

    /** 一条带距离的记录 */
    static final class Near {
        final JsonObject o;
        final double km;
        final String text;

        Near(JsonObject o, double km, String text) {
            this.o = o;
            this.km = km;
            this.text = text;
        }
    }

    /** 留下 radiusKm 以内的记录（无位置或无半径时全留），有位置时按距离由近到远排序；记录需有 lat/lng */
    static List<Near> near(List<JsonObject> items, double[] pos, Double radiusKm) {
        List<Near> out = new ArrayList<>();
        for (JsonObject o : items) {
            if (pos == null) {
                out.add(new Near(o, 0, "0"));
                continue;
            }
            double k = km(pos, d(o, "lat"), d(o, "lng"));
            if (radiusKm == null || k <= radiusKm) out.add(new Near(o, k, kmText(k)));
        }
        if (pos != null) out.sort(Comparator.comparingDouble(x -> x.km));
        return out;
    }

    /** 价格是否在请求的 pricelow~pricehigh（元）之内；缺失的一端不限 */
    static boolean priceInRange(BackendServer.Req r, double yuan) {
        Double low = r.d("pricelow"), high = r.d("pricehigh");
        return (low == null || yuan >= low) && (high == null || yuan <= high);
    }

    /** 半径参数：缺失、非正数或不小于 noLimit 时不限（null）；scale 把参数换算成公里 */
    static Double radius(BackendServer.Req r, String key, double noLimit, double scale) {
        Double v = r.d(key);
        return v == null || v <= 0 || v >= noLimit ? null : v * scale;
    }

    /** 第 index0 页（从 0 数），每页 PAGE 条 */
    static <T> List<T> page(List<T> all, int index0) {
        int from = index0 * PAGE;
        if (index0 < 0 || from >= all.size()) return Collections.emptyList();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    static int pages(int count) {
        return (count + PAGE - 1) / PAGE;
    }

    static LocalDate today() {
        return LocalDate.now(ZONE);
    }

    static String now() {
        return LocalDateTime.now(ZONE).format(MINUTE);
    }

    // ---- users, notifications, comments ----

    User addUser(String phone, String channel, String reg, int id) {
        User u = new User();
        u.id = id > 0 ? id : nextUser;
        nextUser = Math.max(nextUser, u.id + 1);
        u.phone = phone;
        u.channel = channel;
        u.reg = reg;
        List<JsonObject> templates = list("notifyTemplates");
        Collections.reverse(templates);
        for (JsonObject t : templates) notify(u, s(t, "type"), s(t, "info"), s(t, "from"), s(t, "c"), reg);
        users.put(u.id, u);
        return u;
    }

    void notify(User u, String type, String info, String from, String content, String time) {
        u.notes.add(0, m("InfoId", info, "InfoType", type, "StoreName", from, "PostTime", time, "NotifyContent", content));
    }

    User userByPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    User userById(String id) {
        try {
            return users.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    Comment addComment(int uid, int type, String info, String content, String time, int pics) {
        Comment c = new Comment();
        c.id = comments.size() + 1;
        c.uid = uid;
        c.type = type;
        c.info = info;
        c.content = content;
        c.time = time;
        c.pics = pics;
        comments.add(c);
        return c;
    }

    /** 被点评对象的记录（1 店铺 / 2 酒店 / 3 景点设施），找不到返回 null */
    JsonObject info(int type, String id) {
        switch (type) {
            case 1: return find("stores", id);
            case 2: return find("hotels", id);
            case 3: return find("facilities", id);
            default: return null;
        }
    }

    /** 被点评对象的图片路径（接在 picserver 之后） */
    static String infoPic(int type, String id) {
        switch (type) {
            case 1: return "/pic/store/" + id + ".jpg";
            case 2: return "/pic/hotel/" + id + "/cover_2.jpg";
            default: return "/pic/facility/" + id + ".jpg";
        }
    }

    static String infoName(JsonObject o) {
        return o.has("n") ? s(o, "n") : s(o, "t");
    }

    int commentCount(int type, String id) {
        int n = 0;
        for (Comment c : comments) if (c.type == type && c.info.equals(id)) n++;
        return n;
    }

    // ---- articles ----

    JsonObject article(String id) {
        for (JsonObject a : articles) if (s(a, "id").equals(id)) return a;
        return null;
    }

    static String articleSummary(JsonObject a) {
        return s(a, "t") + "。" + s(a, "author") + "于" + s(a, "time").substring(0, 10) + "发布。";
    }

    /** 新闻详情页（应用的 WebView 打开 /wap/article.aspx?id=） */
    String articleHtml(String id) {
        JsonObject a = article(id);
        if (a == null) return null;
        return "<html><head><meta charset=\"utf-8\"><title>" + s(a, "t") + "</title></head><body><h3>" + s(a, "t")
                + "</h3><p>" + s(a, "author") + " " + s(a, "time") + " 阅读 " + s(a, "click") + "</p><img src=\""
                + abs("/pic/news/" + id + ".jpg") + "\"/><p>" + articleSummary(a) + "</p></body></html>";
    }

    // ---- placeholder image ----

    /** 16x16 的纯色 PNG，颜色由路径决定 */
    static byte[] placeholderPng(String key) {
        int w = 16, h = 16, rgb = 0x606060 | (key.hashCode() & 0x9f9f9f);
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        z.write(rgb >> 16);
                        z.write(rgb >> 8);
                        z.write(rgb);
                    }
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
            chunk(png, "IDAT", pixels.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        int len = data.length;
        out.write(new byte[]{(byte) (len >>> 24), (byte) (len >>> 16), (byte) (len >>> 8), (byte) len});
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(t);
        out.write(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }
}
