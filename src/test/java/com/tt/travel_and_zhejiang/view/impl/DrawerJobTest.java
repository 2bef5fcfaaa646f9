package com.tt.travel_and_zhejiang.view.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.TextView;

import com.tt.travel_and_zhejiang.AppTest;
import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.activity.HomeActivity;
import com.tt.travel_and_zhejiang.activity.LoginActivity;
import com.tt.travel_and_zhejiang.service.MyMqttService;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import server.StubServer;

/** The jobs started from HomeActivity's drawer: the home screen at a place, the screens the drawer opens, a member logged in. */
abstract class DrawerJobTest extends AppTest {

    /** The host's part for a logged-in member: the MQTT service HomeActivity binds, created as Android creates it. */
    @Before
    public void serviceToBind() {
        Application app = RuntimeEnvironment.getApplication();
        MyMqttService service = Robolectric.buildService(MyMqttService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MyMqttService.class), service.onBind(null));
    }

    /** HomeActivity as the start leaves it, the device at this position, once it shows the city it located. */
    static HomeActivity home(double lat, double lon, final String city) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lon);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("orderStates", "10")).setup().get();
        idleUntil("the city " + city, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return city.equals(text(home, R.id.main_name));
            }
        });
        return home;
    }

    /** Clicks the view and opens the screen the click started, which must be of this class. */
    static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        while (shadowOf(from).getNextStartedActivity() != null) {
            continue;
        }
        from.findViewById(id).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Logs the member in through LoginActivity with the code the server sent. */
    static void logIn(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.btn_get_code).performClick();
        idleUntilToast("验证码获取成功");
        ((EditText) login.findViewById(R.id.et_pwd)).setText(StubServer.smsCode(phone));
        login.findViewById(R.id.btn_login).performClick();
        idleUntilToast("登录成功");
    }

    /** The body of a GET on the stand-in backend (its /stub commands, its files). */
    static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
