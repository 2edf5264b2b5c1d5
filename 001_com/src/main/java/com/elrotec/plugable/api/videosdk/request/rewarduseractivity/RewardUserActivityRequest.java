/*
 * Carries one points behavior for a user; user and behavior are fixed by the constructor, while
 * playDuration is set afterwards only for viewing reports.
 */
package com.elrotec.plugable.api.videosdk.request.rewarduseractivity;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

/**
 * 上报用户的积分行为.
 */
public class RewardUserActivityRequest extends BaseVideoRequest {

    private String userId;

    private String behavior;

    /**
     * 观看时长（秒），仅观看行为上报.
     */
    private int playDuration;

    /**
     * 构造函数.
     *
     * @param userId 用户标识
     * @param behavior 行为
     */
    public RewardUserActivityRequest(String userId, String behavior) {
        this.userId = userId;
        this.behavior = behavior;
    }

    /**
     * Left uncalled, playDuration stays 0.
     */
    public void setPlayDuration(int playDuration) {
        this.playDuration = playDuration;
    }
}
