/*
 * Provides the shared base for the app's fragment-based screens: it applies the configured locale,
 * relaunches the app when the framework is not initialized, finishes on session-out or finish
 * broadcasts, and draws content behind a transparent status bar. It also shows and dismisses a
 * single loading dialog, turns network error codes into toasts, and forwards login results to
 * visible child fragments. Subclasses can opt into bottom padding that keeps content clear of the
 * navigation bar. They do this by setting mObservView and calling addViewObserv(). A global layout
 * listener then compares the real screen height with the visible frame and pads mObservView by the
 * navigation-bar height.
 */
package com.huawei.videocloud.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.videocloud.ability.http.NetworkExceptionHandler;
import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.adapter.conf.errors.ErrorInfo;
import com.huawei.videocloud.adapter.conf.errors.ErrorMessageFactory;
import com.huawei.videocloud.adapter.db.impl.HistoryDatabase;
import com.huawei.videocloud.controller.AsyncLoadTask;
import com.huawei.videocloud.framework.component.googleAnalytics.AnalyticsManager;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.framework.utils.ActivityHelper;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.framework.utils.NetStateUtils;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.ui.content.secondary.download.autodownload.AutoDownloader;
import com.huawei.videocloud.util.StaticClass;
import com.huawei.videocloud.util.ToastUtil;
import com.huawei.videocloud.util.ViewUtil;
import com.huawei.videocloud.util.dialog.LoadingProgressDialog;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.ThreadUtil;
import com.elrotec.plugable.api.usermgr.IServiceUserMgr;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

public abstract class BaseActivity extends FragmentActivity implements NetworkExceptionHandler {
    public static final String EXIT_APP_ACTION = "exit_app";
    /**
     * API level 28 (Android 9). On or above this level, notch height is subtracted in
     * getBottomKeyboardHeight().
     */
    private static final int PHONE_SDK_VERSION = 28;
    private static final String ERROR_MESSAGE_ANDROID = "android";
    private static final String ERROR_MESSAGE_JAVA = "java";
    private static final String HTTP_FORBIDDEN = "403";
    private static final String TAG = "BaseActivity";
    /**
     * Cached navigation-bar height in pixels. It is computed once, on the first padding request
     * that sees it still at zero.
     */
    private int mBottomKeyboardHeight;
    protected FlushStackReceiver mFlushStackBroadcast = null;
    /**
     * When true, the next non-403 error toast is suppressed; handleNetworkException then resets
     * the flag to false.
     */
    public boolean isBackPressed = false;
    /**
     * Set by addViewObserv(). Padding is applied only while this is true and the layout listener
     * asks for it.
     */
    protected boolean needSetBottomPadding;
    /**
     * True when onCreate finished the activity to relaunch the app. Subclasses can check it after
     * super.onCreate() and skip their own setup.
     */
    protected boolean noInitAndNeedRestart;
    protected View mObservView;
    protected boolean isPlayPush = false;
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;
    private boolean dismissUpdateDialog = false;
    private boolean mLoadingShow = false;
    private LoadingProgressDialog mWaitingDialog = null;
    /**
     * Result of isFullScreen() captured in onStop(). resetRootViewBottomPadding() uses it to
     * decide whether to detach the layout listener.
     */
    private boolean lastScreen = false;
    /**
     * call user mgr service api
     */
    protected IServiceUserMgr userMgrService;

    protected String getTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate() so the application resources already carry the configured
        // locale when views are inflated.
        switchLanguage();
        super.onCreate(savedInstanceState);
        ActivityHelper.addActivity(this);
        // Subclasses that return false from needFrameworkInit() skip this check. Otherwise an
        // uninitialized framework causes the launcher activity to start with CLEAR_TOP, and this
        // activity finishes before any view setup.
        if (needFrameworkInit() && !Framework.getInstance().isInitialized()) {
            Logger.d(TAG, "needFrameworkInit is true, framework unInit, reboot.");
            App.getContext().setRestartFromOdinNotInit(true);
            Intent intent = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(getBaseContext().getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            this.finish();
            noInitAndNeedRestart = true;
            return;
        }
        noInitAndNeedRestart = false;

        // The window background is cleared so that only the content views are visible behind the
        // transparent status bar set in onResume().
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        setOrientation();
        initFlushStackBroadcast();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the configured locale, because a configuration change can replace the locale
        // that switchLanguage() set earlier.
        switchLanguage();
    }

