/*
 * Application subclass that sets up app-wide services when the process starts, keeps a static
 * handle to itself, and holds process-wide values such as launch links, push data, chosen tracks
 * and startup timing. onCreate returns early in the push process; otherwise it resets the session
 * login, opens the player library, and two seconds later registers the network, kick-out,
 * login-limit and gift receivers plus a lifecycle callback that records the resumed activity.
 * Kick-out and gift broadcasts reach showKickOutDialog or showGiftProductDialog through
 * HandlerUtil, and those dialogs are built on mTopActivity. When no usable activity exists, a
 * pending flag is set and the next onActivityResumed replays the dialog through
 * mShowKickOutDialogHandler.
 */
package com.huawei.videocloud.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.multidex.MultiDex;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.huawei.dmpbase.DmpBase;
import com.huawei.vc.telenor.R;
import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.adapter.db.impl.HistoryDatabase;
import com.huawei.videocloud.framework.utils.ActivityHelper;
import com.huawei.videocloud.framework.utils.AppUtils;
import com.huawei.videocloud.framework.utils.GiftProductUtils;
import com.huawei.videocloud.framework.utils.ToastUtil;
import com.huawei.videocloud.framework.utils.ViewUtils;
import com.huawei.videocloud.framework.utils.system.EnvironmentEx;
import com.huawei.videocloud.logic.impl.subscribe.SubscribeHelper;
import com.huawei.videocloud.ui.main.SplashScreenActivity;
import com.huawei.videocloud.util.NetWorkUtils;
import com.huawei.videocloud.util.ViewUtil;
import com.huawei.videocloud.util.handler.HandlerUtil;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.proxy.ProxyActivity;
import com.elrotec.framework.utils.StringUtil;
import com.elrotec.plugable.api.videosdk.data.GiftPackageInfo;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import skin.support.SkinCompatManager;

public class App extends Application {

    /**
     * Broadcasting this action with the extras "giftProduct" (a GiftPackageInfo) and "endTime" (a
     * date string) drives GiftProductReceiver, which builds giftProductTips and shows the offer
     * dialog.
     */
    public static final String ACTION_APPLY_GIFT_PRODUCT = "action_gift_product_show";
    private static final String TAG = "App";
    private static final String ACTION_KICKOUT = "action_kickout";
    private static App instance;
    /**
     * Uptime in milliseconds of the last network-error toast; toastShow compares against it to
     * drop toasts that come within 1000 ms of the previous one.
     */
    private static long lastNetChangeTime = 0;
    /**
     * Wall-clock milliseconds from System.currentTimeMillis, set in onCreate to the same value as
     * appStartTimeTag.
     */
    private static long homeStartTime;
    private static long appStartTimeTag;
    /**
     * Running total built by updateAppStartDuration; it is never reset, so repeated calls keep
     * adding to it.
     */
    private static long appStartDuration;
    /**
     * Most recently resumed activity, written only by the lifecycle callback in initGlobeActivity
     * and used as the owner of both dialogs. It is not cleared on pause or destroy, which is why
     * the show methods check isDestroyed and isFinishing before using it.
     */
    private Activity mTopActivity;
    /**
     * Set true once a gift broadcast produces a message and set false again when either gift
     * dialog button is pressed; it feeds getGiftProductDialogShow.
     */
    private boolean mShowGiftProductDialog;
    private Uri deepLink;
    private Uri appLink;
    private AlertDialog mKickOutDialog;
    private AlertDialog mGiftProductDialog;
    /**
     * Pending flags: set when a dialog could not be shown for lack of a usable activity, and read
     * on every onActivityResumed to replay it.
     */
    private boolean mNeedShowKickoutDialog;
    private boolean mNeedShowGiftProductDialog;
    /**
     * One-shot upgrade action; goToUpgrade runs it at most once and then drops it.
     */
    private UpgradeCallBack callBack;
    private boolean isShowUpgradeDialog;
    /**
     * Formatted gift offer message; an empty value makes showGiftProductDialog do nothing.
     */
    private String giftProductTips = "";

