package com.tt.travel_and_zhejiang.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.gson.JsonObject;
import com.tt.travel_and_zhejiang.AppTest;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * The ride after booking: a logged-in member, an immediate order made as RoutePlayActivity makes it, HomeActivity
 * with the MQTT service it starts, and the backend's driver stand-in moving the order.
 */
public abstract class RideTest extends AppTest {

    Application app;

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        placeDevice(START_LAT, START_LON);
    }

    /** The extras RoutePlayActivity gives the waiting screen. */
    Intent waiting(String orderId) {
        return new Intent(app, AllTripActivity.class).putExtra("order_id", orderId)
                .putExtra("startJing", String.valueOf(START_LON)).putExtra("startWei", String.valueOf(START_LAT))
                .putExtra("endJing", String.valueOf(END_LON)).putExtra("endWei", String.valueOf(END_LAT))
                .putExtra("l_createTime", String.valueOf(System.currentTimeMillis())).putExtra("isAgainSubscribe", "1")
                .putExtra("isChronometer", "1").putExtra("jumpCorrespondingActivity", "1");
    }

    /** The extras HomeActivity gives a trip screen, from the order's detail. */
    Intent fromHome(Class<? extends Activity> cls, String orderId, String driverId) {
        JsonObject o = orderDetail(orderId);
        return new Intent(app, cls).putExtra("order_id", orderId).putExtra("driver_id", driverId)
                .putExtra("vehicleId", o.get("vehicleId").getAsString()).putExtra("order_status", o.get("orderStatus").getAsString())
                .putExtra("startJing", o.get("startLon").getAsString()).putExtra("startWei", o.get("startLat").getAsString())
                .putExtra("endJing", o.get("endLon").getAsString()).putExtra("endWei", o.get("endLat").getAsString())
                .putExtra("isAgainSubscribe", "2").putExtra("jumpCorrespondingActivity", "1");
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void idleUntilText(final Activity a, final int id, final String text) {
        idleUntil(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(text(a, id));
            }
        });
    }

    /** Takes the device's network away (null) or gives it back, and tells the receivers. */
    void network(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        if (!up) {
            shadowOf(cm).setActiveNetworkInfo(null);
        } else {
            shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                    android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        }
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleUntil("broadcast", () -> true);
    }
}
