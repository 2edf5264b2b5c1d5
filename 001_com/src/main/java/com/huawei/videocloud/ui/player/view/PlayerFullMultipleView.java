/*
 * Full-screen variant of PlayerMultipleView. During initialization it marks itself as full screen,
 * shows the settings and lock buttons, and switches off PlayerCore's full-screen switch.
 * canControl always reports false. setPanelVisible shows or hides the speed and series controls
 * together.
 */
package com.huawei.videocloud.ui.player.view;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.videocloud.logic.impl.player.core.PlayerCore;
import com.huawei.videocloud.sdk.mem.bean.Vod;

public class PlayerFullMultipleView extends PlayerMultipleView {

    public PlayerFullMultipleView(Context context) {
        super(context);

    }

    public PlayerFullMultipleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerFullMultipleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected final void initViews() {
        // Set before super.initViews() so the flag is already true while the parent initializes.
        isFullScreen = true;
        super.initViews();
        settingBtn.setVisibility(VISIBLE);
        lockIV.setVisibility(VISIBLE);
        PlayerCore.setFullScreenSwitch(false);
    }

    @Override
    public final boolean canControl() {
        return false;
    }

    @Override
    public void setOfflineInitStatus(Vod vod) {
        super.setOfflineInitStatus(vod);
        if (vod != null && vod.getName() != null) {
            // Pads each middle dot in the name with two spaces on each side, so "A·B" becomes "A
            // ·  B". A null vod or name leaves the title unchanged.
            movieNameTV.setText(vod.getName().replace("\u00b7", "  \u00b7  "));
        }
    }

    /**
     * Records whether the series panel is shown and sets the speed icon and series label to
     * VISIBLE or GONE to match.
     */
    public final void setPanelVisible(boolean isSeriesShown) {
        this.isSeriesShown = isSeriesShown;

        if (isSeriesShown) {
            speedIV.setVisibility(VISIBLE);
            seriesTV.setVisibility(VISIBLE);
        } else {
            speedIV.setVisibility(GONE);
            seriesTV.setVisibility(GONE);
        }
    }


}
