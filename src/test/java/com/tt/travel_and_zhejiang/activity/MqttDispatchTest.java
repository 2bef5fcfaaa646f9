/*
 * Checks how the app reacts to MQTT traffic driven through the stub server's driver endpoints. The
 * first test takes an order through accept and depart until the vehicle's topic appears in
 * BaseApplication.arrayList. It then cancels with status 9 and expects the topic dropped and the
 * state screen finished. A second order cancelled with status 10 must close the waiting screen
 * with its toast. After that, a screen-unlock broadcast must start MyMqttService, and destroying
 * the service must leave none of its receivers registered and the shared client disconnected. The
 * second test starts the service the way a sticky restart would and checks that the connection
 * holds.
 */
package com.tt.travel_and_zhejiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tt.travel_and_zhejiang.base.BaseApplication;
import com.tt.travel_and_zhejiang.service.MyMqttService;
import com.tt.travel_and_zhejiang.util.MqttClientUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;

import java.util.concurrent.Callable;

public class MqttDispatchTest extends RideTest {

    @Test
    public void cancelledByServiceOrForWantOfADriver() throws InterruptedException {
        logIn("13800000042");
        String orderId = order("1");
        HomeActivity home = home();
        // The accept answer carries the vehicleId. The topic watched is "/monitor/vehicle_"
        // followed by it, so vehicleId 7 would give "/monitor/vehicle_7".
        final String vehicle = "/monitor/vehicle_" + driver("accept", orderId).get("vehicleId").getAsString();
        final StateActivity_2 s = next(home, StateActivity_2.class);
        driver("depart", orderId);
        // BaseApplication.arrayList is polled for the car's topic, which is expected only once the
        // driver has departed.
        idleUntil("the car's topic", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BaseApplication.arrayList.contains(vehicle);
            }
        });
        driver("cancel", orderId + "&status=9");
        idleUntilShown("客服已取消订单");
        idleUntil("the car's topic dropped", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !BaseApplication.arrayList.contains(vehicle) && s.isFinishing();
            }
        });

        String second = order("1");
        // Subscriptions are awaited before the waiting screen opens, so the status-10 cancel is
        // not sent before the app listens for it.
        awaitSubscriptions();
        final AllTripActivity wait = open(AllTripActivity.class, waiting(second));
        driver("cancel", second + "&status=10");
        idleUntil("the waiting screen closed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return wait.isFinishing();
            }
        });
        assertEquals("附近没有找到合适司机,自动取消订单", latestToast());

        // The idle step lets the broadcast be delivered before the queue of started services is
        // read.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idleUntil("broadcast", () -> true);
        assertEquals(MyMqttService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        mqtt.destroy();
        mqtt = null;
        // After destroy, no registered receiver's class name may start with MyMqttService's name,
        // which also rules out its nested classes.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers())
            assertFalse(w.getBroadcastReceiver().getClass().getName(), w.getBroadcastReceiver().getClass().getName().startsWith(MyMqttService.class.getName()));
        // nor does it go on connecting the app's client (its polling comes every 5 s)
        MqttClientUtils.unregisterResources();
        // Sleeping past one polling interval gives any reconnect attempt a full chance to run
        // before the connection is checked.
        Thread.sleep(6000);
        assertFalse(MqttClientUtils.getAndroidMqtt().isConnected());
    }

    @Test
    public void restartedByTheSystemConnectsAndStaysConnected() throws InterruptedException {
        // the system's sticky restart: a null intent, so no Messenger until Home starts the service again
        mqtt = Robolectric.buildService(MyMqttService.class).create();
        // A null intent reproduces the system restarting a sticky service.
        mqtt.get().onStartCommand(null, 0, 1);
        // a topic subscribed meanwhile, and a push on it
        MqttClientUtils.subscribePush_();
        awaitSubscriptions();
        get(8011, "/stub/push?content=Hi");
        // The connection is checked every 20 ms for about 2 s (100 × 20 ms) after the push, so a
        // drop at any point in that window fails the test.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            assertTrue(MqttClientUtils.getAndroidMqtt().isConnected());
        }
    }
}
