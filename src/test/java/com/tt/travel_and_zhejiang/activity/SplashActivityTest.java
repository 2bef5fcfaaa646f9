/*
 * Exercises the splash screen's start-up path. A location fix feeds the stored city, and a version
 * check against port 8021 either passes silently or offers an update dialog. The screen then
 * starts GuideActivity, HomeActivity, or, after a download, the installer. The @Before hook points
 * external storage at Robolectric's public directory and plants a last-known GPS fix, so every
 * test shares one storage root and one location. download() runs the update path up to its
 * completion toast, and apk() names the file that path writes, which later tests check or expect
 * removed.
 */
package com.tt.travel_and_zhejiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.widget.TextView;

import com.tt.travel_and_zhejiang.AppTest;
import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.util.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

public class SplashActivityTest extends AppTest {

    /**
     * Assigned afresh by device() before each test and used by the helpers and tests alike.
     */
    private Application app;

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        // one external storage, as on a device (Robolectric keeps the public directories apart from its root)
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // The planted fix carries the current time, so it reads as a recent last-known location
        // rather than an old one.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.2905);
        here.setLongitude(120.2125);
        here.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    private void grantLocation() {
        // Both location grants are needed; with them denied, the splash requests permissions
        // instead of moving on, as the last test shows.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Returns the component's short class name for explicit intents, for example
     * ".activity.GuideActivity". For implicit intents with no component it returns the action
     * string, so installer and settings intents can be compared too.
     */
    private static String screen(Intent intent) {
        return intent.getComponent() == null ? intent.getAction() : intent.getComponent().getShortClassName();
    }

    @Test
    public void startsThroughTheGuideOnceThenStraightToHome() {
        grantLocation();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // This is a first launch with is_first_in never written, so the splash goes to the guide
        // rather than home.
        Intent guide = started(splash);
        assertEquals(".activity.GuideActivity", screen(guide));
        assertTrue(splash.isFinishing());
        assertEquals("杭州市", pref("locationCity"));
        assertEquals("版本号:v1.0", ((TextView) splash.findViewById(R.id.tv_version)).getText().toString());
        assertNull("the server's version is the installed one: no update offered", ShadowAlertDialog.getLatestAlertDialog());

        GuideActivity guideScreen = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        guideScreen.findViewById(R.id.btn_guide_start).performClick();
        Intent home = shadowOf(guideScreen).getNextStartedActivity();
        assertEquals(".activity.HomeActivity", screen(home));
        // The guide's start button writes is_first_in as false. Reading it with a default of true
        // proves the write happened.
        assertFalse(PrefUtils.getBoolean(app, "is_first_in", true));

        // A second splash, now past the first-run flag, skips the guide and opens home with an
        // orderStates extra of "10".
        SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
        home = started(later);
        assertEquals(".activity.HomeActivity", screen(home));
        assertEquals("10", home.getStringExtra("orderStates"));
    }

    /** Answers "去更新下载" on the offer of version 2.0 (storage granted) and waits for the download to finish. */
    private SplashActivity download() {
        // Location is granted first so the splash reaches the version check instead of stopping at
        // a permission request.
        grantLocation();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        get(8021, "/stub/version?latest=2.0");
        // With the stub answering version 2.0, newer than the installed v1.0, this splash shows
        // the update dialog.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The offer arrives asynchronously, so the test idles until a dialog exists instead of
        // asserting at once.
        idleUntil("the update offer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("更新提示", shadowOf(offer).getTitle().toString());
        assertEquals("V2.0", ((TextView) offer.findViewById(R.id.tv_version_number)).getText().toString());
        // In this dialog the negative button carries the download choice.
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Completion is judged by the toast the app shows when the download finishes, not by the
        // file's presence.
        idleUntil("the download", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("下载任务已经完成!");
            }
        });
        return splash;
    }

    /**
     * The download's fixed target under the public Downloads directory. The receiver test checks
     * the same path when it deletes the APK.
     */
    private static File apk() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "tjcx/travel_and_zhejiang.apk");
    }

    @Test
    public void offersTheNewVersionDownloadsItAndHandsItToTheInstaller() throws Exception {
        // The device's package parser: the downloaded file is taken as an APK signed with the installed app's key.
        Signature key = new Signature("0a1b2c3d4e5f");
        // The installed package gets the same single signature as the archive below, so the app's
        // comparison of the two finds a match.
        PackageManager pm = app.getPackageManager();
        shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{key};
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[]{key};
        // The archive info is keyed by absolute path, so it applies only to the file apk() names.
        shadowOf(pm).setPackageArchiveInfo(apk().getAbsolutePath(), archive);

        SplashActivity splash = download();
        assertTrue(apk().length() > 0);
        // With matching signatures, the splash hands the file to the installer as a content URI
        // from the app's FileProvider rather than as a file path.
        Intent install = started(splash);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.tt.travel_and.fileprovider/download/tjcx/travel_and_zhejiang.apk", install.getData().toString());
    }

    @Test
    public void neverHangsAndRefusesAForeignApk() {
        // the APK the files port serves is not signed with the app's key
        SplashActivity splash = download();
        idleUntilToast("安装包校验失败");
        assertFalse(apk().exists());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // a version answer with no data
        get(8021, "/stub/version?none=1");
        // Clears the dialog record so the null assertion that follows sees only dialogs from the
        // next splash.
        ShadowAlertDialog.reset();
        // is_first_in is never written in this test, so every splash here lands on the guide once
        // it gets past its checks.
        assertEquals(".activity.GuideActivity", screen(started(Robolectric.buildActivity(SplashActivity.class).setup().get())));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        get(8021, "/stub/version?none=0");

        // a version answer that is not JSON (a maintenance page)
        get(8021, "/stub/version?maintenance=1");
        assertEquals(".activity.GuideActivity", screen(started(Robolectric.buildActivity(SplashActivity.class).setup().get())));
        get(8021, "/stub/version?maintenance=0");

        // no location fix (GPS off): on without the city
        PrefUtils.putString(app, "locationCity", "");
        // locationCity is blanked first, so the empty value checked below proves no city was
        // written without a fix.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertEquals(".activity.GuideActivity", screen(started(Robolectric.buildActivity(SplashActivity.class).setup().get())));
        assertEquals("", pref("locationCity"));

        // location refused: asked again while the user may still allow it, on without it once refused for good
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With location denied, setup() makes the splash request permissions. That request is
        // captured so the user's answers can be replayed.
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertNotNull(asked);
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // A rationale of true means the user may still allow the permission. A denial then leads
        // to a new request, a different object from the captured one.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        assertTrue("asked again", shadowOf(splash).getLastRequestedPermission() != asked);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, false);
        // Empties the queue of started activities so started(splash) below sees only what follows
        // the final denial.
        while (shadowOf(splash).getNextStartedActivity() != null) {
            // the system's permission screens
        }
        // With the rationale now false, the denial counts as permanent, and the splash continues
        // to the guide without location.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        assertEquals(".activity.GuideActivity", screen(started(splash)));
    }
}
