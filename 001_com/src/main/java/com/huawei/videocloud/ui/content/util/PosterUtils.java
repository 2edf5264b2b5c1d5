package com.huawei.videocloud.ui.content.util;

import android.text.TextUtils;

/**
 * Picks the picture a terminal shows out of the operator's picture list (comma-separated
 * addresses, the phone's first, the pad's last).
 */
public final class PosterUtils {

    /**
     * The kind of terminal that shows the picture.
     */
    public enum Terminal {
        Phone,
        Pad
    }

    private PosterUtils() {
    }

    /**
     * @param terminal the terminal
     * @param pictureUrls the picture's addresses, comma-separated
     * @return the terminal's address, empty when there is none
     */
    public static String getPictureAdUrl(Terminal terminal, String pictureUrls) {
        if (TextUtils.isEmpty(pictureUrls)) {
            return "";
        }
        // A single address serves both terminals. For example, "a, b, c" gives "a" for Phone and
        // "c" for Pad.
        String[] urls = pictureUrls.split(",");
        String url = terminal == Terminal.Pad ? urls[urls.length - 1] : urls[0];
        // Removes the spaces around the commas.
        return url.trim();
    }
}
