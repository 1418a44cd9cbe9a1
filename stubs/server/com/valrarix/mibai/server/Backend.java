// Stand-in for the app's backend server (the real one cannot be had here): the in-memory state
// (members, bikes and stations around one place, rides, money, messages, help, feedback,
// violations, partner contracts) and one handler per Url endpoint, answering
// {"status","message","data"} the way the app's screens read it. Billing channels get the data
// their SDK calls need and stay unpaid: no billing service ever confirms a payment here.
package com.valrarix.mibai.server;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.valrarix.mibai.server.StubServer.User;
import com.valrarix.mibai.util.Url;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Backend {

    static final double LAT = 30.2592, LNG = 120.1492;
    static final String AREA_ID = "1", AREA_NAME = "西湖服务区", CITY = "浙江省杭州市西湖区";
    static final long DAY = 86_400_000L, UNIT = 1800;
    static final int RANGE = 50; // km a full battery rides
    static final double UNIT_PRICE = 1.00, CAR_PRICE = 3000, PROFIT = 1.50, FINE = 2.00;
    static final String BILLING = "1.00元/30分钟", SERVICE_TEL = "400-000-0000";
    static final String UPDATE = "/api.php/Apply/update/";

    record Reply(int code, String type, byte[] body) {}

    record Req(JsonObject b, Headers h, String host) {
        String s(String k) {
            JsonElement e = b.get(k);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
        }

        boolean blank(String k) {
            return s(k) == null || s(k).isEmpty();
        }

        double d(String k) {
            try {
                return Double.parseDouble(s(k));
            } catch (RuntimeException e) {
                return Double.NaN;
            }
        }

        int i(String k) {
            double v = d(k);
            return Double.isNaN(v) ? 0 : (int) v;
        }

        List<String> list(String k) {
            List<String> l = new ArrayList<>();
            if (b.get(k) instanceof JsonArray a) a.forEach(e -> l.add(e.isJsonNull() ? "" : e.getAsString()));
            return l;
        }

        /** "lng,lat" as {lat, lng}; null when absent or unreadable. */
        double[] gps() {
            try {
                String[] p = s("gps").split(",");
                return new double[]{Double.parseDouble(p[1]), Double.parseDouble(p[0])};
            } catch (RuntimeException e) {
                return null;
            }
        }
    }

    interface H {
        JsonObject handle(Req r);
    }

    // ---------------------------------------------------------------- state
    record Station(String id, String name, String slogan, double lat, double lng, String type, int range,
                   double[][] path, String cityPath) {}

    record Article(String id, String cate, boolean top, String title) {}

    record Product(String ids, String type, String name, String describe, String activity, double price, double total) {}

    record Ad(String type, String title, String picture, String link) {}

    record Feedback(int id, User u, String content, List<String> photos, List<String> types) {}

    record Withdrawal(int id, User u, String code, double money, String mode, long time) {}

    record Income(Contract c, int day, long time) {}

    static final class Bike {
        int id, battery;
        String number;
        double lat, lng;
        Order ride;
    }

    static final class Order {
        int id, feedbackId;
        String code, status, startPath, endPath = "";
        User u;
        Bike bike;
        long start, end;
        double money, startLat, startLng, endLat, endLng;
    }

    static final class Msg {
        int id;
        User u;
        String title, contents;
        long time;
        boolean read, deleted;
    }

    static final class Coupon {
        int id, discount;
        User u;
        String name;
        long until;
        boolean used;
    }

    static final class Violation {
        int id, state;
        User u;
        Order order;
        String title, remark, reply = "", explain = "";
        double money;
        boolean paid;
    }

    static final class Finance {
        int id, state;
        User u;
        String type, remark, name = "", account = "";
        double money;
        long time;
    }

    static final class Contract {
        int id, number, months;
        User u;
        String code, status;
        double money;
        long time;
    }

    final SecureRandom random = new SecureRandom();
    int seq = 100;
    String lastCode;
    final Map<String, String> codes = new HashMap<>(); // code -> the plain account it went to, "" when enveloped
    final Map<String, User> users = new LinkedHashMap<>();
    final List<Station> stations = new ArrayList<>();
    final List<Bike> bikes = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<Msg> messages = new ArrayList<>();
    final List<Coupon> coupons = new ArrayList<>();
    final List<Violation> violations = new ArrayList<>();
    final List<Feedback> feedbacks = new ArrayList<>();
    final List<Finance> finances = new ArrayList<>();
    final List<Contract> contracts = new ArrayList<>();
    final List<Withdrawal> withdrawals = new ArrayList<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final double[][] area = {{LAT - 0.03, LNG - 0.035}, {LAT - 0.03, LNG + 0.035}, {LAT + 0.03, LNG + 0.035}, {LAT + 0.03, LNG - 0.035}};
    final List<Ad> ads = List.of(
            new Ad("1", "文明骑行，规范停车", "/img/ad_splash.png", "/h5/ad.html"),
            new Ad("2", "新用户骑行券限时领取", "/img/ad_area.png", "/activity.html"),
            new Ad("3", "请在站点范围内还车，站点外还车将产生违章", "", ""));
    final List<String[]> cates = List.of(new String[]{"1", "用车问题"}, new String[]{"2", "费用问题"});
    final List<Article> articles = List.of(
            new Article("1", "1", true, "如何扫码开锁？"),
            new Article("2", "1", true, "如何还车？"),
            new Article("3", "2", true, "如何计费？"),
            new Article("4", "2", false, "如何退押金？"));
    final List<String[]> feedTypes = List.of(new String[]{"1", "车锁故障"}, new String[]{"2", "刹车失灵"},
            new String[]{"3", "车铃损坏"}, new String[]{"4", "二维码损坏"}, new String[]{"5", "其他问题"});
    final List<Product> products = List.of(
            new Product("2", "1", "押金", "押金可随时申请退还", "", 99, 99),
            new Product("3", "2", "免押金月卡", "30天内免押金骑行", "限时优惠", 15, 20),
            new Product("5", "3", "骑行券包", "含5张1元骑行券", "新人专享", 5, 5));

    Backend() {
        stations.add(new Station("1", "湖滨站", "湖滨步行街入口", LAT + 0.004, LNG + 0.006, "0", 80, new double[0][], CITY + "湖滨路"));
        stations.add(new Station("2", "断桥站", "断桥残雪景点旁", LAT + 0.008, LNG - 0.002, "0", 60, new double[0][], CITY + "北山街"));
        double la = LAT - 0.005, ln = LNG + 0.003, e = 0.0006;
        stations.add(new Station("3", "南山路站", "南山路美院门口", la, ln, "1", 0,
                new double[][]{{la - e, ln - e}, {la - e, ln + e}, {la + e, ln + e}, {la + e, ln - e}}, CITY + "南山路"));
        double[][] at = {{LAT + 0.0041, LNG + 0.0061}, {LAT + 0.0039, LNG + 0.0058}, {LAT + 0.008, LNG - 0.002}, {la, ln}, {LAT, LNG + 0.001}};
        int[] battery = {90, 60, 40, 25, 100};
        for (int i = 0; i < at.length; i++) {
            Bike b = new Bike();
            b.id = 55 + i;
            b.number = "10000" + (i + 1);
            b.lat = at[i][0];
            b.lng = at[i][1];
            b.battery = battery[i];
            bikes.add(b);
        }
        // One member with some history: a partner contract, a past ride and a violation on it, and a
        // withdrawal of yesterday.
        User demo = login("13800000000");
        demo.partner = true;
        demo.name = "张三";
        demo.card = "3301**********0000";
        Contract c = contract(demo, 2, 12);
        c.status = "1";
        c.time = now() - 3 * DAY - 3_600_000L;
        Order o = new Order();
        o.id = next();
        o.code = "MB" + o.id;
        o.u = demo;
        o.bike = bikes.get(4);
        o.end = now() - 2 * DAY;
        o.start = o.end - 20 * 60_000L;
        o.startLat = stations.get(0).lat;
        o.startLng = stations.get(0).lng;
        o.endLat = LAT;
        o.endLng = LNG + 0.001;
        o.startPath = place(o.startLat, o.startLng);
        o.endPath = place(o.endLat, o.endLng);
        o.money = price(1200);
        o.status = "4";
        orders.add(o);
        Violation v = new Violation();
        v.id = next();
        v.u = demo;
        v.order = o;
        v.title = "未在站点内还车";
        v.remark = "车辆停放在站点范围外，需缴纳调度费";
        v.money = FINE;
        violations.add(v);
        int w = next();
        withdrawals.add(new Withdrawal(w, demo, "TX" + w, 3, "支付宝", now() - DAY));
    }

    // ---------------------------------------------------------------- routing
    private Map<String, H> routes;

    /** Built on the first request, so Url is first loaded by the app, after the test set its base URL. */
    Map<String, H> routes() {
        if (routes == null) {
            routes = new HashMap<>();
            Object[] table = {
                    Url.ADV, (H) this::adv, Url.AREA, (H) this::area, Url.AREA_ISSET, (H) this::areaIsset,
                    Url.GETNETWORK, (H) this::network, Url.GETNEARBY_BIKE, (H) this::nearby,
                    Url.GETCODE, (H) this::getCode, Url.LOGIN, (H) this::loginReq, Url.LOGIN_AGAIN, (H) this::loginAgain,
                    Url.USERINFO, (H) this::userInfo, Url.SETINFO, (H) this::setInfo, Url.AUTH, (H) this::auth,
                    Url.FIXED_VEHICLE, (H) this::fixedVehicles, Url.VIOLATION_LIST, (H) this::violationList,
                    Url.CHECK_BIKE, (H) this::checkBike, Url.UNLOCK, (H) this::unlock, Url.PAUSE, (H) r -> pause(r, "2"),
                    Url.CONTINUE, (H) r -> pause(r, "1"), Url.STOP, (H) this::stop, Url.FINDCAR, (H) this::findCar,
                    Url.CHECKUSEING, (H) this::checkUsing, Url.CURRENT_PRICE, (H) this::currentPrice,
                    Url.JOURNEY_DETAILS, (H) this::journey, Url.ORDERPRICE, (H) this::orderPrice,
                    Url.ORDER_LIST, (H) this::orderList, Url.ORDER_DETAILS, (H) this::orderDetails,
                    Url.PAY, (H) this::pay, Url.EPAY, (H) this::ePay, Url.COUPON, (H) this::depositList,
                    Url.COUPONLIST, (H) this::couponList, Url.BALANCE, (H) this::balance, Url.FINANCE, (H) this::finance,
                    Url.WITH_DRAWS, (H) this::withDraws, Url.REFUNDFAILED, (H) this::refundFailed,
                    Url.MESSGAE, (H) this::messageList, Url.MESSAGEINFO, (H) this::messageInfo,
                    Url.READMESSAGE, (H) this::readMessage, Url.DEL_MESSGAE, (H) this::delMessage,
                    Url.UNREADNUMBER, (H) this::unreadNumber, Url.MESSAGEUNREAD, (H) this::unread,
                    Url.HELP_CATE, (H) this::helpCate, Url.HELP_LIST, (H) this::helpList,
                    Url.GETFEEDBACKTYPE, (H) this::feedbackTypes, Url.FEEDBACK, (H) r -> feedback(r, false),
                    Url.FEEDBACKS, (H) r -> feedback(r, true), Url.FEED_BACK_INFO, (H) this::feedbackInfo,
                    Url.VIOLATIONINFO, (H) this::violationInfo, Url.HANDING, (H) this::handing,
                    Url.INVEST, (H) this::invest, Url.CONTRACT, (H) this::contractList,
                    Url.CONTRACT_INVEST, (H) this::contractInvest, Url.CONTRACT_MEMBER, (H) this::contractMember,
                    Url.SUBMIT_COOPERTIONS, (H) this::submit, Url.FIXED, (H) this::fixed,
                    Url.WITHDRAWBALANCE, (H) this::withdrawBalance, Url.WITHDRAWLIST, (H) this::withdrawList,
                    Url.ZFBAUTH, (H) this::zfbAuth, Url.WITHDRAWSUBMIT, (H) this::withdrawSubmit};
            for (int i = 0; i < table.length; i += 2) {
                routes.put(((String) table[i]).substring(Url.BASE_URL.length()), (H) table[i + 1]);
            }
        }
        return routes;
    }

    Reply serve(URI uri, Headers headers, byte[] body, String host, String latest) {
        String path = uri.getPath();
        H h = routes().get(path);
        if (h != null || path.startsWith(UPDATE)) {
            JsonObject b = new JsonObject();
            try {
                if (new JsonParser().parse(new String(body, StandardCharsets.UTF_8)) instanceof JsonObject o) b = o;
            } catch (RuntimeException ignored) {
                // an empty or non-JSON body reads as no fields
            }
            JsonObject res = h != null ? h.handle(new Req(b, headers, host)) : update(path, host, latest);
            return new Reply(200, "application/json; charset=utf-8",
                    new GsonBuilder().disableHtmlEscaping().serializeNulls().create().toJson(res).getBytes(StandardCharsets.UTF_8));
        }
        return page(path, query(uri.getRawQuery()), host);
    }

    // ---------------------------------------------------------------- json helpers
    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) j.add((String) kv[i], js(kv[i + 1]));
        return j;
    }

    static JsonElement js(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement e) return e;
        if (v instanceof Number n) return new JsonPrimitive(n);
        if (v instanceof Collection<?> c) {
            JsonArray a = new JsonArray();
            c.forEach(x -> a.add(js(x)));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static JsonObject ok(String msg, Object data) {
        return o("status", "1000", "message", msg, "data", data == null ? new JsonObject() : data);
    }

    static JsonObject fail(String code, String msg, Object... data) {
        return o("status", code, "message", msg, "data", o(data));
    }

    static JsonObject no(String msg) {
        return fail("1001", msg);
    }

    static JsonObject expired() {
        return fail("1002", "登录已失效，请重新登录");
    }

    static String fmt(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(ms));
    }

    static String dur(long s) {
        return String.format(Locale.ROOT, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    static long now() {
        return System.currentTimeMillis();
    }

    int next() {
        return ++seq;
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    /** Page p (from 1, ten a page) of the kept items. */
    static <T> List<T> page(List<T> l, int p) {
        int from = (Math.max(p, 1) - 1) * 10;
        return from >= l.size() ? List.of() : l.subList(from, Math.min(l.size(), from + 10));
    }

    /** Page p of the kept items, newest first. */
    static <T> List<T> newest(List<T> all, Predicate<T> keep, int p) {
        List<T> l = new ArrayList<>(all.stream().filter(keep).toList());
        Collections.reverse(l);
        return page(l, p);
    }

    /** Rows with create_time and money, grouped by day as {create_time, total, subclass}. */
    static List<JsonObject> byDay(List<JsonObject> rows) {
        Map<String, List<JsonObject>> g = new LinkedHashMap<>();
        rows.forEach(r -> g.computeIfAbsent(r.get("create_time").getAsString().substring(0, 10), k -> new ArrayList<>()).add(r));
        return g.entrySet().stream().map(e -> o("create_time", e.getKey(), "total",
                fmt(e.getValue().stream().mapToDouble(r -> r.get("money").getAsDouble()).sum()), "subclass", e.getValue())).toList();
    }

    // ---------------------------------------------------------------- geometry
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lng2 - lng1) * r / 2);
        return 2 * 6_371_000 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b));
    }

    static boolean inside(double[][] poly, double lat, double lng) {
        boolean in = false;
        for (int i = 0, j = poly.length - 1; i < poly.length; j = i++) {
            if ((poly[i][0] > lat) != (poly[j][0] > lat)
                    && lng < (poly[j][1] - poly[i][1]) * (lat - poly[i][0]) / (poly[j][0] - poly[i][0]) + poly[i][1]) in = !in;
        }
        return in;
    }

    static boolean inside(Station s, double lat, double lng) {
        return "1".equals(s.type) ? inside(s.path, lat, lng) : metres(s.lat, s.lng, lat, lng) <= s.range;
    }

    String place(double lat, double lng) {
        for (Station s : stations) if (inside(s, lat, lng)) return s.cityPath;
        return inside(area, lat, lng) ? CITY + AREA_NAME : "服务区外";
    }

    static List<JsonObject> path(double[][] p) {
        return Arrays.stream(p).map(x -> o("lat", x[0], "lng", x[1])).toList();
    }

    // ---------------------------------------------------------------- members
    User login(String mobile) {
        User u = users.values().stream().filter(x -> mobile.equals(x.mobile)).findFirst().orElse(null);
        if (u == null) {
            u = new User(String.valueOf(next()), mobile);
            u.nickname = "骑友" + mobile.substring(Math.max(0, mobile.length() - 4));
            // Billing channels never confirm, so a new member starts with the deposit held and a
            // little balance; real-name verification (AUTH) is left to do.
            u.card = "";
            u.deposit = 99;
            u.balance = 20;
            users.put(u.memberId, u);
            finance(u, "1", u.balance, "余额充值", 1);
            Msg m = new Msg();
            m.id = next();
            m.u = u;
            m.title = "欢迎使用共享单车";
            m.contents = "新用户骑行券已放入您的账户，骑行结束付款时可以使用。请在站点范围内还车。";
            m.time = now();
            messages.add(m);
            Coupon c = new Coupon();
            c.id = next();
            c.u = u;
            c.name = "新用户骑行券";
            c.discount = 1;
            c.until = now() + 30 * DAY;
            coupons.add(c);
        }
        u.token = hex(16);
        u.memberToken = hex(16);
        return u;
    }

    User user(Req r) {
        return r.s("member_id") == null ? null : users.get(r.s("member_id"));
    }

    User byHeader(Req r, boolean member) {
        String t = r.h().getFirst("token");
        return t == null || t.isEmpty() ? null : users.values().stream()
                .filter(u -> t.equals(member ? u.memberToken : u.token)).findFirst().orElse(null);
    }

    JsonObject profile(User u, String host) {
        return o("member_id", u.memberId, "account", u.mobile, "email", "", "mobile", u.mobile, "nickname", u.nickname,
                "name", u.name, "card", u.card, "face", host + "/img/face.png", "is_account", u.partner ? "1" : "0", "state", "1",
                "join_tel", SERVICE_TEL, "alarm", "骑行请遵守交通规则，注意安全；请在站点范围内还车。", "alias", "member_" + u.memberId,
                "service_tel", SERVICE_TEL, "safety_url", host + "/h5/safety.html", "remark", "", "is_partner", u.partner ? "1" : "0",
                "is_deposit", u.deposit > 0 ? "1" : "0", "is_bank_card", "0", "token", u.token, "member_token", u.memberToken);
    }

    JsonObject getCode(Req r) {
        if (r.blank("content") && r.blank("account")) return no("请输入手机号");
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        codes.put(code, r.blank("account") ? "" : r.s("account"));
        lastCode = code;
        System.out.println("[stand-in SMS] verification code " + code + (r.blank("account") ? "" : " for " + r.s("account")));
        return ok("验证码已发送", null);
    }

    JsonObject loginReq(Req r) {
        if (r.blank("account")) return no("请输入手机号");
        if (codes.remove(r.s("verify_code")) == null) return no("验证码错误或已失效");
        return ok("登录成功", profile(login(r.s("account")), r.host()));
    }

    JsonObject loginAgain(Req r) {
        User u = user(r);
        return u == null || u.token == null ? expired() : ok("登录成功", profile(u, r.host()));
    }

    JsonObject userInfo(Req r) {
        User u = user(r);
        if (u == null) return expired();
        return ok("获取成功", o("member_id", u.memberId, "is_partner", u.partner ? "1" : "0", "member_token", u.memberToken,
                "mobile", u.mobile, "nickname", u.nickname, "name", u.name, "card", u.card,
                "level", u.partner ? "合伙人" : "普通会员", "face", r.host() + "/img/face.png"));
    }

    static boolean idCard(String c) {
        return c != null && c.matches("\\d{15}|\\d{17}[\\dXx]");
    }

    /** Real-name verification: keeps the name and the card, masked as the server shows it. */
    JsonObject auth(Req r) {
        User u = user(r);
        if (u == null) return expired();
        if (r.blank("name")) return no("请输入真实姓名");
        if (!idCard(r.s("card"))) return no("请输入正确的身份证号");
        u.name = r.s("name");
        u.card = r.s("card").replaceAll("(?<=.{4}).(?=.{4})", "*");
        return ok("认证成功", o("name", u.name, "card", u.card));
    }

    JsonObject setInfo(Req r) {
        User u = user(r);
        if (u == null) return expired();
        if (r.s("nickname") != null) {
            if (r.blank("nickname")) return no("昵称不能为空");
            u.nickname = r.s("nickname");
            return ok("修改成功", o("member_id", u.memberId, "nickname", u.nickname));
        }
        if (r.blank("mobile")) return no("请输入手机号");
        if (users.values().stream().anyMatch(x -> x != u && r.s("mobile").equals(x.mobile))) return no("该手机号已被使用");
        if (codes.remove(r.s("verify_code")) == null) return no("验证码错误或已失效");
        u.mobile = r.s("mobile");
        u.token = null;
        u.memberToken = null;
        return ok("手机号已修改，请重新登录", o("mobile", u.mobile));
    }

    // ---------------------------------------------------------------- map
    JsonObject adv(Req r) {
        String type = r.s("type");
        List<JsonObject> l = ads.stream().filter(a -> a.type.equals(type) && (!"2".equals(type) || AREA_ID.equals(r.s("area_id"))))
                .map(a -> o("picture", a.picture.isEmpty() ? "" : r.host() + a.picture, "title", a.title,
                        "link_url", a.link.isEmpty() ? "" : r.host() + a.link)).toList();
        if (l.isEmpty()) return no("暂无广告");
        JsonObject res = ok("获取成功", l);
        res.addProperty("run_time", 3);
        return res;
    }

    JsonObject area(Req r) {
        double[] p = r.gps();
        if (p == null || !inside(area, p[0], p[1])) return no("当前位置暂未开通服务");
        return ok("获取成功", List.of(o("area_id", AREA_ID, "name", AREA_NAME, "city_path", CITY, "bfixed_path", path(area))));
    }

    JsonObject areaIsset(Req r) {
        double[] p = r.gps();
        if (p == null || !inside(area, p[0], p[1])) return no("当前区域暂无活动");
        return ok("获取成功", o("link_url", r.host() + "/activity.html?area_id=" + AREA_ID));
    }

    boolean near(Req r, double lat, double lng) {
        double[] p = r.gps();
        return p == null || metres(p[0], p[1], lat, lng) <= 5000;
    }

    JsonObject network(Req r) {
        return ok("获取成功", stations.stream().filter(s -> near(r, s.lat, s.lng)).map(s -> o("fixed_id", s.id, "name", s.name,
                "slogan", s.slogan, "blat", s.lat, "blng", s.lng, "city_path", s.cityPath, "fixed_type", s.type,
                "network_range", s.range, "bfixed_path", path(s.path), "vehicle_number",
                String.valueOf(bikes.stream().filter(b -> b.ride == null && inside(s, b.lat, b.lng)).count()))).toList());
    }

    JsonObject nearby(Req r) {
        double[] p = r.gps();
        return ok("获取成功", bikes.stream().filter(b -> b.ride == null && near(r, b.lat, b.lng)).map(b -> o("vehicle_id", b.id,
                "number", b.number, "lat", b.lat, "lng", b.lng, "battery", b.battery,
                "distance", p == null ? 0 : Math.round(metres(p[0], p[1], b.lat, b.lng)))).toList());
    }

    JsonObject fixedVehicles(Req r) {
        Station s = stations.stream().filter(x -> x.id.equals(r.s("fixed_id"))).findFirst().orElse(null);
        if (s == null) return no("站点不存在");
        return ok("获取成功", bikes.stream().filter(b -> b.ride == null && inside(s, b.lat, b.lng)).map(b -> o("vehicle_id", b.id,
                "number", b.number, "journey", b.battery * RANGE / 100, "battery", b.battery)).toList());
    }

    // ---------------------------------------------------------------- rides
    Bike bike(String id) {
        return bikes.stream().filter(b -> String.valueOf(b.id).equals(id)).findFirst().orElse(null);
    }

    Order ride(User u, String... status) {
        List<String> s = List.of(status);
        return orders.stream().filter(o -> o.u == u && s.contains(o.status)).findFirst().orElse(null);
    }

    Order order(User u, String id) {
        return orders.stream().filter(o -> o.u == u && String.valueOf(o.id).equals(id)).findFirst().orElse(null);
    }

    static long secs(Order o) {
        return ((o.end > 0 ? o.end : now()) - o.start) / 1000;
    }

    static double price(long secs) {
        return Math.max(1, (secs + UNIT - 1) / UNIT) * UNIT_PRICE;
    }

    JsonObject checkBike(Req r) {
        if (user(r) == null) return expired();
        Bike b = bikes.stream().filter(x -> x.number.equals(r.s("number"))).findFirst().orElse(null);
        if (b == null) return no("未找到该车辆");
        return ok("获取成功", o("vehicle_id", b.id, "number", b.number, "battery", b.battery, "billing", BILLING,
                "content", "请在站点范围内还车，站点外还车将产生违章", "city_path", place(b.lat, b.lng), "area_id", AREA_ID));
    }

    JsonObject unlock(Req r) {
        User u = user(r);
        if (u == null) return expired();
        if (u.card == null || u.card.isEmpty()) return fail("1001", "请先完成实名认证", "state", "1");
        if (u.deposit <= 0) return fail("1001", "请先缴纳押金", "state", "2", "setting_id", "2");
        if (violations.stream().anyMatch(v -> v.u == u && !v.paid && (v.state == 0 || v.state == 2)))
            return fail("1001", "您有未处理的违章，请先处理", "state", "3");
        if (ride(u, "1", "2") != null) return no("您有正在进行的骑行");
        if (ride(u, "3") != null) return no("您有未支付的订单，请先支付");
        Bike b = bike(r.s("vehicle_id"));
        if (b == null) return no("车辆不存在");
        if (b.ride != null) return no("车辆正在使用中");
        if (b.battery < 10) return no("车辆电量不足");
        Order o = new Order();
        o.id = next();
        o.code = "MB" + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date()) + o.id;
        o.u = u;
        o.bike = b;
        o.start = now();
        o.startLat = b.lat;
        o.startLng = b.lng;
        o.startPath = place(b.lat, b.lng);
        o.status = "2".equals(r.s("is_remote")) ? "2" : "1"; // a remote unlock starts paused, continued at the bike
        orders.add(o);
        b.ride = o;
        return ok("开锁成功", o("order_id", o.id, "number", b.number));
    }

    JsonObject checkUsing(Req r) {
        User u = user(r);
        if (u == null) return expired();
        Order o = ride(u, "1", "2", "3");
        if (o == null) return no("暂无进行中的订单");
        return ok("获取成功", o("vehicle_status", o.status, "vehicle_id", o.bike.id, "order_id", o.id, "number", o.bike.number,
                "money", fmt("3".equals(o.status) ? o.money : price(secs(o))), "run_time", dur(secs(o))));
    }

    JsonObject currentPrice(Req r) {
        User u = user(r);
        if (u == null) return expired();
        Order o = ride(u, "1", "2");
        if (o == null) return no("暂无进行中的订单");
        return ok("获取成功", o("run_times", secs(o), "run_time", dur(secs(o)), "money", fmt(price(secs(o))), "number", o.bike.number));
    }

    JsonObject journey(Req r) {
        User u = user(r);
        if (u == null) return expired();
        Order o = ride(u, "1", "2");
        if (o == null) return no("暂无进行中的订单");
        return ok("获取成功", o("gps", List.of(o("lat", o.bike.lat, "lng", o.bike.lng), o("lat", o.startLat, "lng", o.startLng))));
    }

    /** PAUSE (to "2") and CONTINUE (to "1"). */
    JsonObject pause(Req r, String to) {
        User u = user(r);
        if (u == null) return expired();
        Order o = ride(u, "1", "2");
        if (o == null) return no("暂无进行中的订单");
        if (to.equals(o.status)) return no("2".equals(to) ? "车辆已临时锁车" : "车辆已在骑行中");
        o.status = to;
        return ok("2".equals(to) ? "临时锁车成功" : "开锁成功，继续骑行", o("vehicle_status", to));
    }

    JsonObject stop(Req r) {
        User u = user(r);
        if (u == null) return expired();
        Order o = ride(u, "1", "2");
        if (o == null) return no("暂无进行中的订单");
        double[] p = r.gps();
        boolean fix = p != null && (p[0] != 0 || p[1] != 0);
        if (fix && !inside(area, p[0], p[1])) return no("请在运营区域内还车");
        o.end = now();
        o.endLat = fix ? p[0] : o.bike.lat;
        o.endLng = fix ? p[1] : o.bike.lng;
        o.endPath = place(o.endLat, o.endLng);
        o.money = price(secs(o));
        o.status = "3";
        o.bike.lat = o.endLat;
        o.bike.lng = o.endLng;
        o.bike.ride = null;
        return ok("还车成功", o("order_id", o.id, "money", fmt(o.money), "time", dur(secs(o))));
    }

    JsonObject findCar(Req r) {
        return bike(r.s("vehicle_id")) == null ? no("车辆不存在") : ok("寻车指令已发送，请留意车铃声", null);
    }

    // ---------------------------------------------------------------- orders
    List<Coupon> usable(User u) {
        return coupons.stream().filter(c -> c.u == u && !c.used && c.until > now()).toList();
    }

    JsonObject orderPrice(Req r) {
        User u = user(r);
        if (u == null) return expired();
        Order o = order(u, r.s("order_id"));
        if (o == null || o.end == 0) return no("订单不存在");
        return ok("获取成功", o("money", fmt(o.money), "tips", "", "balance", fmt(u.balance), "number", o.bike.number,
                "run_time", dur(secs(o)), "coupon_number", usable(u).size(), "is_open", 1, "discount", 0, "discounts", 0,
                "mc_id", 0, "is_disable", 0));
    }

    JsonObject orderList(Req r) {
        User u = user(r);
        if (u == null) return expired();
        return ok("获取成功", newest(orders, o -> o.u == u, r.i("p")).stream().map(o -> o("order_id", o.id,
                "start_time", time(o.start), "end_time", o.end > 0 ? time(o.end) : "", "order_code", o.code,
                "start_path", o.startPath, "end_path", o.endPath, "money", fmt(o.end > 0 ? o.money : price(secs(o))),
                "distance", o.end > 0 ? fmt(metres(o.startLat, o.startLng, o.endLat, o.endLng) / 1000) + "公里" : "",
                "vehicle_id", o.bike.id, "status", o.status, "duration_time", dur(secs(o)), "number", o.bike.number)).toList());
    }

    JsonObject orderDetails(Req r) {
        User u = user(r);
        if (u == null) return expired();
        Order o = order(u, r.s("order_id"));
        if (o == null) return no("订单不存在");
        List<JsonObject> gps = new ArrayList<>();
        if (o.end > 0) gps.add(o("lat", o.endLat, "lng", o.endLng));
        gps.add(o("lat", o.startLat, "lng", o.startLng));
        return ok("获取成功", o("duration", dur(secs(o)), "vehicle_number", o.bike.number, "money", fmt(o.money),
                "start_time", time(o.start), "feedback_id", o.feedbackId, "gps", gps, "start_path", o.startPath, "end_path", o.endPath));
    }

    // ---------------------------------------------------------------- money
    Finance finance(User u, String type, double money, String remark, int state) {
        Finance f = new Finance();
        f.id = finances.size() + 1; // numbered apart, so a new member's recharge leaves the seeded ids as they were
        f.u = u;
        f.type = type;
        f.money = money;
        f.remark = remark;
        f.state = state;
        f.time = now();
        finances.add(f);
        return f;
    }

    Contract contract(User u, int number, int months) {
        Contract c = new Contract();
        c.id = next();
        c.u = u;
        c.code = "HZ" + c.id;
        c.number = number;
        c.months = months;
        c.money = number * CAR_PRICE;
        c.status = "0";
        c.time = now();
        contracts.add(c);
        return c;
    }

    JsonObject pay(Req r) {
        User u = user(r);
        if (u == null) return expired();
        String type = String.valueOf(r.s("type")), ids = r.s("ids");
        double amount;
        Order order = null;
        Coupon coupon = null;
        switch (type) {
            case "1" -> {
                amount = r.d("money");
                if (!(amount > 0)) return no("请输入正确的充值金额");
            }
            case "2", "5" -> {
                Product p = products.stream().filter(x -> x.ids.equals(ids) && ("2".equals(type) == "1".equals(x.type))).findFirst().orElse(null);
                if (p == null) return no("商品不存在");
                if ("2".equals(type) && u.deposit > 0) return no("您已缴纳押金");
                amount = p.price;
            }
            case "3" -> {
                order = order(u, ids);
                if (order == null || !"3".equals(order.status)) return no("订单不存在或已支付");
                coupon = r.blank("mc_id") ? null : usable(u).stream().filter(c -> String.valueOf(c.id).equals(r.s("mc_id"))).findFirst().orElse(null);
                amount = Math.max(0, order.money - (coupon == null ? 0 : coupon.discount));
            }
            case "4" -> {
                Violation v = violations.stream().filter(x -> x.u == u && String.valueOf(x.id).equals(ids)).findFirst().orElse(null);
                if (v == null || v.paid) return no("罚款已缴纳或违章不存在");
                amount = v.money;
            }
            case "33" -> {
                Contract c = contracts.stream().filter(x -> x.u == u && String.valueOf(x.id).equals(ids)).findFirst().orElse(null);
                if (c == null || !"0".equals(c.status)) return no("合同不存在或已支付");
                amount = c.money;
            }
            default -> {
                return no("不支持的订单类型");
            }
        }
        String mode = String.valueOf(r.s("payment_mode")), trade = "T" + System.currentTimeMillis() + next();
        if ("1".equals(mode)) {
            if (order == null) return no("该订单不支持余额支付");
            if (u.balance + 1e-9 < amount) return no("余额不足，请先充值");
            u.balance -= amount;
            order.status = "4";
            order.money = amount;
            if (coupon != null) coupon.used = true;
            finance(u, "2", amount, "骑行消费 " + order.code, 1);
            return ok("支付成功", null);
        }
        String nonce = hex(8), stamp = String.valueOf(now() / 1000);
        JsonObject data = switch (mode) {
            case "2" -> o("appid", "wx0000000000000000", "partnerid", "1000000001", "prepayid", trade, "package", "Sign=WXPay",
                    "noncestr", nonce, "timestamp", stamp, "sign", md5("prepayid=" + trade + "&noncestr=" + nonce + "&timestamp=" + stamp));
            case "3" -> o("contents", "app_id=2000000000000000&method=alipay.trade.app.pay&charset=utf-8&timestamp=" + stamp
                    + "&biz_content={\"out_trade_no\":\"" + trade + "\",\"total_amount\":\"" + fmt(amount) + "\"}&sign=" + md5(trade + amount));
            case "8" -> o("tn", trade);
            default -> null;
        };
        return data == null ? no("不支持的支付方式") : ok("订单已生成，请完成支付", data);
    }

    String md5(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    JsonObject ePay(Req r) {
        User u = user(r);
        if (u == null) return expired();
        Order o = order(u, r.s("ids"));
        if (o == null || !"3".equals(o.status)) return no("订单不存在或已支付");
        return ok("订单已生成", o("jump_url", r.host() + "/h5/epay.html?order_id=" + o.id + "&money=" + fmt(o.money)));
    }

    /** COUPON: the deposit and deposit-card offers; sent with no body, so the member is the token header's. */
    JsonObject depositList(Req r) {
        if (byHeader(r, false) == null) return expired();
        return ok("获取成功", products.stream().filter(p -> !"3".equals(p.type)).map(p -> o("type", p.type, "name", p.name,
                "describe", p.describe, "ids", p.ids, "activity", p.activity, "sell_price", fmt(p.price), "total", fmt(p.total))).toList());
    }

    JsonObject couponList(Req r) {
        User u = user(r);
        if (u == null) return expired();
        return ok("获取成功", usable(u).stream().map(c -> o("mc_id", String.valueOf(c.id), "name", c.name,
                "discount", String.valueOf(c.discount), "type_name", "骑行券", "remark", "有效期至" + time(c.until).substring(0, 10),
                "is_check", String.valueOf(c.id).equals(r.s("mc_id")) ? "1" : "0", "is_disable", "0")).toList());
    }

    Finance failedRefund(User u) {
        return finances.stream().filter(f -> f.u == u && "3".equals(f.type) && f.state == 2).findFirst().orElse(null);
    }

    JsonObject balance(Req r) {
        User u = user(r);
        if (u == null) return expired();
        Finance f = failedRefund(u);
        return ok("获取成功", o("balance", fmt(u.balance), "deposit", fmt(u.deposit), "finance_id", f == null ? 0 : f.id,
                "name", f == null ? "" : f.name, "feedback", f == null ? "" : f.account));
    }

    JsonObject finance(Req r) {
        User u = user(r);
        if (u == null) return expired();
        return ok("获取成功", newest(finances, f -> f.u == u && f.type.equals(r.s("type")), r.i("p")).stream().map(f -> o("id", f.id,
                "money", fmt(f.money), "remark", f.remark, "create_time", time(f.time),
                "state", "1".equals(f.type) ? 1 : 2)).toList()); // the row's sign: 1 money in (recharge), 2 money out
    }

    /** Deposit refund. The held deposit was never paid through a channel it could go back to, so the refund fails at once and waits for an Alipay account (REFUNDFAILED). */
    JsonObject withDraws(Req r) {
        User u = user(r);
        if (u == null) return expired();
        if (u.deposit <= 0) return no("您未缴纳押金");
        if (ride(u, "1", "2", "3") != null) return no("您有未完成的订单，暂不能退押金");
        finance(u, "3", u.deposit, "押金退款（原路退回失败，请填写支付宝账号）", 2);
        u.deposit = 0;
        return ok("押金退款申请已提交", null);
    }

    JsonObject refundFailed(Req r) {
        User u = user(r);
        if (u == null) return expired();
        Finance f = failedRefund(u);
        if (f == null || !String.valueOf(f.id).equals(r.s("finance_id"))) return no("退款记录不存在");
        if (r.blank("name") || r.blank("feedback")) return no("请填写真实姓名和支付宝账号");
        f.name = r.s("name");
        f.account = r.s("feedback");
        f.state = 0;
        f.remark = "押金退款（退至支付宝 " + f.account + "）";
        return ok("已重新提交，请等待退款到账", null);
    }

    // ---------------------------------------------------------------- messages
    Msg msg(User u, String id) {
        return messages.stream().filter(m -> m.u == u && !m.deleted && String.valueOf(m.id).equals(id)).findFirst().orElse(null);
    }

    JsonObject messageList(Req r) {
        User u = user(r);
        if (u == null) return expired();
        return ok("获取成功", newest(messages, m -> m.u == u && !m.deleted, r.i("p")).stream().map(m -> o("messages_id", m.id,
                "title", m.title, "create_time", time(m.time), "contents", m.contents, "is_read", m.read ? 1 : 0)).toList());
    }

    JsonObject messageInfo(Req r) {
        Msg m = msg(user(r), r.s("messages_id"));
        return m == null ? no("消息不存在") : ok("获取成功", o("title", m.title, "create_time", time(m.time), "contents", m.contents));
    }

    JsonObject readMessage(Req r) {
        Msg m = msg(user(r), r.s("messages_id"));
        if (m == null) return no("消息不存在");
        m.read = true;
        return ok("已读", null);
    }

    JsonObject delMessage(Req r) {
        Msg m = msg(user(r), r.s("messages_id"));
        if (m == null) return no("消息不存在");
        m.deleted = true;
        return ok("删除成功", null);
    }

    /** The operators' side: a system message to u (no push is sent from here). */
    Msg sendMessage(User u, String title, String contents) {
        Msg m = new Msg();
        m.id = next();
        m.u = u;
        m.title = title;
        m.contents = contents;
        m.time = now();
        messages.add(m);
        return m;
    }

    JsonObject unreadNumber(Req r) {
        User u = user(r);
        if (u == null) return expired();
        return ok("获取成功", o("unread_number", messages.stream().filter(m -> m.u == u && !m.deleted && !m.read).count()));
    }

    JsonObject unread(Req r) {
        User u = user(r);
        if (u == null) return expired();
        return ok("获取成功", messages.stream().filter(m -> m.u == u && !m.deleted && !m.read)
                .map(m -> o("messages_id", m.id, "title", m.title, "contents", m.contents)).toList());
    }

    // ---------------------------------------------------------------- help, feedback, violations
    JsonObject helpCate(Req r) {
        return ok("获取成功", cates.stream().map(c -> o("cate_id", c[0], "logo", r.host() + "/img/help_" + c[0] + ".png", "name", c[1])).toList());
    }

    JsonObject helpList(Req r) {
        return ok("获取成功", page(articles.stream().filter(a -> (r.blank("cate_id") || a.cate.equals(r.s("cate_id"))) && (r.i("is_top") != 1 || a.top)).toList(), r.i("p"))
                .stream().map(a -> o("article_id", a.id, "title", a.title)).toList());
    }

    JsonObject feedbackTypes(Req r) {
        return ok("获取成功", feedTypes.stream().map(t -> o("form_id", t[0], "name", t[1])).toList());
    }

    List<String> store(List<String> base64) {
        List<String> urls = new ArrayList<>();
        for (String s : base64) {
            try {
                String path = "/upload/" + next() + ".jpg";
                uploads.put(path, Base64.getMimeDecoder().decode(s));
                urls.add(path);
            } catch (IllegalArgumentException ignored) {
                // not Base64: no picture
            }
        }
        return urls;
    }

    /** FEEDBACK (general, member optional) and FEEDBACKS (trouble report on a ride, with type ids). */
    JsonObject feedback(Req r, boolean trouble) {
        User u = user(r);
        if (trouble && u == null) return expired();
        if (r.blank("content")) return no("请输入反馈内容");
        Order o = trouble && !r.blank("order_id") ? order(u, r.s("order_id")) : null;
        if (trouble && !r.blank("order_id") && o == null) return no("订单不存在");
        Feedback f = new Feedback(next(), u, r.s("content"), store(r.list("photo")), r.list("form_id"));
        feedbacks.add(f);
        if (o != null) o.feedbackId = f.id;
        return ok("提交成功，感谢您的反馈", null);
    }

    /** Success is "1" here, as FeedBackInfoActivity and TroubleFeedInfoActivity test for it. */
    JsonObject feedbackInfo(Req r) {
        User u = user(r);
        Feedback f = feedbacks.stream().filter(x -> u != null && x.u == u && String.valueOf(x.id).equals(r.s("feedback_id"))).findFirst().orElse(null);
        if (f == null) return no("反馈不存在");
        return o("status", "1", "message", "获取成功", "data", o("reply", "", "content", f.content,
                "photo", f.photos.stream().map(p -> r.host() + p).toList(),
                "feedback_list", feedTypes.stream().map(t -> o("form_id", Integer.parseInt(t[0]), "name", t[1],
                        "is_check", f.types.contains(t[0]) ? 1 : 0)).toList()));
    }

    JsonObject violationList(Req r) {
        User u = user(r);
        if (u == null) return expired();
        return ok("获取成功", violations.stream().filter(v -> v.u == u).sorted(Comparator.comparingInt((Violation v) -> v.id).reversed())
                .map(v -> o("violation_id", v.id, "title", v.title, "vehicle_number", v.order.bike.number,
                        "create_time", time(v.order.end), "money", fmt(v.money), "state", v.state, "is_payment", v.paid ? "1" : "0")).toList());
    }

    Violation violation(Req r) {
        User u = user(r);
        return violations.stream().filter(v -> u != null && v.u == u && String.valueOf(v.id).equals(r.s("violation_id"))).findFirst().orElse(null);
    }

    JsonObject violationInfo(Req r) {
        Violation v = violation(r);
        if (v == null) return no("违章记录不存在");
        return ok("获取成功", o("picture", List.of(r.host() + "/img/violation_" + v.id + ".png"), "vehicle_number", v.order.bike.number,
                "title", v.title, "remark", v.remark, "address", v.order.endPath, "money", fmt(v.money), "order_id", v.order.id,
                "state", v.state, "is_payment", v.paid ? "1" : "0", "reply", v.reply));
    }

    JsonObject handing(Req r) {
        Violation v = violation(r);
        if (v == null) return no("违章记录不存在");
        if (r.blank("explain")) return no("请填写违章说明");
        if (v.state != 0 && v.state != 2) return no("该违章已提交处理");
        v.explain = r.s("explain");
        store(r.list("handing"));
        v.state = 1;
        return ok("提交成功，请等待审核", null);
    }

    /** The operators' side: a past ride of u parked outside the stations, with an unpaid violation on it. */
    Violation fine(User u) {
        Order o = new Order();
        o.id = next();
        o.code = "MB" + o.id;
        o.u = u;
        o.bike = bikes.get(4);
        o.end = now() - DAY;
        o.start = o.end - 20 * 60_000L;
        o.startLat = o.endLat = LAT;
        o.startLng = o.endLng = LNG + 0.001;
        o.startPath = o.endPath = place(LAT, LNG + 0.001);
        o.money = price(1200);
        o.status = "4";
        orders.add(o);
        Violation v = new Violation();
        v.id = next();
        v.u = u;
        v.order = o;
        v.title = "未在站点内还车";
        v.remark = "车辆停放在站点范围外，需缴纳调度费";
        v.money = FINE;
        violations.add(v);
        return v;
    }

    // ---------------------------------------------------------------- partner (member token in the "token" header)
    List<Income> incomes(User u) {
        List<Income> l = new ArrayList<>();
        for (Contract c : contracts) {
            if (c.u != u || !"1".equals(c.status)) continue;
            long days = Math.min(c.months * 30L, (now() - c.time) / DAY);
            for (int d = (int) days; d >= 1; d--) l.add(new Income(c, d, c.time + d * DAY));
        }
        l.sort(Comparator.comparingLong(Income::time).reversed());
        return l;
    }

    double profit(User u) {
        return incomes(u).stream().mapToDouble(i -> i.c.number * PROFIT).sum();
    }

    double withdrawn(User u) {
        return withdrawals.stream().filter(w -> w.u == u).mapToDouble(Withdrawal::money).sum();
    }

    JsonObject invest(Req r) {
        User u = byHeader(r, true);
        if (u == null) return expired();
        return ok("获取成功", o("profit", fmt(profit(u)), "surplus_profit", fmt(profit(u) - withdrawn(u)), "withdraw", fmt(withdrawn(u))));
    }

    JsonObject contractList(Req r) {
        User u = byHeader(r, true);
        if (u == null) return expired();
        int st = r.i("status");
        return ok("获取成功", newest(contracts, c -> c.u == u && (st == 0 || (st == 1) == List.of("0", "1").contains(c.status)), r.i("p"))
                .stream().map(c -> o("contract_id", c.id, "order_code", c.code, "money", fmt(c.money), "number", c.number,
                        "create_time", time(c.time), "status", c.status)).toList());
    }

    JsonObject contractInvest(Req r) {
        User u = byHeader(r, true);
        if (u == null) return expired();
        return ok("获取成功", byDay(incomes(u).stream().map(i -> o("invest_id", i.c.id + "-" + i.day, "years", i.c.months + "个月",
                "money", fmt(i.c.number * PROFIT), "create_time", time(i.time), "order_code", i.c.code, "number", i.c.number)).toList()));
    }

    JsonObject contractMember(Req r) {
        User u = byHeader(r, true);
        if (u == null) return expired();
        return ok("获取成功", o("price", fmt(CAR_PRICE), "vehicle_count", bikes.size(), "profit", fmt(PROFIT), "mobile", u.mobile,
                "regular", List.of(12, 24).stream().map(m -> o("title", "投放" + m + "个月", "name", String.valueOf(m),
                        "type", m == 12 ? "1" : "2", "money", fmt(m * 30 * PROFIT))).toList()));
    }

    JsonObject submit(Req r) {
        User u = byHeader(r, true);
        if (u == null) return expired();
        int n = r.i("number");
        if (n < 1) return no("请输入正确的车辆数量");
        if (!List.of("12", "24").contains(r.s("month"))) return no("请选择投放年限");
        boolean apply = "2".equals(r.s("type")); // CooperationActivity: applicant and SMS-checked mobile instead of a signed contract
        if (!apply && r.blank("contract")) return no("请先签署加盟合同");
        if (apply && (r.blank("name") || !idCard(r.s("card")))) return no("请填写姓名和正确的身份证号");
        if (apply && (r.blank("mobile") || !r.s("mobile").equals(codes.remove(r.s("verify_code"))))) return no("验证码错误或已失效");
        Contract c = contract(u, n, Integer.parseInt(r.s("month")));
        return ok("提交成功，请完成支付", o("ids", String.valueOf(c.id), "money", fmt(c.money)));
    }

    JsonObject fixed(Req r) {
        User u = byHeader(r, true);
        if (u == null) return expired();
        if (!u.partner) return no("仅合伙人可以设置站点");
        if (r.blank("name") || r.i("network_range") <= 0 || Double.isNaN(r.d("lat")) || Double.isNaN(r.d("lng")))
            return no("请填写完整的站点信息");
        stations.add(new Station(String.valueOf(next()), r.s("name"), r.blank("slogan") ? "" : r.s("slogan"), r.d("lat"), r.d("lng"),
                "0", r.i("network_range"), new double[0][], r.blank("city_path") ? CITY : r.s("city_path")));
        return ok("站点设置成功", null);
    }

    JsonObject withdrawBalance(Req r) {
        User u = byHeader(r, true);
        return u == null ? expired() : ok("获取成功", o("balance", fmt(profit(u) - withdrawn(u))));
    }

    JsonObject withdrawList(Req r) {
        User u = byHeader(r, true);
        if (u == null) return expired();
        List<JsonObject> rows = newest(withdrawals, w -> w.u == u, 1).stream().map(w -> o("invest_id", w.id, "years", "",
                "money", fmt(w.money), "create_time", time(w.time), "order_code", w.code, "number", w.mode)).toList();
        return rows.isEmpty() ? no("暂无提现记录") : ok("获取成功", byDay(rows));
    }

    JsonObject zfbAuth(Req r) {
        if (byHeader(r, true) == null) return expired();
        String target = hex(8);
        return ok("获取成功", o("contents", "apiname=com.alipay.account.auth&app_id=2000000000000000&biz_type=openservice"
                + "&method=alipay.open.auth.sdk.code.get&product_id=APP_FAST_LOGIN&scope=kuaijie&target_id=" + target + "&sign=" + md5(target)));
    }

    JsonObject withdrawSubmit(Req r) {
        User u = byHeader(r, true);
        if (u == null) return expired();
        double money = r.d("money");
        String mode = String.valueOf(r.s("payment_mode"));
        if (!(money > 0)) return no("请输入提现金额");
        if (money > profit(u) - withdrawn(u) + 1e-9) return no("可提现余额不足");
        if (!List.of("1", "2").contains(mode)) return no("不支持的提现方式");
        if (r.blank("1".equals(mode) ? "code" : "payee_account")) return no("请先完成授权");
        if (codes.remove(r.s("verify_code")) == null) return no("验证码错误或已失效");
        int id = next();
        withdrawals.add(new Withdrawal(id, u, "TX" + id, money, "1".equals(mode) ? "微信" : "支付宝", now()));
        return ok("提现申请已提交，请等待到账", null);
    }

    // ---------------------------------------------------------------- update check, pages, images
    static int[] version(String v) {
        return Arrays.stream(v.split("\\.")).mapToInt(x -> {
            try {
                return Integer.parseInt(x.replaceAll("\\D", ""));
            } catch (NumberFormatException e) {
                return 0;
            }
        }).toArray();
    }

    /** GET /api.php/Apply/update/version_code/<v>/apply_type/1: an update is due when <v> is older than latest; forced across a major version. */
    JsonObject update(String path, String host, String latest) {
        String[] p = path.substring(UPDATE.length()).split("/");
        String v = p.length > 1 && "version_code".equals(p[0]) ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "";
        int[] have = version(v), want = version(latest);
        if (Arrays.compare(have, want) >= 0) return no("已是最新版本");
        return ok("发现新版本", o("title", "发现新版本 " + latest, "explain", "1. 优化骑行体验\n2. 修复已知问题",
                "store_url", host + "/download/app-" + latest + ".apk", "is_update", have[0] < want[0] ? "1" : "0"));
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            String[] p = kv.split("=", 2);
            q.put(URLDecoder.decode(p[0], StandardCharsets.UTF_8), p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }

    static Reply html(String title, String body) {
        return new Reply(200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    static final Map<String, String> PAGES = Map.of("useagree", "用户协议", "software", "软件许可协议", "info", "功能介绍",
            "service", "联系客服", "contract", "加盟合作协议", "privacy", "隐私政策", "ad", "活动详情", "safety", "安全须知",
            "epay", "银行卡支付");

    Reply page(String path, Map<String, String> q, String host) {
        if (path.startsWith("/img/") && path.endsWith(".png")) {
            int[] colours = {0x4A90D9, 0xF5A623, 0x7ED321, 0xD0021B, 0x9B9B9B};
            return new Reply(200, "image/png", png(240, 120, colours[Math.floorMod(path.hashCode(), colours.length)]));
        }
        if (uploads.containsKey(path)) return new Reply(200, "image/jpeg", uploads.get(path));
        if (path.startsWith("/download/") && path.endsWith(".apk"))
            return new Reply(200, "application/vnd.android.package-archive", ("stand-in update package " + path).getBytes(StandardCharsets.UTF_8));
        User u = users.get(q.getOrDefault("member_id", ""));
        switch (path) {
            case "/activity.html" -> {
                StringBuilder b = new StringBuilder();
                products.stream().filter(p -> "3".equals(p.type)).forEach(p -> b.append("<p><a href=\"").append(host)
                        .append("/coupon_detail.html?member_id=").append(q.getOrDefault("member_id", "")).append("&area_id=")
                        .append(q.getOrDefault("area_id", "0")).append("&coupon_id=").append(p.ids).append("&money=").append(fmt(p.price))
                        .append("\">").append(p.name).append(" ").append(fmt(p.price)).append("元</a> ").append(p.describe).append("</p>"));
                return html("活动列表", b.toString());
            }
            case "/coupon_detail.html" -> {
                return html("卡券详情", "<p>卡券编号 " + q.get("coupon_id") + "，价格 " + q.get("money") + " 元。</p>");
            }
            case "/coupon.html" -> {
                if (u == null) return html("我的卡券", "<p>请先登录</p>");
                StringBuilder b = new StringBuilder();
                usable(u).forEach(c -> b.append("<p>").append(c.name).append(" 抵扣").append(c.discount).append("元，有效期至")
                        .append(time(c.until), 0, 10).append("</p>"));
                return html("我的卡券", b.length() == 0 ? "<p>暂无可用卡券</p>" : b.toString());
            }
            case "/h5/service.html" -> {
                return html("联系客服", "<p>客服热线：" + SERVICE_TEL + "（每天 8:00-22:00）</p>");
            }
            case "/h5/epay.html" -> {
                return html("银行卡支付", "<p>订单 " + q.get("order_id") + " 应付 " + q.get("money") + " 元。</p><p>银行卡支付通道未开通，订单仍未支付。</p>");
            }
            default -> {
                String name = path.startsWith("/h5/") && path.endsWith(".html") ? path.substring(4, path.length() - 5) : null;
                if (name != null && PAGES.containsKey(name)) return html(PAGES.get(name), "<p>" + PAGES.get(name) + "的内容。</p>");
                return new Reply(404, "text/plain; charset=utf-8", ("no such page: " + path).getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    /** A solid-colour RGB PNG. */
    static byte[] png(int w, int h, int rgb) {
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0, p = 0; y < h; y++) {
            raw[p++] = 0;
            for (int x = 0; x < w; x++) {
                raw[p++] = (byte) (rgb >> 16);
                raw[p++] = (byte) (rgb >> 8);
                raw[p++] = (byte) rgb;
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(), z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put(new byte[3]).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
