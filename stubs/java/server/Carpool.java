// Stand-in for the company's backend (intercity site carpool on 8031: stations, trips, seat bookings ("pieces"),
// tickets, the trip's driver, cancelling; /stub/driver/check plays the driver checking a ticket); see README, Stand-ins.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.StubServer.Req;
import static server.StubServer.array;
import static server.StubServer.bad;
import static server.StubServer.money;
import static server.StubServer.now;
import static server.StubServer.num;
import static server.StubServer.obj;
import static server.StubServer.ok;
import static server.StubServer.route;

final class Carpool {
    static final long PAY_WINDOW = 15 * 60 * 1000L;
    private static final String[][] LINES = {{"杭州东站", "宁波南站", "55"}, {"宁波南站", "杭州东站", "55"},
            {"杭州东站", "绍兴北站", "30"}, {"绍兴北站", "杭州东站", "30"}, {"杭州汽车西站", "义乌国际商贸城", "45"},
            {"义乌国际商贸城", "杭州汽车西站", "45"}};
    private static final int[] DEPARTURES = {7 * 60 + 30, 12 * 60, 17 * 60 + 30};   // minutes after midnight
    private static final long[] DRIVERS = {310, 311, 312};

    static final class Trip {
        long id, driverId, earliest, latest;
        String from, to;
        double price;
        int total, idle;
    }

    static final class Piece {
        long id, memberId, tripId, createTime, payTime;
        int num, status;
        double amount, payAmount;
        String cancelReason;
    }

    private static final Map<Long, Trip> TRIPS = new LinkedHashMap<>();
    private static final Map<Long, Piece> PIECES = new LinkedHashMap<>();
    private static final Set<Long> DAYS = new HashSet<>();
    private static long nextTrip, nextPiece;

    private Carpool() { }

    static void reset() {
        TRIPS.clear();
        PIECES.clear();
        DAYS.clear();
        nextTrip = 7001;
        nextPiece = 80001;
    }

    static void routes() {
        route(8031, "/app/siteCarpool/getSiteList.api", false, Carpool::sites);
        route(8031, "/app/siteCarpool/getMemberEnableOrderList.api", false, Carpool::trips);
        route(8031, "/app/siteCarpool/confirmPlaceOrder.api", false, Carpool::book);
        route(8031, "/app/siteCarpool/getTicket.api", false, Carpool::ticket);
        route(8031, "/app/siteCarpool/getMemberPieceListDetail.api", false, Carpool::detail);
        route(8031, "/app/siteCarpool/getMemberPieceLists.api", false, Carpool::pieces);
        route(8031, "/app/siteCarpool/getCarPoolDriverInfo.api", false, Carpool::driver);
        route(8031, "/app/siteCarpool/getCancelReason.api", false, r -> ok(Orders.reasons(r.s("cancelFalg"))));
        route(8031, "/app/siteCarpool/memberCancel.api", false, Carpool::cancel);
        route(8031, "/app/siteCarpool/getPayDetail.api", false, r -> ok(null));
        route(8031, "/stub/driver/check", true, Carpool::check);
    }

