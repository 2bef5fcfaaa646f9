package com.tt.travel_and_zhejiang.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.tt.travel_and_zhejiang.base.BaseApplication;

/** The driver app: download it with the system DownloadManager, or tell whether it is installed. */
public class ApkUpdateUtils {

    /** Queues url for download to Downloads/tjcx/ (file name from the URL), notifying when complete. */
    public static void download(Context context, String url, String title) {
        Uri uri = Uri.parse(url);
        String name = uri.getLastPathSegment();
        if (name == null || !name.endsWith(".apk")) name = "travel_and_driver.apk";
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(title);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "tjcx/" + name);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }

    /** Whether the package is installed. */
    public static boolean checkPackInfo(String packageName) {
        try {
            return BaseApplication.getContext().getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
