/*
 * Checks the drawer's customer-service row on both screens that hold it. answer() clears earlier
 * started-for-result intents, taps the row, and replies to the resulting permission request with
 * the given CALL_PHONE result, as the system screen would. When granted, the dialog shows the
 * service number and its submit button starts a dial intent. When denied, the latest dialog's
 * positive button opens the app's details page in Settings.
 */
package com.tt.travel_and_zhejiang.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.tt.travel_and_zhejiang.AppTest;
import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.view.impl.SiteCarpoolActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Job 34: the drawer's customer service, on both screens that hold the drawer, asks for the call permission on a first use. */
public class CustomerServiceTest extends AppTest {

    @Test
    public void callsCustomerServiceOnceTheCallPermissionIsGranted() {
        placeDevice(START_LAT, START_LON);
        // Both screens go through identical steps, so one loop covers home and
        // SiteCarpoolActivity.
        for (Activity screen : new Activity[]{home(), Robolectric.buildActivity(SiteCarpoolActivity.class).setup().get()}) {
            answer(screen, PackageManager.PERMISSION_GRANTED);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("客服电话：4000000000", ((TextView) dialog.findViewById(R.id.tv_dialog_name)).getText().toString());
            dialog.findViewById(R.id.btn_dialog_submit).performClick();
            Intent dial = started(screen);
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:4000000000", dial.getDataString());
        }
    }

    @Test
    public void aRefusalSendsToTheSettings() {
        placeDevice(START_LAT, START_LON);
        Activity screen = home();
        answer(screen, PackageManager.PERMISSION_DENIED);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent settings = started(screen);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + screen.getPackageName(), settings.getDataString());
    }

    /** Taps 客服 in the screen's drawer and answers the permission request it makes, as Android would. */
    private static void answer(Activity screen, int result) {
        // Empties the queue so that the request read after the tap is the one the tap made.
        while (shadowOf(screen).getNextStartedActivityForResult() != null) {
            // what the screen asked for before
        }
        screen.findViewById(R.id.rl_customer_service).performClick();
        Intent ask = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The extras use the names and results keys of the system's permission request intent,
        // carrying one CALL_PHONE entry with the given result.
        shadowOf(screen).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CALL_PHONE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
    }
}
