// Stand-in for the company's backend (order service on 8031: fare rules, nearby free cars, taxi orders through their
// statuses, cancelling and its penalty, driver card and counts, trip track) and for the driver side (another app):
// /stub/driver/* endpoints move an order and publish the MQTT messages the app reads; see README, Stand-ins.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.StubServer.Req;
import static server.StubServer.bad;
import static server.StubServer.km;
import static server.StubServer.list;
import static server.StubServer.money;
import static server.StubServer.now;
import static server.StubServer.num;
import static server.StubServer.obj;
import static server.StubServer.ok;
import static server.StubServer.route;

final class Orders {
    static final List<String> UNFINISHED = Arrays.asList("1", "2", "2.2", "2.5", "3", "3.5", "4");
    static final List<String> CANCELLABLE = Arrays.asList("1", "2", "2.2", "2.5");
    static final double PENALTY = 5.0;
    static final long PENALTY_WINDOW = 20 * 60 * 1000L;

    static final class Driver {
        long id, vehicleId, orderId;
        String name, phone, carNo, carType, type;
        double score, lat, lon;
        int ratings;
    }

    static final class Rule {
        long id;
        String cityCode, province, city, driverType;
        double mileFee, timeFee, nightFee, lowFee, longMile, distanceFee;
    }

    static final class Order {
        long id, memberId, driverId, vehicleId, createTime, updateTime, callTime, invoiceId;
        Long startTime, endTime, payTime;
        String start, end, status = "1", type, metered, driverType, cityCode, behalfName, behalfPhone, cancelReason,
                payType = "5", amerce = "0.0";
        double sLat, sLon, eLat, eLon, distance, amount, tip, payAmount, discount, mileAmount, minuteAmount, nightAmount,
                longAmount, lowFee;
        int minutes, nightMinutes;
        boolean amercePaid;
        JsonObject evaluation;
        final List<double[]> track = new ArrayList<>();
    }

    static final Map<Long, Driver> DRIVERS = new LinkedHashMap<>();
    static final Map<Long, Order> ORDERS = new LinkedHashMap<>();
    private static final List<Rule> RULES = new ArrayList<>();
    private static long nextOrder;

    private Orders() { }

    static void reset() {
        DRIVERS.clear();
        ORDERS.clear();
        RULES.clear();
        nextOrder = 5001;
        String[][] drivers = {
                {"301", "1", "王建国", "浙A·3K721", "大众朗逸 白色"}, {"302", "1", "李海峰", "浙A·6M105", "丰田卡罗拉 银色"},
                {"303", "1", "张立群", "浙A·8Q390", "本田思域 黑色"}, {"304", "2", "陈永明", "浙A·T2086", "现代伊兰特 出租车"},
                {"305", "2", "刘志强", "浙A·T5173", "现代伊兰特 出租车"}, {"306", "2", "赵德胜", "浙A·T0937", "大众桑塔纳 出租车"},
                {"307", "3", "周文斌", "浙A·T7712", "比亚迪秦 出租车"}, {"308", "3", "吴国庆", "浙A·T3358", "比亚迪秦 出租车"},
                {"309", "3", "孙明杰", "浙A·T6620", "丰田凯美瑞 出租车"}, {"310", "0", "郑春来", "浙A·C8806", "别克GL8 7座"},
                {"311", "0", "冯志远", "浙A·C2451", "大众途安 7座"}, {"312", "0", "蒋德明", "浙A·C5739", "本田奥德赛 7座"}};
        for (String[] a : drivers) {
            Driver d = new Driver();
            d.id = Long.parseLong(a[0]);
            d.vehicleId = d.id + 200;
            d.type = a[1];
            d.name = a[2];
            d.carNo = a[3];
            d.carType = a[4];
            d.phone = "1395710" + (4000 + d.id);
            d.score = (46 + d.id % 4) / 10.0;
            d.ratings = 20;
            placeNear(d, 30.2741, 120.1551, 3);
            DRIVERS.put(d.id, d);
        }
        rules("0571", "浙江省", "杭州市", new double[][]{{1.8, 0.35, 0.6, 9, 12, 0.9}, {2.5, 0.5, 0.8, 13, 10, 1.25}, {3.0, 0.6, 0.9, 16, 10, 1.5}});
        rules("022", "天津市", "天津市", new double[][]{{1.6, 0.3, 0.5, 8, 15, 0.8}, {2.0, 0.45, 0.6, 11, 10, 1.0}, {2.6, 0.5, 0.8, 14, 10, 1.3}});
    }

