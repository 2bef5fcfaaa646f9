package com.tt.travel_and_zhejiang.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tt.travel_and_zhejiang.AppTest;
import com.tt.travel_and_zhejiang.base.BaseApplication;
import com.tt.travel_and_zhejiang.service.MyMqttService;
import com.tt.travel_and_zhejiang.util.MqttClientUtils;
import com.tt.travel_and_zhejiang.util.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import server.StubServer;

/**
 * The ride after booking: a logged-in member, an immediate order made as RoutePlayActivity makes it, HomeActivity
 * with the MQTT service it starts, and the backend's driver stand-in moving the order.
 */
public abstract class RideTest extends AppTest {
    static final double START_LAT = 30.2741, START_LON = 120.1551, END_LAT = 30.2590, END_LON = 120.2190;

    Application app;
    String memberId, uuid;
    final List<Activity> opened = new ArrayList<>();
    ServiceController<MyMqttService> mqtt;

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(START_LAT);
        here.setLongitude(START_LON);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @After
    public void closeAll() {
        for (Activity a : opened) if (EventBus.getDefault().isRegistered(a)) EventBus.getDefault().unregister(a);
        if (mqtt != null) mqtt.destroy();
        MqttClientUtils.unregisterResources();
        BaseApplication.mqttIsConnect = false;
        BaseApplication.arrayList.clear();
    }

    /** Logs a member in through the backend and puts the prefs LoginActivity puts. */
    void login(String phone) {
        call("http://127.0.0.1:8021/app/member/sendcode.api?flag=3", "{\"phoneNumber\":\"" + phone + "\"}");
        JsonObject user = call("http://127.0.0.1:8021/app/member/login.api", "{\"phoneNumber\":\"" + phone
                + "\",\"passWord\":\"" + StubServer.smsCode(phone) + "\",\"deviceIdentification\":\"t\"}")
                .getAsJsonObject("data").getAsJsonObject("userInfo");
        memberId = user.get("id").getAsString();
        uuid = user.get("uuid").getAsString();
        PrefUtils.putString(app, "userId", memberId);
        PrefUtils.putString(app, "userUuid", uuid);
        PrefUtils.putString(app, "userPhone", phone);
        PrefUtils.putBoolean(app, "isLogin", true);
    }

    /** An immediate order as RoutePlayActivity's call-a-car sends it, topics subscribed as it subscribes them; the id. */
    String order() {
        JsonObject o = call("http://127.0.0.1:8031/app/orderlist/memberorder.api", "{\"memberId\":\"" + memberId
                + "\",\"orderStart\":\"西湖文化广场\",\"orderEnd\":\"杭州东站\",\"startLat\":\"" + START_LAT + "\",\"startLon\":\""
                + START_LON + "\",\"endLat\":\"" + END_LAT + "\",\"endLon\":\"" + END_LON + "\",\"orderStatus\":\"1\","
                + "\"encrypt\":\"3\",\"cityCode\":\"0571\",\"driverType\":\"1\",\"orderType\":\"1\",\"meteredFlag\":\"2\"}")
                .getAsJsonObject("data");
        String id = o.get("id").getAsString();
        MqttClientUtils.subscribeMember_(memberId);
        MqttClientUtils.subscribeOrder_(id);
        return id;
    }

    /** The extras RoutePlayActivity gives the waiting screen. */
    Intent waiting(String orderId) {
        return new Intent(app, AllTripActivity.class).putExtra("order_id", orderId)
                .putExtra("startJing", String.valueOf(START_LON)).putExtra("startWei", String.valueOf(START_LAT))
                .putExtra("endJing", String.valueOf(END_LON)).putExtra("endWei", String.valueOf(END_LAT))
                .putExtra("l_createTime", String.valueOf(System.currentTimeMillis())).putExtra("isAgainSubscribe", "1")
                .putExtra("isChronometer", "1").putExtra("jumpCorrespondingActivity", "1");
    }

    /** HomeActivity, the MQTT service it starts (run the way Android runs it) connected to the broker. */
    HomeActivity home() {
        if (mqtt == null) {
            mqtt = Robolectric.buildService(MyMqttService.class).create();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MyMqttService.class), mqtt.get().onBind(null));
        }
        HomeActivity home = open(HomeActivity.class, new Intent(app, HomeActivity.class));
        Intent start = shadowOf(app).getNextStartedService();
        while (!start.hasExtra("messenger")) start = shadowOf(app).getNextStartedService();
        mqtt.get().onStartCommand(start, 0, opened.size());
        idleUntil("MQTT connected", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BaseApplication.mqttIsConnect;
            }
        });
        awaitSubscriptions();
        return home;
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

    <T extends Activity> T open(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        opened.add(a);
        return a;
    }

    /** Waits for the screen `from` starts and opens it. */
    <T extends Activity> T next(final Activity from, final Class<T> cls) {
        Intent i = started(from, cls);
        return open(cls, i);
    }

    static Intent started(final Activity from, final Class<?> cls) {
        idleUntil(cls.getSimpleName() + " started", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent i = shadowOf(from).peekNextStartedActivity();
                boolean found = i != null && i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName());
                if (i != null && !found) shadowOf(from).getNextStartedActivity();
                return found;
            }
        });
        return shadowOf(from).getNextStartedActivity();
    }

    static void idleUntilText(final Activity a, final int id, final String text) {
        idleUntil(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(text(a, id));
            }
        });
    }

    static void idleUntilShown(final String toast) {
        idleUntil("toast " + toast, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(toast);
            }
        });
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The driver stand-in: /stub/driver/ACTION?orderId=ID&more. */
    static JsonObject driver(String action, String orderId, String more) {
        return get("http://127.0.0.1:8031/stub/driver/" + action + "?orderId=" + orderId + more).getAsJsonObject("data");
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

    JsonObject orderDetail(String orderId) {
        return call("http://127.0.0.1:8031/app/orderlist/orderdetail.api", "{\"orderId\":\"" + orderId + "\"}").getAsJsonObject("data");
    }

    JsonObject call(String url, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            if (uuid != null) c.setRequestProperty("UUID", uuid);
            try (OutputStream o = c.getOutputStream()) {
                o.write(json.getBytes(StandardCharsets.UTF_8));
            }
            return read(c);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static JsonObject get(String url) {
        try {
            return read((HttpURLConnection) new URL(url).openConnection());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static JsonObject read(HttpURLConnection c) throws Exception {
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            JsonObject o = JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
            if (o.get("code").getAsInt() != 200) throw new AssertionError(o.toString());
            return o;
        }
    }

}
