package com.tt.travel_and_zhejiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.tt.travel_and_zhejiang.AppTest;
import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.service.MyMqttService;
import com.tt.travel_and_zhejiang.util.PrefUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

public class SetActivityTest extends AppTest {

    private static final List<ActivityController<HomeActivity>> HOMES = new ArrayList<>();

    /** A home screen, closed by closeHomes (else it stays subscribed to the app's events in later tests). */
    static ActivityController<HomeActivity> home(Intent intent) {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        HOMES.add(home);
        return home;
    }

    @After
    public void closeScreens() {
        closeHomes();
    }

    static void closeHomes() {
        for (ActivityController<HomeActivity> home : HOMES) {
            home.pause().stop().destroy();
        }
        HOMES.clear();
    }

    /** The home screen of a device at a known place, with the member logged in. */
    static ActivityController<HomeActivity> home(String phone) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.2905);
        here.setLongitude(120.2125);
        here.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Member.logIn(phone);
        // the system's part of binding the app's MQTT service
        MyMqttService mqtt = Robolectric.buildService(MyMqttService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MyMqttService.class), mqtt.onBind(new Intent()));
        return home(new Intent(app, HomeActivity.class).putExtra("orderStates", "10"));
    }

    /** Clicks the view; the screen it opens. */
    static Intent opened(Activity from, int id, Class<? extends Activity> screen) {
        while (shadowOf(from).getNextStartedActivity() != null) {
            // what the screen opened before
        }
        click(from, id);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        return Robolectric.buildActivity(screen, opened(from, id, screen)).setup().get();
    }

    /** A click, and the looper run on (ButterKnife's clicks stay disabled until a posted task re-enables them). */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void logsOutFromTheDrawersSettings() {
        ActivityController<HomeActivity> controller = home("13800000020");
        HomeActivity home = controller.get();
        assertEquals("用户0020", text(home, R.id.tv_fdrawer_username));

        SetActivity set = open(home, R.id.rl_set, SetActivity.class);
        click(set, R.id.btn_exit_login);
        assertEquals("已退出登录", latestToast());
        assertTrue(set.isFinishing());
        assertFalse(PrefUtils.getBoolean(RuntimeEnvironment.getApplication(), "isLogin", true));
        assertEquals("", pref("userId"));
        assertEquals("", pref("userUuid"));
        assertEquals("用户名", text(home, R.id.tv_fdrawer_username));

        controller.pause().resume();
        click(home, R.id.rl_set);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsTheAccountsSecurity() {
        PrefUtils.putBoolean(RuntimeEnvironment.getApplication(), "isLogin", true);
        PrefUtils.putString(RuntimeEnvironment.getApplication(), "userPhone", "13800000021");
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        AccountSecurityActivity security = open(set, R.id.rl_set_account_security, AccountSecurityActivity.class);
        assertEquals("13800000021", text(security, R.id.textView3));
        click(security, R.id.rl_set_alter_phone);
        assertEquals("已绑定手机", latestToast());
        click(security, R.id.rl_real_name_authentication);
        assertEquals("已实名认证", latestToast());
    }
}
