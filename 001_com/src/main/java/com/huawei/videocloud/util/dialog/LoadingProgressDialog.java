/*
 * Shows a progress dialog with a looping frame animation in the view with id iv_loading. The
 * layout comes from the constructor: the detail layout if isFromDetail is set, else the caller's
 * layout id, else the default. onCreate loads a drawable chosen by skin. show() starts the
 * animation and dismiss() stops it. The back key or a touch outside closes it.
 */
package com.huawei.videocloud.util.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.framework.utils.AppUtils;
import com.elrotec.framework.plugable.Logger;

/**
 * Custom loading progress dialog.
 */
public class LoadingProgressDialog extends ProgressDialog
{
    private AnimationDrawable animation;
    private ImageView iv; // show loading animation
    private Context mContext;

    /**
     * -1 means no custom layout was given and the default is used.
     */
    private int mLayoutID = -1;

    private Boolean isFromDetail = false;
    private static final float INITIAL_BRIGHTNESS = 0.1f;

    private static final String TAG = "LoadingProgressDialog";

    public LoadingProgressDialog(Context context)
    {
        super(context);
        mContext = context;
    }
    
    public LoadingProgressDialog(Context context, int mLayoutID)
    {
        super(context);
        mContext = context;
        this.mLayoutID = mLayoutID;
    }
    
    public LoadingProgressDialog(Context context, Boolean isFromDetail) {
        super(context);
        mContext = context;
        this.isFromDetail = isFromDetail;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // isFromDetail wins over mLayoutID, so a detail dialog ignores any layout id.
        if(isFromDetail){
            setContentView(R.layout.loading_progress_detail_dialog);
        } else {
            if(-1 == mLayoutID){
                setContentView(R.layout.loading_progress_dialog);
            } else {
                setContentView(mLayoutID);
            }
        }
        // Any layout used must contain iv_loading; otherwise iv is null and setImageDrawable
        // throws.
        iv = (ImageView)this.findViewById(R.id.iv_loading);
        // If the drawable is missing, the error is only logged and animation stays null, so the
        // later start() in show() will throw.
        try
        {
            // The dark Telenor skin uses its own animation drawable; all other skins share the
            // default one.
            if(AppUtils.isTelnorDarkSkin()){
                animation = (AnimationDrawable)mContext.getResources().getDrawable(R.drawable.loadingview_anim_telnor_dark);
            }else{
                animation = (AnimationDrawable)mContext.getResources().getDrawable(R.drawable.loadingview_anim);
            }
           
        }
        catch (Resources.NotFoundException e)
        {
            Logger.e(TAG, e.getMessage());
        }

        iv.setImageDrawable(animation);

        setScreenBrightness();

        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
    }

    @Override
    public void show()
    {
        // super.show() runs onCreate on the first show, so the animation is loaded before start()
        // is called.
        super.show();
        animation.start();
    }

    @Override
    public void dismiss()
    {
        super.dismiss();
        // Checked because dismiss can run before onCreate or after the drawable failed to load.
        if (animation != null)
        {
            animation.stop();
        }
    }

    /**
     * Sets the dim amount behind the dialog.
     */
    private void setScreenBrightness()
    {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 0.1 only slightly darkens the screen behind the spinner.
        lp.dimAmount = INITIAL_BRIGHTNESS;
        window.setAttributes(lp);

    }

}
