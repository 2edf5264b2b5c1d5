package com.huawei.videocloud.framework.component.stat.events;

/**
 * Stat event for the time a channel was watched; all values are reported as strings.
 */
public class LivePlayEvent extends BaseEvent {
    private String userType; // user type
    /**
     * source names the starting page, as in the other play events.
     */
    private String source; // page the play started from
    private String playTime; // time watched
    private String bitrate; // bitrate played
    private String channelName; // channel

    public String getUserType() {
        return userType;
    }

    public String getSource() {
        return source;
    }

    public String getPlayTime() {
        return playTime;
    }

    public String getBitrate() {
        return bitrate;
    }

    public String getChannelName() {
        return channelName;
    }

    @Override
    public String getEventName() {
        // This is the event id for watched channel time, distinct from video_play_time.
        return "live_play";
    }
}
