/*
 * An event preset with category "logout"; the other fields start null.
 */
package com.huawei.videocloud.framework.component.googleAnalytics;

public class AnalyticsLogoutEvent extends AnalyticsEvent{
    public AnalyticsLogoutEvent()
    {
        setCategory("logout");
    }
}
