/*
 * Turns an incoming Google Cloud Messaging push into a local notification. onReceive stores the
 * Context in a field and drops intents without extras as well as send-error and deleted messages.
 * It then parses the JSON in the content extra for title, body and vodID, and builds a
 * notification whose tap opens SplashScreenActivity carrying the vod id and title. Each
 * notification gets an id based on seconds, and a Handler schedules a cancel for that id one hour
 * later.
 */
package com.huawei.videocloud.logic.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.huawei.videocloud.ui.main.SplashScreenActivity;
import com.huawei.videocloud.util.NotificationUtils;
import com.elrotec.framework.plugable.Logger;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import skin.support.R;

public class GcmBroadcastReceiver extends BroadcastReceiver {

    /**
     * One hour is 1000 * 60 * 60 = 3,600,000 ms, which fits in an int.
     */
    private static final int NOTIFICATION_LIVE_TIME_MILLISECONDS = 1000 * 60 * 60;

    private static final long MILLISECOND_TO_SECONDS = 1000;

    private static final String TAG = "GcmBroadcastReceiver";

    /**
     * Set at the start of every onReceive, because sendNotification and the title fallback read it
     * from this field rather than taking it as a parameter.
     */
    private Context context;

    public static final String NOTIFY_TITLE = "notify_title";

    public static final String VODID = "vodId";

    @Override
    public void onReceive(Context context, Intent intent) {

        handleReceive(context, intent);

    }

    private void handleReceive(Context context, Intent intent) {
        this.context = context;
        handleGcmReceive(intent);
    }

    private void handleGcmReceive(Intent intent) {
        if (intent == null) {
            Logger.w(TAG, "handleGcmReceive, intent is null, return.");
            return;
        }

        Logger.d(TAG, "onReceive action:" + intent.getAction());

        String messageType = GoogleCloudMessaging.getInstance(context).getMessageType(intent);
        Bundle extras = null;
        try {
            extras = intent.getExtras();
        } catch (Exception e) {
            Logger.e(TAG, "handleGcmReceive getExtras excepton", e);
        }
        // Only ordinary data messages go further. A missing extras bundle, including one whose
        // getExtras threw, ends handling without any notification.
        if (extras == null || GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)
                || GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
            return;
        }

        String data1 = extras.getString("content");
        if (data1 == null || data1.isEmpty()) {
            Logger.e(TAG, "Data must be in following format:" + "{\n"
                    + " \"body\" : \"<Message to be sent>\"\n"
                    + " , \"title\": \"<Title of notification>\"\n"
                    + " , \"vodID\": \"<vod id>\"\n" + "}");
            return;
        }

        String body = null;
        String title = null;
        String vodId = null;

        try {
            JSONObject jsonObj = new JSONObject(data1);
            title = jsonObj.optString("title");
            // optString returns an empty string, not null, for a missing key, so the isEmpty
            // checks are what apply the fallbacks: the app name for the title and fixed text for
            // the body.
            if ((title == null) || title.isEmpty()) {
                title = this.context.getString(R.string.app_name);
            }
            body = jsonObj.optString("body");
            if ((body == null) || body.isEmpty()) {
                body = "Test message";
            }
            vodId = jsonObj.optString("vodID");
            // Unlike title and body, vodID has no fallback, so without it no notification is
            // shown.
            if (vodId == null || vodId.isEmpty()) {
                Logger.e(TAG, "Vod Id can't be null");
                return;
            }
            sendNotification(title, body, vodId);
        } catch (JSONException e) {
            Logger.e(TAG, "handleGcmReceive error: " + e.toString());
        }
    }

    /**
     * 发送Notification
     */
    @SuppressWarnings("deprecation")
    private void sendNotification(String title, String body, String vodId) {
        PendingIntent contentIntent;
        // The current time in whole seconds, taken modulo Integer.MAX_VALUE so the int cast cannot
        // overflow. For example, 5,400,500 ms gives 5,400.
        final int notifyId =
                (int) ((new Date().getTime() / MILLISECOND_TO_SECONDS) % Integer.MAX_VALUE);
        Intent notificationIntent = null;

        // An empty vodId makes the tap send a broadcast with BringToFrontReceiver's action.
        // Otherwise the tap opens SplashScreenActivity with the vod id and title as extras.
        if (TextUtils.isEmpty(vodId)) {
            notificationIntent = new Intent(BringToFrontReceiver.ACTION_BRING_TO_FRONT);
            contentIntent =
                    PendingIntent.getBroadcast(context, notifyId, notificationIntent,
                            0 /* no flags */);
        } else {
            notificationIntent = new Intent(context, SplashScreenActivity.class);
            notificationIntent.putExtra(VODID, vodId);
            notificationIntent.putExtra(NOTIFY_TITLE, title);
            contentIntent =
                    PendingIntent.getActivity(context, notifyId, notificationIntent,
                            0 /* no flags */);
        }
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        NotificationManager notificationManager =
                (NotificationManager) (context
                        .getSystemService(Context.NOTIFICATION_SERVICE));
        Bundle pushBundle = new Bundle();
        // notifyId is passed in the bundle under the key "notifyId", and the delayed cancel later
        // removes this same id.
        pushBundle.putInt("notifyId", notifyId);

        NotificationUtils.getInstance().sendNotification(1, title, body,
                contentIntent, pushBundle, null);

        Logger.d(TAG, "notification id: " + notifyId + ", vod id :" + vodId);

        removeNotification(notificationManager, notifyId);
    }

    /**
     * @param notificationManager
     * @param notifyId
     * @des 发送消息通知后,一小时后删除该通知
     */
    private void removeNotification(NotificationManager notificationManager, int notifyId) {
        GcmRemoveNotificationRunnable notificationRunnable =
                new GcmRemoveNotificationRunnable(notificationManager, notifyId);
        // onReceive runs on the main thread, and the no-argument Handler binds to that thread's
        // Looper, so the cancel runs there after NOTIFICATION_LIVE_TIME_MILLISECONDS.
        Handler handler = new Handler();
        handler.postDelayed(notificationRunnable, NOTIFICATION_LIVE_TIME_MILLISECONDS);

    }

    /**
     * Cancels one notification id through the NotificationManager captured when it was scheduled.
     */
    private static class GcmRemoveNotificationRunnable implements Runnable {

        private NotificationManager mNotificationManager;

        private int mNotificationId;

        public GcmRemoveNotificationRunnable(NotificationManager notificationManager,
                int notificationId) {
            this.mNotificationManager = notificationManager;
            this.mNotificationId = notificationId;
        }

        @Override
        public void run() {
            mNotificationManager.cancel(mNotificationId);
        }

    }

}
