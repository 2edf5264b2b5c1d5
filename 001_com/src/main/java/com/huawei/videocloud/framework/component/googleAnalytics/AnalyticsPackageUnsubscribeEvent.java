/*
 * An event preset with category "cancel_vip"; callers set action, label and value.
 */
package com.huawei.videocloud.framework.component.googleAnalytics;

public class AnalyticsPackageUnsubscribeEvent extends AnalyticsEvent {
    public AnalyticsPackageUnsubscribeEvent()
    {
        setCategory("cancel_vip");
    }
}
