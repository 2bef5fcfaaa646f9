/*
 * Checks the without-car join screens and their calls to the hotline. With CALL_PHONE granted, the
 * first test opens both package detail screens from the join screen. It then dials from a package
 * screen through a confirm dialog, and from the join screen through a custom dialog. Each path
 * must start an ACTION_DIAL intent for the same number. The second test builds both screens
 * directly without the permission, denies the request by hand, and expects the tip dialog's
 * positive button to open the app's details in the settings.
 */
package com.tt.travel_and_zhejiang.view.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.tt.travel_and_zhejiang.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class NoCarJoinActivityTest extends DrawerJobTest {

    /**
     * Takes the next queued started intent off the screen, so each check sees a fresh one. When
     * nothing was started, the null intent ends the test with an exception.
     */
    private static void assertStarted(Activity from, String action, String data) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(action, started.getAction());
        assertEquals(data, started.getDataString());
    }

    @Test
    public void showsThePackagesAndDialsTheHotline() {
        // Granted before any click, so the call buttons go straight to their dialogs. The second
        // test covers the path where the permission is missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        DriverRecruitmentActivity recruitment = open(home(30.2460, 120.1480, "杭州市"), R.id.rl_driver_recruitment, DriverRecruitmentActivity.class);
        NoCarJoinActivity join = open(recruitment, R.id.rl_driver_recruitment_nocar, NoCarJoinActivity.class);
        assertEquals("无车加盟", text(join, R.id.tv_title));
        NoCarJoinInfoActivity basic = open(join, R.id.iv_no_car_join_2999, NoCarJoinInfoActivity.class);
        assertEquals("2999元套餐", text(basic, R.id.tv_no_car_join_info_name));
        // The same join screen opens both package screens, and each click yields a new
        // NoCarJoinInfoActivity.
        NoCarJoinInfoActivity plus = open(join, R.id.iv_no_car_join_3588, NoCarJoinInfoActivity.class);
        assertEquals("3588元套餐", text(plus, R.id.tv_no_car_join_info_name));
        assertTrue(text(plus, R.id.tv_no_car_join_info_detail).startsWith("1.套餐费用：3588元"));

        plus.findViewById(R.id.bt_no_car_join_info_call).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertStarted(plus, Intent.ACTION_DIAL, "tel:4000000000");

        join.findViewById(R.id.iv_no_car_join_call_tj).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("客服电话：4000000000", ((android.widget.TextView) sheet.findViewById(R.id.tv_dialog_name)).getText().toString());
        sheet.findViewById(R.id.btn_dialog_submit).performClick();
        assertStarted(join, Intent.ACTION_DIAL, "tel:4000000000");
        // Submitting the dialog must both start the dial and dismiss the dialog.
        assertTrue(!sheet.isShowing());
    }

    @Test
    public void sendsToTheSettingsWhenCallsAreRefused() {
        Activity join = Robolectric.buildActivity(NoCarJoinActivity.class).setup().get();
        Activity plus = Robolectric.buildActivity(NoCarJoinInfoActivity.class, new Intent().putExtra("options", 2)).setup().get();
        join.findViewById(R.id.iv_no_car_join_youshi).performClick();
        plus.findViewById(R.id.bt_no_car_join_info_call).performClick();
        // Both screens must follow the same denial path: a permission request, then a tip dialog,
        // then the settings intent.
        for (Activity screen : new Activity[]{join, plus}) {
            ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
            // Drains any intent already queued on the screen, so the later assertStarted reads the
            // settings intent and not an earlier one.
            shadowOf(screen).getNextStartedActivity();
            assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
            // Robolectric does not answer permission requests on its own, so the denial is fed
            // back through the request code the screen used.
            screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
            AlertDialog tips = (AlertDialog) ShadowDialog.getLatestDialog();
            tips.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertStarted(screen, Settings.ACTION_APPLICATION_DETAILS_SETTINGS, "package:" + screen.getPackageName());
        }
    }
}
