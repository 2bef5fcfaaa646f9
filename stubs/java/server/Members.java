// Stand-in for the company's backend (member service on 8021: SMS codes, log in, addresses, profile and avatar,
// versions, ads, coupons, invoices, evaluations; message service on 8011; driver-app version on 8041);
// see README, Stand-ins.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import static server.StubServer.Req;
import static server.StubServer.bad;
import static server.StubServer.list;
import static server.StubServer.now;
import static server.StubServer.obj;
import static server.StubServer.ok;
import static server.StubServer.route;

final class Members {
    static final long DAY = 24 * 3600 * 1000L;
    static final String DRIVER_VERSION = "1.2.0";

    static final class Member {
        long id, createTime;
        int enable = 1;   // 0: an account the operator has not enabled (the app opens its new-user screen)
        String phone, uuid, nickName, userName = "", sex = "1", births = "", picture = "", device, token;
        final Map<String, JsonObject> addresses = new TreeMap<>();   // "1" home, "2" company
    }

    static final class Coupon {
        long id, memberId, endTime;
        String discountId, type, name;
        int value;
        boolean used;
    }

    static final class Message {
        long id, time;
        String acceptor, type, title, content;
    }

    static final Map<Long, Member> MEMBERS = new LinkedHashMap<>();
    static final Map<Long, Coupon> COUPONS = new LinkedHashMap<>();
    static final List<Message> MESSAGES = new ArrayList<>();
    static final List<JsonObject> INVOICES = new ArrayList<>();
    private static final Map<String, String[]> CODES = new LinkedHashMap<>();   // phone -> {code, expiry ms}
    private static final List<JsonObject> ADS = new ArrayList<>();
    private static long nextMember, nextCoupon, nextMessage, pictures, versionTime;
    private static int activeAds;
    private static boolean noRelease;   // no version record published: version.api answers data null
    private static boolean maintenance; // a gateway's maintenance page: version.api answers plain text, not JSON
    private static String latestVersion, latestUrl;

    private Members() { }

    static void reset() {
        MEMBERS.clear();
        COUPONS.clear();
        MESSAGES.clear();
        INVOICES.clear();
        CODES.clear();
        ADS.clear();
        nextMember = 10001;
        nextCoupon = 1;
        nextMessage = 1;
        pictures = 0;
        versionTime = now();
        latestVersion = null;
        latestUrl = null;
        noRelease = false;
        maintenance = false;
        ADS.add(obj("id", 1, "url", "ad/1.png", "title", "新用户乘车立减"));
        ADS.add(obj("id", 2, "url", "ad/2.png", "title", "城际站点拼车已开通"));
        activeAds = ADS.size();
        message("9", "1", "服务通告", "城际站点拼车已开通，可在首页选择起点站与终点站预订座位。");
    }

    static void routes() {
        route(8021, "/app/member/sendcode.api", true, Members::sendCode);
        route(8021, "/app/member/login.api", true, Members::login);
        route(8021, "/app/member/regist.api", true, r -> ok(null));
        route(8021, "/app/member/updatepwd.api", true, r -> ok(null));
        route(8021, "/app/version/version.api", true, Members::version);
        route(8021, "/app/advertise/advertise.api", true, r -> ok(list(ADS.subList(0, activeAds))));
        route(8021, "/app/member/getmemberaddress.api", false, r -> ok(list(new ArrayList<>(member(r, "memberId").addresses.values()))));
        route(8021, "/app/member/updateaddress.api", false, Members::updateAddress);
        route(8021, "/app/member/uploadimg.api", false, Members::uploadImage);
        route(8021, "/app/member/update.api", false, Members::update);
        route(8031, "/app/orderlist/getmember.api", false, r -> ok(json(member(r, "memberId"))));
        route(8021, "/app/discount/querydiscount.api", false, r -> ok(list(coupons(member(r, "memberId")))));
        route(8021, "/app/invoice/insertinvoice.api", false, Members::invoice);
        route(8021, "/app/evaluate/evaluate.api", false, Members::evaluate);
        route(8021, "/app/evaluate/queryevaluate.api", false, r -> ok(Orders.order(r).evaluation));
        route(8011, "/app/msg/msglist.api", false, Members::messages);
        route(8011, "/app/msg/msgdetail.api", false, Members::messageDetail);
        route(8011, "/app/device/updatetoken.api", false, Members::updateToken);
        route(8041, "/app/versiondriver/version.api", true, r -> ok(versionJson(2, DRIVER_VERSION, "apk/travel_and_driver_" + DRIVER_VERSION + ".apk")));

        route(8021, "/stub/smscode", true, r -> { String c = smsCode(r.arg("phone")); return c == null ? "" : c; });
        route(8021, "/stub/version", true, Members::setVersion);
        route(8021, "/stub/enable", true, Members::setEnable);
        route(8021, "/stub/ads", true, Members::setAds);
        route(8021, "/stub/coupon", true, Members::giveCoupon);
        route(8021, "/stub/reset", true, r -> { StubServer.reset(); return ok(null); });
        route(8011, "/stub/push", true, Members::push);
    }

