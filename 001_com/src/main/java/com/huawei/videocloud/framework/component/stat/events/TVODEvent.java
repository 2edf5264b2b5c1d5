package com.huawei.videocloud.framework.component.stat.events;

/**
 * Stat event for a pay-per-view purchase of a title; all values are reported as strings.
 */
public class TVODEvent extends BaseEvent {
    private String userType; // user type
    private String source; // where the purchase was started
    /**
     * This is the purchase result code as text.
     */
    private String errorCodes; // purchase result code
    private String movieName; // title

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

    @Override
    public String getEventName() {
        // This is the event id for pay-per-view purchases, distinct from package_purchase.
        return "tvod";
    }
}
