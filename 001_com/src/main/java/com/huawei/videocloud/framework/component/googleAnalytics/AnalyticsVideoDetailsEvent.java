/*
 * An event preset with category "content_view"; the other fields start null.
 */
package com.huawei.videocloud.framework.component.googleAnalytics;

public class AnalyticsVideoDetailsEvent extends  AnalyticsEvent {
    public AnalyticsVideoDetailsEvent()
    {
        setCategory("content_view");
    }
}
