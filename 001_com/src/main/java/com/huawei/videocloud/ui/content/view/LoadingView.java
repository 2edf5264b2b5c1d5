/*
 * Shows the loading animation centred in the view. The animation runs only while the view is
 * attached and shown, and stops when it is detached or hidden.
 */
package com.huawei.videocloud.ui.content.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.framework.utils.AppUtils;

/**
 * The loading page of a content tab: the loading animation in the middle, running while the view
 * is shown.
 */
public class LoadingView extends FrameLayout {

    private final ImageView imageView;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        // The animation resource depends on whether the dark skin is in use.
        imageView.setImageResource(AppUtils.isTelnorDarkSkin() ? R.drawable.loadingview_anim_telnor_dark
                : R.drawable.loadingview_anim);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On attach, the animation starts only if this view is set visible; otherwise it is
        // stopped.
        animate(getVisibility() == VISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopped before detaching, so the animation does not keep running off screen.
        animate(false);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Guards against calls that arrive before the constructor assigns imageView. isShown also
        // covers hidden ancestors.
        if (imageView != null) {
            animate(isShown());
        }
    }

    private void animate(boolean run) {
        Drawable drawable = imageView.getDrawable();
        // Drawables that are not an AnimationDrawable are left alone.
        if (drawable instanceof AnimationDrawable) {
            if (run) {
                ((AnimationDrawable) drawable).start();
            } else {
                ((AnimationDrawable) drawable).stop();
            }
        }
    }
}
