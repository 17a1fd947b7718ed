// Part of the stand-in for the app's backend (see BackendServer.java and shared/api.md).
package backend;

import static backend.BackendServer.ok;
import static backend.Records.m;
import static backend.Records.s;

import backend.BackendServer.Fail;
import backend.BackendServer.Reply;
import backend.BackendServer.Req;
import backend.Records.Comment;
import backend.Records.User;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** 用户、消息、点评与设置：UserHandler、CommentHandler、SetupHandler */
final class Accounts {

    private final Records rec;
    private final Random random = new Random();

    Accounts(Records rec) {
        this.rec = rec;
    }

    void register(BackendServer s) {
        s.on("UserHandler", "get_SendVcode", this::sendVcode);
        s.on("UserHandler", "set_UserPhoneReg", this::phoneReg);
        s.on("UserHandler", "set_UserPassword", this::setPassword);
        s.on("UserHandler", "get_UserLogin", this::login);
        s.on("UserHandler", "set_ChangeLoginPassword", this::changePassword);
        s.on("UserHandler", "get_usernotify", this::notifications);
        s.on("CommentHandler", "get_commentlist", this::commentList);
        s.on("CommentHandler", "get_mycomment", this::myComments);
        s.on("CommentHandler", "set_comment", this::postComment);
        s.on("SetupHandler", "get_version", this::version);
        s.on("SetupHandler", "set_feedback", this::feedback);
        s.on("SetupHandler", "get_about", r -> {
            JsonObject a = rec.seed.getAsJsonObject("about");
            return ok(m("BrandName", s(a, "BrandName"), "BrandDescript", s(a, "BrandDescript")));
        });
    }

    private static String phone(Req r) {
        String p = r.need("userPhoneNum", "请输入手机号");
        if (!p.matches("1\\d{10}")) throw new Fail("手机号格式不正确");
        return p;
    }

    private static String flag(Req r, String name) {
        String f = r.s(name);
        return f.isEmpty() ? r.s(name.substring(0, 1).toUpperCase() + name.substring(1)) : f;
    }

    /** 已设置密码的用户才算注册完成 */
    private boolean registered(User u) {
        return u != null && u.pw != null;
    }