    /** Trips for today and the next two days (three departures a day on each line), made when first needed. */
    private static void update() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0);
        for (int day = 0; day < 3; day++, c.add(Calendar.DAY_OF_MONTH, 1)) {
            if (!DAYS.add(c.getTimeInMillis())) continue;
            for (int l = 0; l < LINES.length; l++)
                for (int k = 0; k < DEPARTURES.length; k++) {
                    Trip t = new Trip();
                    t.id = nextTrip++;
                    t.from = LINES[l][0];
                    t.to = LINES[l][1];
                    t.price = Double.parseDouble(LINES[l][2]);
                    t.driverId = DRIVERS[(l + k) % DRIVERS.length];
                    t.earliest = c.getTimeInMillis() + DEPARTURES[k] * 60000L;
                    t.latest = t.earliest + 60 * 60000L;
                    t.total = t.idle = 6;
                    TRIPS.put(t.id, t);
                }
        }
        for (Piece p : PIECES.values())
            if (p.status == 1000 && p.createTime + PAY_WINDOW < now()) {
                p.status = 8000;
                TRIPS.get(p.tripId).idle += p.num;
            }
    }

    static Piece piece(String id) {
        update();
        Piece p = PIECES.get((long) num(id));
        if (p == null) throw bad(400, "订单不存在");
        return p;
    }

    private static Piece piece(Req r) {
        Piece p = piece(r.s("pieceId"));
        if (r.member != null && r.member.id != p.memberId) throw bad(401, "未登录或登录失效，请重新登录");
        return p;
    }

    static JsonObject json(Piece p) {
        Trip t = TRIPS.get(p.tripId);
        return obj("pieceId", p.id, "id", p.id, "tripId", String.valueOf(t.id), "memberId", p.memberId, "memberNum", p.num,
                "orderAmount", String.valueOf(p.amount), "payAmount", p.payAmount, "orderStatus", p.status,
                "earliestTime", t.earliest, "latestTime", t.latest, "startName", t.from, "endName", t.to,
                "createTime", p.createTime, "cancelReason", p.cancelReason);
    }

    static void paid(Piece p, double amount, long time) {
        p.status = 2000;
        p.payAmount = amount;
        p.payTime = time;
    }

    private static Object sites(Req r) {
        update();
        String flag = r.s("siteFlag");
        if (!"1".equals(flag) && !"2".equals(flag)) throw bad(400104, "请求参数有误");
        Set<String> names = new LinkedHashSet<>();
        for (Trip t : TRIPS.values()) if (t.latest > now()) names.add(flag.equals("1") ? t.from : t.to);
        List<JsonObject> out = new ArrayList<>();
        for (String n : names) out.add(obj(flag.equals("1") ? "startName" : "endName", n));
        return ok(array(out));
    }

    /** Bookable trips: the stations ("" = any), enough idle seats, not over, and not over before startTime (seconds); none is an error. */
    private static Object trips(Req r) {
        update();
        String from = r.s("startName"), to = r.s("endName");
        double seats = r.d("memberNum"), after = r.d("startTime");
        long since = Math.max(now(), Double.isNaN(after) ? 0 : (long) after * 1000);
        List<JsonObject> out = new ArrayList<>();
        for (Trip t : TRIPS.values())
            if ((from == null || from.isEmpty() || from.equals(t.from)) && (to == null || to.isEmpty() || to.equals(t.to))
                    && t.idle >= (Double.isNaN(seats) ? 1 : seats) && t.latest > since) {
                Orders.Driver d = Orders.DRIVERS.get(t.driverId);
                out.add(obj("tripId", String.valueOf(t.id), "unitPrice", String.valueOf(t.price), "totalSeat", t.total,
                        "idleSeat", t.idle, "userName", d.name, "carType", d.carType, "carNo", d.carNo,
                        "earliestTime", t.earliest, "latestTime", t.latest, "startName", t.from, "endName", t.to));
            }
        if (out.isEmpty()) throw bad(400103, "无有效响应数据");
        out.sort((a, b) -> Long.compare(a.get("earliestTime").getAsLong(), b.get("earliestTime").getAsLong()));
        return ok(array(out));
    }

    private static Object book(Req r) {
        update();
        Members.Member m = Members.member(r, "memberId");
        Trip t = TRIPS.get(r.l("tripId"));
        if (t == null || t.latest <= now()) throw bad(400, "车次不存在或已发车");
        double n = r.d("memberNum");
        if (Double.isNaN(n) || n < 1) throw bad(400, "乘车人数有误");
        if (n > t.idle) throw bad(400, "余座不足，仅剩" + t.idle + "座");
        Piece p = new Piece();
        p.id = nextPiece++;
        p.memberId = m.id;
        p.tripId = t.id;
        p.num = (int) n;
        p.amount = money(t.price * p.num);
        p.status = 1000;
        p.createTime = now();
        t.idle -= p.num;
        PIECES.put(p.id, p);
        return ok(json(p));
    }

    private static boolean valid(Piece p) { return p.status == 2000 || p.status == 3000 || p.status == 4000 || p.status == 5000; }

    static byte[] ticketImage(String id) {
        Piece p = PIECES.get((long) num(id));
        return p == null || !valid(p) ? null : Files.pattern("ticket:" + p.id + ":" + p.memberId + ":" + p.tripId);
    }

    private static Object ticket(Req r) {
        Piece p = piece(r);
        if (!valid(p)) throw bad(400, p.status == 1000 ? "订单未支付" : "订单已失效");
        return ok(obj("pieceId", p.id, "url", "http://" + StubServer.host() + ":" + StubServer.filesPort() + "/ticket/" + p.id + ".png"));
    }

    private static Object detail(Req r) {
        Piece p = piece(r);
        Trip t = TRIPS.get(p.tripId);
        Orders.Driver d = Orders.DRIVERS.get(t.driverId);
        JsonObject o = json(p);
        for (Map.Entry<String, JsonElement> e : obj("carNo", d.carNo, "carType", d.carType, "unitPrice", String.valueOf(t.price),
                "phoneNumber", d.phone, "userName", d.name).entrySet()) o.add(e.getKey(), e.getValue());
        return ok(o);
    }

    private static Object pieces(Req r) {
        update();
        Members.Member m = Members.member(r, "memberId");
        Set<Integer> statuses = new HashSet<>();
        JsonElement s = r.body.get("orderStatus");
        if (s != null && s.isJsonArray()) for (JsonElement e : s.getAsJsonArray()) statuses.add((int) num(e.getAsString()));
        else if (r.s("orderStatus") != null) for (String v : r.s("orderStatus").split(",")) statuses.add((int) num(v));
        List<JsonObject> out = new ArrayList<>();
        List<Piece> all = new ArrayList<>(PIECES.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            Piece p = all.get(i);
            if (p.memberId == m.id && (statuses.isEmpty() || statuses.contains(p.status))) out.add(json(p));
        }
        return ok(array(out));
    }

    /** The piece's driver; without a pieceId, the driver of the member's latest checked (else valid) piece. */
    private static Object driver(Req r) {
        Piece p = null;
        if (r.s("pieceId") != null) p = piece(r);
        else if (r.member != null)
            for (Piece c : PIECES.values())
                if (c.memberId == r.member.id && valid(c) && (p == null || c.status == 3000 || p.status != 3000)) p = c;
        if (p == null) throw bad(400103, "无有效响应数据");
        Orders.Driver d = Orders.DRIVERS.get(TRIPS.get(p.tripId).driverId);
        int total = 0;
        for (Piece c : PIECES.values()) if (c.status == 3000 && TRIPS.get(c.tripId).driverId == d.id) total++;
        return ok(obj("pieceId", p.id, "userName", d.name, "score", d.score, "orderTotal", total, "carNo", d.carNo,
                "carType", d.carType, "phoneNumber", d.phone));
    }

    private static Object cancel(Req r) {
        Piece p = piece(r);
        if (p.status != 1000 && p.status != 2000 && p.status != 4000 && p.status != 5000) throw bad(400, "订单当前状态不能取消");
        p.status = 6000;
        p.cancelReason = r.s("cancelReason");
        TRIPS.get(p.tripId).idle += p.num;
        return ok(json(p));
    }

    /** /stub/driver/check?pieceId=: the trip's driver checks the ticket (2000/4000/5000 → 3000). */
    private static Object check(Req r) {
        Piece p = piece(r.arg("pieceId"));
        if (p.status != 2000 && p.status != 4000 && p.status != 5000) throw bad(400, "车票无效，订单状态为" + p.status);
        p.status = 3000;
        return ok(json(p));
    }
}
