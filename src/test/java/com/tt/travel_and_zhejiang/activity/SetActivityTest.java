/*
 * Drives the settings screen reached from the home drawer. One test logs a member in, logs out
 * through SetActivity, and checks that the login flag, the stored ids and the drawer's name are
 * reset, and that tapping settings afterwards leads to LoginActivity. The other test seeds the
 * login preferences directly and checks that the account-security screen shows the stored phone
 * and answers both of its rows with toasts.
 */
package com.tt.travel_and_zhejiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tt.travel_and_zhejiang.AppTest;
import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.util.PrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class SetActivityTest extends AppTest {

    @Test
    public void logsOutFromTheDrawersSettings() {
        placeDevice(END_LAT, END_LON);
        logIn("13800000020");
        // The controller is kept, not only the activity, so the home screen can be paused and
        // resumed after the logout.
        ActivityController<HomeActivity> controller = home(new Intent().putExtra("orderStates", "10"));
        HomeActivity home = controller.get();
        assertEquals("用户0020", text(home, R.id.tv_fdrawer_username));

        SetActivity set = open(home, R.id.rl_set, SetActivity.class);
        click(set, R.id.btn_exit_login);
        assertEquals("已退出登录", latestToast());
        assertTrue(set.isFinishing());
        // Reading with a default of true makes this fail when the key is merely missing; it passes
        // only if false was actually written.
        assertFalse(PrefUtils.getBoolean(RuntimeEnvironment.getApplication(), "isLogin", true));
        assertEquals("", pref("userId"));
        assertEquals("", pref("userUuid"));
        // The drawer on the still-open home screen falls back to its placeholder name once the
        // member is gone.
        assertEquals("用户名", text(home, R.id.tv_fdrawer_username));

        // A pause and resume cycle runs before the second tap, so the check sees how home behaves
        // after returning to the foreground logged out.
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
