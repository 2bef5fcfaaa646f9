/*
 * Checks the screen that waits for a driver on a new order. It hands over to StateActivity_2 with
 * the order's details once a driver accepts. It refuses to cancel while offline but catches up on
 * an acceptance when the network returns. It keeps its waiting timer across a trip to the
 * background, and it cancels through the backend even without a broker connection.
 */
package com.tt.travel_and_zhejiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;

import com.google.gson.JsonObject;
import com.tt.travel_and_zhejiang.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class AllTripActivityTest extends RideTest {

    @Test
    public void waitsUntilADriverAccepts() {
        logIn("13800000011");
        String orderId = order("1");
        // Home is created before the waiting screen. The acceptance below is expected to start
        // StateActivity_2 from Home, while the waiting screen only finishes.
        HomeActivity home = home();
        AllTripActivity wait = open(AllTripActivity.class, waiting(orderId));
        assertEquals("等待应答", text(wait, R.id.main_name));
        assertEquals(View.VISIBLE, wait.findViewById(R.id.ll_wait_time).getVisibility());

        JsonObject accepted = driver("accept", orderId);
        Intent state = started(home, StateActivity_2.class);
        assertTrue(wait.isFinishing());
        assertEquals(orderId, state.getStringExtra("order_id"));
        assertEquals("2", state.getStringExtra("order_status"));
        // The driver and vehicle ids must match what the accept call returned, not fixed values.
        assertEquals(accepted.get("driverId").getAsString(), state.getStringExtra("driver_id"));
        assertEquals(accepted.get("vehicleId").getAsString(), state.getStringExtra("vehicleId"));
        assertEquals(String.valueOf(START_LON), state.getStringExtra("startJing"));
    }

    @Test
    public void refusesWithoutNetworkAndCatchesUpAfterALostConnection() {
        logIn("13800000012");
        String orderId = order("1");
        AllTripActivity wait = open(AllTripActivity.class, waiting(orderId));
        network(false);
        assertEquals("当前无网络连接", latestToast());
        wait.findViewById(R.id.btn_cancel_order).performClick();
        assertEquals(wait.getString(R.string.no_net), latestToast());

        driver("accept", orderId);   // while the device is offline, no push reaches it
        network(true);
        // Unlike the first test, here the waiting screen itself starts the state screen once the
        // connection comes back.
        Intent state = started(wait, StateActivity_2.class);
        assertEquals("2", state.getStringExtra("order_status"));
        assertEquals(String.valueOf(START_LON), state.getStringExtra("startJing"));
        assertEquals(String.valueOf(START_LAT), state.getStringExtra("startWei"));
        assertEquals(String.valueOf(END_LON), state.getStringExtra("endJing"));
        assertEquals(String.valueOf(END_LAT), state.getStringExtra("endWei"));

        // This id is unknown to the backend. Switching the network off and on again makes the
        // screen look the order up, and the backend's refusal is shown with the request's name
        // before it.
        AllTripActivity unknown = open(AllTripActivity.class, waiting("999999"));
        network(false);
        network(true);
        idleUntilToast("doOrderDetail:订单不存在");
    }

    @Test
    public void theWaitingTimeGoesOnAfterTheAppWasInTheBackground() {
        logIn("13800000013");
        String orderId = order("1");
        // l_createTime is five minutes (300000 ms) in the past, so the chronometer's base must be
        // set that far back rather than at the moment the screen opens.
        ActivityController<AllTripActivity> screen = Robolectric.buildActivity(AllTripActivity.class, waiting(orderId)
                .putExtra("isChronometer", "2").putExtra("l_createTime", String.valueOf(System.currentTimeMillis() - 300000))).setup();
        final Chronometer waited = (Chronometer) screen.get().findViewById(R.id.tv_wait_time);
        idleUntil("the timer", () -> SystemClock.elapsedRealtime() - waited.getBase() >= 300000);
        // A full trip to the background and back; the waiting time must still read about 300 s
        // afterwards.
        screen.pause().stop().restart().start().resume();
        // Seconds since the base may differ from 300 by up to 2: for example, 301 passes and 303
        // fails.
        assertEquals(300, (SystemClock.elapsedRealtime() - waited.getBase()) / 1000, 2);
    }

    @Test
    public void cancelledWhileTheBrokerIsUnreachable() {
        logIn("13800000014");
        String orderId = order("1");   // its topics asked for, the app's MQTT client not connected
        AllTripActivity wait = open(AllTripActivity.class, waiting(orderId));
        wait.showCancelOrderDialog(orderId);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        idleUntilToast("取消订单成功");
        assertTrue(wait.isFinishing());
        // The status is read back from the backend rather than from the screen.
        assertEquals("8", orderDetail(orderId).get("orderStatus").getAsString());
    }
}
