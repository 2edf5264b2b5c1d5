/*
 * An event preset with category "content_play"; the other fields start null.
 */
package com.huawei.videocloud.framework.component.googleAnalytics;

public class AnalyticsVideoPlayTimeEvent extends AnalyticsEvent {
    public AnalyticsVideoPlayTimeEvent()
    {
        setCategory("content_play");
    }
}
