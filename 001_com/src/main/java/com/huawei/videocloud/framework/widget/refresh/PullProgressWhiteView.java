/*
 * Shows a white frame-by-frame loading animation inside a FrameLayout. Every constructor runs
 * init, which inflates the progress layout into this view and binds the animation drawable to its
 * image view. start() shows the image, runs the animation and sets a flag that isAnimationStarted
 * reports. stop() reverses all three steps. A refresh key can be stored, and it is only logged.
 */
package com.huawei.videocloud.framework.widget.refresh;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huawei.videocloud.framework.R;
import com.elrotec.framework.plugable.Logger;

public class PullProgressWhiteView extends FrameLayout {

    private static final String TAG = "PullProgressWhiteView";


    /**
     * Image view from the inflated layout that displays the animation drawable; start() and stop()
     * toggle its visibility.
     */
    private ImageView loadImagviewAnim;


    private String mRefreshKey;

    /**
     * 动画
     */
    private AnimationDrawable animation;

    /**
     * True only between start() and stop(); no other method changes it.
     */
    private boolean isAnimaStarted;

    public PullProgressWhiteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public PullProgressWhiteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PullProgressWhiteView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // attachToRoot is true, so the layout's children go straight under this FrameLayout, which
        // is why findViewById on this view finds them next.
        LayoutInflater.from(getContext()).inflate(
                R.layout.pull_to_refresh_progress_layout, this, true);

        loadImagviewAnim = (ImageView) findViewById(R.id.load_imagview_anim);
        try {
            // The cast assumes the resource is an animation list; a missing resource is logged
            // here rather than thrown to the caller.
            animation = (AnimationDrawable) getResources().getDrawable(R.drawable.loadingview_white_anim);
            loadImagviewAnim.setImageDrawable(animation);
        } catch (Resources.NotFoundException e) {
            Logger.e(TAG, e.getMessage());
        }
    }

    public void start() {

        loadImagviewAnim.setVisibility(View.VISIBLE);

        animation.start();

        isAnimaStarted = true;
    }

    public boolean isAnimationStarted() {
        return isAnimaStarted;
    }

    public int getLength() {
        return 4;
    }

    public void stop() {
        animation.stop();

        // INVISIBLE rather than GONE keeps the image's space, so the surrounding layout does not
        // shift when loading stops.
        loadImagviewAnim.setVisibility(View.INVISIBLE);

        isAnimaStarted = false;
    }

    public void refreshingSuccess() {

    }

    /**
     * The key is kept and logged; no other method in this class reads it.
     */
    public void refreshKey(String refreshKey) {
        mRefreshKey = refreshKey;
        Logger.d(TAG, "refreshKey: " + mRefreshKey);
    }
}
