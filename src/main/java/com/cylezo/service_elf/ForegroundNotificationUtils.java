/*
 * Moves the step-counting service into the foreground with a minimal notification. On Android O
 * and later it first registers a minimum-importance channel without a badge, because a
 * notification there must name a channel.
 */
package com.cylezo.service_elf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

/**
 * 计步服务的前台通知
 */
public class ForegroundNotificationUtils {

    /**
     * The id is fixed, so each call replaces the same notification instead of stacking new ones.
     */
    private static final int NOTIFICATION_ID = 0x6FA;
    private static final String CHANNEL_ID = "rentevia_step";

    public static void startForegroundNotification(Service service) {
        Notification.Builder builder;
        // Channels exist only from API 26. Creating a channel whose id already exists does not add
        // a duplicate, so this can run on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "计步", NotificationManager.IMPORTANCE_MIN);
            channel.setShowBadge(false);
            manager.createNotificationChannel(channel);
            builder = new Notification.Builder(service, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(service);
        }
        Notification notification = builder
                .setSmallIcon(com.cylezo.sleep_punch.R.mipmap.ic_launcher)
                .setContentTitle("计步中")
                .setWhen(System.currentTimeMillis())
                .build();
        // After startForegroundService, this has to be called within the system's time limit, or
        // the system stops the service with an error.
        service.startForeground(NOTIFICATION_ID, notification);
    }
}
