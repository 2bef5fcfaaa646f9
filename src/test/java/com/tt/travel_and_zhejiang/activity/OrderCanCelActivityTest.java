/*
 * Tests the cancel screen, opened from the waiting screen and from an accepted trip, against the
 * stub backend, and checks the stored order afterwards through orderDetail. Orders are made with
 * order("1"), and driver("accept") moves them to accepted before the screen opens. cancelFrom
 * opens the screen and waits for its six reasons. penaltyDialog waits for the confirmation that an
 * accepted order brings up. The tests cover a listed reason with no penalty, a typed reason with a
 * 5.0 penalty, typing a reason when the reasons failed to load, and each refusal, after which the
 * user can try again.
 */
package com.tt.travel_and_zhejiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tt.travel_and_zhejiang.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

import java.util.concurrent.Callable;

/**
 * RideTest supplies app, the placed device and the waiting/fromHome intents that mimic how the
 * trip screens are started.
 */
public class OrderCanCelActivityTest extends RideTest {

    /** The cancel screen, opened as the trip screen opens it, its reasons loaded. */
    private OrderCanCelActivity cancelFrom(android.app.Activity trip, int button) {
        // Clicks the trip screen's own cancel button, then builds the cancel screen from the
        // intent that click started.
        trip.findViewById(button).performClick();
        final OrderCanCelActivity c = next(trip, OrderCanCelActivity.class);
        idleUntil("the reasons", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView l = (ListView) c.findViewById(R.id.lv_ordercancel);
                // The adapter stays null until the reasons load; the stub serves six.
                return l.getAdapter() != null && l.getAdapter().getCount() == 6;
            }
        });
        return c;
    }

    /**
     * Waits for the latest dialog to be a showing support-library AlertDialog, so a dialog of any
     * other class doesn't count.
     */
    private static AlertDialog penaltyDialog() {
        idleUntil("the penalty question", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void cancelsAWaitingOrderWithAListedReason() {
        logIn("13800000031");
        String orderId = order("1");
        final OrderCanCelActivity c = cancelFrom(open(AllTripActivity.class, waiting(orderId)), R.id.btn_cancel_order);
        ListView reasons = (ListView) c.findViewById(R.id.lv_ordercancel);
        // Picks position 1, the second reason; that reason's text is what the server later stores
        // as cancelReason.
        reasons.performItemClick(reasons.getChildAt(1), 1, 1);
        c.findViewById(R.id.buttoncancel).performClick();
        idleUntil("the order cancelled", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return c.isFinishing();
            }
        });
        // 999 is the result code the screen sets when the cancellation succeeds.
        assertEquals(999, shadowOf(c).getResultCode());
        JsonObject o = orderDetail(orderId);
        // Status 8 is the cancelled state. A waiting order (status 1) carries no penalty, so
        // memberAmerce stays 0.0.
        assertEquals("8", o.get("orderStatus").getAsString());
        assertEquals("司机要求取消订单", o.get("cancelReason").getAsString());
        assertEquals("0.0", o.get("memberAmerce").getAsString());
    }

    @Test
    public void cancelsAnAcceptedOrderWithThePenalty() {
        logIn("13800000032");
        String orderId = order("1");
        driver("accept", orderId);
        OrderCanCelActivity c = cancelFrom(open(StateActivity_2.class, fromHome(StateActivity_2.class, orderId, "301")), R.id.tv_cancel_order);
        // The other-reason row reveals et_reason for free text, and that text becomes the stored
        // reason.
        c.findViewById(R.id.ll_otherreason).performClick();
        ((EditText) c.findViewById(R.id.et_reason)).setText("临时有事");
        c.findViewById(R.id.buttoncancel).performClick();
        AlertDialog d = penaltyDialog();
        // The order starts within 20 minutes, so the dialog quotes a 5.0 penalty, the same amount
        // later stored as memberAmerce.
        assertEquals("距离订单开始时间不足20分钟,当前取消订单需要支付5.0元违约金,确定要取消订单吗",
                ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        // After confirming, the screen starts WaitPayActivity with order_status 2 so the penalty
        // can be paid.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("2", started(c, WaitPayActivity.class).getStringExtra("order_status"));
        JsonObject o = orderDetail(orderId);
        assertEquals("8", o.get("orderStatus").getAsString());
        assertEquals("临时有事", o.get("cancelReason").getAsString());
        assertEquals("5.0", o.get("memberAmerce").getAsString());
    }

    @Test
    public void theOtherReasonWhenTheReasonsDidNotLoad() {
        String member = logIn("13800000034");
        String orderId = order("1");
        // With the stub offline the reasons request fails and a network toast appears. Going back
        // online afterwards lets the cancel request itself succeed.
        StubServer.offline = true;
        final OrderCanCelActivity c = open(OrderCanCelActivity.class, new Intent(app, OrderCanCelActivity.class)
                .putExtra("orderId", orderId).putExtra("userId", member).putExtra("orderStatus", "1"));
        idleUntilToast("网络连接失败,请检查网络连接");
        StubServer.offline = false;
        // The typed-reason path still works although the list never loaded.
        c.findViewById(R.id.ll_otherreason).performClick();
        assertEquals(View.VISIBLE, c.findViewById(R.id.et_reason).getVisibility());
        ((EditText) c.findViewById(R.id.et_reason)).setText("不想等了");
        c.findViewById(R.id.buttoncancel).performClick();
        idleUntil("the order cancelled", () -> c.isFinishing());
        assertEquals("不想等了", orderDetail(orderId).get("cancelReason").getAsString());
    }

    @Test
    public void refusesAndLetsTheUserTryAgain() {
        logIn("13800000033");
        String orderId = order("1");
        driver("accept", orderId);
        final OrderCanCelActivity c = cancelFrom(open(StateActivity_2.class, fromHome(StateActivity_2.class, orderId, "301")), R.id.tv_cancel_order);
        c.findViewById(R.id.ll_otherreason).performClick();
        // An empty typed reason is refused at once with a toast, before any request is made.
        c.findViewById(R.id.buttoncancel).performClick();
        assertEquals("请填写取消原因", latestToast());

        ((EditText) c.findViewById(R.id.et_reason)).setText("临时有事");
        c.findViewById(R.id.buttoncancel).performClick();
        // Declining the penalty leaves the order accepted (status 2) and the button enabled.
        penaltyDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(c.findViewById(R.id.buttoncancel).isEnabled());
        assertEquals("2", orderDetail(orderId).get("orderStatus").getAsString());

        // The driver side moves the order to status 9. The server then refuses the cancellation,
        // and its message is shown prefixed with the request name.
        driver("cancel", orderId + "&status=9");
        c.findViewById(R.id.buttoncancel).performClick();
        idleUntilToast("getOrderCancelReason:订单当前状态不能取消");
        // The button is enabled again after the server's refusal, so the user can retry.
        assertTrue(c.findViewById(R.id.buttoncancel).isEnabled());
    }
}
