package com.huawei.videocloud.ui.content.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.huawei.vc.telenor.R;

/**
 * The spinner of a "load more" footer: it turns a step at a time while the footer is pulled into
 * view, and keeps turning once loading starts.
 */
public class PullProgressView extends ImageView {

    /**
     * Degrees of one step.
     */
    private static final float STEP = 45f;

    /**
     * Whether the spinner keeps turning.
     */
    public boolean animating;

    public PullProgressView(Context context) {
        this(context, null);
    }

    public PullProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.pull_progress_spinner);
    }

    /**
     * Turns the spinner one step on.
     */
    public void rotateStep() {
        // The modulo keeps the angle within 0 to 360: eight steps of 45 degrees come back to 0,
        // e.g. 315 + 45 = 360, which becomes 0.
        setRotation((getRotation() + STEP) % 360f);
    }

    /**
     * @param repeat whether it keeps turning (else one turn)
     */
    public void startAnimation(boolean repeat) {
        RotateAnimation rotation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotation.setDuration(800);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setRepeatCount(repeat ? Animation.INFINITE : 0);
        startAnimation(rotation);
        // Set after the animation starts; a single turn leaves the flag false, because that turn
        // ends by itself after 800 ms.
        animating = repeat;
    }

    public void stopAnimation() {
        clearAnimation();
        animating = false;
    }
}
