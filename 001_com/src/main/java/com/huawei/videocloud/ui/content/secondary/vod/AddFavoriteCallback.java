/*
 * Handles the result of an add-to-favourites request for one Vod on the detail page. On success it
 * logs a favourite event through the logger manager and marks the icon selected on the UI thread
 * through AddFavoriteSelectedRunnable. It then flags the Vod and its season entry as favourited,
 * posts an "add_favorite" bus message and shows a success toast. On failure it clears the icon
 * through AddFavoriteUnselectedRunnable and shows a failure toast. Both paths end by asking the
 * activity to refresh its favourite state.
 */
package com.huawei.videocloud.ui.content.secondary.vod;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.framework.component.eventbus.EventBusFactory;
import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.huawei.videocloud.framework.component.facebookLogger.FacebookLoggerManager;
import com.huawei.videocloud.framework.utils.ToastUtil;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.elrotec.plugable.api.mine.callback.IManagerFavoriteCallback;

import java.util.Map;

final class AddFavoriteCallback implements IManagerFavoriteCallback {

    /**
     * Package-visible so the runnables can reach the activity's favourite icon.
     */
    final PhoneVodDetailActivity activity;
    private final Vod vod;

    AddFavoriteCallback(PhoneVodDetailActivity phoneVodDetailActivity,
            Vod vod2) {
        this.activity = phoneVodDetailActivity;
        this.vod = vod2;
    }

    public final void onManagerResult(boolean arg0, Map<String, String> arg1) {
        // arg0 is the success flag; the map in arg1 is never read.
        if (arg0) {
            // Type 1 logs the current episode as a 1-based number, so episodeIndex 0 is sent as 1.
            // Type 0 always logs 1, and any other type logs no event.
            if (this.vod.getVodtype() == 1) {
                FacebookLoggerManager.getManager().sendEvent(
                        this.activity.createFavouriteEvent(
                                this.vod.getName(),
                                this.activity.episodeIndex + 1));
            } else if (this.vod.getVodtype() == 0) {
                FacebookLoggerManager.getManager().sendEvent(
                        this.activity.createFavouriteEvent(this.vod.getName(), 1));
            }
            this.activity.runOnUiThread(new AddFavoriteSelectedRunnable(this));
            this.vod.setFavorited(true);
            this.activity.updateSeasonFavorite(this.vod, true);
            EventBusFactory.getInstance().getCommon().getPublisher()
                    .post(new EventMessage("add_favorite"));
            ToastUtil.showLongToast(R.string.m_add_favorite_succ);
            this.activity.updateFavoriteState();
        } else {
            this.activity
                    .runOnUiThread(new AddFavoriteUnselectedRunnable(this));
            ToastUtil.showLongToast(R.string.m_add_favorite_fail);
            this.activity.updateFavoriteState();
        }
    }

}
