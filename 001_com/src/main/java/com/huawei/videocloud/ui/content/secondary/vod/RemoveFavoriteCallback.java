/*
 * Handles the result of a remove-from-favourites request for one Vod on the detail page. On
 * success it clears the icon on the UI thread through RemoveFavoriteUnselectedRunnable and posts a
 * "delete_favorite" bus message. It also shows a success toast and marks the Vod and its season
 * entry as not favourited. On failure it shows a failure toast and re-selects the icon through
 * RemoveFavoriteSelectedRunnable. Both paths end by refreshing the activity's favourite state.
 */
package com.huawei.videocloud.ui.content.secondary.vod;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.framework.component.eventbus.EventBusFactory;
import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.huawei.videocloud.framework.utils.ToastUtil;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.elrotec.plugable.api.mine.callback.IManagerFavoriteCallback;

import java.util.Map;

final class RemoveFavoriteCallback implements IManagerFavoriteCallback {

    /**
     * Package-visible so the runnables can reach the activity's favourite icon.
     */
    final PhoneVodDetailActivity activity;
    private final Vod vod;

    RemoveFavoriteCallback(PhoneVodDetailActivity phoneVodDetailActivity,
            Vod vod2) {
        this.activity = phoneVodDetailActivity;
        this.vod = vod2;
    }

    public final void onManagerResult(boolean arg0, Map<String, String> arg1) {
        if (arg0) {
            this.activity.runOnUiThread(new RemoveFavoriteUnselectedRunnable(
                    this));
            EventBusFactory.getInstance().getCommon().getPublisher()
                    .post(new EventMessage("delete_favorite"));
            ToastUtil.showLongToast(R.string.m_remove_favorite_succ);
            this.vod.setFavorited(false);
            this.activity.updateSeasonFavorite(this.vod, false);
            this.activity.updateFavoriteState();
        } else {
            ToastUtil.showLongToast(R.string.m_remove_favorite_fail);
            this.activity.runOnUiThread(new RemoveFavoriteSelectedRunnable(
                    this));
            this.activity.updateFavoriteState();
        }
    }

}
