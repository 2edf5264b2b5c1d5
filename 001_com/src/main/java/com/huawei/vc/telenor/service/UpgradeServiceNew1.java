/*
 * Runs the app self-update in two modes, chosen by the start intent. With the backgroundDownload
 * extra it starts DownloadTask2 for the given URL and shows a custom progress notification.
 * UpgradeHandler then updates that notification, replaces it with a failure notification, or
 * cancels it after launching the APK install. Without the extra, the service asks the video SDK
 * for the server's client version. When that version code is higher than the installed one and a
 * download URL is present, it opens the upgrade dialog now, or defers it through an App callback
 * while a gift product dialog is showing.
 */
package com.huawei.vc.telenor.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.framework.component.safe.SafeIntent;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.huawei.videocloud.framework.utils.ActivityHelper;
import com.huawei.videocloud.framework.utils.AppUtils;
import com.huawei.videocloud.framework.utils.MathUtils;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.ui.mine.setting.UpgradeActivityDialog;
import com.huawei.videocloud.ui.mine.setting.update.ApkUtils;
import com.huawei.videocloud.ui.mine.setting.update.DownloadTask2;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.IServiceVideoSDK;
import com.elrotec.plugable.api.videosdk.request.project.getdsmclientversion.GetDsmClientVersionRequest;
import com.elrotec.plugable.api.videosdk.request.project.getdsmclientversion.GetDsmClientVersionResponse;

import java.lang.ref.WeakReference;

public class UpgradeServiceNew1 extends Service {
    private static final String CHANNEL_ID_UPGRADE = "upgrade_download";
    private static final String CHANNEL_ID_FAILED = "upgrade_failed";
    private IServiceVideoSDK videoSdkService;
    /**
     * Last reported percent; the failure notification reuses it so its bar stays where the
     * download stopped.
     */
    private int progress = 0;
    private String downloadUrl;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Built once on the first background start and then changed in place through its contentView
     * on every progress message.
     */
    private Notification notification;
    /**
     * A value of "1" makes the service stop itself right after the upgrade dialog is launched;
     * other values leave it running.
     */
    private String needUpgrade = "0";

