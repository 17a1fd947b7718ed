// Part of the stand-in for the app's backend (see BackendServer.java and shared/api.md).
package backend;

import static backend.BackendServer.ok;
import static backend.BackendServer.raw;
import static backend.Records.d;
import static backend.Records.m;
import static backend.Records.n;
import static backend.Records.s;

import backend.BackendServer.Reply;
import backend.BackendServer.Req;
import backend.Records.Near;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** 吃喝玩乐与天气：NuomiHandler（原样 JSON）、WeatherHandler、ApiStoreSDK 的天气 GET */
final class Leisure {

    private static final String CITY = "1400110000";
    private final Records rec;

    Leisure(Records rec) {
        this.rec = rec;
    }

    void register(BackendServer s) {
        s.on("NuomiHandler", "get_nuomicategory", this::categories);
        s.on("NuomiHandler", "get_nuomi_shoplist", this::shopList);
        s.on("NuomiHandler", "get_nuomi_deal", this::deal);
        s.on("NuomiHandler", "get_nuomi_shop", this::shop);
        s.on("WeatherHandler", "get_sunset", r -> ok(sunTimes()));
        s.on("WeatherHandler", "get_tide", r -> ok(tides()));
    }

    // ---- Nuomi group buying (cat 326 food, 320 fun) ----

    private static Set<String> ids(String csv) {
        Set<String> set = new HashSet<>(Arrays.asList(csv.split(",")));
        set.remove("");
        set.remove("0");
        return set;
    }

    private Reply categories(Req r) {
        Set<String> wanted = ids(r.s("cat_id"));
        List<Object> cats = new ArrayList<>();
        for (JsonObject c : rec.list("nuomiCategories")) {
            if (!wanted.isEmpty() && !wanted.contains(s(c, "id"))) continue;
            List<Object> subs = new ArrayList<>();
            for (JsonElement e : c.getAsJsonArray("subs")) {
                subs.add(m("subcat_id", e.getAsJsonArray().get(0).getAsString(), "subcat_name", e.getAsJsonArray().get(1).getAsString()));
            }
            cats.add(m("cat_id", s(c, "id"), "cat_name", s(c, "n"), "subcategories", subs));
        }
        return raw(m("errno", "0", "msg", "success", "categories", cats));
    }

    private String dealImage(String dealId, String suffix) {
        return rec.abs("/pic/nuomi/" + dealId + suffix + ".jpg");
    }

    private static String shopUrl(JsonObject shop, boolean mobile) {
        return "http://" + (mobile ? "m" : "www") + ".nuomi.example/shop/" + s(shop, "id");
    }

    private static String dealUrl(String dealId, boolean mobile) {
        return "http://" + (mobile ? "m" : "www") + ".nuomi.example/deal/" + dealId;
    }

    private Map<String, Object> dealBean(JsonArray a) {
        String id = a.get(0).getAsString();
        int sold = a.get(5).getAsInt();
        return m("deal_id", id, "image", dealImage(id, ""), "tiny_image", dealImage(id, "_s"), "title", a.get(1).getAsString(),
                "description", a.get(2).getAsString(), "market_price", a.get(3).getAsString(), "current_price", a.get(4).getAsString(),
                "promotion_price", a.get(4).getAsString(), "sale_num", String.valueOf(sold), "score", String.valueOf(4 + sold % 10 / 10.0),
                "comment_num", String.valueOf(sold / 10), "deal_url", dealUrl(id, false), "deal_murl", dealUrl(id, true));
    }

