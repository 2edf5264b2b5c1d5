package com.huawei.videocloud.util;

import android.content.Context;

/**
 * <Density util><br>
 */
public final class DensityUtil {
    private DensityUtil() {
    }

    /**
     * Converts dp to pixels, rounded to the nearest pixel, e.g. 10 dp at density 1.5 gives 15.
     *
     * @param context context
     * @param dpValue the value in dp
     * @return the value in pixels
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // The cast truncates, so adding 0.5 rounds: 7 dp at 1.5 is 10.5, plus 0.5 gives 11.
        return (int) (dpValue * scale + 0.5f);
    }
}
