/*
 * A progress dialog whose content is replaced by a layout that holds an animated loading image. A
 * constructor picks the layout: the detail layout, a caller's layout id or the default. onCreate
 * inflates it and attaches the animation drawable, show starts the animation and dismiss stops it.
 * onCreate runs before show's start call because the dialog is created when it is first shown.
 */
package com.huawei.videocloud.framework.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.huawei.videocloud.framework.R;
import com.elrotec.framework.plugable.Logger;

/**
 * 自定义加载对话框
 *
 */
public class LoadingProgressDialog extends ProgressDialog {
    private static final String TAG = "LoadingProgressDialog";

    private static final float INITIAL_BRIGHTNESS = 0.1f;

    private Context mContext;
    private AnimationDrawable animation;
    private ImageView iv;
    /**
     * -1 means no custom layout; any other value goes straight to setContentView.
     */
    private int mLayoutID = -1;
    /**
     * Boxed flag that is unboxed in onCreate, so a null passed to the constructor throws there.
     */
    private Boolean isFromDetail = false;

    /**
     * 默认构造方法
     *
     * @param context context
     */
    public LoadingProgressDialog(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * 初始化LoadingProgressDialog，自定义布局文件id为layoutID.
     *
     * @param context  context
     * @param layoutID 布局文件id
     */
    public LoadingProgressDialog(Context context, int layoutID) {
        super(context);
        mContext = context;
        mLayoutID = layoutID;
    }

    public LoadingProgressDialog(Context context, Boolean isFromDetail) {
        super(context);
        mContext = context;
        this.isFromDetail = isFromDetail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The detail flag wins over a custom layout id. Any chosen layout must contain an
        // ImageView with id iv_loading.
        if (isFromDetail) {
            setContentView(R.layout.loading_progress_detail_dialog);
        } else if (-1 == mLayoutID) {
            setContentView(R.layout.loading_progress_dialog);
        } else {
            setContentView(mLayoutID);
        }
        iv = (ImageView) findViewById(R.id.iv_loading);
        try {
            // If this lookup fails, animation stays null, and show() then calls start on null.
            animation = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.loadingview_anim);
        } catch (Resources.NotFoundException e) {
            Logger.e(TAG, "get animation failed:" + e.getMessage());
        }

        iv.setImageDrawable(animation);
        setScreenBrightness();
        // Touches outside the dialog don't close it, but the back key can still cancel it.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    @Override
    public void show() {
        super.show();
        animation.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (animation != null) {
            animation.stop();
        }
    }

    private void setScreenBrightness() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // dimAmount runs from 0 (no dimming) to 1 (fully dark), so 0.1 only lightly dims the
        // screen behind the dialog.
        lp.dimAmount = INITIAL_BRIGHTNESS;
        window.setAttributes(lp);
    }

}
