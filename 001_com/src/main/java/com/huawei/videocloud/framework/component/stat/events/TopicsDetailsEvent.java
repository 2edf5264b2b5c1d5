package com.huawei.videocloud.framework.component.stat.events;

/**
 * Stat event for a topic page being opened; all values are reported as strings.
 */
public class TopicsDetailsEvent extends BaseEvent {
    private String userType; // user type
    private String source; // where the topic was opened from
    /**
     * This is the topic's name, while source is the page it was opened from.
     */
    private String topicsName; // topic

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

    public String getTopicsName() {
        return topicsName;
    }

    public void setTopicsName(String topicsName) {
        this.topicsName = topicsName;
    }

    @Override
    public String getEventName() {
        // This is the event id under which topic page views are filed.
        return "topics_details";
    }
}
