/*
 * Wraps an image URL and derives a Glide cache id from it. The EPG address is a static field
 * shared by every instance, so it must be set before ids are computed. When that address is set
 * and appears in the URL, the id is the URL with its authority removed. Otherwise the id is the
 * URL itself. Each download still uses the unchanged URL.
 */
package com.huawei.videocloud.framework.glidecache;

import android.net.Uri;

import com.huawei.videocloud.ability.util.StringUtils;
import com.elrotec.framework.plugable.Logger;

/**
 * 图片在glide缓存中的唯一id，仅去除了epg的uri
 */
public class GlideUrlNoEpgImage {
    private static final String TAG = "GlideUrlNoEpgImage";

    /**
     * Stays empty until setEpgUrl is called, and while it is empty every id equals its URL.
     */
    private static String epgUrl = "";

    private String imageUrl;

    public GlideUrlNoEpgImage(String imageUrl) {
        Logger.d(TAG, "GlideUrlNoEpgImage: imageUrl is " + imageUrl);
        this.imageUrl = imageUrl;
    }

    public static void setEpgUrl(String epgUrl) {
        Logger.d(TAG, "setEpgUrl: " + epgUrl);
        GlideUrlNoEpgImage.epgUrl = epgUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageId() {
        Logger.d(TAG, "epgUrl: " + epgUrl);
        if (StringUtils.isEmpty(epgUrl) || !imageUrl.contains(epgUrl)) {
            Logger.i(TAG, "epgUrl is empty or image url or not contains epgurl");
            return imageUrl;
        } else {
            Uri epg = Uri.parse(imageUrl);
            // String.replace removes every occurrence of the authority text in the URL, not only
            // the one right after the scheme.
            String removeEpgUrl = imageUrl.replace(epg.getAuthority(), "");
            Logger.d(TAG, "getImageId: " + removeEpgUrl);
            return removeEpgUrl;
        }
    }

}
