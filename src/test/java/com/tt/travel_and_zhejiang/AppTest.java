package com.tt.travel_and_zhejiang;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tt.travel_and_zhejiang.activity.HomeActivity;
import com.tt.travel_and_zhejiang.base.BaseApplication;
import com.tt.travel_and_zhejiang.global.CommonUrl;
import com.tt.travel_and_zhejiang.service.MyMqttService;
import com.tt.travel_and_zhejiang.util.MqttClientUtils;
import com.tt.travel_and_zhejiang.util.PrefUtils;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import org.eclipse.paho.client.mqttv3.MqttException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.StubServer;

/**
 * Base of the tests: the stand-in backend (and its broker) up and emptied, ways to wait for answers that arrive on
 * other threads and are handed to the main looper, and the steps the tests share: the device placed, a member logged
 * in, an order made, the driver played, HomeActivity opened with its MQTT service, the screens a screen starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startBackend() {
        StubServer.start();
        StubServer.reset();
    }

    /** 武林广场, where the tests' orders start, and 杭州东站, where they end (the stand-in's places and cars are near). */
    public static final double START_LAT = 30.2741, START_LON = 120.1551, END_LAT = 30.2905, END_LON = 120.2125;

    private static final List<ActivityController<HomeActivity>> HOMES = new ArrayList<>();
    /** The MQTT service as Android runs it for the Home screens the test opens. */
    protected static ServiceController<MyMqttService> mqtt;

    /**
     * Closes the Home screens the test opened and the MQTT service (they listen on the app-wide EventBus); runs what
     * is due on the main looper (e.g. ButterKnife's re-enabling of clicks after a test's last click), then leaves no
     * app-wide state to the next test: the MQTT client and its topics, the EventBus subscribers, and Glide (whose
     * caches live in this test's files).
     */
    @After
    public void cleanUp() throws Exception {
        for (ActivityController<HomeActivity> home : HOMES) {
            home.pause().stop().destroy();
        }
        HOMES.clear();
        if (mqtt != null) {
            mqtt.destroy();
            mqtt = null;
        }
        shadowOf(Looper.getMainLooper()).idle();
        MqttClientUtils.unregisterResources();
        BaseApplication.mqttIsConnect = false;
        BaseApplication.arrayList.clear();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Method glide = Glide.class.getDeclaredMethod("tearDown");
        glide.setAccessible(true);
        glide.invoke(null);
    }

    /**
     * Runs the main looper until the condition holds (answers from the server arrive on OkHttp's threads); the
     * looper's clock moves on with the real one, so delayed messages come due.
     */
    public static void idleUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for " + what);
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Waits until the broker has taken the topics the app subscribed, by subscribing them on the app's own connection
     * and waiting for the broker's answer.
     */
    public static void awaitSubscriptions() {
        idleUntil("MQTT connected", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MqttClientUtils.getAndroidMqtt().isConnected();
            }
        });
        try {
            for (String topic : new ArrayList<>(BaseApplication.arrayList)) {
                MqttClientUtils.getAndroidMqtt().subscribe(topic, 1).waitForCompletion(5000);
            }
        } catch (MqttException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the latest toast, plain or with the app's own view (ToastUtils). */
    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View view = toast.getView();
        return view instanceof TextView ? ((TextView) view).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    public static void idleUntilToast(final String text) {
        idleUntil("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(latestToast());
            }
        });
    }

    public static String pref(String key) {
        return PrefUtils.getString(RuntimeEnvironment.getApplication(), key, null);
    }

    public static void idleUntilShown(final String text) {
        idleUntil("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    // ---------------------------------------------------------------- the device and the member

    /** The device's last known GPS position, and the location permissions granted. */
    public static void placeDevice(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** Logs the phone in through the backend (code sent, then login.api) and puts the prefs LoginActivity puts; the member's id. */
    public static String logIn(String phone) {
        http(CommonUrl.VERIFICATION_CODE + "3", "{\"phoneNumber\":\"" + phone + "\"}");
        JsonObject info = call(8021, "/app/member/login.api", "{\"phoneNumber\":\"" + phone + "\",\"passWord\":\""
                + StubServer.smsCode(phone) + "\"}").getAsJsonObject("data").getAsJsonObject("userInfo");
        Application app = RuntimeEnvironment.getApplication();
        PrefUtils.putString(app, "userId", info.get("id").getAsString());
        PrefUtils.putString(app, "userPictureUrl", info.get("userPicture").getAsString());
        PrefUtils.putString(app, "userPhone", phone);
        PrefUtils.putString(app, "userSex", info.get("sex").getAsString());
        PrefUtils.putString(app, "userStatus", info.get("status").getAsString());
        PrefUtils.putString(app, "userUuid", info.get("uuid").getAsString());
        PrefUtils.putBoolean(app, "isLogin", true);
        PrefUtils.putString(app, "userNickName", info.get("nickName").getAsString());
        PrefUtils.putString(app, "userNice", info.get("userName").getAsString());
        PrefUtils.putString(app, "userBirth", info.get("births").getAsString());
        return info.get("id").getAsString();
    }

    // ---------------------------------------------------------------- orders and the driver

    /**
     * An order of the logged-in member from START to END as RoutePlayActivity places it, immediate (type "1") or by
     * appointment an hour ahead (type "2"), its topics subscribed as RoutePlayActivity subscribes them; the id.
     */
    public static String order(String orderType) {
        String memberId = pref("userId");
        String id = call(8031, orderType.equals("1") ? "/app/orderlist/memberorder.api" : "/app/orderlist/memberbookorder.api",
                "{\"memberId\":\"" + memberId + "\",\"orderStart\":\"武林广场\",\"orderEnd\":\"杭州东站\",\"startLat\":\"" + START_LAT
                + "\",\"startLon\":\"" + START_LON + "\",\"endLat\":\"" + END_LAT + "\",\"endLon\":\"" + END_LON + "\",\"orderStatus\":\"1\","
                + "\"encrypt\":\"3\",\"cityCode\":\"0571\",\"driverType\":\"1\",\"orderType\":\"" + orderType + "\",\"meteredFlag\":\"2\""
                + (orderType.equals("1") ? "" : ",\"orderCalltime\":\"" + (System.currentTimeMillis() + 3600000) + "\"") + "}")
                .getAsJsonObject("data").get("id").getAsString();
        MqttClientUtils.subscribeMember_(memberId);
        MqttClientUtils.subscribeOrder_(id);
        return id;
    }

    /** An immediate order the driver has ended with the given fare: status 4, awaiting payment. */
    public static String ended(String fare) {
        String id = order("1");
        driver("accept", id);
        driver("start", id);
        driver("end", id + "&fare=" + fare);
        return id;
    }

    /** An ended trip paid through the provider's notice (Ping++'s server side): status 5. */
    public static String paid(String fare) {
        String id = ended(fare);
        call(8051, "/app/pay/charge.api", "{\"orderNo\":\"" + id + "\",\"channel\":\"alipay\",\"memberId\":\"" + pref("userId") + "\"}");
        get(8051, "/stub/pay?orderNo=" + id);
        return id;
    }

    public static JsonObject orderDetail(String orderId) {
        return call(8031, "/app/orderlist/orderdetail.api", "{\"orderId\":\"" + orderId + "\"}").getAsJsonObject("data");
    }

    /** The driver stand-in: /stub/driver/STEP?orderId=ID&more; the answer's data. */
    public static JsonObject driver(String step, String orderIdAndArgs) {
        return checked(get(8031, "/stub/driver/" + step + "?orderId=" + orderIdAndArgs)).getAsJsonObject("data");
    }

    // ---------------------------------------------------------------- screens

    /** HomeActivity opened with this intent, the system's part done: its MQTT service bound and, when Home starts it, run and connected. */
    public static ActivityController<HomeActivity> home(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        if (mqtt == null) {
            mqtt = Robolectric.buildService(MyMqttService.class).create();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MyMqttService.class), mqtt.get().onBind(null));
        }
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        HOMES.add(home);
        for (Intent start = shadowOf(app).getNextStartedService(); start != null; start = shadowOf(app).getNextStartedService()) {
            if (start.hasExtra("messenger")) {
                mqtt.get().onStartCommand(start, 0, HOMES.size());
                idleUntil("MQTT connected", new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return BaseApplication.mqttIsConnect;
                    }
                });
                awaitSubscriptions();
            }
        }
        return home;
    }

    /** HomeActivity as the launcher reaches it. */
    public static HomeActivity home() {
        return home(new Intent()).get();
    }

    /** Waits until the activity starts another screen (permission requests, which Robolectric records too, left out); its intent. */
    public static Intent started(final Activity from) {
        idleUntil("a screen started by " + from.getClass().getSimpleName(), new Callable<Boolean>() {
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

    /** Waits until the activity starts another and opens that one as Android would. */
    public static Activity next(Activity from) {
        Intent intent = started(from);
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the activity starts a screen of this class (the screens it starts before passed over); its intent. */
    public static Intent started(final Activity from, final Class<? extends Activity> screen) {
        idleUntil(screen.getSimpleName() + " started", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent i = shadowOf(from).peekNextStartedActivity();
                boolean found = i != null && i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName());
                if (i != null && !found) shadowOf(from).getNextStartedActivity();
                return found;
            }
        });
        return shadowOf(from).getNextStartedActivity();
    }

    /** Waits until the activity starts another, which must be of this class, and opens it as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }

    /** Clicks the view; the screen the click started, which must be of this class. */
    public static Intent opened(Activity from, int id, Class<? extends Activity> screen) {
        while (shadowOf(from).getNextStartedActivity() != null) {
            // what the screen opened before
        }
        click(from, id);
        Intent intent = started(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Clicks the view and opens the screen the click started, which must be of this class. */
    public static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        return Robolectric.buildActivity(screen, opened(from, id, screen)).setup().get();
    }

    /** A click, and the looper run on (ButterKnife's clicks stay disabled until a posted task re-enables them). */
    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The visible texts of a view and its children, joined by "|". */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /** The texts of a list's row (adapter position, headers included). */
    public static String row(ListView list, int position) {
        return texts(list.getAdapter().getView(position, null, list));
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }

    // ---------------------------------------------------------------- plain calls to the stand-in

    /** POST of JSON to the backend on this port, with the member's UUID header as MyOkHttpUtils sends it; the answer, which must be code 200. */
    public static JsonObject call(int port, String path, String json) {
        return checked(http("http://127.0.0.1:" + port + path, json));
    }

    /** GET on the stand-in (its /stub commands); the answer's text. */
    public static String get(int port, String path) {
        return http("http://127.0.0.1:" + port + path, null);
    }

    /** GET (json null) or POST of JSON, with the logged-in member's UUID header; the answer's text. */
    public static String http(String url, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            String uuid = pref("userUuid");
            if (uuid != null && !uuid.isEmpty()) c.setRequestProperty("UUID", uuid);
            if (json != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            return new String(read(c.getInputStream()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(url, e);
        }
    }

    /** A file from the files port, or null if it is not there. */
    public static byte[] file(String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(CommonUrl.SERVER_TRAVEL_IMAGE + path).openConnection();
            return c.getResponseCode() == 200 ? read(c.getInputStream()) : null;
        } catch (IOException e) {
            throw new AssertionError(path, e);
        }
    }

    private static JsonObject checked(String body) {
        JsonObject answer = JsonParser.parseString(body).getAsJsonObject();
        if (answer.has("code") && answer.get("code").getAsInt() != 200) throw new AssertionError(body);
        return answer;
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = stream.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
