/*
 * An event preset with category "buy_vip"; the other fields start null.
 */
package com.huawei.videocloud.framework.component.googleAnalytics;

public class AnalyticsPackagePurchaseEvent extends AnalyticsEvent {
    public AnalyticsPackagePurchaseEvent()
    {
        setCategory("buy_vip");
    }
}
