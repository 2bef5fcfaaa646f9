package com.tt.travel_and_zhejiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.tt.travel_and_zhejiang.AppTest;
import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.util.PrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SetActivityTest extends AppTest {

    /** The home screen of a device at a known place, with the member logged in. */
    static HomeActivity home(String phone) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.2905);
        here.setLongitude(120.2125);
        here.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Member.logIn(phone);
        return Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class).putExtra("orderStates", "10")).setup().get();
    }

    /** Clicks the view and builds the screen it opens. */
    static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        from.findViewById(id).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void logsOutFromTheDrawersSettings() {
        HomeActivity home = home("13800000020");
        assertEquals("用户0020", text(home, R.id.tv_fdrawer_username));

        SetActivity set = open(home, R.id.rl_set, SetActivity.class);
        set.findViewById(R.id.btn_exit_login).performClick();
        assertEquals("已退出登录", latestToast());
        assertTrue(set.isFinishing());
        assertFalse(PrefUtils.getBoolean(RuntimeEnvironment.getApplication(), "isLogin", true));
        assertEquals("", pref("userId"));
        assertEquals("", pref("userUuid"));
        assertEquals("用户名", text(home, R.id.tv_fdrawer_username));

        home.findViewById(R.id.rl_set).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsTheAccountsSecurity() {
        PrefUtils.putBoolean(RuntimeEnvironment.getApplication(), "isLogin", true);
        PrefUtils.putString(RuntimeEnvironment.getApplication(), "userPhone", "13800000021");
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        AccountSecurityActivity security = open(set, R.id.rl_set_account_security, AccountSecurityActivity.class);
        assertEquals("13800000021", text(security, R.id.textView3));
        security.findViewById(R.id.rl_set_alter_phone).performClick();
        assertEquals("已绑定手机", latestToast());
        security.findViewById(R.id.rl_real_name_authentication).performClick();
        assertEquals("已实名认证", latestToast());
    }
}