    private Reply shopList(Req r) {
        Set<String> cats = ids(r.s("cat_ids")), subs = ids(r.s("subcat_ids"));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject shop : rec.list("nuomiShops")) {
            if ((cats.isEmpty() || cats.contains(s(shop, "cat"))) && (subs.isEmpty() || subs.contains(s(shop, "sub")))) items.add(shop);
        }
        List<Object> shops = new ArrayList<>();
        for (Near x : Records.near(items, Records.position(r), Records.radius(r, "radius", 9999, 1))) {
            List<Object> deals = new ArrayList<>();
            for (JsonElement e : x.o.getAsJsonArray("deals")) {
                // 现价以分计，价格区间以元计
                if (Records.priceInRange(r, e.getAsJsonArray().get(4).getAsInt() / 100.0)) deals.add(dealBean(e.getAsJsonArray()));
            }
            if (deals.isEmpty()) continue;
            shops.add(m("shop_id", s(x.o, "id"), "shop_name", s(x.o, "n"), "longitude", String.valueOf(d(x.o, "lng")),
                    "latitude", String.valueOf(d(x.o, "lat")), "distance", x.text, "deal_num", String.valueOf(deals.size()),
                    "shop_url", shopUrl(x.o, false), "shop_murl", shopUrl(x.o, true), "deals", deals));
        }
        int page = Math.max(1, r.i("page", 1));
        return raw(m("errno", "0", "msg", "success",
                "data", m("total", String.valueOf(Records.pages(shops.size())), "shops", Records.page(shops, page - 1))));
    }

    private Map<String, Object> shopDetail(JsonObject shop) {
        JsonArray first = shop.getAsJsonArray("deals").get(0).getAsJsonArray();
        return m("address", s(shop, "a"), "cover_pic", dealImage(first.get(0).getAsString(), ""), "city_id", CITY,
                "phone", s(shop, "tel"), "shop_name", s(shop, "n"), "shop_id", s(shop, "id"), "district_id", "1",
                "shop_url", shopUrl(shop, false), "open_time", s(shop, "o"), "bizarea_id", "1", "latitude", d(shop, "lat"),
                "longitude", d(shop, "lng"), "traffic_info", "", "shop_murl", shopUrl(shop, true), "update_time", String.valueOf(updateTime()));
    }

    private static int updateTime() {
        return (int) Records.today().atStartOfDay(Records.ZONE).toEpochSecond();
    }

    private Reply deal(Req r) {
        String id = r.s("deal_id");
        for (JsonObject shop : rec.list("nuomiShops")) {
            for (JsonElement e : shop.getAsJsonArray("deals")) {
                JsonArray a = e.getAsJsonArray();
                if (!a.get(0).getAsString().equals(id)) continue;
                // 团购记录：[id, 标题, 描述, 原价, 现价, 销量, 有效期起止（距今天的天数）, 消费提示]
                LocalDate today = Records.today();
                String start = today.plusDays(a.get(6).getAsInt()).format(Records.DAY), end = today.plusDays(a.get(7).getAsInt()).format(Records.DAY);
                Map<String, Object> deal = m("shop_ids", List.of(s(shop, "id")), "current_price", a.get(4).getAsInt(),
                        "market_price", a.get(3).getAsInt(), "long_title", s(shop, "n") + "：" + a.get(1).getAsString(),
                        "sale_num", a.get(5).getAsString(), "shopinfo", shopDetail(shop), "deal_id", id, "cat_id", s(shop, "cat"),
                        "title", a.get(1).getAsString(), "coupon_start_time", start, "coupon_end_time", end,
                        "description", a.get(2).getAsString(), "shop_description", s(shop, "n") + "，" + s(shop, "a"),
                        "image_url", dealImage(id, ""), "deal_url", dealUrl(id, false), "update_time", String.valueOf(updateTime()),
                        "deal_murl", dealUrl(id, true), "mid_image", dealImage(id, "_m"), "subcat_ids", List.of(s(shop, "sub")),
                        "min_title", a.get(1).getAsString(), "is_reservation_required", false,
                        "consumer_tips", a.get(8).getAsString(), "publish_time", start, "purchase_deadline", end,
                        "tiny_image", dealImage(id, "_s"), "buy_details", "<ul><li>" + a.get(2).getAsString() + "</li></ul>",
                        "buy_contents", a.get(2).getAsString(), "city_ids", List.of(CITY));
                return raw(m("errno", 0, "msg", "success", "deal", deal));
            }
        }
        return raw(m("errno", 1001, "msg", "deal not found"));
    }

    private Reply shop(Req r) {
        JsonObject shop = rec.find("nuomiShops", r.s("shop_id"));
        if (shop == null) return raw(m("errno", 1001, "msg", "shop not found"));
        return raw(m("errno", 0, "msg", "success", "shop", m("city_id", Integer.parseInt(CITY), "shop_id", n(shop, "id"),
                "district_id", 1, "bizarea_id", 1, "shop_name", s(shop, "n"), "address", s(shop, "a"), "phone", s(shop, "tel"),
                "open_time", s(shop, "o"), "latitude", d(shop, "lat"), "longitude", d(shop, "lng"), "shop_url", shopUrl(shop, false),
                "update_time", updateTime(), "shop_murl", shopUrl(shop, true), "traffic_info", "")));
    }

    // ---- sun and tide: today and the next two days ----

    private static int minutes(String hhmm) {
        LocalTime t = LocalTime.parse(hhmm);
        return t.getHour() * 60 + t.getMinute();
    }

    /** day 零点起的第 minutes 分钟，过了午夜的算到后面的日期 */
    private static String at(LocalDate day, int minutes) {
        int m = Math.floorMod(minutes, 1440);
        return day.plusDays(Math.floorDiv(minutes, 1440)).format(Records.DAY) + String.format(" %02d:%02d", m / 60, m % 60);
    }

    /** 数据里是每月 15 日的日出日落时刻，其他日子在相邻两个月之间线性插值 */
    private int sun(LocalDate day, int which) {
        JsonArray table = rec.seed.getAsJsonArray("sun");
        LocalDate a = day.withDayOfMonth(15);
        if (day.getDayOfMonth() < 15) a = a.minusMonths(1);
        LocalDate b = a.plusMonths(1);
        int ma = minutes(table.get(a.getMonthValue() - 1).getAsJsonArray().get(which).getAsString());
        int mb = minutes(table.get(b.getMonthValue() - 1).getAsJsonArray().get(which).getAsString());
        double t = (double) ChronoUnit.DAYS.between(a, day) / ChronoUnit.DAYS.between(a, b);
        return (int) Math.round(ma + (mb - ma) * t);
    }

    private Map<String, Object> sunTimes() {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            LocalDate day = Records.today().plusDays(i);
            list.add(m("Date", day.format(Records.DAY), "SunriseTime", at(day, sun(day, 0)), "SunsetTime", at(day, sun(day, 1))));
        }
        return m("list", list);
    }

    /** 半日潮：参考日的第一次高潮每天推迟 dailyShiftMinutes，两次高潮相隔 periodMinutes */
    private Map<String, Object> tides() {
        JsonObject t = rec.seed.getAsJsonObject("tide");
        int period = n(t, "periodMinutes"), ebb = n(t, "highToEbbMinutes");
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            LocalDate day = Records.today().plusDays(i);
            long days = ChronoUnit.DAYS.between(LocalDate.parse(s(t, "refDate")), day);
            int high = Math.floorMod(minutes(s(t, "firstHigh")) + days * n(t, "dailyShiftMinutes"), period);
            list.add(List.of(at(day, high), at(day, high + ebb), at(day, high + period), at(day, high + period + ebb)));
        }
        return m("list", list);
    }

    // ---- OneWeatherBean for the weather page (ApiStoreSDK GET) ----

    /** 所问城市的当前天气与七天预报：按日期轮换该城市的七条天气记录，气温按月份平移；没有记录的城市答 unknown city */
    Map<String, Object> oneWeather(String city) {
        JsonObject w = rec.seed.getAsJsonObject("weather"), c = null;
        for (JsonElement e : w.getAsJsonArray("cities")) {
            if (s(e.getAsJsonObject(), "city").equals(city)) c = e.getAsJsonObject();
        }
        if (c == null) return m("status", "unknown city", "list", List.of());
        JsonArray days = c.getAsJsonArray("days");
        LocalDate today = Records.today();
        List<Object> forecast = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            LocalDate day = today.plusDays(i);
            JsonObject x = days.get(Math.floorMod(day.toEpochDay(), days.size())).getAsJsonObject();
            int shift = w.getAsJsonArray("monthlyShift").get(day.getMonthValue() - 1).getAsInt();
            forecast.add(m("cond", m("code_d", s(x, "cd"), "code_n", s(x, "cn"), "txt_d", s(x, "td"), "txt_n", s(x, "tn")),
                    "tmp", m("max", String.valueOf(n(x, "max") + shift), "min", String.valueOf(n(x, "min") + shift)),
                    "date", day.format(Records.DAY),
                    "hum", s(x, "hum"), "pcpn", s(x, "pcpn"), "pop", s(x, "pop"), "pres", s(x, "pres"), "vis", s(x, "vis")));
        }
        JsonObject t = days.get(Math.floorMod(today.toEpochDay(), days.size())).getAsJsonObject();
        int shift = w.getAsJsonArray("monthlyShift").get(today.getMonthValue() - 1).getAsInt();
        int max = n(t, "max") + shift, min = n(t, "min") + shift;
        JsonObject uvs = w.getAsJsonObject("uv");
        JsonArray uv = uvs.has(s(t, "cd")) ? uvs.getAsJsonArray(s(t, "cd")) : uvs.getAsJsonArray("other");
        JsonArray drsg = null;
        for (JsonElement e : w.getAsJsonArray("drsg")) {
            if (drsg == null && max >= e.getAsJsonArray().get(0).getAsInt()) drsg = e.getAsJsonArray();
        }
        Map<String, Object> weather = m(
                "basic", m("city", s(c, "city"), "cnty", s(c, "cnty"), "id", s(c, "id"), "lat", s(c, "lat"), "lon", s(c, "lon")),
                "daily_forecast", forecast,
                "now", m("cond", m("code", s(t, "cd"), "txt", s(t, "td")), "tmp", String.valueOf((max + min) / 2)),
                "suggestion", m("uv", m("brf", uv.get(0).getAsString(), "txt", uv.get(1).getAsString()),
                        "drsg", m("brf", drsg.get(1).getAsString(), "txt", drsg.get(2).getAsString())));
        return m("status", "ok", "list", List.of(weather));
    }
}
