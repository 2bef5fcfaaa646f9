// Stand-in for the company's backend (payment service on 8051: fare breakdown, Ping++-style charges, settling with
// coupons; /stub/pay plays the payment provider's notice that a charge was paid); see README, Stand-ins.
package server;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import static server.StubServer.Req;
import static server.StubServer.bad;
import static server.StubServer.money;
import static server.StubServer.now;
import static server.StubServer.num;
import static server.StubServer.obj;
import static server.StubServer.ok;
import static server.StubServer.route;

final class Pay {
    static final class Charge {
        String id, kind, channel;   // kind: "order", "penalty" or "piece"
        long ref;
        int fen;
        double discount;
        Members.Coupon coupon;
        boolean paid;
        JsonObject json;
    }

    private static final Map<String, Charge> CHARGES = new LinkedHashMap<>();

    private Pay() { }

    static void reset() { CHARGES.clear(); }

    static void routes() {
        route(8051, "/app/order/paydetail.api", false, Pay::detail);
        route(8051, "/app/pay/charge.api", false, Pay::orderCharge);
        route(8051, "/app/siteCarpool/getCharge.api", false, Pay::pieceCharge);
        route(8051, "/app/wxpay/appunifiedorder.api", false, r -> ok(null));
        route(8051, "/app/alipay/alipayunifiedorder.api", false, r -> ok(null));
        route(8051, "/stub/pay", true, Pay::notice);
    }

    static String payType(String channel) { return "wx".equals(channel) ? "2" : "1"; }

    private static Object detail(Req r) {
        Orders.Order o = Orders.order(r);
        return ok(obj("orderId", o.id, "orderAmount", o.amount, "nightFee", o.nightAmount, "minuteFee", o.minuteAmount,
                "discountFee", o.discount, "lowFee", o.lowFee, "passengerTip", o.tip,
                "realFee", money(Math.max(0, o.amount - o.tip - o.discount) + o.tip), "distance", o.distance,
                "distanceFee", o.mileAmount, "longFee", o.longAmount, "nightMinutes", o.nightMinutes,
                "orderMinutes", o.minutes, "payType", o.payType, "memberAmerce", o.amerce));
    }

    /**
     * charge.api: an order awaiting payment (status 4) or an unpaid cancellation penalty. The coupon is applied here
     * (not to a penalty); what is left is asked for through a Ping++-style charge under the top-level key "charge";
     * an order the coupon pays in full is settled at once and answered without a charge.
     */
    private static Object orderCharge(Req r) {
        Orders.Order o = order(r.s("orderNo"));
        if (r.member != null && r.member.id != o.memberId) throw bad(401, "未登录或登录失效，请重新登录");
        Charge c = new Charge();
        c.ref = o.id;
        c.channel = r.s("channel") == null ? "alipay" : r.s("channel");
        double due;
        if (o.status.equals("4")) {
            c.kind = "order";
            c.coupon = Members.usableCoupon(o.memberId, r.s("discountId"), r.s("discountMemberId"));
            c.discount = c.coupon == null ? 0 : Math.min(c.coupon.value, o.amount - o.tip);
            due = money(o.amount - c.discount);
        } else if (o.status.equals("8") && !o.amerce.equals("0.0") && !o.amercePaid) {
            c.kind = "penalty";
            due = num(o.amerce);
        } else {
            throw bad(400, o.status.equals("5") || o.amercePaid ? "该订单已支付" : "订单当前状态不能支付");
        }
        c.fen = (int) Math.round(due * 100);
        if (c.fen == 0) {
            settle(c);
            return ok(Orders.json(o));
        }
        JsonObject out = ok(Orders.json(o));
        out.add("charge", charge(c, String.valueOf(o.id), r.s("subject"), r.s("body"), r.s("description"), r));
        return out;
    }

    private static Orders.Order order(String id) {
        Orders.Order o = Orders.ORDERS.get((long) num(id));
        if (o == null) throw bad(400, "订单不存在");
        return o;
    }

