/*
 * Delivery policy of one ad placement: a placement type plus its media items. mediaInfos has no
 * initializer, so it is null when the data carries no list.
 */
package com.elrotec.plugable.api.videosdk.data;

import java.io.Serializable;
import java.util.List;

/**
 * 广告位的投放策略.
 */
public class AdPolicy implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 0表示启动广告.
     */
    private int placementType;

    private List<AdMediaInfo> mediaInfos;

    public int getPlacementType() {
        return placementType;
    }

    public List<AdMediaInfo> getMediaInfos() {
        return mediaInfos;
    }
}