    // ---------------------------------------------------------------- members

    static String smsCode(String phone) {
        String[] c = phone == null ? null : CODES.get(phone);
        return c == null ? null : c[0];
    }

    static Member byUuid(String uuid) {
        for (Member m : MEMBERS.values()) if (uuid.equals(m.uuid)) return m;
        return null;
    }

    static Member byPhone(String phone) {
        for (Member m : MEMBERS.values()) if (m.phone.equals(phone)) return m;
        return null;
    }

    /** The member named by this body field (or, if absent, the one the UUID header identifies). */
    static Member member(Req r, String key) {
        Member m = MEMBERS.get(r.l(key));
        if (m == null && r.s(key) == null) m = r.member;
        if (m == null) throw bad(400, "会员不存在");
        return m;
    }

    static JsonObject json(Member m) {
        return obj("id", m.id, "enable", m.enable, "uuid", m.uuid, "phoneNumber", m.phone, "userPicture", m.picture, "sex", m.sex,
                "status", "1", "births", m.births, "userName", m.userName, "nickName", m.nickName, "createTime", m.createTime);
    }

    private static Object sendCode(Req r) {
        String phone = r.s("phoneNumber"), flag = r.query.get("flag");
        if (phone == null || !phone.matches("1\\d{10}")) throw bad(400, "手机号码格式不正确");
        if ("1".equals(flag) && byPhone(phone) != null) throw bad(300, "该手机号已被注册");
        if ("2".equals(flag) && byPhone(phone) == null) throw bad(400, "该手机号尚未注册");
        String code = String.format("%06d", StubServer.RANDOM.nextInt(1000000));
        CODES.put(phone, new String[]{code, String.valueOf(now() + 5 * 60 * 1000)});
        System.out.println("[stub] SMS to " + phone + ": verification code " + code);
        return ok(null);
    }

    private static Object login(Req r) {
        String phone = r.s("phoneNumber"), code = r.s("passWord");
        String[] sent = phone == null ? null : CODES.get(phone);
        if (sent == null || Long.parseLong(sent[1]) < now() || !sent[0].equals(code)) throw bad(303, "验证码错误");
        CODES.remove(phone);
        Member m = byPhone(phone);
        if (m == null) {
            m = new Member();
            m.id = nextMember++;
            m.phone = phone;
            m.nickName = "用户" + phone.substring(7);
            m.createTime = now();
            MEMBERS.put(m.id, m);
            coupon(m, 10, "3", "新人券", 30);
        }
        m.uuid = UUID.randomUUID().toString().replace("-", "");
        if (r.s("deviceIdentification") != null) m.device = r.s("deviceIdentification");
        return ok(obj("userInfo", json(m)));
    }

    private static Object updateAddress(Req r) {
        Member m = member(r, "memberId");
        String type = r.s("addressType");
        double lat = r.d("latitude"), lon = r.d("longitude");
        if (!"1".equals(type) && !"2".equals(type)) throw bad(400, "地址类型有误");
        if (Double.isNaN(lat) || Double.isNaN(lon)) throw bad(400, "地址坐标有误");
        JsonObject a = obj("addressType", type, "address", r.s("address") == null ? "" : r.s("address"),
                "subAddress", r.s("subAddress") == null ? "" : r.s("subAddress"), "latitude", lat, "longitude", lon);
        m.addresses.put(type, a);
        return ok(a);
    }

    private static Object uploadImage(Req r) {
        Map<String, Files.Part> parts = Files.multipart(r.contentType, r.raw);
        Files.Part phone = parts.get("phoneNumber"), file = parts.get("fileimg");
        Member m = r.member != null ? r.member : phone == null ? null : byPhone(phone.text().trim());
        if (m == null) throw bad(401, "未登录或登录失效，请重新登录");
        if (file == null || file.data.length == 0) throw bad(400, "请选择图片");
        String ext = file.filename != null && file.filename.toLowerCase().endsWith(".jpg") ? ".jpg" : ".png";
        m.picture = "upload/avatar/" + m.id + "_" + (++pictures) + ext;
        Files.put(m.picture, file.data);
        JsonArray a = new JsonArray();
        a.add(obj("userPicture", m.picture));
        return ok(a);
    }

