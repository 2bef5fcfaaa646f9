package com.tt.travel_and_zhejiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tt.travel_and_zhejiang.AppTest;
import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.service.MyMqttService;
import com.tt.travel_and_zhejiang.util.PrefUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.concurrent.Callable;

import server.StubServer;

public class HomeActivityTest extends AppTest {

    // ------------------------------------------------------------ helpers shared by the booking tests

    /** POSTs JSON (or GETs when json is null) to the stand-in backend; the answer's text. */
    static String call(int port, String path, String json, String uuid) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
            if (uuid != null) c.setRequestProperty("UUID", uuid);
            if (json != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream o = c.getOutputStream()) {
                    o.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
                return s.useDelimiter("\\A").hasNext() ? s.next() : "";
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** Logs a member in through the backend and puts the prefs LoginActivity puts; the member's id. */
    static String logIn(String phone) {
        call(8021, "/app/member/sendcode.api?flag=3", "{\"phoneNumber\":\"" + phone + "\"}", null);
        JsonObject user = json(call(8021, "/app/member/login.api", "{\"phoneNumber\":\"" + phone + "\",\"passWord\":\""
                + StubServer.smsCode(phone) + "\"}", null)).getAsJsonObject("data").getAsJsonObject("userInfo");
        Application app = RuntimeEnvironment.getApplication();
        PrefUtils.putBoolean(app, "isLogin", true);
        PrefUtils.putString(app, "userId", user.get("id").getAsString());
        PrefUtils.putString(app, "userUuid", user.get("uuid").getAsString());
        PrefUtils.putString(app, "userPhone", phone);
        return user.get("id").getAsString();
    }

    /** The device's position (near Hangzhou East station) and the location permissions. */
    static void placeDevice() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(HomeActivity.PERMISSION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.2905);
        here.setLongitude(120.2125);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    private static final List<ActivityController<HomeActivity>> HOMES = new ArrayList<>();

    /** Closes the Home screens a test opened (they listen on the app-wide EventBus). */
    @After
    public void closeHomes() {
        closeAll();
    }

    static void closeAll() {
        for (ActivityController<HomeActivity> c : HOMES) c.pause().stop().destroy();
        HOMES.clear();
    }

    /** Home started as Splash starts it, once it shows the pickup point found from the position and the free cars. */
    static HomeActivity home() {
        placeDevice();
        Application app = RuntimeEnvironment.getApplication();
        MyMqttService mqtt = Robolectric.buildService(MyMqttService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MyMqttService.class), mqtt.onBind(null));
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HOMES.add(controller);
        final HomeActivity home = controller.get();
        Intent started = shadowOf(app).getNextStartedService();
        if (started != null) {
            mqtt.onStartCommand(started, 0, 1);   // Android runs the service Home starts (when logged in)
        }
        idleUntil("pickup and cars", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !"您在哪儿上车".equals(text(home, R.id.ctv_appoint_start_position)) && !markers(home).isEmpty();
            }
        });
        return home;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static List<Marker> markers(HomeActivity home) {
        return map(home).getMapScreenMarkers();
    }

    static AMap map(Activity a) {
        try {
            Field f = a.getClass().getDeclaredField("aMap");
            f.setAccessible(true);
            return (AMap) f.get(a);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the search screen from a Home row (pickup or destination), searches, taps a row; hands the result to Home. */
    static void choose(HomeActivity home, int row, String keyword, int index) {
        home.findViewById(row).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchNearActivity.class.getName(), open.getComponent().getClassName());
        SearchNearActivity search = Robolectric.buildActivity(SearchNearActivity.class, open).setup().get();
        final ListView list = search.findViewById(R.id.main_search_pois);
        ((EditText) search.findViewById(R.id.main_search_address)).setText(keyword);
        idleUntil("places", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        list.performItemClick(null, index, index);
        assertTrue(search.isFinishing());
        shadowOf(home).receiveResult(open, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    // ------------------------------------------------------------ jobs

    @Test
    public void showsThePromotionPopupUntilClosed() {
        home();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        assertEquals(View.VISIBLE, popup.findViewById(R.id.viewflowindic).getVisibility());
        popup.findViewById(R.id.iv_close).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void noPopupWithoutAds() {
        call(8021, "/stub/ads?count=0", null, null);
        home();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void setsThePickupFromThePositionAndFromASearch() {
        logIn("13800000011");
        HomeActivity home = home();
        assertEquals("杭州东站(地铁站)", text(home, R.id.ctv_appoint_start_position));

        choose(home, R.id.ll_appoint_start_position, "武林广场", 0);
        idleUntil("pickup from the search", () -> "武林广场".equals(text(home, R.id.ctv_appoint_start_position)));
        assertEquals(30.2735, map(home).getCameraPosition().target.latitude, 1e-6);
    }

    static String positions(List<Marker> markers) {
        TreeSet<String> out = new TreeSet<>();
        for (Marker m : markers) out.add(String.format(Locale.ROOT, "%.5f,%.5f", m.getPosition().latitude, m.getPosition().longitude));
        return out.toString();
    }

    /** The free cars of a class the backend has around the device. */
    static String cars(String driverType) {
        TreeSet<String> out = new TreeSet<>();
        for (JsonElement car : json(call(8031, "/app/order/nearfreecar.api", "{\"latitude\":30.2905,\"longitude\":120.2125,"
                + "\"maxDist\":\"3\",\"driverType\":\"" + driverType + "\"}", null)).getAsJsonObject("data").getAsJsonArray("list")) {
            JsonObject c = car.getAsJsonObject();
            out.add(String.format(Locale.ROOT, "%.5f,%.5f", c.get("lat").getAsDouble(), c.get("lon").getAsDouble()));
        }
        return out.toString();
    }

    @Test
    public void showsTheFreeCarsOfTheChosenClass() {
        HomeActivity home = home();
        assertEquals(cars("1"), positions(markers(home)));
        String taxis = cars("2");
        assertNotEquals(cars("1"), taxis);
        home.findViewById(R.id.tv_car_3).performClick();
        idleUntil("the taxis", () -> taxis.equals(positions(markers(home))));
    }

    @Test
    public void resumesAnUnfinishedOrder() {
        String member = logIn("13800000012");
        String order = json(call(8031, "/app/orderlist/memberorder.api", "{\"memberId\":\"" + member + "\",\"orderType\":\"1\","
                + "\"startLat\":30.2905,\"startLon\":120.2125,\"endLat\":30.2735,\"endLon\":120.1655,\"driverType\":\"1\"}", null))
                .getAsJsonObject("data").get("id").getAsString();
        HomeActivity home = home();
        View bar = home.findViewById(R.id.rl_unorder);
        idleUntil("the unfinished-order bar", () -> bar.getVisibility() == View.VISIBLE);
        bar.performClick();
        idleUntil("the order's screen", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AllTripActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(order, next.getStringExtra("order_id"));
        assertEquals("30.2735", next.getStringExtra("endWei"));
    }

    @Test
    public void refusesWhatItChecks() {
        TimeZone zone = TimeZone.getDefault();
        try {
            // a zone where it is now 23:40: too late to book today
            int minutes = (int) ((23 * 60 + 40 - new Date().getTime() / 60000 % 1440 + 2160) % 1440) - 720;
            TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.ROOT, "GMT%s%02d:%02d", minutes < 0 ? "-" : "+",
                    Math.abs(minutes) / 60, Math.abs(minutes) % 60)));
            HomeActivity home = home();
            home.findViewById(R.id.rb_home_bottom_appoint_car).performClick();
            home.findViewById(R.id.ll_appoint_select_time).performClick();
            NumberPicker day = RoutePlayActivityTest.wheels(ShadowDialog.getLatestDialog().getWindow().getDecorView())[0];
            assertEquals(Arrays.asList("明天", "后天"), Arrays.asList(day.getDisplayedValues()));

            home.findViewById(R.id.ll_appoint_stop_position).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            home.findViewById(R.id.ll_appoint_start_position).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
