package com.huawei.videocloud.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.framework.utils.system.EnvironmentEx;
import com.elrotec.framework.plugable.Logger;

import java.util.Locale;

/**
 * <View utils><br>
 * View helpers shared by the screens, the layout direction of the app language, and small values
 * kept in the app's SharedPreferences file (see saveSPData and getSPData).
 */
public final class ViewUtils {
    private static final String TAG = "ViewUtils";

    /**
     * The SharedPreferences file that saveSPData and getSPData use.
     */
    private static final String SP_NAME = "view_utils_sp";

    /**
     * Absent until getIsFirstTimeEnterApp first runs; its absence is what marks the first entry.
     */
    private static final String SP_FIRST_TIME_ENTER_APP = "is_first_time_enter_app";

    private ViewUtils() {
    }

    /**
     * Find view by id in an activity.
     *
     * @param activity the activity
     * @param id       the view id
     * @return the view, or null when the activity has no such view
     */
    public static View findViewById(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Find view by id under a view.
     *
     * @param view the parent view
     * @param id   the view id
     * @return the view, or null when there is no such view
     */
    public static View findViewById(View view, int id) {
        return view.findViewById(id);
    }

    /**
     * Sizes the spacer view that stands in for the status bar: the status bar height on Android
     * 4.4 and later, where the window draws behind a translucent status bar, and no height before.
     *
     * @param statusBarView the spacer view
     */
    public static void compatibleTranslucentStatus(View statusBarView) {
        if (statusBarView == null) {
            Logger.w(TAG, "compatibleTranslucentStatus, no status bar view");
            return;
        }
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        // getLayoutParams is null for a view that has no layout params yet, so the view must come
        // from an inflated layout.
        layoutParams.width = ScreenUtils.getDisplayWidth();
        // KITKAT is API 19. Below it the height is 0, so the spacer takes no room.
        layoutParams.height = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? ScreenUtils.getStatusBarHeight() : 0;
        statusBarView.setLayoutParams(layoutParams);
    }

    /**
     * Lets the image follow the layout direction: with mirrored set, the drawable is drawn flipped
     * in a right-to-left layout (arrows point the reading way).
     *
     * @param imageView the image view
     * @param mirrored  whether the drawable mirrors in a right-to-left layout
     */
    public static void setImageAutoMirrored(ImageView imageView, boolean mirrored) {
        if (imageView == null) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        // setAutoMirrored exists only from API 19; on older versions the drawable is left
        // unmirrored.
        if (drawable != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            drawable.setAutoMirrored(mirrored);
        }
    }

    /**
     * Shows the text, or hides the view when the text is empty.
     *
     * @param textView the text view
     * @param text     the text
     */
    public static void showOrHideTextView(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gets the layout direction of the app language.
     *
     * @return View.LAYOUT_DIRECTION_LTR (0) or View.LAYOUT_DIRECTION_RTL (1)
     */
    public static int getSystemDirection() {
        Locale locale = EnvironmentEx.getApplicationContext().getResources().getConfiguration().locale;
        // Right-to-left languages such as Arabic or Urdu give 1.
        return TextUtils.getLayoutDirectionFromLocale(locale);
    }

    /**
     * Whether the app language is written left to right.
     *
     * @return the boolean
     */
    public static boolean isLeftToRight() {
        return getSystemDirection() == View.LAYOUT_DIRECTION_LTR;
    }

    /**
     * Whether texts that may be in a left-to-right language need their start alignment set
     * explicitly, which is so when the app language is written right to left.
     *
     * @return the boolean
     */
    public static boolean isNeedLTR() {
        return !isLeftToRight();
    }

    /**
     * Applies the app language ("cfg_app_system_lang") to the resources of a context before its
     * views are created. A missing language leaves the locale unchanged.
     *
     * @param context the context whose resources take the language
     */
    public static void switchLanguage(Context context) {
        String languageCode = (String) ConfigCenterWrapper.getInstance().get("cfg_app_system_lang");
        if (languageCode == null) {
            Logger.i(TAG, "switchLanguage, input language is null.");
            return;
        }
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        // Only the language is set, so the country and script of the previous locale are dropped.
        // Views created before this call keep their text.
        config.locale = new Locale(languageCode);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * Whether play URLs are to be pointed at the configured CDN address, which is so when a CDN
     * address ("cfg_cdn_url") is configured.
     *
     * @param context the context
     * @return the boolean
     */
    public static boolean getIsChagedCdnFlag(Context context) {
        Object cdnUrl = ConfigCenterWrapper.getInstance().get("cfg_cdn_url");
        // An entry that is not a String, or is empty, counts as no CDN.
        return cdnUrl instanceof String && !TextUtils.isEmpty((String) cdnUrl);
    }

    /**
     * Replaces the scheme and address (host and port) of a URL with those of the CDN address,
     * keeping the path and query, e.g. "http://10.0.0.1:8080/vod/a.m3u8?x=1" with
     * "https://cdn.example.com" gives "https://cdn.example.com/vod/a.m3u8?x=1". A CDN address
     * without a scheme keeps the URL's scheme, and any path in the CDN address is ignored.
     *
     * @param url    the URL
     * @param cdnUrl the CDN address
     * @return the rewritten URL, or the URL unchanged when either is empty or the URL has no
     * scheme
     */
    public static String replaceIpInUrl(String url, String cdnUrl) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(cdnUrl)) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        if (schemeEnd < 0) {
            Logger.w(TAG, "replaceIpInUrl, url has no scheme");
            return url;
        }
        String cdn = cdnUrl.trim();
        String cdnRoot = cdn.contains("://") ? cdn : url.substring(0, schemeEnd + 3) + cdn;
        int cdnRootEnd = indexOfPath(cdnRoot, cdnRoot.indexOf("://") + 3);
        return cdnRoot.substring(0, cdnRootEnd) + url.substring(indexOfPath(url, schemeEnd + 3));
    }

    /**
     * Whether this is the first time the app is entered: true on the first call after install,
     * false on every later call.
     *
     * @return the boolean
     */
    public static boolean getIsFirstTimeEnterApp() {
        SharedPreferences sp = EnvironmentEx.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Default true: a missing key means the app has not been entered before.
        boolean first = sp.getBoolean(SP_FIRST_TIME_ENTER_APP, true);
        if (first) {
            // apply writes to disk in the background, but the in-memory value changes at once, so
            // a second call in the same process already sees false.
            sp.edit().putBoolean(SP_FIRST_TIME_ENTER_APP, false).apply();
        }
        return first;
    }

    /**
     * Saves a value. Strings, integers, booleans, floats and longs are kept with their type;
     * another object is kept as its string form.
     *
     * @param context the context
     * @param key     the key
     * @param object  the value
     */
    public static void saveSPData(Context context, String key, Object object) {
        // All puts are committed together by the apply below, and the disk write is asynchronous.
        SharedPreferences.Editor editor = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // A null value is stored as the string "null".
            editor.putString(key, String.valueOf(object));
        }
        editor.apply();
    }

    /**
     * Reads a value saved by saveSPData. The type of the default says how the value is read; a
     * null default reads a string.
     *
     * @param context       the context
     * @param key           the key
     * @param defaultObject the value when none is saved
     * @return the saved value, or defaultObject
     */
    public static Object getSPData(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // A default of a different type than the saved value makes SharedPreferences throw
        // ClassCastException, e.g. a saved Integer read with a Long default.
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A default of any other type is read as its string form, matching how saveSPData stores
        // such objects.
        return sp.getString(key, defaultObject == null ? null : String.valueOf(defaultObject));
    }

    /**
     * The index where the path, query or fragment of a URL starts, or its length when it has none.
     */
    private static int indexOfPath(String url, int authorityStart) {
        // The scan starts after "://", so the slashes of the scheme are not taken for the path.
        for (int i = authorityStart; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c == '/' || c == '?' || c == '#') {
                return i;
            }
        }
        return url.length();
    }
}
