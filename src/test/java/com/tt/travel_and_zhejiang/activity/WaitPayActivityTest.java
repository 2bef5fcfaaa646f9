/*
 * Covers the payment screen for finished trips (status "4") and cancellation penalties (status
 * "8"). open() launches WaitPayActivity for an order and waits until the fee, amount and coupon
 * row have settled. Each test then presses pay and checks both the screen's outcome and the order
 * the backend reports. Pingpp.setResultForTest fixes the provider's answer, and the @After hook
 * clears it so one test's answer never reaches the next. Amounts are fare minus coupon: a 30 fare
 * with a best coupon of 10 pays 20.0, and an 8 fare covered by a coupon pays 0.0 without the
 * provider.
 */
package com.tt.travel_and_zhejiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.pingplusplus.android.Pingpp;
import com.tt.travel_and_zhejiang.AppTest;
import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.util.PrefUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

/** Job 23 (paying a trip or a penalty, with coupons) and 25 (evaluating the driver after paying). */
public class WaitPayActivityTest extends AppTest {

    @After
    public void unpaidAgain() {
        // Clears the fixed answer so tests that never set one run without it.
        Pingpp.setResultForTest(null);
    }

    /** WaitPayActivity as Home / MyTrip / OrderCanCel open it, once it shows the amount to pay. */
    static WaitPayActivity open(String orderId, String status) {
        // jumpCorrespondingActivity "1" matches the extras the opening screens send; open404
        // leaves it out.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaitPayActivity.class)
                .putExtra("order_id", orderId).putExtra("order_status", status).putExtra("jumpCorrespondingActivity", "1");
        final WaitPayActivity a = Robolectric.buildActivity(WaitPayActivity.class, intent).setup().get();
        idleUntil("the amount", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Ready when the fee line ends with the driver suffix and the amount is a plain
                // decimal. The coupon row must also show a price, show the no-coupon text, or be
                // disabled, as it is for penalties.
                return text(a, R.id.tv_fee).endsWith("师傅") && text(a, R.id.tv_pay_money).matches("[0-9.]+")
                        && (text(a, R.id.tv_coupon).startsWith("￥") || text(a, R.id.tv_coupon).equals("暂无优惠券可用") || !a.findViewById(R.id.rl_coupon).isEnabled());
            }
        });
        return a;
    }

    @Test
    public void paysWithTheBestCouponAndPingppAnswersUnpaid() {
        String member = logIn("13800000101");
        get(8021, "/stub/coupon?memberId=" + member + "&amount=5");
        // With coupons of 10 and 5 available on a 30 fare, the larger one is chosen: 30 - 10 =
        // 20.0.
        String id = ended("30");
        WaitPayActivity a = open(id, "4");
        assertEquals("￥10", text(a, R.id.tv_coupon));
        assertEquals("20.0", text(a, R.id.tv_pay_money));

        a.findViewById(R.id.btn_pay).performClick();
        // No answer is fixed for the provider here, so pay ends as cancelled, the order stays at
        // status 4 and the screen stays open.
        idleUntilToast("支付取消");
        assertEquals("4", orderDetail(id).get("orderStatus").getAsString());
        assertFalse(a.isFinishing());
    }

    @Test
    public void paidThroughPingppThenTheDriverIsEvaluated() {
        logIn("13800000102");
        String id = ended("30");
        String driver = orderDetail(id).get("driverId").getAsString();
        PrefUtils.putString(RuntimeEnvironment.getApplication(), "driverId", "999");   // a stale driver from an earlier trip
        WaitPayActivity a = open(id, "4");
        Pingpp.setResultForTest("success");
        a.findViewById(R.id.btn_pay).performClick();
        // The evaluation screen opens on the provider's success alone. The order reaches status 5
        // only after the notice sent to port 8051 below.
        Activity evaluate = next(a);
        assertTrue(evaluate instanceof EvaluateActivity);
        get(8051, "/stub/pay?orderNo=" + id);   // the provider's notice to the backend
        JsonObject paid = orderDetail(id);
        assertEquals("5", paid.get("orderStatus").getAsString());
        assertEquals(20.0, paid.get("payAmount").getAsDouble(), 0.001);

        ((RatingBar) evaluate.findViewById(R.id.room_ratingbar_success)).setRating(4);
        evaluate.findViewById(R.id.btn_1).performClick();
        // Tag buttons 1 and 3 end up stored as the content "1,3".
        evaluate.findViewById(R.id.btn_3).performClick();
        ((EditText) evaluate.findViewById(R.id.et_detail_evaluate)).setText("车内干净");
        evaluate.findViewById(R.id.btn_submit).performClick();
        idleUntilToast("恭喜您，评价成功！");
        JsonObject e = call(8021, "/app/evaluate/queryevaluate.api", "{\"orderId\":\"" + id + "\"}").getAsJsonObject("data");
        assertEquals("4", e.get("level").getAsString());
        assertEquals("1,3", e.get("content").getAsString());
        assertEquals("车内干净", e.get("additional").getAsString());
        // The evaluation names the order's driver, not the stale driverId preference planted
        // before the screen opened.
        assertEquals(driver, e.get("driverId").getAsString());
    }

    @Test
    public void aCouponPayingAllIsSettledWithoutPingpp() {
        logIn("13800000103");
        String id = ended("8");
        WaitPayActivity a = open(id, "4");
        // The 10 coupon fully covers an 8 fare, leaving 0.0. Pay then settles without the
        // provider, recording payType "0".
        assertEquals("0.0", text(a, R.id.tv_pay_money));
        a.findViewById(R.id.btn_pay).performClick();
        assertTrue(next(a) instanceof EvaluateActivity);
        JsonObject paid = orderDetail(id);
        assertEquals("5", paid.get("orderStatus").getAsString());
        assertEquals("0", paid.get("payType").getAsString());
    }

    @Test
    public void aCouponPickedInCouponActivity() {
        String member = logIn("13800000104");
        get(8021, "/stub/coupon?memberId=" + member + "&amount=5");
        WaitPayActivity a = open(ended("30"), "4");
        a.findViewById(R.id.rl_coupon).performClick();
        Intent asked = started(a);
        final Activity coupons = Robolectric.buildActivity(CouponActivity.class, asked).setup().get();
        final ListView list = (ListView) coupons.findViewById(R.id.lv_coupon);
        idleUntil("the coupons", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });
        // Takes whichever row shows the 5 coupon and not the 10, so the list's order does not
        // matter.
        int five = row(list, 0).contains("5") && !row(list, 0).contains("10") ? 0 : 1;
        list.performItemClick(list.getAdapter().getView(five, null, list), five, five);
        coupons.findViewById(R.id.tv_title_right).performClick();
        // 888 is the result code CouponActivity sets with the chosen coupon. It is fed back to the
        // payment screen by hand.
        assertEquals(888, shadowOf(coupons).getResultCode());
        shadowOf(a).receiveResult(asked, 888, shadowOf(coupons).getResultIntent());
        assertEquals("￥5", text(a, R.id.tv_coupon));
        // Once the 5 coupon replaces the best one, the amount is 30 - 5 = 25.0.
        assertEquals("25.0", text(a, R.id.tv_pay_money));
    }

    @Test
    public void paysACancellationPenalty() {
        logIn("13800000105");
        String id = order("1");
        driver("accept", id);
        // Cancelling with status 8 after acceptance makes a penalty order. Its 5.0 admits no
        // coupon, so the coupon row is disabled.
        call(8031, "/app/orderlist/membercancleorder.api", "{\"orderId\":\"" + id + "\",\"orderStatus\":\"8\",\"cancelReason\":\"司机迟到\"}");
        WaitPayActivity a = open(id, "8");
        assertEquals("5.0", text(a, R.id.tv_pay_money));
        assertFalse(a.findViewById(R.id.rl_coupon).isEnabled());
        Pingpp.setResultForTest("success");
        a.findViewById(R.id.btn_pay).performClick();
        idleUntil("the screen closing", () -> a.isFinishing());
    }

    @Test
    public void refusesWhatItChecks() throws Exception {
        logIn("13800000106");
        // Order 4999 does not exist, so the screen shows the detail request's error prefixed with
        // that request's name.
        idleUntilShown(open404());

        WaitPayActivity a = open(ended("30"), "4");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes pay refuse with the no_net message. The saved info is
        // restored right after.
        shadowOf(cm).setActiveNetworkInfo(null);
        a.findViewById(R.id.btn_pay).performClick();
        assertEquals(a.getString(R.string.no_net), latestToast());
        shadowOf(cm).setActiveNetworkInfo(online);

        // the payment screen coming back cancelled without data: home, no crash
        Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        // onActivityResult is protected, so reflection delivers the provider's request code with a
        // cancel and no data, as a payment screen could return it.
        result.setAccessible(true);
        result.invoke(a, Pingpp.REQUEST_CODE_PAYMENT, Activity.RESULT_CANCELED, null);
        assertTrue(a.isFinishing());
    }

    /** An order that does not exist: the server's answer is shown. */
    private static String open404() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaitPayActivity.class)
                .putExtra("order_id", "4999").putExtra("order_status", "4");
        Robolectric.buildActivity(WaitPayActivity.class, intent).setup();
        return "doOrderDetail1:订单不存在";
    }
}
