/*
 * Singleton helper that rescales design-time pixel values to the real screen and sets up several
 * recurring views. init measures the real screen, turns it to match the orientation of the target
 * design size, and stores a width-based scale rate together with the display densities.
 * prepareScale chooses the target size from the device type and clears the init flag when that
 * type changes, so scaleView and getScaleRate re-run init lazily. The remaining helpers reuse the
 * stored rate and read ROM-specific notch data, episode and season labels, IMDB ratings, purchase
 * prompts and a battery bar.
 */
package com.huawei.videocloud.util;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemProperties;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.framework.utils.MathUtils;
import com.huawei.videocloud.framework.utils.RomAndFactoryUtils;
import com.huawei.videocloud.sdk.mem.bean.NamedParameter;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.ui.content.secondary.vod.view.VodSynopsisView;
import com.huawei.videocloud.ui.content.util.ColumnHelpUtils;
import com.huawei.videocloud.ui.mine.subscribe.view.BorderProgressView;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * Only instance creation is synchronized; every other field is read and written without locks.
 */
public class ViewUtil {
    /**
     * Tolerance for comparing densities and the scale rate against 1.
     */
    private static final float CONSTAINVALUE = 0.001f;
    /**
     * Tag key checked by the public scaleView: a view with any non-null tag under this key is left
     * unscaled.
     */
    private static final int IGNORE_SCALE = R.id.view_ignore_scale_tag;
    private static final float IMDB_MAX = 10.0f;
    private static final float IMDB_MIN = 1.0f;
    private static final int INVALID = Integer.MIN_VALUE;
    private static final int NOTCH_IN_SCREEN_VOIO = 32;
    private static final float REFERENCED_DENSITY = 1.0f;
    private static final float REFERENCED_FONT_DENSITY = 1.0f;
    private static final String TAG = "ViewUtil";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    private static volatile ViewUtil instance = null;
    /**
     * Starts as NONE so the first prepareScale sees a change to PHONE, resets the init flag and
     * sets the target size.
     */
    private DeviceType mDeviceType = DeviceType.NONE;
    private float mDensity;
    private float mFontDensity;
    private boolean mNeedScale;
    /**
     * Ratio of the oriented screen width to targetTvWidth, used for both horizontal and vertical
     * values; it stays 0 until init runs.
     */
    private float mScaleRate;
    private int mWindowHeight;
    private int mWindowWidth;
    /**
     * Design reference size. The defaults match PHONE, and prepareScale overwrites them whenever
     * the device type changes.
     */
    private int targetTvWidth = 1080;
    private int targetTvHeight = 1920;
    /**
     * Cleared by resetViewUtil; getScaleRate and scaleView call init while it is false.
     */
    private boolean isInitViewUtil = false;
    /**
     * Set by setDeviceType and cleared after each scaled view, so a type set by hand lasts only
     * until the next prepareScale.
     */
    private boolean isSetDeviceType = false;
    private boolean isContentViewLoadFinished = false;
    private boolean hasPhoneMain = false;

    /**
     * Double-checked locking: the unsynchronized check avoids taking the lock once the instance
     * exists.
     */
    public static ViewUtil getInstance() {
        if (instance == null) {
            synchronized (ViewUtil.class) {
                if (instance == null) {
                    instance = new ViewUtil();
                }
            }
        }
        return instance;
    }

    public float getDensity() {
        return this.mDensity;
    }

