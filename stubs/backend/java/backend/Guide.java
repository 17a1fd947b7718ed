// Part of the stand-in for the app's backend (see BackendServer.java and shared/api.md).
package backend;

import static backend.BackendServer.ok;
import static backend.Records.d;
import static backend.Records.m;
import static backend.Records.n;
import static backend.Records.s;

import backend.BackendServer.Fail;
import backend.BackendServer.Reply;
import backend.BackendServer.Req;
import backend.Records.Near;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

/** 导览类数据：景点设施、地图、酒店、店铺商品、新闻轮播、活动、电话 */
final class Guide {

    private final Records rec;

    Guide(Records rec) {
        this.rec = rec;
    }

    void register(BackendServer s) {
        s.on("FacilityHandler", "get_category", r -> ok(rec.titles("facilityCategories")));
        s.on("FacilityHandler", "get_facilitylist", this::facilityList);
        s.on("FacilityHandler", "get_facility", this::facility);
        s.on("MapLocationHandler", "get_mappath", this::mapPath);
        s.on("MapLocationHandler", "get_locations", this::locations);
        s.on("HotelHandler", "get_hotellist", this::hotelList);
        s.on("HotelHandler", "get_hoteldetail", this::hotelDetail);
        s.on("HotelHandler", "get_roomprice", this::roomPrice);
        s.on("HotelHandler", "get_orderlist", this::orderList);
        s.on("HotelHandler", "get_order", this::order);
        s.on("StoreHandler", "get_category", r -> ok(rec.titles("storeCategories")));
        s.on("StoreHandler", "get_storelist", this::storeList);
        s.on("StoreHandler", "get_store", this::store);
        s.on("StoreHandler", "get_storeverification", this::storeVerification);
        s.on("StoreHandler", "get_productlist", this::productList);
        s.on("StoreHandler", "get_product", this::product);
        s.on("ArticleHandler", "get_category", r -> ok(rec.titles("newsCategories")));
        s.on("ArticleHandler", "get_newlist", this::newsList);
        s.on("HomeHandler", "get_focus", this::focus);
        s.on("HomeHandler", "get_focuscon", this::focusContent);
        s.on("ActivityHandler", "get_activitylist", this::activityList);
        s.on("ActivityHandler", "get_activity", this::activity);
        s.on("PhoneHandler", "get_servicephone", this::servicePhones);
        s.on("PhoneHandler", "get_phonecate", this::phoneCategories);
        s.on("PhoneHandler", "get_phonelist", this::phoneList);
    }

    private static String pos(JsonObject o, String k) {
        return String.valueOf(d(o, k));
    }

