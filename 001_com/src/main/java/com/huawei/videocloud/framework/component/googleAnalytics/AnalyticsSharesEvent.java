/*
 * An event preset with category "share"; the other fields start null.
 */
package com.huawei.videocloud.framework.component.googleAnalytics;

public class AnalyticsSharesEvent extends  AnalyticsEvent {
    public AnalyticsSharesEvent()
    {
        setCategory("share");
    }
}
