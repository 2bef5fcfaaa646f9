package com.tt.travel_and_zhejiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.tt.travel_and_zhejiang.R;

import org.junit.Test;

public class AllTripActivityTest extends RideTest {

    @Test
    public void waitsUntilADriverAccepts() {
        logIn("13800000011");
        String orderId = order("1");
        HomeActivity home = home();
        AllTripActivity wait = open(AllTripActivity.class, waiting(orderId));
        assertEquals("等待应答", text(wait, R.id.main_name));
        assertEquals(View.VISIBLE, wait.findViewById(R.id.ll_wait_time).getVisibility());

        JsonObject accepted = driver("accept", orderId);
        Intent state = started(home, StateActivity_2.class);
        assertTrue(wait.isFinishing());
        assertEquals(orderId, state.getStringExtra("order_id"));
        assertEquals("2", state.getStringExtra("order_status"));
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
        Intent state = started(wait, StateActivity_2.class);
        assertEquals("2", state.getStringExtra("order_status"));
        assertEquals(String.valueOf(START_LON), state.getStringExtra("startJing"));
        assertEquals(String.valueOf(START_LAT), state.getStringExtra("startWei"));
        assertEquals(String.valueOf(END_LON), state.getStringExtra("endJing"));
        assertEquals(String.valueOf(END_LAT), state.getStringExtra("endWei"));

        AllTripActivity unknown = open(AllTripActivity.class, waiting("999999"));
        network(false);
        network(true);
        idleUntilToast("doOrderDetail:订单不存在");
    }
}
