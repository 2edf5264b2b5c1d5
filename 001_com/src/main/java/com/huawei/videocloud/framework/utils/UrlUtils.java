package com.huawei.videocloud.framework.utils;

import android.net.Uri;

import com.huawei.videocloud.ability.util.StringUtils;
import com.elrotec.framework.plugable.Logger;

/**
 * <URL Utils<br>
 */
public class UrlUtils {
    /**
     * Tag for logging.
     */
    private static final String TAG = "UrlUtils";

    /**
     * Private constructor, static use only.
     */
    private UrlUtils() {
    }

    /**
     * Query params by url.
     *
     * @param url the url
     * @param key the key
     * @return the string
     */
    public static String queryParams(String url, String key) {
        String value = null;
        if (StringUtils.isEmpty(url) || StringUtils.isEmpty(key)) {
            return value;
        }
        // getQueryParameter throws for opaque URIs such as "mailto:x"; this is logged and null is
        // returned, as it is for empty input.
        Uri uri = Uri.parse(url);
        if (uri != null) {
            try {
                value = uri.getQueryParameter(key);
            } catch (UnsupportedOperationException e) {
                Logger.i(TAG, "UnsupportedOperationException:" + url + ",key" + key);
            }
        }
        return value;
    }
}
