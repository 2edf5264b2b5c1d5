package com.huawei.videocloud.framework.component.stat.events;

/**
 * Stat event for the detail page of a video being opened; all values are reported as strings.
 */
public class VideoDetailsEvent extends BaseEvent {
    private String userType; // user type
    private String source; // where the detail was opened from
    /**
     * The spelling is all lower case, unlike movieType in the other video events, but it takes the
     * same kinds.
     */
    private String videotype; // movie, series or playlet
    private String contentName; // title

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

    public String getVideotype() {
        return videotype;
    }

    public void setVideotype(String videotype) {
        this.videotype = videotype;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    @Override
    public String getEventName() {
        // This is the event id for detail pages.
        return "video_details";
    }
}
