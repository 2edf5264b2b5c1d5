package com.huawei.videocloud.framework.component.stat.events;

/**
 * Stat event for a finished or failed download of a video; all values are reported as strings.
 */
public class CacheVideoEvent extends BaseEvent {
    private String userType; // user type
    /**
     * Every field is text, so a numeric code must be converted before it is set.
     */
    private String errorCodes; // download result code
    private String bitrate; // downloaded definition
    private String movieType; // movie, series or playlet
    private String movieName; // title, "series-episode" for an episode
    /**
     * This is set for episodes, whose movieName joins series and episode; id keeps the series
     * itself apart.
     */
    private String id; // series id of an episode

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getErrorCodes() {
        return errorCodes;
    }

    public void setErrorCodes(String errorCodes) {
        this.errorCodes = errorCodes;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getEventName() {
        // This is the event id; the other fields ride along as its values.
        return "cache_video";
    }
}
