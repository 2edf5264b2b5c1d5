package com.huawei.videocloud.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.huawei.videocloud.adapter.prefs.PreferenceHelper;
import com.huawei.videocloud.framework.component.eventbus.EventBusFactory;
import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.framework.utils.ScreenUtils;
import com.huawei.videocloud.logic.impl.login.LoginConfig;
import com.huawei.videocloud.sdk.mem.bean.NamedParameter;

import java.util.List;

/**
 * <Helpers shared by the screens><br>
 * Top config switches, click guard, poster sizes, and bitmap helpers for the player covers.
 */
public final class StaticClass {
    /**
     * Clicks closer than this many milliseconds to the last handled one are too fast.
     */
    private static final long FAST_CLICK_INTERVAL = 500L;

    private static final long TRANSLATE_DURATION = 200L;

    /**
     * Blur: the bitmap is scaled down by this factor, then box-blurred with this radius.
     */
    private static final int BLUR_SCALE = 8;

    private static final int BLUR_RADIUS = 6;

    /**
     * 0 means no click has been handled yet. elapsedRealtime counts from boot, so changing the
     * wall clock does not affect the guard.
     */
    private static long sLastClickTime;

    private StaticClass() {
    }

    /**
     * Whether a click comes too fast after the last handled one; a handled click restarts the
     * interval, a dropped one does not.
     *
     * @return true when the click is to be dropped
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // The first click always passes. With a click handled at 1000 ms, one at 1400 is dropped
        // and one at 1600 is handled, as it is measured from 1000.
        if (sLastClickTime != 0 && now - sLastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }

    /**
     * Gets the height of a poster or banner of a given width.
     *
     * @param width     the width
     * @param frameMode 1 for a 2:3 portrait poster, 2 for a 16:9 landscape one
     * @return the height, 0 for another mode
     */
    public static int getAdbannerHeight(int width, int frameMode) {
        return ScreenUtils.getColumnViewHeight(width, frameMode);
    }

    /**
     * Gets the value of a named parameter (a vod's extension info).
     *
     * @param parameters the parameters, may be null
     * @param key        the name
     * @return the value of the first parameter with that name, or null when there is none
     */
    public static String getNamedParameterValue(List<NamedParameter> parameters, String key) {
        if (parameters == null) {
            return null;
        }
        for (NamedParameter parameter : parameters) {
            // Null entries are skipped. TextUtils.equals lets a null key match a parameter whose
            // key is null.
            if (parameter != null && TextUtils.equals(key, parameter.getKey())) {
                return parameter.getValue();
            }
        }
        return null;
    }

    /**
     * Gets the first entry of a list in one string, e.g. the first URL of a picture's
     * comma-separated URLs: ("a.jpg,b.jpg", ",") gives "a.jpg".
     *
     * @param text      the list
     * @param separator the separator
     * @return the first entry, "" for null
     */
    public static String spliteString(String text, String separator) {
        if (text == null) {
            return "";
        }
        // A null or empty separator gives the whole text, since indexOf("") would be 0 and give
        // "".
        int index = TextUtils.isEmpty(separator) ? -1 : text.indexOf(separator);
        return index < 0 ? text : text.substring(0, index);
    }

    /**
     * Whether banners hide their names ("cfg_top_hide_banner_name" is "1").
     *
     * @return the boolean
     */
    public static boolean hideBannerName() {
        // A missing key or any other value shows the names.
        return "1".equals(ConfigCenterWrapper.getInstance().get("cfg_top_hide_banner_name"));
    }

    /**
     * Whether downloads are offered. Like the other support switches of the top config, only "0"
     * turns it off.
     *
     * @return the boolean
     */
    public static boolean isDownLoadOpen() {
        return isSwitchOn("top_cfg_support_download");
    }

    public static boolean isFaqOpen() {
        return isSwitchOn("cfg_top_support_faq");
    }

    public static boolean isFeedBackOpen() {
        return isSwitchOn("cfg_top_support_feedback");
    }

    public static boolean supportAgreement() {
        return isSwitchOn("cfg_top_support_agreement");
    }

