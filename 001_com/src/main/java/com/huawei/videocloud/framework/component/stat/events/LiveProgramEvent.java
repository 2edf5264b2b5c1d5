package com.huawei.videocloud.framework.component.stat.events;

/**
 * Stat event for the programme list of a channel being opened; all values are reported as strings.
 */
public class LiveProgramEvent extends BaseEvent {
    private String userType; // user type
    private String channelName; // channel

    public String getUserType() {
        return userType;
    }

    public String getChannelName() {
        return channelName;
    }

    @Override
    public String getEventName() {
        // This is the event id for opening a channel's programme list.
        return "live_program";
    }
}