    /**
     * Example: a 1440x2560 screen against the 1080x1920 target gives a rate of 1440/1080 = 1.333
     * and mNeedScale true. A screen reported as 2560x1440 is swapped to 1440x2560 first.
     */
    public void init() {
        Context context = App.getContext();
        int[] size = getScreenSize(context);
        mWindowWidth = size[0];
        mWindowHeight = size[1];
        // A portrait target (width smaller than height) forces the shorter screen side into
        // mWindowWidth, and a landscape target forces the longer side, so the rate always compares
        // like with like.
        if (targetTvWidth < targetTvHeight) {
            if (mWindowWidth > mWindowHeight) {
                int exchange = mWindowWidth;
                mWindowWidth = mWindowHeight;
                mWindowHeight = exchange;
            }
        } else if (mWindowWidth < mWindowHeight) {
            int exchange2 = mWindowWidth;
            mWindowWidth = mWindowHeight;
            mWindowHeight = exchange2;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.mFontDensity = metrics.scaledDensity;
        this.mDensity = metrics.density;
        this.mNeedScale = false;
        // Scaling is skipped only when the screen exactly matches the target and both densities
        // are 1; any difference sets mNeedScale.
        if (mWindowWidth == this.targetTvWidth && mWindowHeight == this.targetTvHeight && Math.abs(this.mDensity - 1.0f) < CONSTAINVALUE && Math.abs(this.mFontDensity - 1.0f) < CONSTAINVALUE) {
            this.mNeedScale = false;
        } else {
            this.mNeedScale = true;
        }
        // Only width enters the rate, so on a screen with a different aspect ratio, heights are
        // scaled by the width ratio too.
        this.mScaleRate = (((float) mWindowWidth) * 1.0f) / ((float) this.targetTvWidth);
        // A rate within 0.001 of 1 turns scaling off even when the densities differ, so a
        // 1080-wide screen at density 3 keeps mNeedScale false.
        if (Math.abs(this.mScaleRate - 1.0d) <= CONSTAINVALUE) {
            this.mNeedScale = false;
        }
        Logger.i(TAG, "mNeedScale=" + this.mNeedScale);
        this.isInitViewUtil = true;
    }

    /**
     * getExternalFilesDir can return null when storage is unavailable; the resulting exception is
     * caught and null is returned.
     */
    public String getExternalFilesDirPath() {
        try {
            return App.getContext().getExternalFilesDir((String) null).getAbsolutePath();
        } catch (Exception e) {
            Logger.e("ViewUtil", "getExternalFilesDirPath failed.", e);
            return null;
        }
    }

    /**
     * Returns {0, 0} for a null context. On API 17 and later getRealSize includes system
     * decoration areas such as the navigation bar. Older APIs call the hidden raw-size methods by
     * reflection and keep the getWidth/getHeight values if the lookup fails.
     */
    public int[] getScreenSize(Context context) {
        int[] size = {0, 0};
        if (context != null) {
            Display d = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
            size[0] = d.getWidth();
            size[1] = d.getHeight();
            if (Build.VERSION.SDK_INT >= 17) {
                Point point = new Point();
                d.getRealSize(point);
                size[0] = point.x;
                size[1] = point.y;
            } else {
                try {
                    Method mGetRawH = Display.class.getMethod("getRawHeight", new Class[0]);
                    // Width is invoked before height, so a failure in the second invoke leaves the
                    // raw width paired with the non-raw height.
                    size[0] = ((Integer) Display.class.getMethod("getRawWidth", new Class[0]).invoke(d, new Object[0])).intValue();
                    size[1] = ((Integer) mGetRawH.invoke(d, new Object[0])).intValue();
                } catch (NoSuchMethodException e) {
                    Logger.d(TAG, "getRawHeight or getRawWidth has Exception:" + e.getMessage());
                } catch (IllegalAccessException e2) {
                    Logger.d(TAG, "getRawHeight or getRawWidth has Exception:" + e2.getMessage());
                } catch (InvocationTargetException e3) {
                    Logger.d(TAG, "getRawHeight or getRawWidth has Exception:" + e3.getMessage());
                }
            }
        }
        return size;
    }

    public int getWidth() {
        return this.mWindowWidth;
    }

    public int getHeight() {
        return this.mWindowHeight;
    }

    public boolean isContentViewLoadFinished() {
        return this.isContentViewLoadFinished;
    }

    public void setContentViewLoadFinished(boolean contentViewLoadFinished) {
        this.isContentViewLoadFinished = contentViewLoadFinished;
    }

    public boolean isHasPhoneMain() {
        return this.hasPhoneMain;
    }

    public void setHasPhoneMain(boolean value) {
        this.hasPhoneMain = value;
    }

    /**
     * ROM checks run in a fixed order and the first match decides. An unrecognised ROM reports no
     * notch, just as getNotchHeight then reports 0.
     */
    public boolean hasNotchInScreen(Context context) {
        if (RomAndFactoryUtils.isEmui()) {
            return hasNotchInHw(context);
        }
        if (RomAndFactoryUtils.isVivo()) {
            return hasNotchInVivo(context);
        }
        if (RomAndFactoryUtils.isOppo()) {
            return hasNotchInOppo(context);
        }
        if (RomAndFactoryUtils.isMiui()) {
            return hasNotchInXiaomi();
        }
        return false;
    }

    public int getNotchHeight(Context context) {
        if (RomAndFactoryUtils.isEmui()) {
            return getHwNotchHeight(context);
        }
        if (RomAndFactoryUtils.isVivo()) {
            return getVivoNotchHeight(context);
        }
        if (RomAndFactoryUtils.isOppo()) {
            return getOppoNotchHeight(context);
        }
        if (RomAndFactoryUtils.isMiui()) {
            return getXiaomiNotchHeight(context);
        }
        return 0;
    }

    /**
     * Calls a static vendor method through reflection. The listed reflective failures are logged
     * and produce false.
     */
    private boolean hasNotchInHw(Context context) {
        boolean ret = false;
        try {
            Class HwNotchSizeUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            ret = ((Boolean) HwNotchSizeUtil.getMethod("hasNotchInScreen", new Class[0]).invoke(HwNotchSizeUtil, new Object[0])).booleanValue();
        } catch (ClassNotFoundException e) {
            Logger.e(TAG, "hasNotchInHw: " + e.getMessage());
        } catch (NoSuchMethodException e2) {
            Logger.e(TAG, "hasNotchInHw: " + e2.getMessage());
        } catch (IllegalAccessException e3) {
            Logger.e(TAG, "hasNotchInHw: " + e3.getMessage());
        } catch (IllegalArgumentException e4) {
            Logger.e(TAG, "hasNotchInHw: " + e4.getMessage());
        } catch (InvocationTargetException e5) {
            Logger.e(TAG, "hasNotchInHw: " + e5.getMessage());
        }
        return ret;
    }

    private static boolean hasNotchInOppo(Context context) {
        // Checks for a vendor-specific system feature flag through PackageManager.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    private boolean hasNotchInVivo(Context context) {
        boolean ret = false;
        try {
            Class ftFeature = context.getClassLoader().loadClass("com.util.FtFeature");
            // Passes the literal 32, the same value as NOTCH_IN_SCREEN_VOIO, to the vendor feature
            // query; the target is the class itself because the method is static.
            ret = ((Boolean) ftFeature.getMethod("isFeatureSupport", new Class[]{Integer.TYPE}).invoke(ftFeature, new Object[]{32})).booleanValue();
        } catch (ClassNotFoundException e) {
            Logger.e(TAG, "hasNotchInVivo: " + e.getMessage());
        } catch (NoSuchMethodException e2) {
            Logger.e(TAG, "hasNotchInVivo: " + e2.getMessage());
        } catch (IllegalAccessException e3) {
            Logger.e(TAG, "hasNotchInVivo: " + e3.getMessage());
        } catch (IllegalArgumentException e4) {
            Logger.e(TAG, "hasNotchInVivo: " + e4.getMessage());
        } catch (InvocationTargetException e5) {
            Logger.e(TAG, "hasNotchInVivo: " + e5.getMessage());
        }
        return ret;
    }

    private boolean hasNotchInXiaomi() {
        // A missing property reads as 0, so only an explicit 1 reports a notch.
        return SystemProperties.getInt("ro.miui.notch", 0) == 1;
    }

    /**
     * Falls back to {0, 0} when reflection fails; getHwNotchHeight reads element 1 as the height.
     */
    private int[] getHwNotchSize(Context context) {
        int[] ret = {0, 0};
        try {
            Class HwNotchSizeUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            ret = (int[]) HwNotchSizeUtil.getMethod("getNotchSize", new Class[0]).invoke(HwNotchSizeUtil, new Object[0]);
        } catch (ClassNotFoundException e) {
            Logger.e(TAG, "getHwNotchSize: " + e.getMessage());
        } catch (NoSuchMethodException e2) {
            Logger.e(TAG, "getHwNotchSize: " + e2.getMessage());
        } catch (IllegalAccessException e3) {
            Logger.e(TAG, "getHwNotchSize: " + e3.getMessage());
        } catch (IllegalArgumentException e4) {
            Logger.e(TAG, "getHwNotchSize: " + e4.getMessage());
        } catch (InvocationTargetException e5) {
            Logger.e(TAG, "getHwNotchSize: " + e5.getMessage());
        }
        return ret;
    }

    private int getHwNotchHeight(Context context) {
        return getHwNotchSize(context)[1];
    }

    private int getVivoNotchHeight(Context context) {
        // Always reports 0 for this ROM, even when hasNotchInScreen returns true.
        return 0;
    }

    /**
     * Reads the system property by reflection and reduces it to four comma-separated fields,
     * taking the fourth as the height. For example, "[0,0:100,80]" becomes "0,0,100,80", which
     * gives 80. An empty property or any other field count gives 0.
     */
    private int getOppoNotchHeight(Context context) {
        String ret = "";
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            ret = (String) systemPropertiesClass.getMethod("get", new Class[]{String.class}).invoke(systemPropertiesClass.newInstance(), new Object[]{"ro.oppo.screen.heteromorphism"});
        } catch (ClassNotFoundException e) {
            Logger.e(TAG, "getOppoNotchHeight: " + e.getMessage());
        } catch (NoSuchMethodException e2) {
            Logger.e(TAG, "getOppoNotchHeight: " + e2.getMessage());
        } catch (InstantiationException e3) {
            Logger.e(TAG, "getOppoNotchHeight: " + e3.getMessage());
        } catch (IllegalAccessException e4) {
            Logger.e(TAG, "getOppoNotchHeight: " + e4.getMessage());
        } catch (IllegalArgumentException e5) {
            Logger.e(TAG, "getOppoNotchHeight: " + e5.getMessage());
        } catch (InvocationTargetException e6) {
            Logger.e(TAG, "getOppoNotchHeight: " + e6.getMessage());
        }
        if (StringUtil.isEmpty(ret)) {
            return 0;
        }
        String[] array = ret.replace(":", ",").replace("[", "").replace("]", "").split(",");
        if (array.length == 4) {
            // Parsed with the fallback argument 0.
            return MathUtils.parseInt(array[3], 0);
        }
        return 0;
    }

