/*
 * Shows a loading indicator that is either a frame-by-frame animation or a line of text. The
 * constructors inflate the layout into this view and start the image animation right away.
 * showLoadText and showLoadImage then swap which child is visible and set the inner root's
 * background, while setWhiteAnim swaps in a second animation. The outer view itself is kept
 * transparent.
 */
package com.huawei.videocloud.framework.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.videocloud.framework.R;
import com.elrotec.framework.plugable.Logger;

/**
 * 加载view
 *
 */

public class LoadingBarView extends FrameLayout {
    private static final String TAG = "LoadingBarView";

    private View rootView;
    private ImageView ivLoading;
    private TextView loadText;
    private AnimationDrawable animationDrawable;
    private Context context;
    /**
     * Passes null attributes to the other constructor so that both paths run init.
     */
    public LoadingBarView(Context context) {
        this(context,null);
    }

    public LoadingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Must run after context is assigned, since inflation uses it; the layout's image must hold an
     * AnimationDrawable for the cast to succeed.
     */
    private void init(){
        LayoutInflater.from(context).inflate(R.layout.custom_loadingbar_layout,this,true);
        rootView = findViewById(R.id.root_view);
        ivLoading = (ImageView) findViewById(R.id.iv_loading);
        loadText = (TextView) findViewById(R.id.tv_loading);
        animationDrawable = (AnimationDrawable) ivLoading.getDrawable();
        animationDrawable.start();
        setBackgroundColor(Color.TRANSPARENT);

    }

    /**
     * Stops the first animation and shows the white one in its place; the new drawable is not
     * stored in animationDrawable. A missing resource is only logged, and the stopped drawable
     * stays shown.
     */
    public void setWhiteAnim() {
        animationDrawable.stop();
        try {
            AnimationDrawable loadAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.loadingview_white_anim);
            ivLoading.setImageDrawable(loadAnimation);
            loadAnimation.start();
        } catch (Resources.NotFoundException e) {
            Logger.e(TAG, "setWhiteAnim: " + e.getMessage());
        }
        setBackgroundColor(Color.TRANSPARENT);
    }
    /**
     * 显示加载文字
     * 文字加载背景底色透明
     */
    public void showLoadText(String textValue){
        // A null text returns before anything changes, so the image stays visible as it was.
        if (null == textValue) {
            Logger.d(TAG, "showLoadText: textValue is null return");
            return;
        }
        ivLoading.setVisibility(GONE);
        loadText.setText(textValue);
        loadText.setVisibility(VISIBLE);
        rootView.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * 显示加载图片
     * 图片加载时设置背景底色
     */
    public void showLoadImage(){
        ivLoading.setVisibility(VISIBLE);
        loadText.setVisibility(GONE);
        // Image mode gives the inner root the network_bg background, while text mode clears it to
        // transparent.
        rootView.setBackgroundColor(getResources().getColor(R.color.network_bg));
    }

    public TextView getLoadingText() {
        return loadText;
    }
}