    protected boolean isTopActivity() {
        // Matches by substring. A top name such as "com.app.MainActivity" matches a subclass whose
        // simple name is "MainActivity".
        String topActivity = App.getContext().getTopActivityName();
        if(topActivity.contains(this.getClass().getSimpleName())){
            return true;
        } else {
            return false;
        }
    }

    public void loginFinish(final String loginType, final boolean isSuccess) {
        Logger.d(TAG, "loginFinish : ");
        // The auto-download settings sync runs on its own background thread. It starts even when
        // no fragment is there to notify.
        ThreadUtil.runOnNewBackgroundThread(new Runnable() {
            @Override
            public void run() {
                new AutoDownloader(BaseActivity.this.getApplicationContext()).syncAutoDownloadSettings();
            }
        });

        List<Fragment> children = getSupportFragmentManager().getFragments();
        if (ArrayUtils.isEmpty(children)) {
            return;
        }

        // Only fragments that are both BaseFragment instances and currently visible receive the
        // login result. Hidden or plain fragments are skipped.
        for (Fragment child : children) {
            if ((child instanceof BaseFragment) && child.isVisible()) {
                ((BaseFragment) child).loginFinish(loginType, isSuccess);
            }
        }
    }

    @Override
    protected void onResume() {
        Logger.d(TAG, getTag() + ", onResume!");
        AsyncLoadTask.clearLatNetworkErrorHint();
        super.onResume();
        // Passing true matters only on API 19–20; on API 21 and above the status bar is always
        // made transparent.
        setTranslucentStatus(true);
        if (!TextUtils.isEmpty(googleAnalyticScreenName())) {
            AnalyticsManager.getInstance().sendScreenName(googleAnalyticScreenName());
        }
    }