    /**
     * Gets the base URL of the FAQ and feedback pages, the mobile web server, without a trailing
     * slash.
     *
     * @return the URL, or null when none is configured
     */
    public static String userReback() {
        // The configured value must be a String or null for this cast.
        String url = (String) ConfigCenterWrapper.getInstance().get("cfg_mobile_web_base_url");
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /**
     * Whether a category is the first home tab that is not a playlet tab. The home tabs are the
     * category ids the pager stored, in order, under "categoryId".
     *
     * @param categoryId the category id
     * @return the boolean
     */
    public static boolean isFirstNonPlaylet(String categoryId) {
        String categoryIds = PreferenceHelper.getString("categoryId", "");
        // Splitting "" gives one empty entry, which is skipped, so no stored tabs gives false.
        // Only the first non-playlet id is compared.
        for (String id : categoryIds.split(",")) {
            if (!TextUtils.isEmpty(id) && !LoginConfig.getInstance().isPlaylet(id)) {
                return id.equals(categoryId);
            }
        }
        return false;
    }

    /**
     * Tells the app the home content is shown ("show_content"), once per main screen, as the
     * column pages do.
     */
    public static void sendHomeEvent() {
        // The event is posted only while the flag is false, and the flag is then set, so later
        // calls post nothing.
        if (!ViewUtil.getInstance().isContentViewLoadFinished()) {
            EventBusFactory.getInstance().getCommon().getPublisher().post(new EventMessage("show_content"));
            ViewUtil.getInstance().setContentViewLoadFinished(true);
        }
    }

    /**
     * Measures the window for the view scaling (see ViewUtil.init).
     */
    public static void initViewUtil() {
        ViewUtil.getInstance().init();
    }

    /**
     * Moves a view to a translation, animated, e.g. the tab indicator under the selected tab.
     *
     * @param view the view
     * @param toX  the x translation in pixels
     * @param toY  the y translation in pixels
     */
    public static void translateAnimation(View view, float toX, float toY) {
        if (view == null) {
            return;
        }
        // The translation is relative to the view's layout position, not its current one.
        view.animate().translationX(toX).translationY(toY).setDuration(TRANSLATE_DURATION).start();
    }

    /**
     * Gets a colour with another alpha.
     *
     * @param alpha the alpha, 0 (transparent) to 1 (opaque)
     * @param color the colour
     * @return the colour with that alpha
     */
    public static int getTranColor(float alpha, int color) {
        // Alpha is clamped to 0..1 before scaling, e.g. 0.5 gives 128 (127.5 rounded) and 1.5
        // gives 255. The colour's own alpha is replaced.
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
        return Color.argb(a, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Releases the images of a closing screen: drops drawables and empties the view groups of its
     * content, so its bitmaps can be freed at once.
     *
     * @param activity the screen
     */
    public static void recycleAll(Activity activity) {
        // The activity must not be null; the content view is the parent of the screen's layout.
        View content = activity.findViewById(android.R.id.content);
        if (content != null) {
            unbindDrawables(content);
        }
    }

    /**
     * Gets the bitmap of a drawable: its own bitmap when it has one, else a drawing of it at its
     * intrinsic size (at least 1 x 1).
     *
     * @param drawable the drawable
     * @return the bitmap
     */
    public static Bitmap drawable2Bitmap(Drawable drawable) {
        // The drawable's own bitmap is returned as it is, so the caller must not recycle it while
        // the drawable is in use.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Colour drawables and others report -1 for their size; createBitmap needs at least 1 x 1.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The new bounds stay on the drawable after this call.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Gets a blurred copy of a bitmap, for the backgrounds behind the player and the pay view. The
     * copy is smaller by BLUR_SCALE; it is shown stretched.
     *
     * @param source the bitmap
     * @return the blurred copy
     */
    public static Bitmap blur(Bitmap source) {
        // For example, a 1080 x 608 source gives 135 x 76; a side under 8 pixels becomes 1.
        int width = Math.max(source.getWidth() / BLUR_SCALE, 1);
        int height = Math.max(source.getHeight() / BLUR_SCALE, 1);
        // The mutable ARGB_8888 copy lets setPixels work and keeps the source untouched.
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] pass = new int[pixels.length];
        // Horizontal pass: rows of width pixels, neighbours 1 apart, rows width apart, into pass.
        boxBlur(pixels, pass, width, height, 1, width);
        // Vertical pass: columns of height pixels, neighbours width apart, columns 1 apart, back
        // into pixels. Together the two passes make a 13 x 13 box.
        boxBlur(pass, pixels, height, width, width, 1);
        small.setPixels(pixels, 0, width, 0, 0, width, height);
        return small;
    }

    /**
     * One pass of a box blur along lines of a pixel array: each pixel becomes the mean of the
     * pixels within BLUR_RADIUS along its line (clamped at the ends).
     *
     * @param in         the pixels
     * @param out        the blurred pixels
     * @param length     pixels per line
     * @param lines      number of lines
     * @param step       distance between neighbours on a line
     * @param lineStride distance between the starts of two lines
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int step, int lineStride) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStride;
            for (int i = 0; i < length; i++) {
                int a = 0;
                int r = 0;
                int g = 0;
                int b = 0;
                int count = 0;
                // The window holds up to 2 * 6 + 1 = 13 pixels but fewer at the ends (7 at i = 0),
                // hence division by count.
                for (int k = Math.max(0, i - BLUR_RADIUS); k <= Math.min(length - 1, i + BLUR_RADIUS); k++) {
                    int pixel = in[start + k * step];
                    // The unsigned shift keeps alpha in 0..255; each sum stays at most 13 * 255.
                    a += pixel >>> 24;
                    r += (pixel >> 16) & 0xFF;
                    g += (pixel >> 8) & 0xFF;
                    b += pixel & 0xFF;
                    count++;
                }
                out[start + i * step] = Color.argb(a / count, r / count, g / count, b / count);
            }
        }
    }

    /**
     * A support switch of the top config is on unless it is "0".
     */
    private static boolean isSwitchOn(String key) {
        // A missing key or any value other than the string "0" counts as on.
        return !"0".equals(ConfigCenterWrapper.getInstance().get(key));
    }

    private static void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            // Clearing the callback stops the drawable from holding the view.
            view.getBackground().setCallback(null);
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
        // AdapterView refuses removeAllViews, so it and its children are left alone.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                unbindDrawables(group.getChildAt(i));
            }
            // Children are unbound first, then removed.
            group.removeAllViews();
        }
    }
}
