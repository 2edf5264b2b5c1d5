/*
 * An event preset with category "interface_call"; the other fields start null.
 */
package com.huawei.videocloud.framework.component.googleAnalytics;

public class AnalyticsInterfaceEvent extends AnalyticsEvent {
    public AnalyticsInterfaceEvent()
    {
        setCategory("interface_call");
    }
}
