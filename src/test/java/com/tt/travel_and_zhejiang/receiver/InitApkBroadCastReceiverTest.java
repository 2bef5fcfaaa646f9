/*
 * Checks the package broadcast receiver. deliver() resolves each intent through the manifest's
 * receiver declarations, requires exactly one match, instantiates it and calls onReceive directly.
 * A broadcast about another package leaves the logged-in member and the downloaded APK alone. A
 * replace of the app's own package blanks every user preference, clears the login flag and deletes
 * the APK, announcing each with a toast.
 */
package com.tt.travel_and_zhejiang.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;

import com.tt.travel_and_zhejiang.AppTest;
import com.tt.travel_and_zhejiang.util.PrefUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

public class InitApkBroadCastReceiverTest extends AppTest {

    /**
     * The user preferences the replace must blank. Each is asserted as "" with the key itself as
     * the failure message.
     */
    private static final String[] USER_KEYS = {"userId", "userName", "userNice", "userPictureUrl", "userPhone", "userSex",
            "userStatus", "userUuid", "userNickName", "userBirth"};

    /** The system's part: the package broadcast goes to the receivers the manifest declares for it. */
    private static void deliver(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        // Exactly one declared receiver is expected for each action sent here, and only that one
        // is run.
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, intent);
    }

    @Test
    public void aReinstallClearsTheMemberAndTheDownloadedApk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        logIn("13800000010");
        // userBirth is written by hand so that this key also holds a value before the broadcast.
        PrefUtils.putString(app, "userBirth", "1990-05-01");
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "tjcx/travel_and_zhejiang.apk");
        apk.getParentFile().mkdirs();
        // createNewFile must return true, so the file is really new here and its removal below
        // comes from the receiver.
        assertTrue(apk.createNewFile());

        // another package's install is none of its business
        deliver(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        assertEquals("13800000010", pref("userPhone"));
        assertTrue(apk.exists());

        deliver(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + app.getPackageName())));
        for (String key : USER_KEYS) {
            assertEquals(key, "", pref(key));
        }
        assertFalse(PrefUtils.getBoolean(app, "isLogin", true));
        assertTrue(ShadowToast.showedToast("用户信息已清除"));
        // The same path the splash download writes is removed on a replace of the app's own
        // package.
        assertFalse(apk.exists());
        assertEquals("已删除安装包", ShadowToast.getTextOfLatestToast());
    }
}
