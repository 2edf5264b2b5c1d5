package com.huawei.videocloud.ui.content.secondary.vod.adapter.listener;

/**
 * Told when a recommended title is tapped, before its detail opens.
 */
public interface RecommendClickListener {

    /**
     * A recommended title was tapped.
     */
    void clickedRecommendVod();
}