    private Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d("UpgradeServiceNew1", "onCreate: UpgradeServiceNew1");
        // Created in onCreate, so it is bound to the main looper, and download messages are
        // handled on the same thread as onStartCommand.
        handler = new UpgradeHandler(this);
    }

    /**
     * Holds the service through a weak reference so queued download messages do not keep a
     * destroyed service alive; a message that arrives after collection is logged and dropped.
     */
    private static final class UpgradeHandler extends Handler {
        WeakReference<UpgradeServiceNew1> serviceRef;

        public UpgradeHandler(UpgradeServiceNew1 serviceNew1) {
            serviceRef = new WeakReference<>(serviceNew1);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UpgradeServiceNew1 serviceNew1 = serviceRef.get();
            if (serviceNew1 == null) {
                Logger.i("UpgradeServiceNew1", "handleMessage: serviceNew1 is null return");
                return;
            }
            // Local compile-time constants, so they can serve as case labels; 0 is the progress
            // message.
            final int downLoadComplete = 1;
            final int downLoadFailed = 2;
            switch (msg.what) {
                case 0:
                    // msg.obj must be a boxed Integer percent here, and the bar is drawn against a
                    // maximum of 100.
                    serviceNew1.progress = (int) msg.obj;
                    serviceNew1.notification.contentView.setProgressBar(
                            R.id.content_view_progress, 100, serviceNew1.progress,
                            false);
                    serviceNew1.notification.contentView.setTextViewText(
                            R.id.text_show_progress, serviceNew1.getResources().
                                    getString(R.string.m_downloading) + " " +
                                    serviceNew1.progress + "%");
                    // Posting again under the same id 20181022 redraws the existing progress
                    // notification, and setOnlyAlertOnce keeps these updates silent.
                    serviceNew1.notificationManager.notify(20181022, serviceNew1.notification);
                    break;
                case downLoadComplete:
                    // On completion, msg.obj carries the path of the downloaded APK.
                    String filePath = (String) msg.obj;
                    Logger.d("UpgradeServiceNew1", "installNewVersion->filePath=" + filePath);
                    ApkUtils.autoInstall(serviceNew1, filePath);
                    if (serviceNew1.notificationManager != null) {
                        serviceNew1.notificationManager.cancel(20181022);
                    }
                    // The install is started first, then the progress notification is cancelled
                    // and the service stops.
                    serviceNew1.stopSelf();
                    break;
                case downLoadFailed:
                    // The failure is shown under a separate id, 20181023, after the progress
                    // notification is removed.
                    serviceNew1.notificationManager.cancel(20181022);
                    RemoteViews customViewFailed;
                    if (serviceNew1.isTallScreen()) {
                        customViewFailed = new RemoteViews(serviceNew1.getPackageName(), R.layout.notification_custom_screen);
                    } else {
                        customViewFailed = new RemoteViews(serviceNew1.getPackageName(), R.layout.notification_custom);
                    }

                    customViewFailed.setTextViewText(R.id.text_show_progress,
                            serviceNew1.getResources().getString(R.string.m_download_failed));
                    customViewFailed.setProgressBar(
                            R.id.content_view_progress, 100, serviceNew1.progress,
                            false);
                    // Reuses the builder from the background start, so this case relies on that
                    // path having run first.
                    serviceNew1.notificationBuilder.setContent(customViewFailed);

                    // From API 26 a notification needs a channel, and the failure uses its own
                    // channel id.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        final NotificationChannel channel = new NotificationChannel
                                (CHANNEL_ID_FAILED, "failed_channel_name", NotificationManager.IMPORTANCE_DEFAULT);
                        serviceNew1.notificationManager.createNotificationChannel(channel);
                        serviceNew1.notificationBuilder.setChannelId(CHANNEL_ID_FAILED);
                    }
                    Intent notifyIntent = new Intent(serviceNew1, UpgradeActivityDialog.class);
                    notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    notifyIntent.putExtra("downloadFailed", true);
                    notifyIntent.putExtra("upgrade_download_url", serviceNew1.downloadUrl);
                    // Tapping opens the upgrade dialog flagged as failed, with the same URL;
                    // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with
                    // request code 2018.
                    PendingIntent pendingFailed = PendingIntent.getActivity(serviceNew1, 2018,
                            notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    serviceNew1.notificationBuilder.setContentIntent(pendingFailed);
                    serviceNew1.notificationBuilder.setAutoCancel(true);
                    serviceNew1.notificationManager.notify(20181023, serviceNew1.notificationBuilder.build());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Deferred path used while a gift product dialog is showing: App invokes it later, and it does
     * the same as the immediate path.
     */
    private App.UpgradeCallBack upgradeCallback = new App.UpgradeCallBack() {
        @Override
        public void onUpgrade() {
            ((App) getApplication()).setShowUpgradeDialog(true);
            UpgradeActivityDialog.launch(UpgradeServiceNew1.this, downloadUrl, needUpgrade, true);
            if ("1".equals(needUpgrade)) {
                stopSelf();
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.i("UpgradeServiceNew1", "onStartCommand " + android.os.Process.myPid() + " Thread: " + android.os.Process.myTid() + " name " + Thread.currentThread().getName());
        final SafeIntent safeIntent = new SafeIntent(intent);
        // The backgroundDownload extra selects download mode; every other start runs the version
        // check below.
        if (safeIntent.getBooleanExtra("backgroundDownload", false)) {
            //background download.
            progress = 0;
            downloadUrl = safeIntent.getStringExtra("upgrade_download_url");
            // The task starts before the notification is built; its messages are handled on the
            // main thread, which is busy in this method, so none is processed until this method
            // returns.
            DownloadTask2 downloadTask2 = new DownloadTask2(downloadUrl, handler, this);
            downloadTask2.start();
            // The notification and its channel are set up only on the first background start;
            // later starts clear notifications and post the same object again.
            if (notificationManager == null) {
                notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                if (notificationManager == null) {
                    Logger.d("UpgradeServiceNew1", "mNotificationManager is null");
                    return START_NOT_STICKY;
                }
                // Clears earlier notifications, including a previous failure notification, before
                // the progress notification is shown.
                notificationManager.cancelAll();
                notificationBuilder = new NotificationCompat.Builder(this);
                RemoteViews customView;
                if (isTallScreen()) {
                    customView = new RemoteViews(getPackageName(), R.layout.notification_custom_screen);
                } else {
                    customView = new RemoteViews(getPackageName(), R.layout.notification_custom);
                }
                customView.setProgressBar(
                        R.id.content_view_progress, 100, 0, false);

                notificationBuilder.setSmallIcon(R.drawable.ic_logo);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    final NotificationChannel channel = new NotificationChannel
                            (CHANNEL_ID_UPGRADE, "download_channel_name", NotificationManager.IMPORTANCE_DEFAULT);
                    notificationManager.createNotificationChannel(channel);
                    notificationBuilder.setChannelId(CHANNEL_ID_UPGRADE);
                }
                notificationBuilder.setContent(customView);
                notificationBuilder.setOnlyAlertOnce(true);
                notification = notificationBuilder.build();
                // Auto-cancel makes a tap on the progress notification dismiss it.
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
            } else {
                notificationManager.cancelAll();
            }
            notificationManager.notify(20181022, notification);
            return START_NOT_STICKY;
        }
        // Without an initialized Framework, every activity is finished and the process exits
        // instead of checking versions.
        if (!Framework.getInstance().isInitialized()) {
            Logger.w("UpgradeServiceNew1", "Framework.getInstance().isInitialized() is false, return.");
            ActivityHelper.finishAll();
            System.exit(0);
            return START_NOT_STICKY;
        }

        // The SDK service is looked up once and cached across start commands.
        if (null == videoSdkService) {
            //get videosdk service.
            Object videoServiceOject = Framework.getInstance().findService("videosdk.IServiceVideoSDK");
            if (null == videoServiceOject) {
                Logger.i("UpgradeServiceNew1", "videoServiceOject is null.");
                return START_NOT_STICKY;
            }
            videoSdkService = (IServiceVideoSDK) videoServiceOject;
        }
        final GetDsmClientVersionRequest getDsmClientVersionRequest = new GetDsmClientVersionRequest();
        getDsmClientVersionRequest.setPackageName(getPackageName());
        videoSdkService.send(getDsmClientVersionRequest, new CallbackBridge() {
            @Override
            protected void postOnSuccess(ResultData result) {
                if (result == null || result.getData() == null) {
                    Logger.i("UpgradeServiceNew1", "postOnSuccess: result or result data is null return");
                    return;
                }
                if (!(result.getData() instanceof GetDsmClientVersionResponse)) {
                    Logger.i("UpgradeServiceNew1", "postOnSuccess: result data is not such response return");
                    return;
                }
                final GetDsmClientVersionResponse data = (GetDsmClientVersionResponse) result.getData();
                // Only result code "0" counts as a valid reply; anything else, including a missing
                // result, stops the service.
                if (data.getResult() == null || !"0".equals(data.getResult().getCode())) {
                    Logger.d("UpgradeServiceNew1", "get client version error stop ");
                    stopSelf();
                } else {
                    AppUtils.setCheckUpdateSuccess(true);
                    String serverVPackageName = data.getVersionCode();
                    Logger.d("UpgradeServiceNew1", "postOnSuccess: " + serverVPackageName);
                    // The server version code must parse to an integer other than -1, exceed the
                    // installed version code, and come with a download URL. For example, server
                    // "120" against installed 118 gives 2 and counts as a new version, while "abc"
                    // parses to -1 and is treated as no update.
                    if (serverVPackageName != null && MathUtils.parseInt(serverVPackageName, -1) != -1
                            && MathUtils.parseInt(serverVPackageName, -1) - AppUtils.getVersionCode() > 0
                            && !TextUtils.isEmpty(data.getDownloadUrl())) {
                        Logger.d("UpgradeServiceNew1", "postOnSuccess: is new Version");
                        downloadUrl = data.getDownloadUrl();
                        needUpgrade = data.getNeedUpgrade();
                        App mApplication = (App) getApplication();
                        // While the gift product dialog is showing, the upgrade dialog waits for
                        // App to invoke upgradeCallback.
                        if (mApplication.getGiftProductDialogShow()) {
                            mApplication.setUpgradeCallBack(upgradeCallback);
                        } else {
                            ((App) getApplication()).setShowUpgradeDialog(true);
                            UpgradeActivityDialog.launch(UpgradeServiceNew1.this, downloadUrl, needUpgrade, true);
                            if ("1".equals(needUpgrade)) {
                                stopSelf();
                            }
                        }
                        // Also reached on the deferred path, so a forced upgrade stops the service
                        // before App invokes the callback.
                        if ("1".equals(needUpgrade)) {
                            stopSelf();
                        }
                    } else {
                        Logger.d("UpgradeServiceNew1", "postOnSuccess: not new Version");
                        // An installed version that is not older, or a missing URL, ends the
                        // service.
                        stopSelf();
                    }
                }
            }

            @Override
            protected void postOnFailed(ResultData result) {
                // 检测版本更新失败
                Logger.d("UpgradeServiceNew1", "GetDsmClientVersion postOnFailed stop self ");
                // A failed version request also stops the service.
                stopSelf();
            }
        });
        return START_NOT_STICKY;
    }

    /**
     * Reports whether the screen's long side is more than 1.97 times its short side, which selects
     * the taller notification layout.
     */
    private boolean isTallScreen() {
        // Below API 21 the regular layout is always used.
        if (android.os.Build.VERSION.SDK_INT < 21) {
            return false;
        }
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        int height, width;
        // Ordering the sides makes the result independent of rotation.
        if (point.x < point.y) {
            width = point.x;
            height = point.y;
        } else {
            width = point.y;
            height = point.x;
        }
        // For example, 1080×2340 gives about 2.17 and counts as tall, while 1080×1920 gives about
        // 1.78 and does not.
        return height / (float) width > 1.97f;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
