/*
 * Shows a looping loading animation taken from the skin-aware resources and lets callers pause and
 * resume it. init starts the animation right away. startAni and stopAni then drive it and record
 * the running state in isAnimaStarted.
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

import skin.support.content.res.SkinCompatResources;

/**
 * 自定义加载图标
 *
 */
public class LoadingCircleView extends FrameLayout {
    private static final String TAG = "LoadingCircleView";

    private ImageView loadingView;
    private AnimationDrawable animation;

    /**
     * Starts false even though init has already started the drawable, so the first startAni call
     * still calls start.
     */
    private boolean isAnimaStarted;

    public LoadingCircleView(Context context) {
        super(context);
        init();
    }

    public LoadingCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.custom_loading_circle_layout, this, true);
        loadingView = (ImageView) findViewById(R.id.iv_loading);
        try {
            // If this lookup throws, animation stays null, and the null checks in startAni and
            // stopAni skip it.
            animation = (AnimationDrawable) SkinCompatResources.getDrawable(getContext(), R.drawable.loadingview_anim);
            loadingView.setImageDrawable(animation);
            animation.start();
        } catch (Resources.NotFoundException e) {
            Logger.e(TAG, "init failed:" + e.getMessage());
        }
    }

    public void startAni() {
        if (!isAnimaStarted && animation != null) {
            animation.start();
        }
        isAnimaStarted = true;
    }

    public void stopAni() {
        if (animation != null) {
            animation.stop();
        }
        // Cleared even when animation is null, so isAnimationStarted reports false after any stop.
        isAnimaStarted = false;
    }

    public boolean isAnimationStarted() {
        return isAnimaStarted;
    }
}
