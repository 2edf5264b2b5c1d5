/*
 * An event preset with category "buffer_play"; the other fields start null.
 */
package com.huawei.videocloud.framework.component.googleAnalytics;

public class AnalyticsBufferEvent extends AnalyticsEvent {
    public AnalyticsBufferEvent()
    {
        setCategory("buffer_play");
    }
}
