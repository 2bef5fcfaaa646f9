/*
 * Drives the with-car driver recruitment path from the home drawer and checks how joining reaches
 * the driver app. The first test opens the screens in turn from a home screen placed in Hangzhou.
 * With the driver app not installed, the join button asks whether to download, and accepting
 * queues a DownloadManager request for the APK on the stub files port. After a package with a
 * launcher activity is registered, the same button starts that activity instead. The second test
 * marks the stub server offline and expects a log entry, with no dialog showing and no download
 * queued.
 */
package com.tt.travel_and_zhejiang.view.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.tt.travel_and_zhejiang.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.concurrent.Callable;

import server.StubServer;

public class HaveCarJoinActivityTest extends DrawerJobTest {

    /**
     * Package name that is registered in the shadow package manager and used to build the launcher
     * component.
     */
    private static final String DRIVER_APP = "com.tt.travel_and_driver";

    /**
     * Robolectric's shadow of the application's DownloadManager, whose request count and stored
     * requests the tests read after each click.
     */
    private static ShadowDownloadManager downloads() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(DownloadManager.class));
    }

    @Test
    public void joinsThroughTheDriverAppDownloadedOrInstalled() throws Exception {
        DriverRecruitmentActivity recruitment = open(home(30.2460, 120.1480, "杭州市"), R.id.rl_driver_recruitment, DriverRecruitmentActivity.class);
        assertEquals("司机招募", text(recruitment, R.id.tv_title));
        HaveCarJoinActivity join = open(recruitment, R.id.rl_driver_recruitment_havecar, HaveCarJoinActivity.class);
        HaveCarJoinInfoActivity info = open(join, R.id.tv_have_car_join, HaveCarJoinInfoActivity.class);
        assertTrue(text(info, R.id.tv_have_car_join_info_car).contains("5-7座小型汽车"));

        // not installed: the driver app's version from the backend, and its download from the files port
        info.findViewById(R.id.bt_have_car_join_info).performClick();
        idleUntil("the download question", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                return d != null && d.isShowing() && "您是否想下载浙江出行司机端".equals(shadowOf(d).getMessage().toString());
            }
        });
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the most recent request: the index is the count minus one, so a single queued
        // download is read at index 0.
        DownloadManager.Request request = downloads().getRequest(downloads().getRequestCount() - 1);
        String url = shadowOf(request).getUri().toString();
        assertEquals("http://127.0.0.1:8090/apk/travel_and_driver_1.2.0.apk", url);
        assertEquals("浙江出行司机端", shadowOf(request).getTitle().toString());
        // The served file must be non-empty and start with the bytes 'P' 'K', the zip signature
        // every APK archive carries.
        byte[] apk = file("apk/travel_and_driver_1.2.0.apk");
        assertTrue(apk.length > 0 && apk[0] == 'P' && apk[1] == 'K');

        // installed: opened at its launcher screen
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo driverApp = new PackageInfo();
        driverApp.packageName = DRIVER_APP;
        driverApp.applicationInfo = new ApplicationInfo();
        driverApp.applicationInfo.packageName = DRIVER_APP;
        // Registering the package alone gives nothing to launch. The activity and its
        // MAIN/LAUNCHER filter below let a query for the package's launcher screen resolve to
        // SplashActivity.
        packages.installPackage(driverApp);
        ComponentName launcher = new ComponentName(DRIVER_APP, DRIVER_APP + ".SplashActivity");
        packages.addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, main);
        join.findViewById(R.id.bt_have_car_join).performClick();
        assertEquals(launcher, shadowOf(join).getNextStartedActivity().getComponent());
        // Still one request: in the installed case the click started the app and did not queue a
        // second download.
        assertEquals(1, downloads().getRequestCount());
    }

    @Test
    public void offersNoDownloadWithoutNetwork() {
        HaveCarJoinActivity join = Robolectric.buildActivity(HaveCarJoinActivity.class).setup().get();
        // Set only after setup, so the screen is built normally and only the version request made
        // by the click meets the offline server.
        StubServer.offline = true;
        join.findViewById(R.id.bt_have_car_join).performClick();
        idleUntil("the failure", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The failed request is detected through a log entry under this tag, because no
                // dialog appears on failure.
                return !ShadowLog.getLogsForTag("--版本更新--").isEmpty();
            }
        });
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null || !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(0, downloads().getRequestCount());
    }
}
