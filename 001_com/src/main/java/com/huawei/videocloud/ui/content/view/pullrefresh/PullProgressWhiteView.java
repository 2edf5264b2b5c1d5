/*
 * Shows a looping white loading animation inside a frame layout. Every constructor inflates the
 * same child layout and puts the animation drawable into its image view. startAnimation and
 * stopAnimation then switch the drawable and the image's visibility together.
 */
package com.huawei.videocloud.ui.content.view.pullrefresh;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huawei.vc.telenor.R;
import com.elrotec.framework.plugable.Logger;

public class PullProgressWhiteView extends FrameLayout
{
    private AnimationDrawable loadingDrawable;

    private ImageView loadingImage;

    public int getLength()
    {
        return 4;
    }

    private boolean animating;

    public PullProgressWhiteView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView();
    }

    public PullProgressWhiteView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    public PullProgressWhiteView(Context context)
    {
        super(context);
        initView();
    }

    /**
     * Inflates with attachToRoot set to true, so the layout's views become children of this frame
     * and findViewById can reach the image. If the drawable resource is not found, the error is
     * only logged and loadingDrawable stays null.
     */
    private void initView()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.pull_refreshing_progress_layout, this, true);
        loadingImage = (ImageView) findViewById(R.id.load_imagview_anim);
        try
        {
            loadingDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.loadingview_white_anim);
            loadingImage.setImageDrawable(loadingDrawable);
        }
        catch (Resources.NotFoundException e)
        {
            Logger.e("PullProgressWhiteView", e.getMessage());
        }
    }

    public final void startAnimation()
    {
        loadingImage.setVisibility(View.VISIBLE);
        loadingDrawable.start();
        animating = true;
    }

    /**
     * Leaves the image INVISIBLE rather than GONE, so the view keeps its laid-out size after
     * stopping.
     */
    public final void stopAnimation()
    {
        loadingDrawable.stop();
        loadingImage.setVisibility(View.INVISIBLE);
        animating = false;
    }
}
