package com.huawei.videocloud.framework.component.stat.events;

/**
 * Stat event for the synopsis of a video being shown; all values are reported as strings.
 */
public class DescriptionShowEvent extends BaseEvent {
    private String userType; // user type
    /**
     * movieType takes the same three kinds as in the other video events.
     */
    private String movieType; // movie, series or playlet
    private String movieName; // title

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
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

    @Override
    public String getEventName() {
        // This is the event id under which the collectors file synopsis views.
        return "description_show";
    }
}
