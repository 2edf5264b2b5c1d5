package com.huawei.videocloud.framework.component.stat.events;

/**
 * Stat event for the time the home page took to show; all values are reported as strings.
 */
public class ShowHomeDelayEvent extends BaseEvent {
    private String userType; // user type
    /**
     * This is milliseconds as text, like interDelay in PlatformInterfaceCallEvent.
     */
    private String time; // time from start to home page, in milliseconds

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String getEventName() {
        // This is the event id for the home page start-up time.
        return "show_home_delay";
    }
}