    /** 一组照片（PhotoBean）：/pic/{kind}/{id}_{n}.jpg */
    private static List<Map<String, Object>> photos(String kind, String id, int count, String title, int albumType) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            String p = "/pic/" + kind + "/" + id + "_" + i;
            list.add(m("PhotoId", Integer.parseInt(id) * 100 + i, "AlbumId", Integer.parseInt(id), "AlbumType", albumType,
                    "PicPath", p + ".jpg", "AspectRatio", 1.5f, "Title", title + " " + i, "Comment", "", "CmtNum", 0,
                    "LikeNum", 0, "ViewNum", 0, "PosterId", 0, "PicPathSmall", p + "_s.jpg", "PicPathBig", p + ".jpg"));
        }
        return list;
    }

    private JsonObject need(String key, String id, String msg) {
        JsonObject o = id.isEmpty() ? null : rec.find(key, id);
        if (o == null) throw new Fail(msg);
        return o;
    }

    private static List<Map<String, Object>> rows(List<Near> found, BiFunction<JsonObject, String, Map<String, Object>> f) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Near x : found) out.add(f.apply(x.o, x.text));
        return out;
    }

    private static Map<String, Object> paged(List<Map<String, Object>> all, int index0, boolean intPages) {
        int total = Records.pages(all.size());
        return m("totalpage", intPages ? total : String.valueOf(total),
                "pagenow", intPages ? index0 + 1 : String.valueOf(index0 + 1), "list", Records.page(all, index0));
    }

    // ---- facilities (infotype 3) ----

    private Map<String, Object> facilityBean(JsonObject f, String distance) {
        String id = s(f, "id");
        return m("FcId", id, "Title", s(f, "t"), "CategoryId", s(f, "cat"), "Address", s(f, "a"), "Contact", s(f, "tel"),
                "Price", s(f, "p"), "OpenTime", s(f, "o"), "PicPath", "/pic/facility/" + id + ".jpg",
                "PicPathSmall", "/pic/facility/" + id + "_s.jpg", "ShortDesc", s(f, "d"), "Description", s(f, "d"),
                "VoiceUrl", n(f, "v") == 1 ? "/voice/facility/" + id + ".mp3" : "",
                "Longitude", pos(f, "lng"), "Latitude", pos(f, "lat"), "Distance", distance);
    }

    private Reply facilityList(Req r) {
        String cat = r.s("cateid");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject f : rec.list("facilities")) if (cat.isEmpty() || "0".equals(cat) || s(f, "cat").equals(cat)) items.add(f);
        List<Map<String, Object>> list = rows(Records.near(items, Records.position(r), Records.radius(r, "rad", Double.MAX_VALUE, 0.001)), this::facilityBean);
        return ok(m("totalpage", list.isEmpty() ? "0" : "1", "pagenow", "1", "list", list));
    }

    private Reply facility(Req r) {
        JsonObject f = need("facilities", r.s("fcid"), "景点不存在");
        double[] p = Records.position(r);
        Map<String, Object> bean = facilityBean(f, p == null ? "0" : Records.kmText(Records.km(p, d(f, "lat"), d(f, "lng"))));
        bean.put("CommentNum", String.valueOf(rec.commentCount(3, s(f, "id"))));
        bean.put("PhotoList", photos("facility", s(f, "id"), n(f, "ph"), s(f, "t"), 3));
        return ok(bean);
    }

    // ---- map ----

    private Reply mapPath(Req r) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : rec.seed.getAsJsonArray("route")) {
            list.add(m("Latitude", e.getAsJsonArray().get(0).getAsDouble(), "Longitude", e.getAsJsonArray().get(1).getAsDouble()));
        }
        return ok(m("list", list));
    }

    /** cateid 1：店铺的地图标注 */
    private Reply locations(Req r) {
        String cat = r.s("cateid");
        List<Map<String, Object>> list = new ArrayList<>();
        if ("1".equals(cat)) {
            for (Near x : Records.near(rec.list("stores"), Records.position(r), Records.radius(r, "rad", 20000, 1))) {
                String id = s(x.o, "id");
                list.add(m("LocId", cat + "-" + id, "RelateType", cat, "RelateId", id, "Title", Records.infoName(x.o),
                        "ShortDesc", s(x.o, "d"), "Pic", Records.infoPic(1, id),
                        "Longitude", d(x.o, "lng"), "Latitude", d(x.o, "lat")));
            }
        }
        return ok(m("totalpage", list.isEmpty() ? "0" : "1", "pagenow", "1", "list", list));
    }

    // ---- hotels (infotype 2) ----

    private static List<JsonArray> rooms(JsonObject h) {
        List<JsonArray> out = new ArrayList<>();
        for (JsonElement e : h.getAsJsonArray("rooms")) out.add(e.getAsJsonArray());
        return out;
    }

    private static String roomId(JsonObject h, int index) {
        return String.valueOf(n(h, "id") * 100 + index + 1);
    }

    private static int rate(JsonObject h, boolean low) {
        int best = low ? Integer.MAX_VALUE : 0;
        for (JsonArray room : rooms(h)) best = low ? Math.min(best, room.get(3).getAsInt()) : Math.max(best, room.get(3).getAsInt());
        return best;
    }

    private String hotelImage(JsonObject h, String key, int location) {
        return rec.abs("/pic/hotel/" + s(h, "id") + "/" + key + "_" + location + ".jpg");
    }

    private Map<String, Object> hotelBean(JsonObject h, String distance) {
        return m("HotelId", s(h, "id"), "Address", s(h, "a"), "Name", s(h, "n"),
                "StarRate", s(h, "star"), "Phone", s(h, "tel"), "Fax", s(h, "tel"), "EstablishmentDate", s(h, "est"),
                "IntroEditor", s(h, "d"), "Description", s(h, "d"), "Facilities", s(h, "gen"), "RoomTotalAmount", String.valueOf(rooms(h).size() * 10),
                "HotelStatus", "1", "GeneralAmenities", s(h, "gen"), "RecreationAmenities", s(h, "rec"),
                "ServiceAmenities", s(h, "srv"), "CoverImage", hotelImage(h, "cover", 2),
                "LowRate", String.valueOf(rate(h, true)), "HighRate", String.valueOf(rate(h, false)),
                "Longitude", pos(h, "lng"), "Latitude", pos(h, "lat"), "Distance", distance);
    }

    private Reply hotelList(Req r) {
        String star = r.s("star");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject h : rec.list("hotels")) {
            if ((star.isEmpty() || s(h, "star").equals(star)) && Records.priceInRange(r, rate(h, true))) items.add(h);
        }
        List<Map<String, Object>> all = rows(Records.near(items, Records.position(r), Records.radius(r, "rad", 20000, 1)), this::hotelBean);
        return ok(paged(all, Math.max(1, r.i("startindex", 1)) - 1, false));
    }

    private Reply hotelDetail(Req r) {
        JsonObject h = need("hotels", r.s("id"), "酒店不存在");
        Map<String, Object> bean = hotelBean(h, "0");
        List<Object> images = new ArrayList<>(), roomList = new ArrayList<>();
        String id = s(h, "id");
        for (String key : new String[]{"cover", "hall", "view"}) images.add(image(h, key, ""));
        List<JsonArray> rooms = rooms(h);
        for (int i = 0; i < rooms.size(); i++) {
            JsonArray room = rooms.get(i);
            String rid = roomId(h, i), bed = room.get(1).getAsString();
            images.add(image(h, "r" + rid, rid));
            roomList.add(m("HotelId", id, "RoomId", rid, "RoomName", room.get(0).getAsString(),
                    "BedType", bed, "RoomArea", room.get(2).getAsString(),
                    "Description", bed + " " + room.get(2).getAsString() + "平方米", "Comments", "", "CoverPicId", "img" + id + "-r" + rid,
                    "Amount", "10", "BroadnetAccess", "1", "BroadnetFee", "0", "Facilities", s(h, "gen"), "Pic", ""));
        }
        bean.remove("Distance");
        bean.remove("CoverImage");
        bean.put("Traffic", s(h, "traffic"));
        bean.put("Features", s(h, "rec"));
        bean.put("Rooms", roomList);
        bean.put("Images", images);
        bean.put("hotel", new ArrayList<>());
        return ok(bean);
    }

    private Map<String, Object> image(JsonObject h, String key, String roomId) {
        Map<String, Object> img = m("HotelId", s(h, "id"), "Unid", "img" + s(h, "id") + "-" + key, "RoomId", roomId,
                "ImgType", roomId.isEmpty() ? "1" : "2", "IsCoverImage", String.valueOf("cover".equals(key)));
        for (int i = 1; i <= 7; i++) img.put("Location" + i, hotelImage(h, key, i));
        return img;
    }

    private static LocalDate date(String text) {
        try {
            return text.isEmpty() ? null : LocalDate.parse(text.length() > 10 ? text.substring(0, 10) : text);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private Reply roomPrice(Req r) {
        JsonObject h = need("hotels", r.s("id"), "酒店不存在");
        LocalDate arriv = date(r.s("arriv")), leave = date(r.s("leave"));
        long nights = arriv != null && leave != null && leave.isAfter(arriv) ? ChronoUnit.DAYS.between(arriv, leave) : 1;
        LocalDate in = arriv != null ? arriv : Records.today();
        List<Object> list = new ArrayList<>();
        List<JsonArray> rooms = rooms(h);
        for (int i = 0; i < rooms.size(); i++) {
            String rid = roomId(h, i);
            int price = rooms.get(i).get(3).getAsInt();
            List<Object> plans = new ArrayList<>();
            for (JsonElement e : rec.seed.getAsJsonArray("ratePlans")) {
                JsonArray p = e.getAsJsonArray();
                plans.add(m("RatePlanId", rid + "-" + p.get(0).getAsString(), "RatePlanName", p.get(1).getAsString(),
                        "TotalRate", String.valueOf(Math.round(price * p.get(2).getAsDouble()) * nights), "Status", "true"));
            }
            list.add(m("RoomId", rid, "Name", rooms.get(i).get(0).getAsString(), "RatePlans", plans));
        }
        return ok(m("totalcount", String.valueOf(list.size()), "ArrivalDate", in.format(Records.DAY),
                "DepartureDate", in.plusDays(nights).format(Records.DAY), "HotelId", s(h, "id"), "list", list));
    }

    // ---- hotel orders ----

    /** 订单状态：1 已离店（离店在今天之前）/ 2 未入住（入住在今天或以后）/ 0 入住中 */
    private static int orderType(JsonObject o) {
        return n(o, "a") + n(o, "n") < 0 ? 1 : n(o, "a") >= 0 ? 2 : 0;
    }

    /** 订单：酒店名称、图片、地址、电话取自酒店记录，房型与房价取自它的房间，联系人是下单用户 */
    private Map<String, Object> orderBean(JsonObject o) {
        JsonObject h = rec.find("hotels", s(o, "h"));
        JsonArray room = rooms(h).get(n(o, "r"));
        Records.User u = rec.userById(s(o, "u"));
        LocalDate today = Records.today(), in = today.plusDays(n(o, "a")), booked = today.plusDays(n(o, "o"));
        int price = room.get(3).getAsInt(), type = orderType(o);
        return m("OrderId", n(o, "id"), "OrderNo", booked.format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%04d", n(o, "id")),
                "OrderTime", booked.format(Records.DAY) + " " + s(o, "at"), "HotelId", s(h, "id"), "HotelName", s(h, "n"),
                "CoverImage", hotelImage(h, "cover", 2), "Address", s(h, "a"), "Telephone", s(h, "tel"),
                "RoomName", room.get(0).getAsString(), "Price", String.valueOf(price), "ArrivalDate", in.format(Records.DAY),
                "DepartureDate", in.plusDays(n(o, "n")).format(Records.DAY), "RoomCount", s(o, "c"),
                "ContactName", u.name, "ContactPhone", u.phone, "PayType", s(o, "pay"),
                "PayMoney", String.valueOf(price * n(o, "n") * n(o, "c")), "Status", type == 1 ? "已离店" : type == 2 ? "未入住" : "已入住");
    }

    /** 用户某状态的订单，入住日期晚的在前 */
    private Reply orderList(Req r) {
        int type = r.i("ordertype", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : rec.list("hotelOrders")) if (s(o, "u").equals(r.s("uid")) && orderType(o) == type) found.add(o);
        found.sort(Comparator.comparingInt((JsonObject o) -> -n(o, "a")));
        List<Map<String, Object>> all = new ArrayList<>();
        for (JsonObject o : found) all.add(orderBean(o));
        return ok(paged(all, Math.max(1, r.i("startindex", 1)) - 1, true));
    }

    private Reply order(Req r) {
        return ok(orderBean(need("hotelOrders", r.s("orderid"), "订单不存在")));
    }

    // ---- stores and products (infotype 1) ----

    private Map<String, Object> storeBean(JsonObject st, String distance) {
        String id = s(st, "id");
        List<Map<String, Object>> photos = photos("store", id, n(st, "ph"), s(st, "n"), 1);
        List<Object> sub = new ArrayList<>();
        for (Map<String, Object> p : photos.subList(0, Math.min(3, photos.size()))) {
            sub.add(m("PhotoId", String.valueOf(p.get("PhotoId")), "PicPath", p.get("PicPath"), "PicPathSmall", p.get("PicPathSmall"),
                    "Title", p.get("Title"), "AspectRatio", "1.5"));
        }
        return m("StoreId", id, "StoreName", s(st, "n"), "AddDate", s(st, "added"),
                "StoreAddress", s(st, "a"), "ShopKeeper", s(st, "keeper"), "Telephone", s(st, "tel"),
                "Cellphone", s(st, "cell"), "PicPath", "/pic/store/" + id + ".jpg", "PicPathSmall", "/pic/store/" + id + "_s.jpg",
                "StoreDesc", s(st, "d"), "IsVerified", String.valueOf(n(st, "v") == 1),
                "CategoryId", s(st, "cat"), "Longitude", pos(st, "lng"), "Latitude", pos(st, "lat"), "Distance", distance,
                "PhotoList", photos, "SubPics", sub);
    }

    private Reply storeList(Req r) {
        String cat = r.s("cateid");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject st : rec.list("stores")) if (cat.isEmpty() || "0".equals(cat) || s(st, "cat").equals(cat)) items.add(st);
        List<Map<String, Object>> all = rows(Records.near(items, Records.position(r), Records.radius(r, "rad", 20000, 1)), this::storeBean);
        return ok(paged(all, Math.max(0, r.i("startindex", 0)), false));
    }

    private Reply store(Req r) {
        JsonObject st = need("stores", r.s("storeid"), "店铺不存在");
        double[] p = Records.position(r);
        return ok(storeBean(st, p == null ? "0" : Records.kmText(Records.km(p, d(st, "lat"), d(st, "lng")))));
    }

    private Reply storeVerification(Req r) {
        JsonObject st = need("stores", r.s("storeid"), "店铺不存在");
        if (n(st, "v") != 1) throw new Fail("该店铺尚未认证");
        JsonObject cert = need("storeCertificates", s(st, "id"), "该店铺尚未认证");
        return ok(m("StoreId", s(st, "id"), "LicenseNo", s(st, "lic"), "BusinessType", s(cert, "type"),
                "ShortDesc", s(cert, "desc"), "ShopName", s(st, "n"),
                "VerifyDate", s(st, "added"), "LicensePic", "/pic/store/" + s(st, "id") + "_license.jpg",
                "BusinessScope", s(cert, "scope")));
    }

    private Map<String, Object> goodsBean(JsonObject p, JsonObject st) {
        String id = s(p, "id");
        return m("ProId", id, "StoreId", s(st, "id"), "ProductName", s(p, "n"), "CategoryId", s(st, "cat"),
                "CategoryName", rec.categoryName("storeCategories", s(st, "cat")), "PicPath", "/pic/product/" + id + ".jpg",
                "PicPathSmall", "/pic/product/" + id + "_s.jpg", "Price", s(p, "p"), "PriceUnit", s(p, "u"),
                "BuyTimes", s(p, "sold"), "ShortDesc", s(p, "d"));
    }

    private Reply productList(Req r) {
        JsonObject st = need("stores", r.s("storeid"), "店铺不存在");
        List<Map<String, Object>> all = new ArrayList<>();
        for (JsonObject p : rec.list("products")) if (s(p, "s").equals(s(st, "id"))) all.add(goodsBean(p, st));
        return ok(paged(all, Math.max(1, r.i("startindex", 1)) - 1, true));
    }

    private Reply product(Req r) {
        JsonObject p = need("products", r.s("prodid"), "商品不存在");
        JsonObject st = rec.find("stores", s(p, "s"));
        Map<String, Object> bean = goodsBean(p, st);
        bean.remove("CategoryName");
        bean.put("Status", "1");
        bean.put("ProdDesc", "<p>" + s(p, "d") + "</p><p>销售店铺：" + s(st, "n") + "，" + s(st, "a") + "</p><img src=\""
                + rec.abs("/pic/product/" + s(p, "id") + "_1.jpg") + "\"/><img src=\"" + rec.abs("/pic/product/" + s(p, "id") + "_2.jpg") + "\"/>");
        return ok(bean);
    }

    // ---- news and banners ----

    private Reply newsList(Req r) {
        String cat = r.s("cateid");
        if (!cat.isEmpty() && !"-1".equals(cat) && rec.categoryName("newsCategories", cat) == null) throw new Fail("栏目不存在");
        List<Map<String, Object>> all = new ArrayList<>();
        for (JsonObject a : rec.articles) {
            if (cat.isEmpty() ? "-1".equals(s(a, "cat")) : !s(a, "cat").equals(cat)) continue;
            String name = "-1".equals(s(a, "cat")) ? "公告" : rec.categoryName("newsCategories", s(a, "cat"));
            all.add(m("a_id", s(a, "id"), "CategoryID", s(a, "cat"), "Title", s(a, "t"), "Author", s(a, "author"),
                    "Keyword", name, "PostTime", s(a, "time"), "DisplayStyle", "1", "PicPath", "/pic/news/" + s(a, "id") + ".jpg",
                    "SortNo", "0", "Click", s(a, "click"), "ShortDescript", Records.articleSummary(a), "CanCommnet", "false"));
        }
        Map<String, Object> data = paged(all, Math.max(0, r.i("startindex", 0)), false);
        data.put("total", String.valueOf(all.size()));
        return ok(data);
    }

    /** 轮播图：home（cat 0）的带图文内容，新闻栏目的链接到一篇文章 */
    private Map<String, Object> banner(JsonObject b, int sortNo) {
        JsonObject a = b.has("link") ? rec.article(s(b, "link")) : null;
        String id = s(b, "id");
        String time = (a != null ? s(a, "time") : s(b, "d")).replace(' ', 'T') + ":00";
        return m("RcmdId", id, "CategoryId", s(b, "cat"), "RelateType", a != null ? "1" : "0", "SortNo", String.valueOf(sortNo),
                "AddDate", time, "Status", "1", "Title", a != null ? s(a, "t") : s(b, "t"), "PicPath", "/pic/focus/" + id + ".jpg",
                "PicPathSmall", "/pic/focus/" + id + "_s.jpg", "IsPageJump", String.valueOf(a != null),
                "LinkType", a != null ? "1" : "0", "LinkString", a != null ? s(a, "id") : "");
    }

    private Reply focus(Req r) {
        String cat = r.s("cateid").isEmpty() ? "0" : r.s("cateid");
        List<Object> list = new ArrayList<>();
        for (JsonObject b : rec.list("banners")) if (s(b, "cat").equals(cat)) list.add(banner(b, list.size() + 1));
        return ok(m("list", list));
    }

    private Reply focusContent(Req r) {
        JsonObject b = need("banners", r.s("recmdid"), "内容不存在");
        Map<String, Object> bean = banner(b, 1);
        JsonObject a = b.has("link") ? rec.article(s(b, "link")) : null;
        bean.put("RecmdContent", a != null ? "<p>" + Records.articleSummary(a) + "</p>" : s(b, "c"));
        bean.remove("LinkType");
        bean.remove("LinkString");
        return ok(bean);
    }

    // ---- promotions ----

    private Map<String, Object> promotionBean(JsonObject p, String distance) {
        LocalDate today = Records.today(), end = today.plusDays(n(p, "e"));
        String id = s(p, "id");
        return m("ActId", id, "Title", s(p, "t"), "BeginTime", today.plusDays(n(p, "b")).format(Records.DAY),
                "EndTime", end.format(Records.DAY), "Address", s(p, "a"), "Contact", s(p, "tel"),
                "PicPath", "/pic/activity/" + id + ".jpg", "PicPathSmall", "/pic/activity/" + id + "_s.jpg", "ShortDesc", s(p, "d"),
                "Price", s(p, "p"), "IsOver", String.valueOf(end.isBefore(today)), "Longitude", pos(p, "lng"),
                "Latitude", pos(p, "lat"), "Distance", distance);
    }

    private Reply activityList(Req r) {
        double[] p = Records.position(r);
        List<Near> found = Records.near(rec.list("promotions"), p, null);
        Comparator<Near> order = Comparator.comparing((Near x) -> n(x.o, "e") < 0);
        order = p != null ? order.thenComparingDouble(x -> x.km) : order.thenComparing(x -> -n(x.o, "b"));
        found.sort(order);
        return ok(paged(rows(found, this::promotionBean), Math.max(1, r.i("startindex", 1)) - 1, false));
    }

    private Reply activity(Req r) {
        JsonObject p = need("promotions", r.s("actid"), "活动不存在");
        Map<String, Object> bean = promotionBean(p, "0");
        bean.remove("Distance");
        bean.put("PhotoList", photos("activity", s(p, "id"), 3, s(p, "t"), 4));
        return ok(bean);
    }

    // ---- phones ----

    private Reply servicePhones(Req r) {
        JsonArray phones = rec.seed.getAsJsonObject("servicePhones").getAsJsonArray(r.s("cateid"));
        List<Object> list = new ArrayList<>();
        if (phones != null) for (JsonElement e : phones) list.add(m("Title", e.getAsJsonArray().get(0).getAsString(), "PhoneNo", e.getAsJsonArray().get(1).getAsString()));
        return ok(m("totalpage", list.isEmpty() ? "0" : "1", "pagenow", "1", "list", list));
    }

    private Reply phoneCategories(Req r) {
        List<Object> list = new ArrayList<>();
        for (JsonObject c : rec.list("phoneCategories")) {
            list.add(m("ItemID", s(c, "id"), "ItemName", s(c, "n"), "Pic", "/pic/phone/cate" + s(c, "id") + ".png", "Memo", s(c, "m")));
        }
        return ok(m("totalcount", String.valueOf(list.size()), "list", list));
    }

    private Reply phoneList(Req r) {
        JsonObject c = need("phoneCategories", r.s("cateid"), "分类不存在");
        List<Map<String, Object>> all = new ArrayList<>();
        JsonArray items = c.getAsJsonArray("items");
        for (int i = 0; i < items.size(); i++) {
            JsonArray e = items.get(i).getAsJsonArray();
            String pb = String.valueOf(Integer.parseInt(s(c, "id")) * 100 + i + 1);
            all.add(m("PbId", pb, "CategoryId", s(c, "id"), "ItemID", s(c, "id"), "Title", e.get(0).getAsString(),
                    "ShortDesc", e.get(4).getAsString(), "LogoPic", "/pic/phone/" + pb + "_logo.png", "BannerPic", "/pic/phone/" + pb + ".jpg",
                    "Websit", e.get(3).getAsString(), "PhoneNo", e.get(1).getAsString(), "PhoneNo2", e.get(2).getAsString()));
        }
        return ok(paged(all, Math.max(1, r.i("startindex", 1)) - 1, true));
    }
}
