package com.huawei.videocloud.framework.component.stat.events;

/**
 * Stat event for a call of a platform interface; all values are reported as strings.
 */
public class PlatformInterfaceCallEvent extends BaseEvent {
    private String userType; // user type
    private String interName; // interface path
    private String errorCodes; // result code
    /**
     * This is milliseconds as text; for example, a call of 350 ms is "350".
     */
    private String interDelay; // time the call took, in milliseconds

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getInterName() {
        return interName;
    }

    public void setInterName(String interName) {
        this.interName = interName;
    }

    public String getErrorCodes() {
        return errorCodes;
    }

    public void setErrorCodes(String errorCodes) {
        this.errorCodes = errorCodes;
    }

    public String getInterDelay() {
        return interDelay;
    }

    public void setInterDelay(String interDelay) {
        this.interDelay = interDelay;
    }

    @Override
    public String getEventName() {
        // This is the event id; it does not match the class name.
        return "interface_call";
    }
}
