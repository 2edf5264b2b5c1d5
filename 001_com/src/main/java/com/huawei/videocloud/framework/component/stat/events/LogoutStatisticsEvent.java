package com.huawei.videocloud.framework.component.stat.events;

/**
 * Stat event for a logout; all values are reported as strings.
 */
public class LogoutStatisticsEvent extends BaseEvent {
    private String errorCodes; // logout result code

    public String getErrorCodes() {
        return errorCodes;
    }

    @Override
    public String getEventName() {
        // This is the event id; the result code is the only value carried.
        return "logout";
    }
}
