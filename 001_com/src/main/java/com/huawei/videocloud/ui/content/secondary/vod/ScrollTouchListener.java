/*
 * Calls autoScrollAbled(true) on the activity's scroll view at every touch, pairing with
 * ScrollListener, which passes false when scrolling stops.
 */
package com.huawei.videocloud.ui.content.secondary.vod;

import android.view.MotionEvent;
import android.view.View;

final class ScrollTouchListener implements View.OnTouchListener {

    private final PhoneVodDetailActivity activity;

    ScrollTouchListener(PhoneVodDetailActivity phoneVodDetailActivity) {
        this.activity = phoneVodDetailActivity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        this.activity.scrollView.autoScrollAbled(true);
        // Returning false lets the scroll view still handle the touch itself.
        return false;
    }

}