    private static Object update(Req r) {
        Member m = member(r, "id");
        if (r.member != null && r.member != m) throw bad(401, "未登录或登录失效，请重新登录");
        if (r.s("nickName") != null) m.nickName = r.s("nickName");
        if (r.s("userName") != null) m.userName = r.s("userName");
        if (r.s("sex") != null) {
            if (!r.s("sex").matches("[12]")) throw bad(400, "性别有误");
            m.sex = r.s("sex");
        }
        if (r.s("births") != null) m.births = r.s("births");
        return ok(json(m));
    }

    /** /stub/enable?phone=&enable=0|1: the operator enables or disables a member's account. */
    private static Object setEnable(Req r) {
        Member m = r.arg("phone") == null ? null : byPhone(r.arg("phone"));
        if (m == null) throw bad(400, "会员不存在");
        m.enable = "0".equals(r.arg("enable")) ? 0 : 1;
        return ok(json(m));
    }

    private static Object updateToken(Req r) {
        if (r.member != null) r.member.token = r.s("deviceToken") != null ? r.s("deviceToken") : r.s("token");
        return ok(null);
    }

    // ---------------------------------------------------------------- versions and ads

    private static JsonObject versionJson(int id, String version, String url) {
        return obj("id_", id, "version_", version, "url_", url, "status_", "1", "create_time", versionTime, "create_by", "admin");
    }

    private static Object version(Req r) {
        if (maintenance) return "系统维护中";
        if (noRelease) return ok(null);
        String v = latestVersion != null ? latestVersion : r.s("version") != null ? r.s("version") : "1.0";
        return ok(versionJson(1, v, latestUrl != null ? latestUrl : "apk/travel_and_zhejiang_" + v + ".apk"));
    }

    private static Object setVersion(Req r) {
        String v = r.arg("latest");
        latestVersion = v == null || v.isEmpty() ? null : v;
        latestUrl = r.arg("url") == null || r.arg("url").isEmpty() ? null : r.arg("url");
        noRelease = "1".equals(r.arg("none"));
        maintenance = "1".equals(r.arg("maintenance"));
        versionTime = now();
        return ok(obj("latest", latestVersion, "url", latestUrl));
    }

    static JsonObject ad(String id) {
        for (JsonObject a : ADS) if (a.get("id").getAsString().equals(id)) return a;
        return null;
    }

    private static Object setAds(Req r) {
        double n = StubServer.num(r.arg("count"));
        if (Double.isNaN(n) || n < 0 || n > ADS.size()) throw bad(400, "count must be 0.." + ADS.size());
        activeAds = (int) n;
        return ok(list(ADS.subList(0, activeAds)));
    }

    // ---------------------------------------------------------------- coupons

    static Coupon coupon(Member m, int value, String type, String name, int days) {
        Coupon c = new Coupon();
        c.id = nextCoupon++;
        c.discountId = String.valueOf(90000 + c.id);
        c.memberId = m.id;
        c.value = value;
        c.type = type;
        c.name = name;
        c.endTime = now() + days * DAY;
        COUPONS.put(c.id, c);
        return c;
    }

    static List<JsonObject> coupons(Member m) {
        List<JsonObject> out = new ArrayList<>();
        for (Coupon c : COUPONS.values())
            if (c.memberId == m.id && !c.used && c.endTime > now())
                out.add(obj("id", c.id, "discountId", c.discountId, "freeVoucher", String.valueOf(c.value),
                        "endTime", String.valueOf(c.endTime), "couponType", c.type, "couponName", c.name, "remark", "0"));
        return out;
    }

    /** The member's usable coupon named by the app's discountId (coupon id) or discountMemberId; null if none named. */
    static Coupon usableCoupon(long memberId, String discountId, String discountMemberId) {
        boolean named = discountId != null && !discountId.isEmpty() || discountMemberId != null && !discountMemberId.isEmpty();
        if (!named) return null;
        for (Coupon c : COUPONS.values())
            if (String.valueOf(c.id).equals(discountId) || c.discountId.equals(discountMemberId)) {
                if (c.memberId != memberId || c.used || c.endTime <= now()) throw bad(400, "优惠券不可用");
                return c;
            }
        throw bad(400, "优惠券不存在");
    }

