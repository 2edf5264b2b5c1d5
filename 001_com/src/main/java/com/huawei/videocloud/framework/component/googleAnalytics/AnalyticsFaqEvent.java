/*
 * An event preset with category "faq_page_click"; the other fields start null.
 */
package com.huawei.videocloud.framework.component.googleAnalytics;

public class AnalyticsFaqEvent extends AnalyticsEvent {
    public AnalyticsFaqEvent()
    {
        setCategory("faq_page_click");
    }
}
