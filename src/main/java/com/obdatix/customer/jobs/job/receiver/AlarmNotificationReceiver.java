/*
 * Reads the job and its id from the broadcast, then posts one notification whose tap opens
 * WorkDetailContainerNewActivity for that job. On Android 8 and later it first registers the
 * channel, because notifications there must name one. The job id is used both as the PendingIntent
 * request code and as the notification id, so each job keeps its own notification, and a second
 * alarm for the same job replaces the first.
 */
package com.obdatix.customer.jobs.job.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;
import com.obdatix.customer.jobs.job.ui.WorkDetailContainerNewActivity;

/**
 * The alarm set on a job's detail page shortly before applying opens: it shows a notification
 * (extras WORK_DETAIL, the job, and WORK_ID, its id) that opens the job's detail page.
 */
public class AlarmNotificationReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "job_reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        WorkDetailEntity workDetail = (WorkDetailEntity) intent.getSerializableExtra("WORK_DETAIL");
        long workId = intent.getLongExtra("WORK_ID", 0);
        // Both extras are needed. An intent that lacks either one, or carries id 0, posts nothing.
        if (workDetail == null || workId == 0) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists keeps the user's settings for it, so this can
            // run on every broadcast.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "兼职提醒", NotificationManager.IMPORTANCE_HIGH));
        }
        Intent detail = new Intent(context, WorkDetailContainerNewActivity.class);
        detail.putExtra("partJobId", workId);
        // Required because the activity is started from outside an activity context.
        detail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with the same
        // request code. The cast to int keeps only the low 32 bits, so 4294967297 becomes 1, and
        // two ids that share those bits share one notification.
        PendingIntent open = PendingIntent.getActivity(context, (int) workId, detail, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle("赚钱团")
                .setContentText(String.format(context.getString(R.string.alarm_text_format), workDetail.getTitle()))
                .setContentIntent(open)
                .setAutoCancel(true);
        manager.notify((int) workId, builder.build());
    }
}
