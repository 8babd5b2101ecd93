/*
 * Shows one download's progress as an ongoing, low-importance notification under a fixed id. The
 * constructor makes the channel and builder once, begin and downloading re-post that builder with
 * a new percent, and end removes it. Because every post reuses the id, each update replaces the
 * shown notification rather than adding another.
 */
package com.obdatix.common.util.entity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * The status-bar notification showing one download's progress.
 */
public class QtsNotification {

    private static final String CHANNEL_ID = "download";
    private static final String CHANNEL_NAME = "下载";

    private final int id;
    private final NotificationManager manager;
    private final NotificationCompat.Builder builder;

    public QtsNotification(Context context, int id, String title) {
        this.id = id;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW));
        }
        // setOnlyAlertOnce keeps the repeated posts from downloading from alerting again after the
        // first.
        builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title)
                .setOngoing(true)
                .setOnlyAlertOnce(true);
    }

    public void begin() {
        downloading(0);
    }

    /**
     * @param progress percent done, 0 to 100
     */
    public void downloading(int progress) {
        // Example: progress 42 shows a bar filled 42 of 100 with the text "42%".
        builder.setProgress(100, progress, false).setContentText(progress + "%");
        manager.notify(id, builder.build());
    }

    public void end() {
        // The builder is kept, so a later downloading call posts the notification again.
        manager.cancel(id);
    }
}
