package com.huawei.videocloud.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.framework.utils.system.EnvironmentEx;
import com.huawei.videocloud.ui.base.DownloadInfo;

/**
 * <Notification utils><br>
 * Posts the app's notifications: push messages (type 1, type 2 with a picture) on the messages
 * channel, and the download notification (type 3) on the downloads channel. The notification id
 * is the bundle's "notifyId"; a download notification reads its state from the bundle's
 * DownloadInfo under "notify_download_key".
 */
public final class NotificationUtils {
    /**
     * A push message with a picture.
     */
    private static final int TYPE_PICTURE_MESSAGE = 2;

    /**
     * The download notification.
     */
    private static final int TYPE_DOWNLOAD = 3;

    /**
     * DownloadInfo state of a running download, shown with a progress bar.
     */
    private static final int DOWNLOAD_STATE_RUNNING = 2;

    private static final String CHANNEL_MESSAGES = "messages";

    private static final String CHANNEL_DOWNLOADS = "downloads";

    private static final int DEFAULT_NOTIFY_ID = 1000;

    private static final NotificationUtils INSTANCE = new NotificationUtils();

    private NotificationUtils() {
    }

    public static NotificationUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Posts a notification, replacing the one with the same id.
     *
     * @param type          1 for a message, TYPE_PICTURE_MESSAGE or TYPE_DOWNLOAD
     * @param title         the title
     * @param body          the text of a message
     * @param pendingIntent what a tap opens
     * @param bundle        "notifyId", and for a download its DownloadInfo
     * @param bitmap        the picture of a TYPE_PICTURE_MESSAGE, else null
     */
    public void sendNotification(int type, String title, String body, PendingIntent pendingIntent, Bundle bundle,
            Bitmap bitmap) {
        // The application context lets services and receivers call this without an activity.
        Context context = EnvironmentEx.getApplicationContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        boolean download = type == TYPE_DOWNLOAD;
        String channel = download ? CHANNEL_DOWNLOADS : CHANNEL_MESSAGES;
        // Channels exist only from Android O. Creating an existing channel again does not change
        // its importance, so a new importance here does not reach installed apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Downloads get low importance, so the frequent progress posts make no sound.
            manager.createNotificationChannel(new NotificationChannel(channel,
                    context.getString(download ? R.string.notification_channel_downloads
                            : R.string.notification_channel_messages),
                    download ? NotificationManager.IMPORTANCE_LOW : NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel)
                .setContentTitle(title)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis());
        // A download posted without a DownloadInfo falls through to the message branch, showing
        // body with the app icon and default sound.
        DownloadInfo downloadInfo = bundle == null ? null : (DownloadInfo) bundle.getParcelable("notify_download_key");
        if (download && downloadInfo != null) {
            builder.setContentText(downloadInfo.content);
            // Only a running download shows progress. It is ongoing so it cannot be swiped away,
            // and it alerts once so each progress post does not alert again. The maximum of 100
            // means progress is a percent, 0 to 100.
            if (downloadInfo.state == DOWNLOAD_STATE_RUNNING) {
                builder.setSmallIcon(android.R.drawable.stat_sys_download)
                        .setProgress(100, downloadInfo.progress, false)
                        .setOngoing(true)
                        .setOnlyAlertOnce(true);
            } else {
                // Any other state shows as done and goes away on tap.
                builder.setSmallIcon(android.R.drawable.stat_sys_download_done).setAutoCancel(true);
            }
        } else {
            // A notification needs a valid small icon, so an app icon of 0 falls back to a system
            // icon.
            int appIcon = context.getApplicationInfo().icon;
            builder.setSmallIcon(appIcon != 0 ? appIcon : android.R.drawable.ic_dialog_info)
                    .setContentText(body)
                    .setAutoCancel(true)
                    .setDefaults(NotificationCompat.DEFAULT_ALL);
            // A picture message without a bitmap shows as a plain message.
            if (type == TYPE_PICTURE_MESSAGE && bitmap != null) {
                builder.setLargeIcon(bitmap)
                        .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setSummaryText(body));
            }
        }
        // Posting with an id already shown replaces that notification. All posts without
        // "notifyId" share 1000 and replace one another.
        int notifyId = bundle == null ? DEFAULT_NOTIFY_ID : bundle.getInt("notifyId", DEFAULT_NOTIFY_ID);
        manager.notify(notifyId, builder.build());
    }
}