    private KickOutReceiver mKickOutReceiver;
    private GiftProductReceiver mGiftProductReceiver;
    private LoginCountLimitReceiver loginCountLimitReceiver;
    private InitReportSdksReceiver mInitReportSdkReceiver;
    /**
     * 是否进入开屏页面.
     */
    private boolean isEnterSplashScreen = true;
    /**
     * 启动设置的音轨
     */
    private List<String> curAudioTrackInfo;
    /**
     * 启动设置的字幕
     */
    private List<String> curSubtitleTrackInfo;
    /**
     * FireBase消息
     */
    private Map<String, String> fcmMap = null;
    /**
     * GCM送到设备中的VOD ID
     */
    private String gcmVodId = "";
    private boolean isRestartFromOdinNotInit;


    /**
     * Setting the static instance here makes getContext usable before onCreate runs; onCreate sets
     * it again to the same object.
     */
    public App() {
        setContext(this);
    }

    public void setEnterSplashScreen(boolean enterSplashScreen) {
        this.isEnterSplashScreen = enterSplashScreen;
    }

    public List<String> getCurAudioTrackInfo() {
        return curAudioTrackInfo;
    }

    public void setCurAudioTrackInfo(List<String> curAudioTrackInfo) {
        this.curAudioTrackInfo = curAudioTrackInfo;
    }

    public List<String> getCurSubtitleTrackInfo() {
        return curSubtitleTrackInfo;
    }

    public void setCurSubtitleTrackInfo(List<String> curSubtitleTrackInfo) {
        this.curSubtitleTrackInfo = curSubtitleTrackInfo;
    }

    public Map<String, String> getFcmMap() {
        return fcmMap;
    }

    public void setFcmMap(Map<String, String> fcmMap) {
        this.fcmMap = fcmMap;
    }

    public String getGcmVodId() {
        return gcmVodId;
    }

    public void setGcmVodId(String idStr) {
        this.gcmVodId = idStr;
    }

    public Uri getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(Uri deepLink) {
        this.deepLink = deepLink;
    }

    public Uri getAppLink() {
        return appLink;
    }

    public void setAppLink(Uri appLink) {
        this.appLink = appLink;
    }

    public static void setAppStartTimeTag(long startTime) {
        App.appStartTimeTag = startTime;
    }

    public static void setHomeStartTime(long startTime) {
        App.homeStartTime = startTime;
    }

    public static long getHomeStartTime() {
        return homeStartTime;
    }


    /**
     * Adds the time since the last start tag to the running total. Example: with a tag of 1000 and
     * an end of 4000 the total becomes 3000; a later call with 6000 adds another 5000, giving
     * 8000, because the tag is not moved.
     */
    public static long updateAppStartDuration(long appEndTimeTag) {
        return appStartDuration += appEndTimeTag - appStartTimeTag;
    }

    public boolean isRestartFromOdinNotInit() {
        return isRestartFromOdinNotInit;
    }

