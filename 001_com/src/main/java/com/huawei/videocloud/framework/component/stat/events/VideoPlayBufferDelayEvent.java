package com.huawei.videocloud.framework.component.stat.events;

/**
 * Stat event for the time a play waited for buffering; all values are reported as strings.
 */
public class VideoPlayBufferDelayEvent extends BaseEvent {
    private String userType; // user type
    private String source; // where the play was started
    /**
     * This is seconds, unlike the millisecond delays of PlatformInterfaceCallEvent and
     * ShowHomeDelayEvent.
     */
    private String bufferingDuration; // buffering time, in seconds
    private String bitrate; // bitrate played
    private String movieType; // movie, series or playlet
    private String movieName; // title, "series-episode" for an episode
    /**
     * For an episode this is the series id; it plays the role that id plays in CacheVideoEvent and
     * SharesEvent.
     */
    private String fatherId; // series id of an episode

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getBufferingDuration() {
        return bufferingDuration;
    }

    public void setBufferingDuration(String bufferingDuration) {
        this.bufferingDuration = bufferingDuration;
    }

    public String getBitrate() {
        return bitrate;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public String getMovieType() {
        return movieType;
    }

    public void setMovieType(String movieType) {
        this.movieType = movieType;
    }

    public String getMovieName() {
        return movieName;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public String getFatherId() {
        return fatherId;
    }

    public void setFatherId(String fatherId) {
        this.fatherId = fatherId;
    }

    @Override
    public String getEventName() {
        // This is the event id; it does not match the class name.
        return "video_buffer_delay";
    }
}