    /** getCharge.api (carpool): the piece's amount less the coupon, as a Ping++-style charge under data.charge. */
    private static Object pieceCharge(Req r) {
        Carpool.Piece p = Carpool.piece(r.s("orderNo"));
        if (r.member != null && r.member.id != p.memberId) throw bad(401, "未登录或登录失效，请重新登录");
        if (p.status != 1000) throw bad(400, p.status == 8000 ? "订单已超时未支付" : "订单当前状态不能支付");
        Charge c = new Charge();
        c.kind = "piece";
        c.ref = p.id;
        c.channel = r.s("channel") == null ? "alipay" : r.s("channel");
        c.coupon = Members.usableCoupon(p.memberId, null, r.s("discountMemberId"));
        c.discount = c.coupon == null ? 0 : Math.min(c.coupon.value, p.amount);
        c.fen = (int) Math.round(money(p.amount - c.discount) * 100);
        return ok(obj("charge", charge(c, String.valueOf(p.id), r.s("subject"), r.s("body"), r.s("description"), r)));
    }

    private static JsonObject charge(Charge c, String orderNo, String subject, String body, String description, Req r) {
        c.id = "ch_" + Long.toHexString(now()) + Long.toHexString(StubServer.RANDOM.nextLong() & 0xffffffffL);
        long created = now() / 1000;
        // The charge is built and kept only here and is never created at Ping++. Its credential
        // holds a marker string in place of the payment parameters that Ping++ returns for the
        // channel. It turns paid only through /stub/pay or a zero amount, not through a Ping++
        // webhook.
        c.json = obj("id", c.id, "object", "charge", "created", created, "livemode", false, "paid", false,
                "refunded", false, "app", "app_stub", "channel", c.channel, "order_no", orderNo, "client_ip", "127.0.0.1",
                "amount", c.fen, "amount_settle", c.fen, "currency", "cny", "subject", subject == null ? "" : subject,
                "body", body == null ? "" : body, "time_paid", null, "time_expire", created + 1800, "transaction_no", null,
                "amount_refunded", 0, "failure_code", null, "failure_msg", null, "metadata", obj("memberId", r.s("memberId")),
                "credential", obj("object", "credential", c.channel, obj("orderInfo", "stub_charge=" + c.id)),
                "extra", new JsonObject(), "description", description == null ? "" : description);
        CHARGES.put(c.id, c);
        return c.json;
    }

    private static void settle(Charge c) {
        c.paid = true;
        long t = now();
        if (c.coupon != null) c.coupon.used = true;
        if (c.json != null) {
            c.json.addProperty("paid", true);
            c.json.addProperty("time_paid", t / 1000);
            c.json.addProperty("transaction_no", "stub" + t);
        }
        if (c.kind.equals("piece")) {
            Carpool.paid(Carpool.piece(String.valueOf(c.ref)), c.fen / 100.0, t);
            return;
        }
        Orders.Order o = Orders.ORDERS.get(c.ref);
        o.payTime = t;
        o.updateTime = t;
        if (c.kind.equals("penalty")) {
            o.amercePaid = true;
            o.payAmount = c.fen / 100.0;
            o.payType = payType(c.channel);
            return;
        }
        o.discount = money(c.discount);
        o.payAmount = c.fen / 100.0;
        o.payType = c.fen == 0 ? "0" : payType(c.channel);
        o.status = "5";
    }

    /** /stub/pay?charge=<id> | ?orderNo=<order or piece id>: the provider reports the (latest unpaid) charge paid. */
    private static Object notice(Req r) {
        Charge found = CHARGES.get(r.arg("charge") == null ? "" : r.arg("charge"));
        if (found == null && r.arg("orderNo") != null)
            for (Charge c : CHARGES.values()) if (!c.paid && String.valueOf(c.ref).equals(r.arg("orderNo"))) found = c;
        if (found == null) throw bad(400, "没有待支付的 charge");
        if (found.paid) throw bad(400, "charge 已支付");
        boolean stale = found.kind.equals("piece") ? Carpool.piece(String.valueOf(found.ref)).status != 1000
                : found.kind.equals("order") ? !Orders.ORDERS.get(found.ref).status.equals("4") : Orders.ORDERS.get(found.ref).amercePaid;
        if (stale) throw bad(400, "订单已不在待支付状态");
        if (found.coupon != null && found.coupon.used) throw bad(400, "优惠券已被使用");
        settle(found);
        return ok(found.json);
    }
}
