package com.huawei.videocloud.framework.component.stat.events;

/**
 * Stat event for a login; all values are reported as strings.
 */
public class LoginStatisticsEvent extends BaseEvent {
    private String errorCode; // login result code
    private String source; // where the login was started
    private String movieName; // title that asked for the login
    private String movieType; // type of that title
    /**
     * Like every field here, the login time is held as text.
     */
    private String loginDelay; // time the login took
    private String simInfo; // SIM operator

    public String getErrorCode() {
        return errorCode;
    }

    public String getSource() {
        return source;
    }

    public String getMovieName() {
        return movieName;
    }

    public String getMovieType() {
        return movieType;
    }

    public String getLoginDelay() {
        return loginDelay;
    }

    public String getSimInfo() {
        return simInfo;
    }

    @Override
    public String getEventName() {
        // This is the event id; logouts are filed separately under "logout".
        return "login";
    }
}