    @Override
    protected void onPause() {
        Logger.d(TAG, getTag() + ", onPause! lastScreen: " + lastScreen);
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Captured before super.onStop() so the value reflects the screen as it was when it
        // stopped.
        lastScreen = isFullScreen();
        Logger.d(TAG, getTag() + ", onStop, lastScreen: " + lastScreen);
        super.onStop();
        // When the flag set through setDismissUpdateDialog() is true, every stop sends this
        // broadcast through BroadcastManagerUtil.
        if (dismissUpdateDialog) {
            Intent intent = new Intent();
            intent.setAction("com.huawei.himovie.upfatedialog");
            BroadcastManagerUtil.sendBroadcast(this, intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityHelper.removeActivity(this);
        Logger.d(TAG, getTag() + " ======= onDestroy");
        // Unregisters from the application context, the same context initFlushStackBroadcast()
        // registered with. Clearing the field afterwards leaves no stale receiver reference.
        if (mFlushStackBroadcast != null) {
            BroadcastManagerUtil.unregisterReceiver(this.getApplication(), mFlushStackBroadcast);
        }
        mFlushStackBroadcast = null;
        StaticClass.recycleAll(this);
    }

    protected void setOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    protected boolean needFrameworkInit() {
        return true;
    }

    /**
     * Registers at most once per instance. Either action finishes this activity, so one broadcast
     * closes every open BaseActivity.
     */
    private void initFlushStackBroadcast() {
        if (null == mFlushStackBroadcast) {
            Logger.d(TAG, "=======baseActivity initFlus");
            mFlushStackBroadcast = new FlushStackReceiver();
            IntentFilter flushStackFilter = new IntentFilter();
            flushStackFilter.addAction("com.zbc.sessionout");
            flushStackFilter.addAction("com.zbc.acfinish");
            BroadcastManagerUtil.registerReceiver(this.getApplication(), mFlushStackBroadcast, flushStackFilter);
        }
    }

    private final class FlushStackReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                Logger.d(TAG, "intent is null or intent action is null return");
                return;
            }
            String action = intent.getAction();
            // both finish and session out close the activity
            if ("com.zbc.acfinish".equals(action) || "com.zbc.sessionout".equals(action)) {
                finish();
            }
        }
    }

    /**
     * Returns early in landscape, where height is less than width, and when there is no observed
     * view or its bottom padding is already zero. If the last stop was not full screen, it also
     * detaches the layout listener before clearing padding, so the padding is not reapplied.
     */
    protected void resetRootViewBottomPadding() {
        int[] screenDpi = getAccurateScreenDpi();
        if(screenDpi[1] < screenDpi[0]) {
            return;
        } else if (mObservView == null || mObservView.getPaddingBottom() == 0) {
            return;
        }
        Logger.d(TAG, "resetRootViewBottomPadding, lastScreen: " + lastScreen);
        if (!lastScreen) {
            removeViewObserv();
        }
        mObservView.setPadding(0, 0, 0, 0);
    }

    /**
     * This interface returns the page google analytics report name.
     */
    protected String googleAnalyticScreenName() {
        return null;
    }
    
    /**
     * Empty hook. Subclasses supply the behaviour.
     */
    protected void doKickOut() {
    }

    /**
     * Clear user data after logout.
     * 
     */
    protected void clearUserDataAfterLogout() {
        // Clears every entry of the local history database for this context.
        HistoryDatabase.getInstance(BaseActivity.this).deleteAll();
    }
    
    /**
     * Whether the page fills the screen.
     * 
     */
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    public void handleNetworkException(String code) {
        // The error info is looked up before the 403 check, even though 403 only logs.
        ErrorInfo errorInfo = ErrorMessageFactory.getErrorInfo(code);

        // 403
        if (HTTP_FORBIDDEN.equals(code)) {
            Logger.e(TAG, "NetworkException error code 403");
        } else {
            String message = errorInfo.errorMessage;
            // A message is toasted only if it is non-null and begins with neither "java" nor
            // "android"; any other message is shown as a long toast.
            if (message != null && !message.startsWith(ERROR_MESSAGE_JAVA)
                    && !message.startsWith(ERROR_MESSAGE_ANDROID)) {
                if (!isBackPressed) {
                    ToastUtil.showToastLong(this, message);
                }
                isBackPressed = false;
            }
        }
    }

    public void showWaitting() {
        // mLoadingShow keeps show() from being called twice. The dialog is created on first use
        // and reused afterwards.
        if (mLoadingShow) {
            Logger.i(TAG, "showWaitting: loading view is show return");
            return;
        }
        if (null == mWaitingDialog) {
            mWaitingDialog = new LoadingProgressDialog(this);
        }
        mWaitingDialog.setCancelable(true);
        mWaitingDialog.setCanceledOnTouchOutside(true);
        mWaitingDialog.show();
        mLoadingShow = true;
    }

    public void dismissWaiting() {
        // Does nothing unless showWaitting() set the flag, so it is safe to call when no dialog
        // was ever created.
        if (mLoadingShow) {
            mLoadingShow = false;
            mWaitingDialog.dismiss();
        }
    }

    /**
     * setDismissUpdateDialog
     * 
     * @param dismissUpdateDialog boolean
     */
    public void setDismissUpdateDialog(boolean dismissUpdateDialog) {
        this.dismissUpdateDialog = dismissUpdateDialog;
    }

    /**
     * setTranslucentStatus
     * 
     * @param on boolean
     */
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // On API 21 and above the `on` argument is ignored: the layout extends under the status
        // bar, and the status bar colour is set to 0, fully transparent. On API 19–20 only the
        // translucent-status flag is toggled; below 19 nothing changes.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0);
        } else if (Build.VERSION.SDK_INT >= 19) {
            if (on) {
                winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            } else {
                winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            }
            win.setAttributes(winParams);
        }

    }

    protected void switchLanguage() {
        // A null config value leaves the current locale unchanged. For example, "fr" becomes new
        // Locale("fr") on the application resources, which affects every activity that reads them.
        String languageCode = (String) ConfigCenterWrapper.getInstance().get("cfg_app_system_lang");
        if (languageCode == null) {
            Logger.i(TAG, "switchLanguage, input language is null.");
            return;
        }

        Logger.i(TAG, "switchLanguage, new language is " + languageCode);
        Resources resources = App.getContext().getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        config.locale = new Locale(languageCode);
        resources.updateConfiguration(config, dm);
    }

    /**
     * getBottomKeyboardHeight
     * 
     * @return ret int
     */
    protected int getBottomKeyboardHeight() {
        // The real screen height includes the navigation bar, while dm.heightPixels excludes it,
        // so the difference is the bar height. For example, real 2340, usable 2210 and a notch of
        // 80 give 2340 − 2210 − 80 = 50. On lower API levels or without a notch the result is 2340
        // − 2210 = 130.
        int[] screenHeight = getAccurateScreenDpi();
        WindowManager wm = getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        int keyHeight = 0;

        // for api 28 and has notch
        if (Build.VERSION.SDK_INT >= PHONE_SDK_VERSION && ViewUtil.getInstance().hasNotchInScreen(this)) {
            int notchHeihgt = ViewUtil.getInstance().getNotchHeight(this);
            Logger.d(TAG, "getBottomKeyboardHeight, screenHeight: " + screenHeight[1] + ", dm.heightPixels: "
                    + dm.heightPixels + ", notchHeight: " + notchHeihgt);
            keyHeight = screenHeight[1] - dm.heightPixels - notchHeihgt;
        } else {
            keyHeight = screenHeight[1] - dm.heightPixels;
        }
        return keyHeight;
    }

    /**
     * Returns {width, height} in real pixels from Display.getRealMetrics, called through
     * reflection. On any reflection failure it logs and returns {0, 0}.
     */
    private int[] getAccurateScreenDpi() {
        int[] resolutionRatio = new int[2];
        Display display;
        display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        try {
            Class c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            resolutionRatio[0] = dm.widthPixels;
            resolutionRatio[1] = dm.heightPixels;

        } catch (ClassNotFoundException e1) {
            Logger.e(TAG, "Exception message is ClassNotFoundException");
        } catch (NoSuchMethodException e2) {
            Logger.e(TAG, "Exception message is NoSuchMethodException");
        } catch (IllegalAccessException e3) {
            Logger.e(TAG, "Exception message is IllegalAccessException");
        } catch (InvocationTargetException e4) {
            Logger.e(TAG, "Exception message is InvocationTargetException");
        }

        return resolutionRatio;
    }

    /**
     * addViewObserv
     */
    public void addViewObserv() {
        if (mObservView == null) {
            Logger.d(TAG, "addViewObserv, obserView is null, ingore.");
            return;
        }

        // Padding is enabled here. The listener is built once and reused, so removeViewObserv()
        // can detach the same instance.
        needSetBottomPadding = true;
        if (mGlobalLayoutListener == null) {

            mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    int[] screenHeight = getAccurateScreenDpi();
                    // landscape: no bottom padding
                    if(screenHeight[1] < screenHeight[0]) {
                        setRootViewBottomPadding(false);
                    } else if (screenHeight[1] > computeUsableHeight()) {
                        setRootViewBottomPadding(true);
                    } else {
                        setRootViewBottomPadding(false);
                    }
                }
            };
        }
        mObservView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    /**
     * removeViewObserv
     */
    public void removeViewObserv() {
        Logger.d(TAG, "removeViewObserv!");
        if (mObservView != null && mGlobalLayoutListener != null) {
            mObservView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        }
    }

    /**
     * setRootViewBottomPadding
     * 
     * @param padding boolean
     */
    private void setRootViewBottomPadding(boolean padding) {
        // The height is cached only after a non-zero result, and padding is set only while the
        // current bottom padding is zero. Any other case resets all padding to zero.
        if (needSetBottomPadding && padding) {
            if (mBottomKeyboardHeight == 0) {
                mBottomKeyboardHeight = getBottomKeyboardHeight();
            }
            if (mObservView.getPaddingBottom() == 0) {
                Logger.d(TAG, "setRootViewBottomPadding : " + mBottomKeyboardHeight);
                mObservView.setPadding(0, 0, 0, mBottomKeyboardHeight);
            }
        } else {
            Logger.d(TAG, "setRootViewBottomPadding : " + 0);
            mObservView.setPadding(0, 0, 0, 0);
        }
    }
    
    private int computeUsableHeight() {  
        Rect r = new Rect();  
        mObservView.getWindowVisibleDisplayFrame(r);  

        // The bottom edge of the window's visible frame in screen coordinates, compared with the
        // real screen height.
        return r.bottom;  
    }  
       
    /**
     * Whether a login is needed.
     *
     * @return true if not logged in and the network is connected
     */
    public boolean needLogin() {
        // Requires both that no login has succeeded and that the network is connected. When
        // offline it returns false even if the user is logged out.
        if (!SessionService.getInstance().isLoginSuccess() && NetStateUtils.isNetworkConn(this)) {
            Logger.d(TAG, "login isLoginSuccess false ");
            return true;
        } else {
            Logger.d(TAG, "login isLoginSuccess true  or no netinfo ");
            return false;
        }
    }

}