    private static Object giveCoupon(Req r) {
        Member m = MEMBERS.get((long) StubServer.num(r.arg("memberId")));
        double value = StubServer.num(r.arg("amount"));
        if (m == null) throw bad(400, "会员不存在");
        if (Double.isNaN(value) || value < 1) throw bad(400, "amount must be a whole number of yuan");
        double days = StubServer.num(r.arg("days"));
        String type = r.arg("type") == null ? "1" : r.arg("type");
        Coupon c = coupon(m, (int) value, type, "3".equals(type) ? "新人券" : "2".equals(type) ? "折扣券" : "直减券",
                Double.isNaN(days) ? 30 : (int) days);
        return ok(obj("id", c.id, "discountId", c.discountId, "freeVoucher", String.valueOf(c.value), "endTime", c.endTime));
    }

    // ---------------------------------------------------------------- invoices and evaluations

    private static Object invoice(Req r) {
        String ids = r.s("orderId");
        if (ids == null || ids.trim().isEmpty()) throw bad(400, "请选择开票行程");
        long memberId = r.l("memberId");
        List<Orders.Order> orders = new ArrayList<>();
        double amount = 0;
        for (String id : ids.split(",")) {
            Orders.Order o = Orders.ORDERS.get((long) StubServer.num(id));
            if (o == null || memberId > 0 && o.memberId != memberId) throw bad(400, "行程不存在: " + id);
            if (!o.status.equals("5") && !o.status.equals("6")) throw bad(400, "行程未支付: " + id);
            if (o.invoiceId != 0) throw bad(400, "行程已开票: " + id);
            orders.add(o);
            amount += o.payAmount;
        }
        long id = INVOICES.size() + 1;
        JsonObject inv = r.body.deepCopy();
        inv.addProperty("id", id);
        inv.addProperty("memberId", orders.get(0).memberId);
        inv.addProperty("amount", StubServer.money(amount));
        inv.addProperty("createTime", now());
        INVOICES.add(inv);
        for (Orders.Order o : orders) o.invoiceId = id;
        return ok(inv);
    }

    private static Object evaluate(Req r) {
        Orders.Order o = Orders.order(r);
        if (o.evaluation != null) throw bad(400, "该订单已评价");
        if (!o.status.equals("5") && !o.status.equals("4")) throw bad(400, "行程未结束，不能评价");
        double level = r.d("level");
        if (Double.isNaN(level) || level < 1 || level > 5) throw bad(400, "请选择评价星级");
        o.evaluation = obj("orderId", o.id, "driverId", o.driverId, "level", String.valueOf((int) level),
                "content", r.s("content") == null ? "" : r.s("content"), "additional", r.s("additional") == null ? "" : r.s("additional"));
        Orders.Driver d = Orders.DRIVERS.get(o.driverId);
        if (d != null) {
            d.score = StubServer.money((d.score * d.ratings + (int) level) / (d.ratings + 1));
            d.ratings++;
        }
        return ok(o.evaluation);
    }

    // ---------------------------------------------------------------- messages

    static Message message(String acceptor, String type, String title, String content) {
        Message m = new Message();
        m.id = nextMessage++;
        m.time = now();
        m.acceptor = acceptor;
        m.type = type;
        m.title = title;
        m.content = content;
        MESSAGES.add(m);
        return m;
    }

    private static JsonObject json(Message m) {
        return obj("id", m.id, "messageId", String.valueOf(m.id), "messageTitle", m.title, "messageContent", m.content,
                "type", m.type, "acceptor", m.acceptor, "createTime", m.time);
    }

    private static Object messages(Req r) {
        List<JsonObject> all = new ArrayList<>();
        for (int i = MESSAGES.size() - 1; i >= 0; i--)
            if (!MESSAGES.get(i).acceptor.equals("1")) all.add(json(MESSAGES.get(i)));
        JsonObject out = list(StubServer.page(all, r.s("page"), r.s("pageSize"), 10));
        out.addProperty("totalCount", all.size());
        return ok(out);
    }

    private static Object messageDetail(Req r) {
        long id = r.l("messageId");
        for (Message m : MESSAGES) if (m.id == id) return ok(json(m));
        return ok(null);
    }

    /** /stub/push?content=&title=&type=1|2&acceptor=2|9: a new message, pushed on /monitor/push as the app reads it. */
    private static Object push(Req r) {
        String content = r.arg("content");
        if (content == null || content.isEmpty()) throw bad(400, "content is required");
        String type = r.arg("type") == null ? "1" : r.arg("type"), acceptor = r.arg("acceptor") == null ? "2" : r.arg("acceptor");
        String title = r.arg("title") != null ? r.arg("title") : type.equals("1") ? "通告" : "警告";
        Message m = message(acceptor, type, title, content);
        StubServer.publish("/monitor/push", obj("acceptor", acceptor, "type", type, "message_id", String.valueOf(m.id), "content", content));
        return ok(json(m));
    }
}
