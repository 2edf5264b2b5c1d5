/*
 * An event preset with category "feedback_page_click"; the other fields start null.
 */
package com.huawei.videocloud.framework.component.googleAnalytics;

public class AnalyticsFeedBackEvent extends AnalyticsEvent {
    public AnalyticsFeedBackEvent()
    {
        setCategory("feedback_page_click");
    }
}
