/*
 * Runs a blocking HTTP download, so it must be run off the main thread; the handler receives its
 * messages on its own thread.
 */
package com.tt.travel_and_zhejiang.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new passenger APK to Downloads/tjcx/&lt;third part of the package name&gt;.apk, the file
 * SplashActivity then checks and installs. Reports what=2 with obj = Integer progress 0..100 as it
 * grows, and what=8 when done. On failure it logs, deletes the partial file and reports nothing.
 */
public class DownLoadRunnable implements Runnable {
    private final Context context;
    private final String url;
    private final Handler handler;

    public DownLoadRunnable(Context context, String url, Handler handler) {
        this.context = context;
        this.url = url;
        this.handler = handler;
    }

    @Override
    public void run() {
        // The file name takes index 2 of the package name split on dots, so the package must have
        // at least three segments.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                + "/tjcx/" + context.getPackageName().split("\\.")[2] + ".apk");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // getContentLength returns -1 when the server sends no length; progress then stays 0
            // until the final 100 message.
            long total = connection.getContentLength();
            // Creates the Downloads/tjcx directory if it does not exist yet.
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int last = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Example: 1,000,000 of 2,000,000 bytes gives 50. Messages go out only when
                    // the whole percent changes, so there are at most 101 progress messages.
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != last) {
                        last = progress;
                        handler.obtainMessage(2, progress).sendToTarget();
                    }
                }
                // Guarantees a closing 100 even when the length was unknown or the count never
                // reached it.
                if (last != 100) handler.obtainMessage(2, 100).sendToTarget();
            }
            // Sent after try-with-resources has closed both streams, so the file is complete when
            // the handler sees message 8.
            handler.sendEmptyMessage(8);
        } catch (IOException e) {
            Log.e("DownLoadRunnable", "download failed: " + url, e);
            file.delete();
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
