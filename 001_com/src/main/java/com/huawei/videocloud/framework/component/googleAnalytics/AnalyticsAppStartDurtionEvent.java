/*
 * An event preset with category "startup_durtion"; callers set action, label and value.
 */
package com.huawei.videocloud.framework.component.googleAnalytics;

public class AnalyticsAppStartDurtionEvent extends  AnalyticsEvent  {
    public AnalyticsAppStartDurtionEvent()
    {
        setCategory("startup_durtion");
    }
}
