package com.tt.travel_and_zhejiang.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tt.travel_and_zhejiang.AppTest;
import com.tt.travel_and_zhejiang.service.MyMqttService;
import com.tt.travel_and_zhejiang.util.PrefUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import server.StubServer;

/** A member and their trips for the tests of paying, trips, wallet and messages: the backend's calls as the app makes them, the driver's through the stand-in. */
public final class Rider {

    private Rider() { }

    /** Logs a new member in through the backend and puts the prefs LoginActivity puts; returns the member id. */
    static String login(String phone) {
        call(8021, "/app/member/sendcode.api?flag=3", "{\"phoneNumber\":\"" + phone + "\"}");
        JsonObject user = call(8021, "/app/member/login.api", "{\"phoneNumber\":\"" + phone + "\",\"passWord\":\""
                + StubServer.smsCode(phone) + "\"}").getAsJsonObject("data").getAsJsonObject("userInfo");
        Application app = RuntimeEnvironment.getApplication();
        PrefUtils.putString(app, "userId", user.get("id").getAsString());
        PrefUtils.putString(app, "userUuid", user.get("uuid").getAsString());
        PrefUtils.putString(app, "userPhone", phone);
        PrefUtils.putBoolean(app, "isLogin", true);
        return user.get("id").getAsString();
    }

    /** An immediate (type "1") or appointment (type "2") order of the logged-in member, as RoutePlayActivity places it. */
    static String order(String type) {
        String path = type.equals("1") ? "/app/orderlist/memberorder.api" : "/app/orderlist/memberbookorder.api";
        return call(8031, path, "{\"memberId\":\"" + AppTest.pref("userId") + "\",\"orderStart\":\"武林广场\",\"orderEnd\":\"杭州东站\","
                + "\"startLat\":\"30.2741\",\"startLon\":\"120.1551\",\"endLat\":\"30.2905\",\"endLon\":\"120.2125\","
                + "\"orderStatus\":\"1\",\"encrypt\":\"3\",\"cityCode\":\"0571\",\"driverType\":\"1\",\"orderType\":\"" + type
                + "\",\"meteredFlag\":\"2\",\"orderCalltime\":\"" + (new java.util.Date().getTime() + 3600000) + "\"}")
                .getAsJsonObject("data").get("id").getAsString();
    }

    /** An immediate order the driver has ended with the given fare: status 4, awaiting payment. */
    static String ended(String fare) {
        String id = order("1");
        driver("accept", id);
        driver("start", id);
        driver("end", id + "&fare=" + fare);
        return id;
    }

    /** An ended trip paid through the provider's notice (Ping++'s server side): status 5. */
    static String paid(String fare) {
        String id = ended(fare);
        call(8051, "/app/pay/charge.api", "{\"orderNo\":\"" + id + "\",\"channel\":\"alipay\",\"memberId\":\"" + AppTest.pref("userId") + "\"}");
        get(8051, "/stub/pay?orderNo=" + id);
        return id;
    }

    static void driver(String step, String orderIdAndArgs) {
        get(8031, "/stub/driver/" + step + "?orderId=" + orderIdAndArgs);
    }

    /** POST with the member's UUID header, as MyOkHttpUtils does; the answer's JSON. */
    static JsonObject call(int port, String path, String json) {
        return JsonParser.parseString(http(port, path, json)).getAsJsonObject();
    }

    static String get(int port, String path) {
        return http(port, path, null);
    }

    private static String http(int port, String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
            String uuid = AppTest.pref("userUuid");
            if (uuid != null) c.setRequestProperty("UUID", uuid);
            if (json != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
            }
            InputStream in = c.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            String body = new String(out.toByteArray(), StandardCharsets.UTF_8);
            if (body.contains("\"code\":") && !body.contains("\"code\":200")) throw new AssertionError(path + ": " + body);
            return body;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** HomeActivity as the launcher reaches it, with the device's position given. */
    public static HomeActivity home() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.2741);
        here.setLongitude(120.1551);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // binding the MQTT service hands Home the service's binder, as Android does
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MyMqttService.class),
                Robolectric.buildService(MyMqttService.class).get().onBind(null));
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        return home.get();
    }

    private static ActivityController<HomeActivity> home;

    /** Closes the test's HomeActivity, so it no longer hears EventBus events of later tests. */
    public static void closeHome() {
        if (home != null) home.pause().stop().destroy();
        home = null;
    }

    /** Waits until the activity starts another and opens that one as Android would. */
    static Activity next(final Activity from) {
        Intent intent = started(from);
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next screen the activity starts (permission requests, which Robolectric records too, left out). */
    public static Intent started(final Activity from) {
        AppTest.idleUntil("a screen started by " + from.getClass().getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                while (shadowOf(from).peekNextStartedActivity() != null && shadowOf(from).peekNextStartedActivity().getComponent() == null
                        && shadowOf(from).peekNextStartedActivity().getData() == null) {
                    shadowOf(from).getNextStartedActivity();
                }
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(from).getNextStartedActivity();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The visible texts of a view and its children, joined by "|". */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /** The texts of a list's row (adapter position, headers included). */
    static String row(ListView list, int position) {
        return texts(list.getAdapter().getView(position, null, list));
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }

    static void waitFor(String what, Callable<Boolean> condition) {
        AppTest.idleUntil(what, condition);
    }
}
