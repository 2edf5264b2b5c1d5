/*
 * Carries a player event id together with an error info and a numeric code, which callers set
 * through its public fields.
 */
package com.huawei.videocloud.ui.player.bean;

import com.huawei.videocloud.adapter.conf.errors.ErrorInfo;
import com.huawei.videocloud.logic.impl.player.core.constant.EnumDmpPlayerEventId;

public final class PlayerEventInfo {
    private EnumDmpPlayerEventId eventId;
    public ErrorInfo config;
    public int code;

    public PlayerEventInfo(EnumDmpPlayerEventId eventId) {
        this.eventId = eventId;
    }

}