    private static void rules(String cityCode, String province, String city, double[][] byType) {
        for (int t = 0; t < byType.length; t++) {
            Rule r = new Rule();
            r.id = RULES.size() + 1;
            r.cityCode = cityCode;
            r.province = province;
            r.city = city;
            r.driverType = String.valueOf(t + 1);
            double[] v = byType[t];
            r.mileFee = v[0]; r.timeFee = v[1]; r.nightFee = v[2]; r.lowFee = v[3]; r.longMile = v[4]; r.distanceFee = v[5];
            RULES.add(r);
        }
    }

    static void routes() {
        route(8031, "/app/orderlist/queryorderlist.api", false, Orders::query);
        route(8031, "/app/orderlist/orderdetail.api", false, r -> ok(json(order(r))));
        route(8031, "/app/orderlist/memberorder.api", false, r -> create(r, false));
        route(8031, "/app/orderlist/memberbookorder.api", false, r -> create(r, true));
        route(8031, "/app/orderlist/getMemberCancelReason.api", false, r -> ok(reasons(r.s("cancelFalg"))));
        route(8031, "/app/orderlist/isneedpayamerce.api", false, Orders::needPenalty);
        route(8031, "/app/orderlist/membercancleorder.api", false, Orders::cancel);
        route(8031, "/app/orderlist/getbills.api", true, r -> ok(json(rule(r.s("cityCode"), r.s("driverType")))));
        route(8031, "/app/orderlist/getdriver.api", false, Orders::driverCard);
        route(8031, "/app/orderlist/driverordersum.api", false, Orders::driverSum);
        route(8031, "/app/orderlist/ordertrack.api", false, Orders::track);
        route(8031, "/app/orderlist/queryinvoicelist.api", false, Orders::invoiceable);
        route(8031, "/app/order/nearfreecar.api", true, Orders::nearFreeCars);
        route(8031, "/app/orderlist/unendmemorder.api", false, Orders::unfinished);
        route(8031, "/app/orderlist/payorder.api", false, r -> ok(null));
        route(8031, "/app/order/updatelocationsts.api", false, r -> ok(null));

        route(8031, "/stub/driver/accept", true, Orders::accept);
        route(8031, "/stub/driver/depart", true, r -> move(r, "2.2", false, "2"));
        route(8031, "/stub/driver/arrive", true, r -> move(r, "2.5", false, "2", "2.2"));
        route(8031, "/stub/driver/start", true, r -> move(r, "3", false, "2", "2.2", "2.5"));
        route(8031, "/stub/driver/position", true, Orders::position);
        route(8031, "/stub/driver/end", true, Orders::end);
        route(8031, "/stub/driver/cancel", true, Orders::serviceCancel);
        route(8031, "/stub/bills/withdraw", true, r -> { RULES.removeIf(x -> x.cityCode.equals(r.arg("cityCode"))); return ok(null); });
    }

    // ---------------------------------------------------------------- lookups and JSON

    static boolean booked(String type) { return "2".equals(type) || "5".equals(type); }

    static Driver driver(String id) { return DRIVERS.get((long) num(id)); }

    /** The order named by the body's orderId. */
    static Order order(Req r) {
        Order o = ORDERS.get(r.l("orderId"));
        if (o == null) throw bad(400, "订单不存在");
        if (r.member != null && o.memberId != r.member.id) throw bad(401, "未登录或登录失效，请重新登录");
        return o;
    }

    static JsonObject json(Order o) {
        Driver d = DRIVERS.get(o.driverId);
        return obj("id", o.id, "memberId", o.memberId, "driverId", o.driverId, "vehicleId", o.vehicleId,
                "orderStart", o.start, "orderEnd", o.end, "startLat", o.sLat, "startLon", o.sLon, "endLat", o.eLat, "endLon", o.eLon,
                "lat", d == null ? null : d.lat, "lon", d == null ? null : d.lon,
                "orderCalltime", o.callTime, "orderStarttime", o.startTime, "orderEndtime", o.endTime,
                "orderStatus", o.status, "orderType", o.type, "orderAmount", o.amount, "payAmount", o.payAmount,
                "payType", o.payType, "payTime", o.payTime, "distance", o.distance, "orderMinutes", o.minutes,
                "nightMinutes", o.nightMinutes, "meteredFlag", o.metered, "keyword", null, "remark", o.cancelReason,
                "enable", 1, "isDelete", 0, "version", 0, "createBy", o.memberId, "createTime", o.createTime,
                "updateBy", o.memberId, "updateTime", o.updateTime, "passengerTip", o.tip, "memberAmerce", o.amerce,
                "discountFee", o.discount, "driverType", o.driverType, "cityCode", o.cityCode,
                "behalfName", o.behalfName, "behalfPhone", o.behalfPhone, "cancelReason", o.cancelReason);
    }

