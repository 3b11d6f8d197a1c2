/*
 * Shows one ongoing notification per ad download, keyed by the task's url hash, with the app icon,
 * the material title and a progress line whose text and bar follow the download state. A tap sends
 * the download service an intent that toggles pause and resume. The constructor creates a quiet
 * channel on Android O and later, and every public method returns early if the notification
 * service is unavailable. Progress refreshes are posted to the shared executor and skip tasks that
 * are no longer running.
 */
package com.draralio.sdk.ui.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.util.AppInfo;
import app.util.PackageUtils;
import app.util.ThreadHelper;
import ad.stats.AdResDrawable;
import com.draralio.sdk.player.R;
import ad.stats.ViewIds;

public class NotificationHelper {

    private NotificationManager notificationManager;
    private Context context;
    private String channelId;

    public NotificationHelper(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A null manager leaves channelId unset; the public methods test the manager first, so
        // buildNotification is never reached without a channel id.
        if (notificationManager == null) {
            return;
        }
        // The channel id is the package name, and on O and later the channel is created under that
        // same id, so the builder's id matches on every version.
        channelId = context.getPackageName();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String packageName = context.getPackageName();
            String appName = AppInfo.getAppName(context);
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel = new NotificationChannel(packageName, appName, importance);
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            notificationChannel.setVibrationPattern(new long[]{0});
            notificationChannel.setSound(null, null);
            channelId = notificationChannel.getId();
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    private Notification buildNotification(RemoteViews remoteViews) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setContent(remoteViews);
        builder.setSmallIcon(AdResDrawable.yl_ic_howto_icon);
        builder.setDefaults(8)
                .setOngoing(true)
                .setSound(null);
        builder.setAutoCancel(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setPriority(Notification.PRIORITY_HIGH);
        }
        builder.setWhen(System.currentTimeMillis());
        Notification notification = builder.build();
        // FLAG_NO_CLEAR on top of ongoing keeps the user from swiping or clearing it;
        // cancelNotification removes it.
        notification.flags = notification.flags | Notification.FLAG_NO_CLEAR;
        return notification;
    }

    private RemoteViews buildRemoteViews(AdDownloadTask task) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_down_notify);
        //应用图标
        Bitmap bitmap = PackageUtils.getAppIcon(context);
        if (bitmap != null) {
            remoteViews.setImageViewBitmap(ViewIds.image_notify, bitmap);
        }
        Intent intent = new Intent(context, YLAdDownloadService.class);
        intent.putExtra("notify", 1);
        intent.putExtra("notifyID", task.getInfo().getUrlHashCode());
        // The url hash serves as both notification id and PendingIntent request code, so each
        // download gets its own intent, and FLAG_UPDATE_CURRENT refreshes the extras of an
        // existing one. The service reads notify 1 and notifyID in onStartCommand and toggles that
        // task.
        PendingIntent pendingIntent = PendingIntent.getService(context, task.getInfo().getUrlHashCode(), intent,PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(ViewIds.notify_content, pendingIntent);
        remoteViews.setTextViewText(ViewIds.notify_title, task.getMaterial().getTitle());

        return remoteViews;
    }

    public void cancelNotification(AdDownloadTask task) {
        if (notificationManager == null) return;
        notificationManager.cancel(task.getInfo().getUrlHashCode());
    }

    public void updateNotification(AdDownloadTask task) {
        if (notificationManager == null)
            return;
        // Any state other than 1 is shown as paused; toggleDownload in the service starts state 0
        // and pauses state 1.
        boolean pauseState = task.getInfo().getState() != 1;
        RemoteViews remoteViews = buildRemoteViews(task);
        if (!pauseState ) {
            remoteViews.setTextViewText(ViewIds.notify_des, "下载中：" + task.getInfo().getProgress() + "%，点击暂停");
            remoteViews.setViewVisibility(ViewIds.progress_notify, View.VISIBLE);
        } else {
            remoteViews.setTextViewText(ViewIds.notify_des, "已暂停下载，点击继续");
            remoteViews.setViewVisibility(ViewIds.progress_notify, View.INVISIBLE);
        }
        Notification notification = buildNotification(remoteViews);
        notificationManager.notify(task.getInfo().getUrlHashCode(), notification);
    }

    public void showProgress(AdDownloadTask task) {
        if (notificationManager == null)
            return;
        RemoteViews remoteViews = buildRemoteViews(task);
        // Starts the bar at 0 of 100; the description text keeps the layout default here.
        remoteViews.setProgressBar(ViewIds.progress_notify, 100, 0, false);
        remoteViews.setViewVisibility(ViewIds.progress_notify, View.VISIBLE);
        Notification notification = buildNotification(remoteViews);
        notificationManager.notify(task.getInfo().getUrlHashCode(), notification);
    }

    public void refreshProgress(AdDownloadTask task) {
        if (notificationManager == null)
            return;

        ThreadHelper.executor.post(new Runnable() {
            @Override
            public void run() {
                // The state is tested when the post runs, not when it is called, so a pause
                // landing in between does not bring back a running-state notification.
                if (task.getInfo().getState() != 1) {
                    return;
                }
                RemoteViews remoteViews = buildRemoteViews(task);
                remoteViews.setTextViewText(ViewIds.notify_des, "下载中：" + task.getInfo().getProgress() + "%，点击暂停");
                remoteViews.setProgressBar(ViewIds.progress_notify, 100, task.getInfo().getProgress(), false);
                remoteViews.setViewVisibility(ViewIds.progress_notify, View.VISIBLE);
                Notification notification = buildNotification(remoteViews);
                notificationManager.notify(task.getInfo().getUrlHashCode(), notification);
            }
        });

    }
}