    /**
     * Uses the platform status bar height as the notch height; getIdentifier returns 0 when the
     * dimen is missing, which yields 0 here.
     */
    private int getXiaomiNotchHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Public entry point: null views and views tagged with IGNORE_SCALE are skipped with a
     * warning. Otherwise the device targets and init are brought up to date, then the stored rate
     * is applied.
     */
    public void scaleView(View view) {
        if (view == null) {
            Logger.w(TAG, "scaleView : view is null");
        } else if (view.getTag(IGNORE_SCALE) != null) {
            Logger.w(TAG, "scaleView : view ignore scale");
        } else {
            prepareScale();
            if (!this.isInitViewUtil) {
                init();
            }
            scaleView(view, this.mScaleRate);
        }
    }

    /**
     * Changes the view only when mNeedScale is set and the rate exceeds 0.001. The instanceof
     * checks are independent, so a subclass can match several of them.
     */
    private void scaleView(View view, float scaleRate) {
        prepareScale();
        if (!this.isInitViewUtil) {
            init();
        }
        if (this.mNeedScale && view != null && scaleRate > CONSTAINVALUE) {
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                // getTextSize is in pixels while setTextSize(float) takes sp, so dividing by
                // mFontDensity keeps the result in pixels. For example, 30 px at scaledDensity 3
                // and rate 1.333 becomes 13.33 sp, which is 40 px.
                textView.setTextSize((textView.getTextSize() * scaleRate) / this.mFontDensity);
                textView.setMaxWidth(getScaleNum(textView.getMaxWidth()));
            }
            if (view instanceof GridView) {
                GridView grid = (GridView) view;
                grid.setVerticalSpacing(getScaleNum(grid.getVerticalSpacing()));
                // Grids with these plain view tags get fixed design spacings of 144 or 40 scaled
                // from scratch, and their current horizontal spacing is ignored.
                if ("mRecommendEntryListGridView".equals(view.getTag())) {
                    grid.setHorizontalSpacing(getScaleNum(144));
                } else if ("playerSeriesGrideView".equals(view.getTag())) {
                    grid.setHorizontalSpacing(getScaleNum(40));
                } else {
                    grid.setHorizontalSpacing(getScaleNum(grid.getHorizontalSpacing()));
                }
            }
            if (view instanceof SeekBar) {
                SeekBar seekBar = (SeekBar) view;
                seekBar.setThumbOffset(getScaleNum(seekBar.getThumbOffset()));
            }
            if (view instanceof BorderProgressView) {
                BorderProgressView borderProgress = (BorderProgressView) view;
                int radius = borderProgress.getRadius();
                int padding = borderProgress.getLineWidth();
                borderProgress.setRadius(getScaleNum(radius));
                borderProgress.setLineWidth(getScaleNum(padding));
            }
            view.setPadding(getScaleNum(view.getPaddingLeft(), scaleRate), getScaleNum(view.getPaddingTop(), scaleRate), getScaleNum(view.getPaddingRight(), scaleRate), getScaleNum(view.getPaddingBottom(), scaleRate));
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null) {
                // -2 (WRAP_CONTENT) and -1 (MATCH_PARENT) are flags and must stay as they are.
                // Scaling -1 by 2.5 would give -2 after truncation and turn match-parent into
                // wrap-content.
                if (!(lp.width == -2 || lp.width == -1)) {
                    lp.width = getScaleNum(lp.width, scaleRate);
                }
                if (!(lp.height == -2 || lp.height == -1)) {
                    lp.height = getScaleNum(lp.height, scaleRate);
                }
            }
            // The margins are changed in place on the existing params object; setLayoutParams is
            // not called.
            if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                if (marginParams != null) {
                    marginParams.leftMargin = getScaleNum(marginParams.leftMargin, scaleRate);
                    marginParams.rightMargin = getScaleNum(marginParams.rightMargin, scaleRate);
                    marginParams.topMargin = getScaleNum(marginParams.topMargin, scaleRate);
                    marginParams.bottomMargin = getScaleNum(marginParams.bottomMargin, scaleRate);
                }
            }
            // After a view has been scaled, the next prepareScale goes back to getDeviceType
            // instead of a type set by hand.
            this.isSetDeviceType = false;
        }
    }

    /**
     * When the type changes, resetViewUtil makes the next init recompute the rate against the new
     * target. While isSetDeviceType is true the local type stays NONE, so a stored PHONE or PAD is
     * replaced by NONE and gets the 1080x1920 target.
     */
    private void prepareScale() {
        DeviceType deviceType = DeviceType.NONE;
        if (!this.isSetDeviceType) {
            deviceType = getDeviceType();
        }
        if (this.mDeviceType != deviceType) {
            this.mDeviceType = deviceType;
            resetViewUtil();
            if (this.mDeviceType == DeviceType.PHONE) {
                this.targetTvWidth = 1080;
                this.targetTvHeight = 1920;
            } else if (this.mDeviceType == DeviceType.PAD) {
                this.targetTvWidth = 2560;
                this.targetTvHeight = 1600;
            } else {
                this.targetTvWidth = 1080;
                this.targetTvHeight = 1920;
            }
        }
    }

    private DeviceType getDeviceType() {
        // Always reports PHONE.
        return DeviceType.PHONE;
    }

    /**
     * Integer.MIN_VALUE leaves that dimension unchanged. The method reads mScaleRate directly
     * instead of through getScaleRate, so init must have run first. It does nothing when the view
     * has no layout params.
     */
    public void setViewSize(View view, int width, int height) {
        int pxWidth = getScaleNum(width, this.mScaleRate);
        int pxHeight = getScaleNum(height, this.mScaleRate);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (width != Integer.MIN_VALUE) {
                lp.width = pxWidth;
            }
            if (height != Integer.MIN_VALUE) {
                lp.height = pxHeight;
            }
            view.setLayoutParams(lp);
        }
    }

    public void setViewSizeByHeight(View view, int width, int height) {
        // Scales by the height ratio instead of the width ratio. A 2400-high screen against the
        // 1920 target gives 1.25, so 100 becomes 125. The view's params must be
        // MarginLayoutParams.
        double rate = (1.0d * ((double) this.mWindowHeight)) / ((double) this.targetTvHeight);
        int pxWidth = (int) (((double) width) * rate);
        int pxHeight = (int) (((double) height) * rate);
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (width != Integer.MIN_VALUE) {
            marginParams.width = pxWidth;
        }
        if (height != Integer.MIN_VALUE) {
            marginParams.height = pxHeight;
        }
        view.setLayoutParams(marginParams);
    }

    /**
     * Arguments come in the order left, top, right, bottom, and all four are applied, with no
     * Integer.MIN_VALUE skip.
     */
    public void setViewPadding(View view, int left, int top, int right, int bottom) {
        view.setPadding(getScaleNum(left, this.mScaleRate), getScaleNum(top, this.mScaleRate), getScaleNum(right, this.mScaleRate), getScaleNum(bottom, this.mScaleRate));
    }

    /**
     * The argument order here is left, right, top, bottom, unlike setViewPadding.
     * Integer.MIN_VALUE skips a side, and the params must be MarginLayoutParams.
     */
    public void setViewMargin(View view, int left, int right, int top, int bottom) {
        int pxLeft = getScaleNum(left, this.mScaleRate);
        int pxRight = getScaleNum(right, this.mScaleRate);
        int pxTop = getScaleNum(top, this.mScaleRate);
        int pxBottom = getScaleNum(bottom, this.mScaleRate);
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (left != Integer.MIN_VALUE) {
            marginParams.leftMargin = pxLeft;
        }
        if (right != Integer.MIN_VALUE) {
            marginParams.rightMargin = pxRight;
        }
        if (top != Integer.MIN_VALUE) {
            marginParams.topMargin = pxTop;
        }
        if (bottom != Integer.MIN_VALUE) {
            marginParams.bottomMargin = pxBottom;
        }
        view.setLayoutParams(marginParams);
    }

    /**
     * Turns a design pixel size into sp for setTextSize. For example, 30 at rate 1.333 with
     * scaledDensity 3 gives 13.33 sp, which is 40 px.
     */
    public float formateTextSize(float size) {
        return (this.mScaleRate * size) / this.mFontDensity;
    }

    /**
     * Truncates the result and has no minimum of 1, unlike getScaleNum.
     */
    public int getWidthSize(int widthSize) {
        return (int) (((float) widthSize) * this.mScaleRate);
    }

    public int getScaleNum(int src) {
        return getScaleNum(src, this.mScaleRate);
    }

    private int getScaleNum(int src, float scaleRate) {
        float num = ((float) src) * scaleRate;
        // A positive value that scales below 1 becomes 1, so thin lines do not disappear. For
        // example, 1 * 0.5 = 0.5 gives 1. Zero stays 0, and negatives truncate toward zero, so -3
        // * 1.5 = -4.5 gives -4.
        return (num >= 1.0f || num <= 0.0f) ? (int) num : 1;
    }

    public static void requestFocus(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // Also calls requestFocusFromTouch so focus is taken even while the device is in touch
        // mode.
        view.requestFocusFromTouch();
    }

    /**
     * Hides the title and divider when the sitcom number is 0 or less or the vod type is 1002.
     * Otherwise it compares the number with the serialTotalNum extension value. If that value is
     * empty or not above the number, a "whole run" text is shown, in seasons when
     * getEpisodeTotalCount is non-zero and in episodes otherwise. If the number is smaller, an
     * "updated to" text is shown; for example, 5 against "10" shows the update text with 5.
     */
    public void setEpisodeTitleShow(Context context, Vod vod, TextView title, View divide) {
        if (context != null && vod != null && title != null) {
            int serialNumber = vod.getSitcomNumber();
            if (serialNumber <= 0 || ColumnHelpUtils.getVodType(vod) == 1002) {
                title.setVisibility(8);
                if (divide != null) {
                    divide.setVisibility(8);
                    return;
                }
                return;
            }
            String episode = StaticClass.getNamedParameterValue(vod.getExtensionInfo(), "serialTotalNum");
            title.setVisibility(0);
            if (divide != null) {
                divide.setVisibility(0);
            }
            if (StringUtil.isEmpty(episode)) {
                if (vod.getEpisodeTotalCount() != 0) {
                    title.setText(String.format(context.getResources().getString(R.string.m_his_all_seasons), new Object[]{String.valueOf(serialNumber)}));
                } else {
                    title.setText(String.format(context.getResources().getString(R.string.m_his_all_episodes), new Object[]{String.valueOf(serialNumber)}));
                }
            } else if (serialNumber >= MathUtils.parseInt(episode, 0)) {
                if (vod.getEpisodeTotalCount() != 0) {
                    title.setText(String.format(context.getResources().getString(R.string.m_his_all_seasons), new Object[]{String.valueOf(serialNumber)}));
                } else {
                    title.setText(String.format(context.getResources().getString(R.string.m_his_all_episodes), new Object[]{String.valueOf(serialNumber)}));
                }
            } else {
                title.setText(context.getString(R.string.m_detail_updateserials, new Object[]{Integer.valueOf(serialNumber)}));
            }
        }
    }

    public void updatePowerProgress(Context context, View progressBar, ImageView powerBolt, int power, int maxPower, boolean isCharging) {
        // Bar width is power/maxPower of 46 design pixels times the scale rate. For example,
        // 50/100 at rate 1.333 gives 30.67, which is cast to 30 px. A maxPower of 0 gives infinity
        // (or NaN when power is 0 too), which the int cast turns into Integer.MAX_VALUE or 0.
        float fWidth = ((1.0f * ((float) power)) / ((float) maxPower)) * (getInstance().getScaleRate() * 46.0f);
        if (progressBar != null) {
            ViewGroup.LayoutParams lp = progressBar.getLayoutParams();
            lp.width = (int) fWidth;
            progressBar.setLayoutParams(lp);
            progressBar.invalidate();
        }
        // The bolt icon and the bar colour change only when both views are present.
        if (powerBolt != null && progressBar != null) {
            if (isCharging) {
                powerBolt.setVisibility(0);
                progressBar.setBackgroundColor(context.getResources().getColor(R.color.power_progress_charge));
                return;
            }
            powerBolt.setVisibility(8);
            progressBar.setBackgroundColor(context.getResources().getColor(R.color.power_progress_common));
        }
    }

    /**
     * Runs init lazily, but it does not call prepareScale, so the target size is whatever the last
     * prepareScale left.
     */
    public float getScaleRate() {
        if (!this.isInitViewUtil) {
            init();
        }
        return this.mScaleRate;
    }

    public boolean isInitViewUtil() {
        return this.isInitViewUtil;
    }

    public String getSubscribeResultPrompt(Context context, String phase) {
        // A991 maps to purchase failed and A881 to in progress. 001 and 002 have their own
        // strings, and 004 to 008 share one. 003, any other value and null fall through to the
        // generic string.
        if (!"A991".equals(phase)) {
            return "A881".equals(phase) ? context.getResources().getString(R.string.m_detail_proceeding) : "001".equals(phase) ? context.getResources().getString(R.string.getorderstatus_001) : "002".equals(phase) ? context.getResources().getString(R.string.getorderstatus_002) : "003".equals(phase) ? context.getResources().getString(R.string.getorderstatus_other) : ("004".equals(phase) || "005".equals(phase) || "006".equals(phase) || "007".equals(phase) || "008".equals(phase)) ? context.getResources().getString(R.string.getorderstatus_004_008) : context.getResources().getString(R.string.getorderstatus_other);
        }
        return context.getResources().getString(R.string.d_purchase_failed);
    }

    /**
     * Portrait shows only the sitcom number; landscape shows "number.name" unless the name is
     * empty. The item at itemid is highlighted. In portrait this also swaps the background
     * drawable, while landscape changes only the text colour.
     */
    public void initSerialAdapterView(Context context, Vod vod, TextView tv, int position, int itemid, boolean isLand) {
        if (vod == null) {
            Logger.w(TAG, "initSerialAdapterView, no vod info in position " + position);
        } else if (context == null || tv == null) {
            Logger.w(TAG, "initSerialAdapterView, no context or no tv in position  " + position);
        } else {
            if (!isLand) {
                tv.setText("" + vod.getSitcomNumber());
            } else if (StringUtil.isEmpty(vod.getName())) {
                tv.setText("" + vod.getSitcomNumber());
            } else {
                tv.setText(vod.getSitcomNumber() + "." + vod.getName());
            }
            if (isLand) {
                if (position == itemid) {
                    tv.setTextColor(SkinCompatResources.getColor(context, R.color.c1));
                } else {
                    tv.setTextColor(SkinCompatResources.getColor(context, R.color.c6));
                }
            } else if (position == itemid) {
                tv.setTextColor(SkinCompatResources.getColor(context, R.color.c20));
                tv.setBackground(SkinCompatResources.getDrawable(context, R.mipmap.vod_episodes));
            } else {
                tv.setTextColor(SkinCompatResources.getColor(context, R.color.c2));
                tv.setBackgroundResource(R.color.c3);
            }
        }
    }

    /**
     * Unlike the episode version, the number shown is position + 1. The one exception is a
     * landscape item with an empty name, which falls back to the sitcom number.
     */
    public void initSeasonAdapterView(Context context, Vod vod, TextView tv, int position, int itemid, boolean isLand) {
        if (vod == null) {
            Logger.w(TAG, "initSeasonAdapterView, no vod info in position " + position);
        } else if (context == null || tv == null) {
            Logger.w(TAG, "initSeasonAdapterView, no context or no tv in position  " + position);
        } else {
            if (isLand) {
                if (StringUtil.isEmpty(vod.getName())) {
                    tv.setText("" + vod.getSitcomNumber());
                } else {
                    tv.setText((position + 1) + "." + vod.getName());
                }
                if (position == itemid) {
                    tv.setTextColor(SkinCompatResources.getColor(context, R.color.c1));
                } else {
                    tv.setTextColor(SkinCompatResources.getColor(context, R.color.c6));
                }
            } else {
                tv.setText("" + (position + 1));
                if (position == itemid) {
                    tv.setTextColor(SkinCompatResources.getColor(context, R.color.c20));
                    tv.setBackground(SkinCompatResources.getDrawable(context, R.mipmap.vod_episodes));
                } else {
                    tv.setTextColor(SkinCompatResources.getColor(context, R.color.c2));
                    tv.setBackgroundResource(R.color.c3);
                }
            }
        }
    }

    public void showVodDetailView(final Context context, final VodSynopsisView item, Vod vod) {
        // Any message the view sends to this Handler plays the exit animation. A Handler built
        // without a Looper binds to the calling thread's Looper, so this must run on a Looper
        // thread such as the main thread.
        item.setVod(vod, new Handler() {
            @Override
            public final void handleMessage(Message msg) {
                ViewUtil.this.outAnimation(context, item);
            }
        });
        enterAnimation(context, item);
    }

    public void enterAnimation(Context context, View view) {
        // The animation is attached before the visibility change, so it runs as the view appears.
        view.setAnimation(AnimationUtils.loadAnimation(context, R.anim.dialog_enter_anim));
        view.setVisibility(0);
    }

    public void outAnimation(Context context, View view) {
        // The animation is attached before hiding, so it runs as the view disappears.
        view.setAnimation(AnimationUtils.loadAnimation(context, R.anim.dialog_exit_anim));
        view.setVisibility(8);
    }

    /**
     * Does not set target sizes itself; prepareScale reacts to the change on the next scale.
     */
    public void setDeviceType(DeviceType type) {
        this.mDeviceType = type;
        this.isSetDeviceType = true;
    }

    public void getImdb(Vod vod, TextView tvImdb) {
        getViewImdb(vod, tvImdb, "");
    }

    /**
     * The view is hidden first and shown only when an IMDB entry parses into the range 1 to 10.
     * Unparseable values fall back to 0 and stay hidden. The value is rounded to one decimal, so
     * 7.86 gives round(78.6) = 79, shown as 7.9. With several IMDB entries, the last valid one
     * sets the text.
     */
    public void getViewImdb(Vod vod, TextView tvImdb, String pattern) {
        if (tvImdb != null) {
            tvImdb.setVisibility(8);
            if (vod != null) {
                List<NamedParameter> list = vod.getExtensionInfo();
                if (!ArrayUtils.isEmpty(list)) {
                    for (NamedParameter map : list) {
                        if ("IMDB".equals(map.getKey())) {
                            float imdb = MathUtils.parseFloat(map.getValue(), 0.0f);
                            if (imdb >= 1.0f && imdb <= 10.0f) {
                                tvImdb.setVisibility(0);
                                if (!StringUtil.isEmpty(pattern)) {
                                    tvImdb.setText(String.format(pattern, new Object[]{String.valueOf(((float) Math.round(10.0f * imdb)) / 10.0f)}));
                                } else if (!(1 == vod.getVodtype() || 2 == vod.getVodtype())) {
                                    tvImdb.setText(String.valueOf(((float) Math.round(10.0f * imdb)) / 10.0f));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Splits the first eight characters as 4, 2 and 2 digits. For example, "12345678" gives {1234,
     * 56, 78}. Input shorter than eight characters, or a prefix that parses to the fallback 0,
     * returns an empty array.
     */
    public int[] getEveryDataByDate(String cCurrentTime) {
        if (StringUtil.isEmpty(cCurrentTime) || cCurrentTime.length() < 8) {
            return new int[0];
        }
        int mDate = MathUtils.parseInt(cCurrentTime.substring(0, 8), 0);
        if (mDate == 0) {
            return new int[0];
        }
        int[] time = new int[3];
        time[0] = mDate / 10000;
        time[1] = (mDate - (time[0] * 10000)) / 100;
        time[2] = (mDate - (time[0] * 10000)) - (time[1] * 100);
        return time;
    }

    /**
     * Clears only the flag, so the next scaleView or getScaleRate call runs init again against the
     * current targets.
     */
    private void resetViewUtil() {
        this.isInitViewUtil = false;
    }

    /**
     * prepareScale maps PHONE and NONE to a 1080x1920 target and PAD to 2560x1600.
     */
    public enum DeviceType {
        NONE,
        PHONE,
        PAD
    }
}