    static JsonObject reasons(String flag) {
        String[] names = "3".equals(flag)
                ? new String[]{"行程有变，不需要乘车", "选错车次或站点", "出发时间有变", "司机联系不上", "其他原因"}
                : new String[]{"行程有变，暂时不需要用车", "司机要求取消订单", "司机迟到", "联系不上司机", "等待时间太长", "其他原因"};
        List<JsonObject> out = new ArrayList<>();
        for (int i = 0; i < names.length; i++) out.add(obj("id", i + 1, "name", names[i]));
        return list(out);
    }

    static Rule rule(String cityCode, String driverType) {
        String type = driverType == null || !driverType.matches("[123]") ? "1" : driverType;
        for (Rule r : RULES) if (r.cityCode.equals(cityCode) && r.driverType.equals(type)) return r;
        for (Rule r : RULES) if (r.cityCode.equals("0571") && r.driverType.equals(type)) return r;
        throw bad(500, "当前城市暂无计价规则");
    }

    private static JsonObject json(Rule r) {
        return obj("id", r.id, "mileFee", r.mileFee, "timeFee", r.timeFee, "nightFee", r.nightFee, "lowFee", r.lowFee,
                "longMile", r.longMile, "distanceFee", r.distanceFee, "province", r.province, "city", r.city,
                "city_code", r.cityCode, "driver_type", r.driverType, "increaseFactor", "1.0", "increaseReason", "");
    }

    // ---------------------------------------------------------------- the member's calls

    private static Object query(Req r) {
        Members.Member m = Members.member(r, "memberId");
        String set = r.s("orderStatus");
        List<String> statuses = set == null ? null : Arrays.asList(set.split("\\s*,\\s*"));
        List<Order> found = new ArrayList<>();
        for (Order o : ORDERS.values()) if (o.memberId == m.id && (statuses == null || statuses.contains(o.status))) found.add(o);
        found.sort((a, b) -> a.createTime != b.createTime ? Long.compare(b.createTime, a.createTime) : Long.compare(b.id, a.id));
        List<JsonObject> out = new ArrayList<>();
        for (Order o : StubServer.page(found, r.s("page"), r.s("pageSize"), 15)) out.add(json(o));
        JsonObject data = list(out);
        data.addProperty("totalCount", found.size());
        return ok(data);
    }

    private static Object create(Req r, boolean book) {
        Members.Member m = Members.member(r, "memberId");
        for (Order o : ORDERS.values())
            if (o.memberId == m.id && UNFINISHED.contains(o.status) && booked(o.type) == book)
                throw bad(451, book ? "您已有一个未完成的预约单" : "您已有一个未完成的即时单");
        Order o = new Order();
        o.sLat = r.d("startLat"); o.sLon = r.d("startLon"); o.eLat = r.d("endLat"); o.eLon = r.d("endLon");
        if (Double.isNaN(o.sLat + o.sLon + o.eLat + o.eLon)) throw bad(400, "起点或终点坐标有误");
        o.createTime = o.updateTime = now();
        if (book) {
            o.callTime = r.l("orderCalltime");
            if (o.callTime <= o.createTime) throw bad(400, "预约时间有误");
        } else {
            o.callTime = o.createTime;
        }
        o.id = nextOrder++;
        o.memberId = m.id;
        o.type = book ? "2" : "1";
        o.start = r.s("orderStart") == null ? "" : r.s("orderStart");
        o.end = r.s("orderEnd") == null ? "" : r.s("orderEnd");
        o.driverType = r.s("driverType") == null ? "1" : r.s("driverType");
        o.metered = r.s("meteredFlag") == null ? "2" : r.s("meteredFlag");
        o.cityCode = r.s("cityCode") == null ? "" : r.s("cityCode");
        o.behalfName = r.s("behalfName");
        o.behalfPhone = r.s("behalfPhone");
        ORDERS.put(o.id, o);
        return ok(json(o));
    }

