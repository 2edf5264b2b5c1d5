/*
 * An event preset with category "banner_click"; the other fields start null.
 */
package com.huawei.videocloud.framework.component.googleAnalytics;

public class AnalyticsBannerClickEvent extends AnalyticsEvent {

    public AnalyticsBannerClickEvent()
    {
        setCategory("banner_click");
    }
}
