/*
 * An event preset with category "cache_content"; the other fields start null.
 */
package com.huawei.videocloud.framework.component.googleAnalytics;

public class AnalyticsCacheVideoEvent extends AnalyticsEvent {

    public AnalyticsCacheVideoEvent()
    {
        setCategory("cache_content");
    }
}