    private Reply sendVcode(Req r) {
        String phone = phone(r);
        boolean known = registered(rec.userByPhone(phone));
        if ("1".equals(flag(r, "flag"))) {
            if (!known) throw new Fail("该手机号尚未注册");
        } else if (known) {
            throw new Fail("该手机号已注册");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        // No text message is sent: the code only goes to this server's console and back to the
        // client in the reply's vcode field.
        System.out.println("[backend] SMS to " + phone + ": 您的验证码是" + code);
        String time = LocalDateTime.now(Records.ZONE).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        return ok("验证码已发送", m("vcode", code, "createTime", time));
    }

    private Reply phoneReg(Req r) {
        String phone = phone(r);
        User u = rec.userByPhone(phone);
        if (registered(u)) throw new Fail("该手机号已注册");
        if (u == null) u = rec.addUser(phone, r.s("channelid"), Records.now(), 0);
        return ok("注册成功", m("Userid", String.valueOf(u.id)));
    }

    private Reply setPassword(Req r) {
        String phone = phone(r);
        User u = rec.userByPhone(phone);
        if (u == null) throw new Fail("用户不存在，请先注册");
        String pw = r.need("userpassword", "密码不能为空").toLowerCase();
        String msg;
        if ("1".equals(flag(r, "flag"))) {
            if (!registered(u)) throw new Fail("该手机号尚未注册");
            msg = "密码重置成功";
        } else {
            if (registered(u)) throw new Fail("该手机号已注册");
            u.name = r.s("realname");
            msg = "注册成功";
        }
        u.pw = pw;
        if (!r.s("channelid").isEmpty()) u.channel = r.s("channelid");
        return ok(msg, userInfo(u));
    }

    private Reply login(Req r) {
        String phone = phone(r);
        String pw = r.need("userPassword", "请输入密码");
        User u = rec.userByPhone(phone);
        if (!registered(u) || !u.pw.equalsIgnoreCase(pw)) throw new Fail("手机号或密码错误");
        if (!r.s("channelid").isEmpty()) u.channel = r.s("channelid");
        return ok("登录成功", userInfo(u));
    }

    private Reply changePassword(Req r) {
        User u = rec.userById(r.s("userid"));
        if (!registered(u)) throw new Fail("用户不存在");
        if (!u.pw.equalsIgnoreCase(r.s("useroldpassword"))) throw new Fail("原密码错误");
        u.pw = r.need("usernewpassword", "新密码不能为空").toLowerCase();
        return ok("修改成功", "密码修改成功");
    }

    private Reply notifications(Req r) {
        User u = rec.userById(r.s("userid"));
        if (u == null) throw new Fail("用户不存在");
        int index = Math.max(0, r.i("startindex", 0));
        return ok(m("totalpage", String.valueOf(Records.pages(u.notes.size())), "pagenow", String.valueOf(index + 1),
                "notify", Records.page(u.notes, index)));
    }

    private Map<String, Object> userInfo(User u) {
        return m("UserId", u.id, "BrandId", 1, "UserName", u.phone, "Password", "", "RealName", u.name, "Sex", u.sex,
                "Birthday", "", "Email", "", "CellPhone", u.phone, "Telephone", "",
                "Address", "", "UserPic", u.pic, "ChineseZodiac", "", "Zodiac", "", "Memo1", "", "Channelid", u.channel,
                "Location", "");
    }

    private static String displayName(User u) {
        if (u == null) return "游客";
        return u.name.isEmpty() ? u.phone.substring(0, 3) + "****" + u.phone.substring(7) : u.name;
    }

    private Map<String, Object> commentBean(Comment c) {
        User u = rec.users.get(c.uid);
        List<String> pics = new ArrayList<>();
        for (int i = 1; i <= c.pics; i++) pics.add(rec.abs("/pic/comment/" + c.id + "_" + i + ".jpg"));
        return m("PostTime", c.time, "CmContent", c.content, "PosterId", String.valueOf(c.uid), "ReplyId", "0",
                "RelateId", c.info, "InfoPic", Records.infoPic(c.type, c.info), "UserName", displayName(u),
                "UserPic", u == null ? "/pic/user/default.png" : u.pic, "AttachPic", pics);
    }

    private List<Map<String, Object>> comments(int type, String info, int uid) {
        List<Comment> found = new ArrayList<>();
        for (Comment c : rec.comments) {
            if ((type == 0 || c.type == type) && (info == null || c.info.equals(info)) && (uid == 0 || c.uid == uid)) found.add(c);
        }
        found.sort(Comparator.comparing((Comment c) -> c.time).thenComparingInt(c -> c.id).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Comment c : found) out.add(commentBean(c));
        return out;
    }

    private int infotype(Req r) {
        int t = r.i("infotype", 0);
        if (t < 1 || t > 3) throw new Fail("点评类型不正确");
        return t;
    }

    private Reply commentList(Req r) {
        int type = infotype(r);
        String info = r.need("infoid", "缺少点评对象");
        if (rec.info(type, info) == null) throw new Fail("点评对象不存在");
        List<Map<String, Object>> all = comments(type, info, 0);
        int page = Math.max(1, r.i("startindex", 1));
        return ok(m("totalpage", Records.pages(all.size()), "pagenow", page, "list", Records.page(all, page - 1)));
    }

    private Reply myComments(Req r) {
        User u = rec.userById(r.s("uid"));
        if (u == null) throw new Fail("请先登录");
        List<Map<String, Object>> all = comments(r.i("infotype", 0), null, u.id);
        return ok(m("totalpage", all.isEmpty() ? 0 : 1, "pagenow", 1, "list", all));
    }

    private Reply postComment(Req r) {
        User u = rec.userById(r.s("uid"));
        if (u == null) throw new Fail("请先登录");
        int type = infotype(r);
        String info = r.need("infoid", "缺少点评对象");
        JsonObject target = rec.info(type, info);
        if (target == null) throw new Fail("点评对象不存在");
        String content = r.need("content", "点评内容不能为空");
        Comment c = rec.addComment(u.id, type, info, content, Records.now(), 0);
        return ok("点评成功", m("CmId", String.valueOf(c.id), "PostTime", c.time, "CmContent", content));
    }

    /** 比较点分版本号，如 1.9 < 1.10 < 2.0 */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0, q = i < y.length ? number(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int number(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits.length() > 9 ? digits.substring(0, 9) : digits);
    }

    private Reply version(Req r) {
        JsonObject v = rec.seed.getAsJsonObject("version");
        String latest = s(v, "AppVersion");
        boolean hasnew = compareVersions(r.s("appver"), latest) < 0;
        String apk = rec.apiHost + s(v, "apk");
        Map<String, Object> info = m("AppVersion", latest, "Platform", s(v, "Platform"), "UpdateInfo", s(v, "UpdateInfo"),
                "APKFile", apk, "VerStatus", "1", "ReleaseDate", s(v, "ReleaseDate"), "BrandId", "1", "DownUrl", apk);
        return ok(hasnew ? "发现新版本" : "当前已是最新版本", m("hasnew", hasnew, "verinfo", info));
    }

    private Reply feedback(Req r) {
        String content = r.need("fbcontent", "内容不能为空");
        Map<String, Object> fb = m("fbcontent", content, "os", r.s("os"), "PhoneModel", r.s("PhoneModel"),
                "email", r.s("email"), "Userid", r.s("Userid"), "time", Records.now());
        rec.feedback.add(fb);
        System.out.println("[backend] feedback #" + rec.feedback.size() + ": " + fb);
        return ok("提交成功", "感谢您的反馈");
    }
}
