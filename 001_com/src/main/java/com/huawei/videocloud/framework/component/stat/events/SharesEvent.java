package com.huawei.videocloud.framework.component.stat.events;

/**
 * Stat event for a share of a video; all values are reported as strings.
 */
public class SharesEvent extends BaseEvent {
    private String userType; // user type
    private String shareType; // where it was shared
    private String errorCodes; // "0" shared, "-1" failed
    /**
     * For an episode, movieName holds "series-episode" and id holds the series id, as in
     * CacheVideoEvent.
     */
    private String movieName; // title, "series-episode" for an episode
    private String id; // series id of an episode

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getErrorCodes() {
        return errorCodes;
    }

    public void setErrorCodes(String errorCodes) {
        this.errorCodes = errorCodes;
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
        // This is the event id under which shares are filed.
        return "share";
    }
}
