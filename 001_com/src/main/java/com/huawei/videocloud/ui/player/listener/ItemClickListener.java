/*
 * Callback that receives the clicked Vod and its position in the list.
 */
package com.huawei.videocloud.ui.player.listener;

import com.huawei.videocloud.sdk.mem.bean.Vod;

public interface ItemClickListener {
    void onItemClick(Vod vod, int position);
}
