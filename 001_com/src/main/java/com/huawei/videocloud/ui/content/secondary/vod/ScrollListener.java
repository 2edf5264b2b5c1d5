/*
 * Scroll listener for the detail page's MyScrollview that acts only when scrolling stops, calling
 * autoScrollAbled(false) on the activity's scroll view. ScrollTouchListener passes true again at
 * the next touch. The other callbacks do nothing.
 */
package com.huawei.videocloud.ui.content.secondary.vod;

import android.widget.ScrollView;

import com.huawei.videocloud.ui.content.secondary.vod.view.MyScrollview;

final class ScrollListener implements MyScrollview.OnScrollListener {

    private final PhoneVodDetailActivity activity;

    ScrollListener(PhoneVodDetailActivity phoneVodDetailActivity) {
        this.activity = phoneVodDetailActivity;
    }

    @Override
    public final void onScorllEnd(ScrollView view) {
    }

    @Override
    public final void onScrolling(ScrollView view, int scrollX, int scrollY,
            int oldx, int oldy) {
    }

    @Override
    public final void onScorllStart(ScrollView view) {
    }

    @Override
    public final void onScorllStop(ScrollView view) {
        this.activity.scrollView.autoScrollAbled(false);
    }

    @Override
    public final void onViewChanged(ScrollView view) {
    }

}
