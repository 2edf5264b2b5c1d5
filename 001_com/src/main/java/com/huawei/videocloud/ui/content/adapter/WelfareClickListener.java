/*
 * Forwards a tap on a campaign card to the owning adapter's callback. It reads the callback at
 * click time, and does nothing when the callback is null or the tap comes too fast.
 */
package com.huawei.videocloud.ui.content.adapter;

import android.view.View;

import com.huawei.videocloud.util.StaticClass;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.data.Campaign;

final class WelfareClickListener implements View.OnClickListener {
    final HomeWelfareContentAdapter adapter;
    final Campaign campaign;

    WelfareClickListener(HomeWelfareContentAdapter homeWelfareContentAdapter,Campaign campaign) {
        adapter = homeWelfareContentAdapter;
        this.campaign = campaign;
    }

    @Override
    public void onClick(View v) {
        // The callback is checked before the fast-click guard, so a tap with no callback returns
        // before isFastClick is called.
        if (adapter.callback == null) {
            Logger.i("HomeWelfareContentAdapter", "onClick: callback is null return");
            return;
        }
        if (StaticClass.isFastClick()) {
            Logger.i("HomeWelfareContentAdapter", "click more view , but too fast, return");
            return;
        }
        // Hands over the campaign captured when the row was bound.
        adapter.callback.onCampaignClicked(campaign);
    }
}
