/*
 * Turns incoming Firebase Cloud Messaging pushes into system notifications that open
 * SplashScreenActivity. onMessageReceived copies the data payload into the launch intent as a
 * serializable map. When the message also has a notification part, it stores the title and body in
 * fields and calls sendNotification. sendNotification wraps the intent in a one-shot PendingIntent
 * and then either posts the notification at once or, for an http image URL in the data, passes the
 * URL to downloadImage, whose AsyncTask posts the notification after the fetch ends. The fields
 * carry state between these steps, so onPostExecute reads whatever values they hold when the
 * download finishes.
 */
package com.huawei.videocloud.logic.push;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.huawei.videocloud.ui.main.SplashScreenActivity;
import com.huawei.videocloud.util.NotificationUtils;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.FileUtil;
import com.elrotec.framework.utils.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Firebase消息收发相关进程<br>
 *
 * @see FirebaseMessagingService
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService
{
    private static final String TAG = "MyFirebaseMsgService";

    private static final long MILLISECOND_TO_SECONDS = 1000;

    private static final int REQUEST_STATUS_OK = 200;
    /**
     * Connect timeout for the image download: 6 * 1000 = 6000 milliseconds.
     */
    private static final int IMAGE_LOAD_TIMEOUT = 6 * 1000;

    /**
     * Title and body of the latest notification payload, read again by onPostExecute after an
     * image download.
     */
    private String mPushBody;
    private String mPushTitle;

    private Intent mIntent;
    private PendingIntent mPendingIntent;
    /**
     * Extras handed to NotificationUtils; created on first use and then reused for later messages,
     * with notifyId overwritten each time.
     */
    private Bundle mBundle;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        super.onMessageReceived(remoteMessage);

        Logger.d(TAG, "onMessageReceived, From: " + remoteMessage.getFrom());

        // A message with no sender is dropped before any intent is built or any notification is
        // shown.
        if (StringUtil.isEmpty(remoteMessage.getFrom()))
        {
            return;
        }

        // Each message gets a fresh launch intent; it is set to null below to suppress the
        // notification.
        mIntent = new Intent(this, SplashScreenActivity.class);

        if (remoteMessage.getData().size() > 0)
        {
            Logger.d(TAG, "Message data payload: " + remoteMessage.getData());
            Map<String, String> map = remoteMessage.getData();
            if (map != null)
            {
                // The entries are copied into a HashMap because Bundle.putSerializable needs a
                // Serializable value, and getData is only typed as Map.
                HashMap<String, String> fcm = new HashMap<String, String>();
                Iterator<Map.Entry<String, String>> entries = map.entrySet().iterator();
                while (entries.hasNext())
                {
                    Map.Entry<String, String> entry = entries.next();
                    fcm.put(entry.getKey(), entry.getValue());
                }

                // lark通道透传消息，不显示通知
                if (map.containsKey("lark_notify"))
                {
                    Logger.d(TAG, "this is larkpush, do not show notification!");
                    // A null intent is what stops sendNotification from posting anything, even if
                    // this message also has a notification part.
                    mIntent = null;
                }
                else
                {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("fcm", fcm);
                    mIntent.putExtras(bundle);
                }

            }
        }

        // Only messages with a notification part are shown; for a data-only message the prepared
        // intent goes unused.
        if (remoteMessage.getNotification() != null)
        {
            mPushTitle = remoteMessage.getNotification().getTitle();
            mPushBody = remoteMessage.getNotification().getBody();
            Logger.d(TAG, "Message Notification Body: " + mPushBody + " ,title: " + mPushTitle);
            sendNotification();
        }
    }

    /**
     * 发送通知，带图片时先下载图片
     */
    private void sendNotification()
    {
        // A null intent here means the data carried lark_notify, as set in onMessageReceived.
        if (mIntent == null)
        {
            Logger.w(TAG, "sendNotification, intent is null, return!");
            return;
        }

        // FLAG_ACTIVITY_CLEAR_TOP makes the launch finish any activities above an existing
        // SplashScreenActivity instead of stacking another copy.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Seconds since the epoch, folded into int range. For example, 5,000,000,000,000 ms gives
        // 5,000,000,000 s, and 5,000,000,000 % 2,147,483,647 = 705,032,706. Messages in the same
        // second get the same code, which is also used as notifyId.
        int requestCode = (int) ((new Date().getTime() / MILLISECOND_TO_SECONDS) % Integer.MAX_VALUE);
        mPendingIntent =
            PendingIntent.getActivity(this, requestCode, mIntent, PendingIntent.FLAG_ONE_SHOT);

        if (mBundle == null)
        {
            mBundle = new Bundle();
        }

        mBundle.putInt("notifyId", requestCode);

        // Extras exist only when a data payload was copied in, so notification-only messages skip
        // the image check.
        if (mIntent.getExtras() != null)
        {
            HashMap<String, String> fcm =
                (HashMap<String, String>) mIntent.getExtras().getSerializable("fcm");

            if (fcm.containsKey("image"))
            {
                String image = fcm.get("image");
                // Only values starting with http are downloaded; anything else falls through to
                // the plain notification below.
                if (!StringUtil.isEmpty(image) && image.startsWith("http"))
                {
                    mBundle.putString("image", image);
                    Logger.d(TAG, "sendNotification, image is:" + image);
                    // With an image, the notification is posted only from onPostExecute. If the
                    // download yields no bitmap, a plain notification is shown instead.
                    downloadImage(image);
                    // 图片下载完成后再发送通知
                    return;
                }
            }
        }

        // Type 1 is the plain notification, posted with no bitmap.
        NotificationUtils.getInstance()
            .sendNotification(1,
                mPushTitle,
                mPushBody,
                mPendingIntent,
                mBundle,
                null);
    }

    /**
     * 下载通知图片，成功后发送带图片的通知
     */
    private void downloadImage(String image)
    {
        // AsyncTask runs doInBackground on a worker thread and onPostExecute on the main thread,
        // so the network fetch stays off the main thread.
        AsyncTask<String, Void, Bitmap> task =
            new AsyncTask<String, Void, Bitmap>() {

                @Override
                protected void onPostExecute(Bitmap result)
                {
                    super.onPostExecute(result);

                    // Without a bitmap, the plain notification (type 1) goes up instead.
                    NotificationUtils.getInstance()
                        .sendNotification(result != null ? 2 : 1,
                            mPushTitle,
                            mPushBody,
                            mPendingIntent,
                            mBundle,
                            result);

                }

                @Override
                protected Bitmap doInBackground(String... params)
                {
                    Bitmap bitmap = null;
                    HttpURLConnection connection = null;
                    InputStream in = null;

                    try
                    {
                        URL get = new URL(params[0]);
                        connection = (HttpURLConnection) get.openConnection();
                        final int timeout = IMAGE_LOAD_TIMEOUT;
                        connection.setConnectTimeout(timeout);
                        connection.setDoInput(true);
                        connection.setUseCaches(false);
                        connection.connect();
                        // Only a 200 response is decoded; any other status, or data BitmapFactory
                        // cannot decode, leaves bitmap null.
                        if (connection.getResponseCode() == REQUEST_STATUS_OK)
                        {
                            in = connection.getInputStream();
                            bitmap = BitmapFactory.decodeStream(in);
                        }
                    }
                    catch (MalformedURLException e)
                    {
                        Logger.e(TAG, "downloadImage", e);
                    }
                    catch (IOException e)
                    {
                        Logger.e(TAG, "downloadImage", e);
                    }
                    finally
                    {
                        // Closing in finally releases the stream and the connection both on
                        // success and after either caught exception.
                        FileUtil.safeCloseStream(in);
                        if (null != connection)
                        {
                            connection.disconnect();
                        }
                    }

                    return bitmap;
                }
            };
        task.execute(image);
    }
}
