/*
 * Every call uses the same notification id, so a new notification replaces the one before it.
 */
package com.tt.travel_and_zhejiang.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/** Posts one system notification (e.g. "the driver has arrived"); tapping it opens intent when there is one. */
public class NotifitionUtil {
    private static final String CHANNEL_ID = "trip";
    private static final int NOTIFICATION_ID = 2500;

    public static void shouNotifition(Context context, Intent intent, int smallIcon, String ticker, String title, String text, String info) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // From API 26 a notification needs a channel; creating one that already exists with the
        // same id keeps the existing channel.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "出行提醒", NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // Auto-cancel removes it when tapped; DEFAULT_ALL adds the default sound, vibration and
        // lights.
        builder.setSmallIcon(smallIcon).setTicker(ticker).setContentTitle(title).setContentText(text).setContentInfo(info)
                .setWhen(System.currentTimeMillis()).setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL);
        if (intent != null) {
            // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with request
            // code 0; FLAG_IMMUTABLE is added where the platform supports it.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, flags));
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
