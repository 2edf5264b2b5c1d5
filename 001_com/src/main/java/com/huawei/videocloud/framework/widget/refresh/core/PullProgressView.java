/*
 * Shows loading progress for the footer as a centred horizontal row that begins with a spinner
 * image built in code. Views placed in the layout inside this view follow the spinner. start shows
 * the spinner and can rotate it; stop only ends the rotation.
 */
package com.huawei.videocloud.framework.widget.refresh.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.videocloud.framework.R;

/**
 * Description:页脚的加载进度：转动的图标，后接布局中放入的视图（如提示文字）.
 */
public class PullProgressView extends LinearLayout {

    private final ImageView spinner;

    public PullProgressView(Context context) {
        this(context, null);
    }

    public PullProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        spinner = new ImageView(context);
        spinner.setImageResource(R.drawable.pull_progress_spinner);
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the spinner, turning.
     */
    public void start() {
        start(true);
    }

    /**
     * Shows the spinner.
     *
     * @param animate whether it turns
     */
    public void start(boolean animate) {
        spinner.setVisibility(View.VISIBLE);
        // start(false) shows a still spinner and removes any running rotation.
        if (!animate) {
            spinner.clearAnimation();
            return;
        }
        // A rotation is started only when none is attached, so repeated start() calls do not
        // restart the spin.
        if (spinner.getAnimation() == null) {
            // The pivot is the spinner's centre (0.5 of its own size). It turns once every 800 ms
            // at a steady speed and repeats without end.
            RotateAnimation rotation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotation.setDuration(800);
            rotation.setInterpolator(new LinearInterpolator());
            rotation.setRepeatCount(Animation.INFINITE);
            spinner.startAnimation(rotation);
        }
    }

    public void stop() {
        // The spinner stays visible after this call, and getAnimation becomes null, so the next
        // start() builds a new rotation.
        spinner.clearAnimation();
    }
}
