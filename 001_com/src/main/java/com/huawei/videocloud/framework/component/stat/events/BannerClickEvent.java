package com.huawei.videocloud.framework.component.stat.events;

/**
 * Stat event for a click on a banner or a discover category; all values are reported as strings.
 */
public class BannerClickEvent extends BaseEvent {
    private String userType; // user type
    private String contentName; // name of the clicked content

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    @Override
    public String getEventName() {
        // This is the id the collectors file the event under. Changing it reports under a new
        // name.
        return "banner_click";
    }
}
