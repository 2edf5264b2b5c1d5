/*
 * Routes item clicks to the activity: positions below the list size select a season, and later
 * positions select an episode.
 */
package com.huawei.videocloud.ui.content.secondary.vod;

import android.view.View;
import android.widget.AdapterView;

import com.huawei.videocloud.sdk.mem.bean.Vod;

import java.util.List;

final class EpisodeItemClickListener implements AdapterView.OnItemClickListener {

    private final PhoneVodDetailActivity activity;
    private final List list;
    private final Vod vod;

    EpisodeItemClickListener(PhoneVodDetailActivity phoneVodDetailActivity,
            List list, Vod vod2) {
        this.activity = phoneVodDetailActivity;
        this.list = list;
        this.vod = vod2;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view,
            int index, long arg3) {
        // Positions past the list are rebased to episode indexes, so with 3 list items position 5
        // selects episode 2.
        if (index >= this.list.size()) {
            this.activity.selectEpisodeVod(this.vod,
                    index - this.list.size());
        } else {
            this.activity.selectSeasonVod(this.vod, index);
        }
    }

}
