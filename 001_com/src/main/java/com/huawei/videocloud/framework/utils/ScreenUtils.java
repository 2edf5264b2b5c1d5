package com.huawei.videocloud.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.IWindowManager;
import android.view.WindowManager;

import com.huawei.videocloud.framework.utils.system.EmuiUtils;
import com.huawei.videocloud.framework.utils.system.EnvironmentEx;
import com.elrotec.framework.plugable.Logger;

import java.lang.reflect.Method;

/**
 * <屏幕工具类<br>
 */

public final class ScreenUtils {
    /**
     * Tag for logging.
     */
    private static final String TAG = "ScreenUtils";

    /**
     * The Correction constant.
     */
    private static final float CORRECTION_CONSTANT = 0.5f;

    /**
     * Navigation bar height
     */
    public static final int NAVI_HEIGHT = loadNaviBarHeight();

    /**
     * The constant PM.
     */
    private static final PowerManager PM = (PowerManager) EnvironmentEx.getApplicationContext()
            .getSystemService(Context.POWER_SERVICE);

    /**
     * Cached smaller side of the display metrics, 0 until computed.
     */
    private static int sMetricsWidth = 0;

    /**
     * Instantiates a new Screen utils.
     */
    private ScreenUtils() {
    }

    /**
     * Gets screen size, this value is real value, without minus status bar and action bar,
     * and this value may include navi bar
     *
     * @param context the context
     * @return the t size
     */
    public static Point getScreenSize(Context context) {
        Point point = new Point();
        // The context must be an Activity, or this cast throws ClassCastException.
        WindowManager windowManager = ((Activity) context).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Point displayPoint = new Point();
            display.getRealSize(displayPoint);
            point.x = displayPoint.x;
            point.y = displayPoint.y;
        } else {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    // Before API 17 there is no getRealSize; the hidden raw-size methods are
                    // looked up by reflection, and any failure falls back to the size that
                    // excludes decor.
                    Method method = Display.class.getMethod("getRawHeight");
                    point.x = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                    point.y = (Integer) method.invoke(display);
                } else {
                    point.x = display.getWidth();
                    point.y = display.getHeight();
                }
            } catch (Exception e) {
                Logger.d(TAG, "getScreenSize, exception: " + e);
                point.x = display.getWidth();
                point.y = display.getHeight();
            }
        }
        return point;
    }

    /**
     * Get display metrics.
     *
     * @return the screen metrics technical data
     */
    private static DisplayMetrics getDisplayMetrics() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) EnvironmentEx.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(displayMetrics);
        } else {
            display.getMetrics(displayMetrics);
        }
        return displayMetrics;
    }

    /**
     * Get display metrics.
     *
     * @return the metrics width
     */
    public static int getDisplayMetricsWidth() {
        // The smaller side is cached for the life of the process, so it does not follow rotation;
        // 0 means it has not been computed yet.
        if (sMetricsWidth != 0) {
            Logger.i(TAG, "getDisplayMetricsWidth:  sMetricsWidth is not 0");
            return sMetricsWidth;
        }
        WindowManager windowManager = (WindowManager) EnvironmentEx.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Uses getMetrics rather than real metrics, so on devices with a navigation bar the value
        // can exclude it, unlike getDisplayMetrics.
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        sMetricsWidth = width < height ? width : height;
        return sMetricsWidth;
    }

    /**
     * Gets metrics height.
     *
     * @return the metrics height
     */
    public static int getDisplayMetricsHeight() {
        return getDisplayMetrics().heightPixels;
    }

    /**
     * dip换算成像素
     *
     * @param dipValue 需要转换的值
     * @return dip的像素值
     */
    public static int dip2px(float dipValue) {
        final float scale = getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 1.5 gives
        // 15.5, which becomes 15.
        return (int) (dipValue * scale + CORRECTION_CONSTANT);
    }

    /**
     * Gets display width.
     *
     * @return the display width
     */
    public static int getDisplayWidth() {
        return getDisplaySize().x;
    }

    /**
     * Gets display height.
     *
     * @return the display height
     */
    public static int getDisplayHeight() {
        return getDisplaySize().y;
    }

    /**
     * Gets display size using getSize of the default display.
     *
     * @return Point whose attributes x and y are width and height respectively, in pixels
     */
    private static Point getDisplaySize() {
        WindowManager windowManager = (WindowManager) EnvironmentEx.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point ret = new Point();
        // getSize reports the app's usable area, which can be smaller than getScreenSize's real
        // size.
        display.getSize(ret);
        return ret;
    }

    /**
     * Is landscape boolean.
     *
     * @return the boolean
     */
    public static boolean isLandscape() {
        Configuration configuration = EnvironmentEx.getApplicationContext().getResources().getConfiguration();
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Is screen on boolean.
     *
     * @return the boolean
     */
    public static boolean isScreenOn() {
        return PM != null && PM.isScreenOn();
    }

    /**
     * Has navigation bar. Returns true if the query fails.
     *
     * @return the boolean
     */
    public static boolean hasNavigationBar() {
        // Uses hidden platform APIs. A failed remote call is treated as "has a bar", so layouts
        // reserve the space rather than risk overlap.
        IWindowManager windowManager = IWindowManager.Stub.asInterface(ServiceManager.getService(Context.WINDOW_SERVICE));
        try {
            if (windowManager != null && windowManager.hasNavigationBar(Display.DEFAULT_DISPLAY)) {
                return true;
            }
        } catch (RemoteException e) {
            Logger.e(TAG, "hasNavigationBar failed. ", e);
            return true;
        }
        return false;
    }

    /**
     * Gets status bar height.
     *
     * @return the status bar height
     */
    public static int getStatusBarHeight() {
        int result;
        Resources resources = EnvironmentEx.getApplicationContext().getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // If the "status_bar_height" resource is absent, the id is 0 and this call throws
        // Resources.NotFoundException.
        result = resources.getDimensionPixelSize(resourceId);
        return result;
    }

    /**
     * Gets action bar height.
     *
     * @return the action bar height
     */
    public static int getActionBarHeight() {
        int actionBarHeight;
        TypedValue tv = new TypedValue();
        Resources resources = EnvironmentEx.getApplicationContext().getResources();
        // Prefers the EMUI vendor dimension when present and falls back to the theme's
        // actionBarSize otherwise.
        if (resources.getIdentifier("emui_action_bar_default_height", "dimen", "androidhwext") != 0) {
            actionBarHeight = resources.getDimensionPixelSize(resources.
                    getIdentifier("emui_action_bar_default_height", "dimen", "androidhwext"));
        } else {
            EnvironmentEx.getApplicationContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, resources.getDisplayMetrics());
        }
        return actionBarHeight;
    }

    /**
     * Is navigation bar hide boolean.
     *
     * @return the boolean
     */
    public static boolean isNaviBarHide() {
        boolean isNaviBarHide = false;
        // Newer EMUI (above 9) on API 17+ stores the flag in Global settings; older systems store
        // it in System settings. Only the exact value "1" means hidden.
        if (EmuiUtils.VERSION.EMUI_SDK_INT > 9
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            isNaviBarHide = "1"
                    .equals(Settings.Global.getString(EnvironmentEx.getApplicationContext().getContentResolver(),
                            "navigationbar_is_min"));
        } else {
            isNaviBarHide = "1"
                    .equals(Settings.System.getString(EnvironmentEx.getApplicationContext().getContentResolver(),
                            "navigationbar_is_min"));
        }
        Logger.i(TAG, "is navigation bar hide " + isNaviBarHide);
        return isNaviBarHide;
    }

    /**
     * Gets the navigation bar height
     *
     * @return the navigation bar height
     */
    public static int loadNaviBarHeight() {
        int height = 0;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            // Reads the resource id from the internal R class by reflection; any failure leaves
            // the height at 0.
            Object value = ReflectionUtils.getFieldValue(clazz, "navigation_bar_height", object);
            if (value != null) {
                int fieldValue = MathUtils.parseInt(value.toString(), 0);
                height = ResUtils.getDimensionPixelSize(fieldValue);
            }
        } catch (ClassNotFoundException e) {
            Logger.e(TAG, "loadNaviBarHeight failed: ", e);
        } catch (InstantiationException e) {
            Logger.e(TAG, "loadNaviBarHeight failed: ", e);
        } catch (IllegalAccessException e) {
            Logger.e(TAG, "loadNaviBarHeight failed: ", e);
        }
        return height;
    }

    /**
     * get height based on frame mode and width
     * @param width     width for calculation
     * @param frameMode 1 for 3:2, 2 for 16:9
     * @return calculated height
     */
    public static int getColumnViewHeight(int width, int frameMode) {
        switch (frameMode) {
            case 1:
                // Mode 1 is a tall frame: width 200 gives height 300. Mode 2 gives 200 * 9 / 16 =
                // 112, rounded down by integer division. Unknown modes give 0.
                return width * 3 / 2;
            case 2:
                return width * 9 / 16;
            default:
                return 0;
        }
    }
}
