/*
 * An event preset with category "app_start"; the other fields start null.
 */
package com.huawei.videocloud.framework.component.googleAnalytics;

public class AnalyticsAppStartEvent extends AnalyticsEvent {
    public AnalyticsAppStartEvent()
    {
        setCategory("app_start");
    }
}