    /** Penalty for cancelling now: a driver is assigned and the order starts (call time) in less than 20 minutes. */
    private static double penalty(Order o) {
        if (o.driverId == 0) return 0;
        return o.callTime - now() < PENALTY_WINDOW ? PENALTY : 0;
    }

    private static Object needPenalty(Req r) {
        Order o = order(r);
        if (!CANCELLABLE.contains(o.status)) throw bad(451, "订单当前状态不能取消");
        double p = penalty(o);
        return ok(obj("orderId", o.id, "flag", p > 0 ? "1" : "0", "memberAmerce", String.valueOf(p)));
    }

    private static Object cancel(Req r) {
        Order o = order(r);
        if (!CANCELLABLE.contains(o.status)) throw bad(451, "更改订单状态失败");
        o.amerce = String.valueOf(penalty(o));
        o.cancelReason = r.s("cancelReason");
        setStatus(o, "8", false);
        return ok(json(o));
    }

    private static Object driverCard(Req r) {
        Driver d = driver(r.s("driverId"));
        if (d == null) throw bad(400, "司机不存在");
        return ok(obj("id", d.id, "userName", d.name, "userPicture", "driver/" + d.id + ".png", "phoneNumber", d.phone,
                "carNo", d.carNo, "carType", d.carType, "vehicleId", d.vehicleId, "score", d.score, "driverType", d.type));
    }