    public void setRestartFromOdinNotInit(boolean restartFromOdinNotInit) {
        this.isRestartFromOdinNotInit = restartFromOdinNotInit;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before the push-process check, so the skin is loaded in every process of the app.
        SkinCompatManager.withoutActivity(this).loadSkin();
        Logger.d(TAG, "App, onCreate.");

        // One timestamp serves as both the home start time and the app start tag, so both
        // measurements share the same origin.
        long startTimeTag = System.currentTimeMillis();
        App.setHomeStartTime(startTimeTag);
        App.setAppStartTimeTag(startTimeTag);
        // In the push process nothing below runs: no receivers, no session reset, no player
        // library and no HandlerUtil.init.
        if (this.isPushProcess()) {
            return;
        }
        registerInitReportSdksReceiver();
        setContext(this);
        EnvironmentEx.registAppContext(this);
        SessionService.setAppContext(this);
        // Each fresh main process begins with the stored session marked as not logged in, and the
        // change is committed at once.
        SessionService.getInstance().setLoginSuccess(false);
        SessionService.getInstance().commitSession();
        initDmpPlayer();
        // Resets the "isShowDialog" preference to false on every start.
        ViewUtils.saveSPData(getContext(), "isShowDialog", false);
        // The Handler is created on the main thread and runs this block 2000 ms later. Until then
        // the top activity is not tracked and the network, kick-out, login-limit and gift
        // broadcasts are not handled by this class.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                registerNetworkChangeReceiver();
                initGlobeActivity();
                registerKickOutReceiver();
                registerGiftProductReceiver();
            }
        }, 2000);
        // HandlerUtil is set up here and later used by the receivers to post dialog work.
        HandlerUtil.init();
        Logger.d(TAG, "App, onCreate finish.");
    }

    /**
     * Unlike the other receivers, this one is registered at once, through the local broadcast
     * manager, so the SDK-init broadcast can arrive during the first two seconds.
     */
    private void registerInitReportSdksReceiver() {
        if (mInitReportSdkReceiver == null) {
            mInitReportSdkReceiver = new InitReportSdksReceiver();
        }
        IntentFilter filter = new IntentFilter("action_init_support_sdks");
        LocalBroadcastManager.getInstance(this).registerReceiver(mInitReportSdkReceiver, filter);
    }

    /**
     * 初始化App生命周期回调
     */
    private void initGlobeActivity() {
        Logger.d(TAG, "App, initGlobeActivity.");
        // This is the only place mTopActivity is written.
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                mTopActivity = activity;
                // A pending kick-out dialog wins; the gift dialog is replayed only when no
                // kick-out is pending. Message codes 0 and 1 match the switch in
                // mShowKickOutDialogHandler.
                if (mNeedShowKickoutDialog) {
                    mShowKickOutDialogHandler.sendEmptyMessage(0);
                } else if (mNeedShowGiftProductDialog) {
                    mShowKickOutDialogHandler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

        });
    }


    private boolean isPushProcess() {
        // A null name, when no running process matches our pid, is treated as not the push
        // process.
        String currProName = getCurProcessName(this);
        return null != currProName && currProName.startsWith("mcloud.iot.push");
    }

    private void initDmpPlayer() {
        Logger.d(TAG, "App, initDmpPlayer.");
        String rootPath = ViewUtil.getInstance().getExternalFilesDirPath();
        // The log path stays empty when the external files directory is unavailable.
        String logPath = "";
        if (null != rootPath) {
            logPath = rootPath + "/CGBLog";
        }

        DmpBase.open(getContext(), 0, logPath);
        Logger.d(TAG, "DmpBase open, " + "DmpLog.LOG_DEBUG" + "," + logPath);
    }

    /**
     * Returns the static instance set by the constructor.
     */
    public static App getContext() {
        return instance;
    }

    private static void setContext(App mContext) {
        App.instance = mContext;
    }

    public String getTopActivityName() {
        // Asks ActivityManager for at most one running task and returns the class name of that
        // task's top activity; it returns an empty string only when the list itself is null.
        ActivityManager activityManager = (ActivityManager) (this.getSystemService(ACTIVITY_SERVICE));
        if (null != activityManager.getRunningTasks(1)) {
            ActivityManager.RunningTaskInfo activity = activityManager.getRunningTasks(1).get(0);
            return activity.topActivity.getClassName();
        }
        return "";
    }

    /**
     * Same lookup as getTopActivityName, returning the package name instead of the class name.
     */
    public String getTopPackageName() {
        ActivityManager activityManager = (ActivityManager) (this.getSystemService(ACTIVITY_SERVICE));
        if (null != activityManager.getRunningTasks(1)) {
            ActivityManager.RunningTaskInfo activity = activityManager.getRunningTasks(1).get(0);
            return activity.topActivity.getPackageName();
        }
        return "";
    }

    @SuppressWarnings("deprecation")
    private static boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getContext().getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses =
                activityManager.getRunningAppProcesses();
        if (null != appProcesses) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(getContext().getPackageName())
                        && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    private void registerNetworkChangeReceiver() {
        // Registered dynamically with priority 1000, using a new receiver instance on each call.
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        filter.setPriority(1000);
        this.registerReceiver(new NetworkChangeReceiver(), filter);
    }

    /**
     * Finds this process's name by scanning the running processes for our pid; returns null if
     * none matches.
     */
    private String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager != null) {
            if (mActivityManager.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                    if (appProcess.pid == pid) {
                        return appProcess.processName;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Throttles toasts to one per second. Example: a toast at uptime 5000 sets the marker; a call
     * at 5800 (delta 800) is dropped without moving the marker; a call at 6200 (delta 1200) shows
     * the toast.
     */
    private static void toastShow(int resId, Context context) {
        long currentTime = SystemClock.uptimeMillis();
        long deltaTime = currentTime - lastNetChangeTime;
        if (deltaTime > 1000) {
            lastNetChangeTime = currentTime;
            ToastUtil.showLongToast(resId);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so that classes in secondary dex files
        // can load.
        MultiDex.install(this);
    }

    public boolean getUserExperienceEnable() {
        // The setting defaults to -1 when absent, and only a stored value of exactly 1 counts as
        // enabled.
        int enable = Settings.Secure.getInt(getContentResolver(), "user_experience_involved", -1);
        boolean isEnable = (enable == 1);
        Logger.d(TAG, "enable = " + isEnable);
        return isEnable;
    }

    @SuppressLint("HandlerLeak")
    private Handler mShowKickOutDialogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    showKickOutDialog();
                    break;
                case 1:
                    showGiftProductDialog();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 弹出被踢提示
     */
    private void showKickOutDialog() {
        // Without a usable activity, the dialog is deferred: the flag makes the next
        // onActivityResumed send message 0 again.
        if (mTopActivity == null || mTopActivity.isDestroyed() || mTopActivity.isFinishing()) {
            Logger.e(TAG, "showKickOutDialog: mTopActivity is null;");
            mNeedShowKickoutDialog = true;
            return;
        }

        mKickOutDialog = new AlertDialog.Builder(mTopActivity).create();
        Window dialogWindow = mKickOutDialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        // The pending flag is cleared before showing, so a later resume does not open a second
        // kick-out dialog.
        mNeedShowKickoutDialog = false;
        if(mKickOutDialog.isShowing()){
            Logger.i(TAG, "showKickOutDialog: dialog is showing return");
            return;
        }
        mKickOutDialog.show();
        // The custom layout is set after show(), once the AlertDialog has created its own content,
        // so it replaces that content.
        mKickOutDialog.setContentView(R.layout.dialog_kick_out_layout);
        // Neither back nor an outside touch closes the dialog, so the button is the only way out.
        mKickOutDialog.setCanceledOnTouchOutside(false);
        mKickOutDialog.setCancelable(false);
        View dialogRoot = dialogWindow.findViewById(R.id.dialog_kick_out_root);
        // The dialog background follows the current skin.
        if(AppUtils.isTelnorDarkSkin()){
            dialogRoot.setBackgroundResource(R.drawable.dialog_common_bg_telnor_dark);
        }else{
            dialogRoot.setBackgroundResource(R.drawable.dialog_common_bg);
        }

        Button confirmButton = (Button) dialogWindow.findViewById(R.id.delete_btn_ok);
        // Confirming finishes every activity tracked by ActivityHelper and then ends the process
        // with System.exit(0), so the user is not returned to any screen.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mKickOutDialog.dismiss();
                ActivityHelper.finishAll();
                exitApp();
            }
        });



    }

    private void showGiftProductDialog() {
        // An empty message means no offer was received or it was already acknowledged; nothing is
        // deferred in that case.
        if (StringUtil.isEmpty(giftProductTips)) {
            Logger.w(TAG, "showGiftProductDialog, giftProductTips is null return!");
            return;
        }

        // The dialog is also deferred while the splash screen is on top, so the offer appears on
        // the first resumed activity that is not the splash screen.
        if (mTopActivity == null || mTopActivity.isDestroyed() || mTopActivity.isFinishing() ||
                mTopActivity instanceof SplashScreenActivity) {
            Logger.e(TAG, "showGiftProductDialog: mTopActivity is null!");
            mNeedShowGiftProductDialog = true;
            return;
        }

        mGiftProductDialog = new AlertDialog.Builder(mTopActivity).create();
        Window dialogWindow = mGiftProductDialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        mNeedShowGiftProductDialog = false;
        if(mGiftProductDialog.isShowing()){
            Logger.i(TAG, "showGiftProductDialog: dialog is showing return");
            return;
        }
        mGiftProductDialog.show();
        mGiftProductDialog.setContentView(R.layout.dialog_apply_gify_product_layout);
        mGiftProductDialog.setCanceledOnTouchOutside(false);
        mGiftProductDialog.setCancelable(false);
        TextView textView  =  (TextView) dialogWindow.findViewById(R.id.message_content);
        textView.setText(giftProductTips);
        Button confirmButton =  (Button) dialogWindow.findViewById(R.id.delete_btn_ok);
        // Confirm clears all gift state, so getGiftProductDialogShow turns false, and then runs
        // the registered upgrade callback if there is one.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGiftProductDialog.dismiss();
                mGiftProductDialog = null;
                mShowGiftProductDialog = false;
                giftProductTips = "";
                goToUpgrade();
            }
        });
        Button vipButton =  (Button) dialogWindow.findViewById(R.id.btn_vip);
        // The VIP button clears the same state; it starts the VIP subscription flow with the
        // source "other" only when no upgrade callback was waiting.
        vipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGiftProductDialog.dismiss();
                mGiftProductDialog = null;
                mShowGiftProductDialog = false;
                giftProductTips = "";
                if(!goToUpgrade()){
                    SubscribeHelper.getInstance().startVip("other");
                }

            }
        });
    }

    private void exitApp() {
        System.exit(0);
    }

    /**
     * Deletes every row of HistoryDatabase; it is called when the login-count-limit broadcast
     * arrives.
     */
    private void clearAllBookMarks() {
        HistoryDatabase.getInstance(getContext()).deleteAll();
    }

    /**
     * Registers two receivers through BroadcastManagerUtil, reusing each receiver instance if it
     * already exists.
     */
    private void registerKickOutReceiver() {
        Logger.d(TAG, "App, registerKickOutReceiver.");
        if (null == mKickOutReceiver) {
            mKickOutReceiver = new KickOutReceiver();
        }
        IntentFilter filter = new IntentFilter(ACTION_KICKOUT);
        BroadcastManagerUtil.registerReceiver(this, mKickOutReceiver, filter);

        if (loginCountLimitReceiver == null) {
            loginCountLimitReceiver = new LoginCountLimitReceiver();
        }
        IntentFilter loginLimitFilter = new IntentFilter("action_logincountlimit");
        BroadcastManagerUtil.registerReceiver(this, loginCountLimitReceiver, loginLimitFilter);
    }

    private void registerGiftProductReceiver() {
        Logger.d(TAG, "App, registerGiftProductReceiver.");
        if (null == mGiftProductReceiver) {
            mGiftProductReceiver = new GiftProductReceiver();
        }
        IntentFilter filter = new IntentFilter(ACTION_APPLY_GIFT_PRODUCT);
        BroadcastManagerUtil.registerReceiver(this, mGiftProductReceiver, filter);
    }

    /**
     * 广播被踢
     */
    private class KickOutReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            Logger.d(TAG, "KickOutReceiver!");
            if (intent != null) {
                String action = intent.getAction();
                // The dialog is not built inside onReceive; it is posted through HandlerUtil to
                // the kickOutDialogReceiver callback.
                if (ACTION_KICKOUT.equals(action)) {
                    HandlerUtil.handleMessage(kickOutDialogReceiver);
                }
            }
        }
    }

    private HandlerUtil.HandlerCallBack kickOutDialogReceiver = new HandlerUtil.HandlerCallBack() {
        @Override
        public void handleMessage(Object[] objects) {
            showKickOutDialog();
        }
    };

    private HandlerUtil.HandlerCallBack giftProductDialogReceiver = new HandlerUtil.HandlerCallBack() {
        @Override
        public void handleMessage(Object[] objects) {
            showGiftProductDialog();
        }
    };

    private class GiftProductReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            Logger.d(TAG, "GiftProductReceiver!");
            if (intent != null) {
                String action = intent.getAction();
                if (ACTION_APPLY_GIFT_PRODUCT.equals(action)) {
                    GiftPackageInfo giftPakckage = null;
                    String endTime = null;
                    try {
                        // Both extras are read inside a try block; any failure is logged and
                        // leaves the value null, which the next check turns into an early return.
                        giftPakckage = (GiftPackageInfo) intent.getSerializableExtra("giftProduct");
                        endTime = intent.getStringExtra("endTime");
                    } catch (Exception e) {
                        Logger.e(TAG, "getEndTime or giftPakckage exception", e);
                    }
                    if(giftPakckage == null || endTime == null){
                        return;
                    }
                    String productTip = GiftProductUtils.getIntance().getTip();
                    String productTimes = giftPakckage.getEffectiveDate();
                    // getEveryDataByDate splits a date into ints; an empty array stops the flow,
                    // and a non-empty one is read at indices 0 to 2. Example: {7, 3, 9} becomes
                    // the string "7-3-9".
                    int[] productTimesArray = ViewUtil.getInstance().getEveryDataByDate(productTimes);
                    int[] endTimeArray = ViewUtil.getInstance().getEveryDataByDate(endTime);
                    if (productTimesArray.length == 0 || endTimeArray.length == 0) {
                        Logger.d(TAG, "GiftProductReceiver, productTimes or endTimes is null return!");
                        return;
                    }

                    // Set before the dialog shows, so getGiftProductDialogShow reports the offer
                    // even while the dialog is still waiting.
                    mShowGiftProductDialog = true;
                    String productTimesString = String.valueOf(productTimesArray[0]) + "-" + String.valueOf(productTimesArray[1])
                            + "-" + String.valueOf(productTimesArray[2]);
                    String endTimeString = String.valueOf(endTimeArray[0]) + "-" + String.valueOf(endTimeArray[1])
                            + "-" + String.valueOf(endTimeArray[2]);
                    // The tip from GiftProductUtils is used as a format string, filled with the
                    // effective date first and the end date second.
                    giftProductTips = String.format(productTip, productTimesString, endTimeString);

                    // When a ProxyActivity is on top, the dialog is posted with a 2500 ms delay;
                    // otherwise it is posted without one.
                    if (mTopActivity instanceof ProxyActivity) {
                        HandlerUtil.handleMessage(2500, giftProductDialogReceiver);
                    } else {
                        HandlerUtil.handleMessage(giftProductDialogReceiver);
                    }
                }
            }
        }
    }

    private class LoginCountLimitReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.d(TAG, "LoginCountLimitReceiver!");
            clearAllBookMarks();
        }


    }

    /**
     * init_support_sdks
     */
    private class InitReportSdksReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (null == intent) {
                Logger.d(TAG, "InitReportSdksReceiver, intent is null ,return");
                return;
            }

            Logger.d(TAG, "InitReportSdksReceiver!");
            String action = intent.getAction();
            // Adjust resume and pause reporting begins only after this broadcast; activities
            // resumed earlier are not reported to it.
            if ("action_init_support_sdks".equals(action)) {
                registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
            }
        }
    }

    private class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Network changes are ignored unless a main-process activity is in the foreground.
            if (!isAppOnForeground() || null == intent) {
                Logger.d(TAG, "App is not  onForeground or intent is null ,return");
                return;
            }

            //在闪屏页不检测网络状态
            if (!isEnterSplashScreen) {
                String action = intent.getAction();
                if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                    int netWorkType = NetWorkUtils.getCurrentNetType(context);
                    // Availability is checked only when getCurrentNetType returns 1, and a toast,
                    // throttled by toastShow, appears only if no network is available.
                    if (1 == netWorkType) {
                        boolean isConnected = NetWorkUtils.isNetworkAvailable(context);
                        if (!isConnected) {
                            App.toastShow(R.string.m_network_error, context);
                        }

                    }
                }
            }
        }
    }

    /**
     * 支持adjust生命周期
     */
    private static final class AdjustLifecycleCallbacks implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /**
     * True while a gift dialog object exists, a gift dialog is pending, or an offer was received
     * and not yet acknowledged by either button.
     */
    public boolean getGiftProductDialogShow(){
        return (mGiftProductDialog != null) || mNeedShowGiftProductDialog || mShowGiftProductDialog;
    }

    /**
     * Runs the upgrade callback once and drops it, returning whether one ran; the VIP button uses
     * the result to choose between upgrade and subscription.
     */
    private boolean goToUpgrade(){
        if(callBack != null){
            callBack.onUpgrade();
            callBack = null;
            return true;
        }
        return false;
    }

    /**
     * Replaces any callback set earlier; only the latest one is run.
     */
    public void setUpgradeCallBack(UpgradeCallBack callBack){
        this.callBack = callBack;
    }

    public interface UpgradeCallBack{
        void onUpgrade();
    }

    public void setShowUpgradeDialog(boolean showUpgradeDialog) {
        isShowUpgradeDialog = showUpgradeDialog;
    }

    public boolean isShowUpgradeDialog() {
        return isShowUpgradeDialog;
    }
}
