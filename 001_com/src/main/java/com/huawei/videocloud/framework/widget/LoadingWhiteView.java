/*
 * Shows a white looping loading animation and lets callers pause and resume it. init inflates the
 * layout, attaches the drawable and starts it. startAni and stopAni then drive that same drawable
 * and record the state in isAnimaStarted.
 */
package com.huawei.videocloud.framework.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huawei.videocloud.framework.R;
import com.elrotec.framework.plugable.Logger;

public class LoadingWhiteView extends FrameLayout {
    private static final String TAG = "LoadingWhiteView";

    private ImageView loadingView;
    private AnimationDrawable animation;
    /**
     * Starts false even though init has started the drawable, so the first startAni call still
     * calls start.
     */
    private boolean isAnimaStarted;

    public LoadingWhiteView(Context context) {
        super(context);
        init();
    }

    public LoadingWhiteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.custom_loading_white_layout, this, true);
        loadingView = (ImageView) findViewById(R.id.iv_white_loading);
        try {
            animation = (AnimationDrawable) getResources().getDrawable(R.drawable.loadingview_white_anims);
            loadingView.setImageDrawable(animation);
        } catch (Resources.NotFoundException e) {
            Logger.e(TAG, "init failed: " + e.getMessage());
        }
        animation.start();
    }

    /**
     * start is called only while the flag is clear, that is on the first call and after each
     * stopAni.
     */
    public void startAni() {
        if (!isAnimaStarted) {
            animation.start();
        }
        isAnimaStarted = true;
    }

    public void stopAni() {
        animation.stop();
        isAnimaStarted = false;
    }

    public boolean isAnimationStarted() {
        return isAnimaStarted;
    }
}
