/*
 * An event preset with category "fcm_init"; the other fields start null.
 */
package com.huawei.videocloud.framework.component.googleAnalytics;

public class AnalyticsFcmInitEvent extends AnalyticsEvent {
    public AnalyticsFcmInitEvent()
    {
        setCategory("fcm_init");
    }
}