    /** Completed orders of a driver: status in the list; dayFlag "1" = today only, else all time. */
    private static Object driverSum(Req r) {
        Driver d = driver(r.s("driverId"));
        if (d == null) throw bad(400, "司机不存在");
        List<String> statuses = Arrays.asList((r.s("orderStatus") == null ? "4,5" : r.s("orderStatus")).split("\\s*,\\s*"));
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0);
        long from = "1".equals(r.s("dayFlag")) ? c.getTimeInMillis() : 0;
        int total = 0;
        double amount = 0;
        for (Order o : ORDERS.values())
            if (o.driverId == d.id && statuses.contains(o.status) && o.endTime != null && o.endTime >= from) {
                total++;
                amount += o.amount;
            }
        return ok(obj("driverId", d.id, "orderTotal", total, "orderAmount", money(amount)));
    }

    private static Object track(Req r) {
        List<JsonObject> points = new ArrayList<>();
        for (double[] p : order(r).track) points.add(obj("lat", p[0], "lon", p[1]));
        return ok(list(points));
    }

    private static Object invoiceable(Req r) {
        Members.Member m = Members.member(r, "memberId");
        List<String> statuses = Arrays.asList((r.s("orderStatus") == null ? "5,6" : r.s("orderStatus")).split("\\s*,\\s*"));
        List<JsonObject> out = new ArrayList<>();
        for (Order o : ORDERS.values())
            if (o.memberId == m.id && statuses.contains(o.status) && o.invoiceId == 0)
                out.add(obj("id", o.id, "orderType", o.type, "payAmount", o.payAmount, "createTime", o.createTime,
                        "orderCalltime", o.callTime, "orderStart", o.start, "orderEnd", o.end));
        return ok(list(out));
    }

    private static Object unfinished(Req r) {
        Members.Member m = Members.member(r, "memberId");
        List<JsonObject> out = new ArrayList<>();
        for (Order o : ORDERS.values()) if (o.memberId == m.id && UNFINISHED.contains(o.status)) out.add(json(o));
        return ok(list(out));
    }

    /** Idle cars of the type within maxDist km; idle cars further away cruise over to the point first. */
    private static Object nearFreeCars(Req r) {
        double lat = r.d("latitude"), lon = r.d("longitude"), max = r.d("maxDist");
        if (Double.isNaN(lat) || Double.isNaN(lon)) throw bad(400, "坐标有误");
        if (Double.isNaN(max) || max <= 0) max = 3;
        String type = r.s("driverType") == null ? "1" : r.s("driverType");
        List<JsonObject> cars = new ArrayList<>();
        for (Driver d : DRIVERS.values())
            if (d.type.equals(type) && d.orderId == 0) {
                if (km(d.lat, d.lon, lat, lon) > max) placeNear(d, lat, lon, max);
                cars.add(obj("lat", d.lat, "lon", d.lon, "driverId", d.id, "vehicleId", d.vehicleId));
            }
        return ok(list(cars));
    }

    private static void placeNear(Driver d, double lat, double lon, double maxKm) {
        double dist = Math.min(maxKm * 0.8, 0.4 + (d.id % 4) * 0.35), bearing = Math.toRadians(d.id * 67 % 360);
        d.lat = lat + dist * Math.cos(bearing) / 111.2;
        d.lon = lon + dist * Math.sin(bearing) / (111.2 * Math.cos(Math.toRadians(lat)));
    }

    // ---------------------------------------------------------------- status changes and MQTT

    /** Sets the status and publishes {order_id, order_status, driver_id} on the order topic (and the member topic). */
    static void setStatus(Order o, String status, boolean memberTopic) {
        o.status = status;
        o.updateTime = now();
        if (!UNFINISHED.contains(status) || status.equals("4")) {
            Driver d = DRIVERS.get(o.driverId);
            if (d != null && d.orderId == o.id) d.orderId = 0;
        }
        JsonObject m = obj("order_id", String.valueOf(o.id), "order_status", status, "driver_id", o.driverId == 0 ? "" : String.valueOf(o.driverId));
        if (memberTopic) StubServer.publish("/monitor/member_" + o.memberId, m);
        StubServer.publish("/monitor/order_" + o.id, m);
    }

    private static void publishPosition(Driver d) {
        StubServer.publish("/monitor/vehicle_" + d.vehicleId, obj("latitude", d.lat, "longitude", d.lon));
    }

    // ---------------------------------------------------------------- the driver side (stand-in)

    private static Order stubOrder(Req r, String... from) {
        Order o = ORDERS.get((long) num(r.arg("orderId")));
        if (o == null) throw bad(400, "订单不存在: " + r.arg("orderId"));
        if (from.length > 0 && !Arrays.asList(from).contains(o.status))
            throw bad(451, "订单" + o.id + "状态为" + o.status + "，不能执行此操作");
        return o;
    }

    /** /stub/driver/accept?orderId=[&driverId=]: the given idle driver, else the nearest idle one of the order's car type. */
    private static Object accept(Req r) {
        Order o = stubOrder(r, "1");
        Driver d = null;
        if (r.arg("driverId") != null) {
            d = driver(r.arg("driverId"));
            if (d == null || d.orderId != 0) throw bad(400, "司机不存在或不空闲: " + r.arg("driverId"));
        } else {
            for (Driver c : DRIVERS.values())
                if (c.type.equals(o.driverType) && c.orderId == 0
                        && (d == null || km(c.lat, c.lon, o.sLat, o.sLon) < km(d.lat, d.lon, o.sLat, o.sLon))) d = c;
            if (d == null) throw bad(400, "附近没有空闲司机");
        }
        if (km(d.lat, d.lon, o.sLat, o.sLon) > 3) placeNear(d, o.sLat, o.sLon, 3);
        d.orderId = o.id;
        o.driverId = d.id;
        o.vehicleId = d.vehicleId;
        setStatus(o, "2", true);
        return ok(json(o));
    }

    /** depart (2 → 2.2), arrive (→ 2.5, the car at the pickup), start (→ 3, the track begins at the pickup). */
    private static Object move(Req r, String status, boolean memberTopic, String... from) {
        Order o = stubOrder(r, from);
        Driver d = DRIVERS.get(o.driverId);
        if (!status.equals("2.2")) { d.lat = o.sLat; d.lon = o.sLon; }
        if (status.equals("3")) {
            o.startTime = now();
            o.track.clear();
            o.track.add(new double[]{d.lat, d.lon});
        }
        setStatus(o, status, memberTopic);
        if (!status.equals("2.2")) publishPosition(d);
        return ok(json(o));
    }

    /**
     * /stub/driver/position?orderId=|vehicleId=[&lat=&lon=]: the car's position on the vehicle topic; without lat/lon
     * the car drives 0.5 km towards its target (the pickup before the trip, the destination during it).
     */
    private static Object position(Req r) {
        Order o = r.arg("orderId") != null ? stubOrder(r) : null;
        Driver d = o != null ? DRIVERS.get(o.driverId) : null;
        if (o == null && r.arg("vehicleId") != null)
            for (Driver c : DRIVERS.values()) if (String.valueOf(c.vehicleId).equals(r.arg("vehicleId"))) d = c;
        if (d == null) throw bad(400, "需要一个已派车的 orderId 或一个 vehicleId");
        if (o == null && d.orderId != 0) o = ORDERS.get(d.orderId);
        double lat = num(r.arg("lat")), lon = num(r.arg("lon"));
        if (!Double.isNaN(lat) && !Double.isNaN(lon)) {
            d.lat = lat;
            d.lon = lon;
        } else {
            if (o == null || !UNFINISHED.contains(o.status) || o.status.equals("4")) throw bad(400, "车辆没有进行中的订单，请给出 lat 和 lon");
            boolean toEnd = o.status.startsWith("3");
            double tLat = toEnd ? o.eLat : o.sLat, tLon = toEnd ? o.eLon : o.sLon, left = km(d.lat, d.lon, tLat, tLon);
            double f = left <= 0.5 ? 1 : 0.5 / left;
            d.lat += (tLat - d.lat) * f;
            d.lon += (tLon - d.lon) * f;
        }
        if (o != null && o.status.startsWith("3") && o.driverId == d.id) o.track.add(new double[]{d.lat, d.lon});
        publishPosition(d);
        return ok(obj("vehicleId", d.vehicleId, "latitude", d.lat, "longitude", d.lon, "orderId", o == null ? null : o.id));
    }

    /** /stub/driver/end?orderId=[&fare=][&distance=km][&minutes=]: the fare from the city's fare rules (or the given one), status 4. */
    private static Object end(Req r) {
        Order o = stubOrder(r, "3", "3.5");
        long end = now();
        if (o.track.size() < 2) {
            double[] from = o.track.isEmpty() ? new double[]{o.sLat, o.sLon} : o.track.get(0);
            o.track.clear();
            for (int i = 0; i <= 10; i++)
                o.track.add(new double[]{from[0] + (o.eLat - from[0]) * i / 10, from[1] + (o.eLon - from[1]) * i / 10});
        }
        double dist = num(r.arg("distance")), mins = num(r.arg("minutes")), fare = num(r.arg("fare"));
        if (Double.isNaN(dist)) {
            dist = 0;
            for (int i = 1; i < o.track.size(); i++)
                dist += km(o.track.get(i - 1)[0], o.track.get(i - 1)[1], o.track.get(i)[0], o.track.get(i)[1]);
        }
        o.distance = money(dist);
        o.minutes = Double.isNaN(mins) ? (int) Math.max(1, Math.ceil((end - o.startTime) / 60000.0)) : (int) Math.ceil(mins);
        o.nightMinutes = 0;
        Calendar c = Calendar.getInstance();
        for (int i = 0; i < o.minutes; i++) {
            c.setTimeInMillis(o.startTime + i * 60000L);
            int h = c.get(Calendar.HOUR_OF_DAY);
            if (h >= 23 || h < 5) o.nightMinutes++;
        }
        Rule rule = rule(o.cityCode, o.driverType);
        o.mileAmount = money(rule.mileFee * o.distance);
        o.minuteAmount = money(rule.timeFee * o.minutes);
        o.nightAmount = money(rule.nightFee * o.nightMinutes);
        o.longAmount = money(rule.distanceFee * Math.max(0, o.distance - rule.longMile));
        o.lowFee = rule.lowFee;
        double computed = Math.max(rule.lowFee, o.mileAmount + o.minuteAmount + o.nightAmount + o.longAmount);
        o.amount = money((Double.isNaN(fare) ? computed : fare) + o.tip);
        o.endTime = end;
        Driver d = DRIVERS.get(o.driverId);
        double[] last = o.track.get(o.track.size() - 1);
        d.lat = last[0];
        d.lon = last[1];
        setStatus(o, "4", false);
        return ok(json(o));
    }

    /** /stub/driver/cancel?orderId=[&status=9|10]: cancelled by customer service (9) or no driver found (10). */
    private static Object serviceCancel(Req r) {
        String status = r.arg("status") == null ? "9" : r.arg("status");
        if (!status.equals("9") && !status.equals("10")) throw bad(400, "status must be 9 or 10");
        Order o = status.equals("10") ? stubOrder(r, "1") : stubOrder(r, "1", "2", "2.2", "2.5", "3", "3.5");
        setStatus(o, status, o.status.equals("1"));
        return ok(json(o));
    }
}
