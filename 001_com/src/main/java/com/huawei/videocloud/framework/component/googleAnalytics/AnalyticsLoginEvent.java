/*
 * An event preset with category "login"; the other fields start null.
 */
package com.huawei.videocloud.framework.component.googleAnalytics;

public class AnalyticsLoginEvent extends  AnalyticsEvent {
    public AnalyticsLoginEvent()
    {
        setCategory("login");
    }
}
