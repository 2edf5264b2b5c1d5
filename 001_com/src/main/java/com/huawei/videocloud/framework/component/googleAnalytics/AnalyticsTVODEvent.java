/*
 * An event preset with category "buy_content"; the other fields start null.
 */
package com.huawei.videocloud.framework.component.googleAnalytics;

public class AnalyticsTVODEvent extends AnalyticsEvent {
    public AnalyticsTVODEvent()
    {
        setCategory("buy_content");
    }
}
