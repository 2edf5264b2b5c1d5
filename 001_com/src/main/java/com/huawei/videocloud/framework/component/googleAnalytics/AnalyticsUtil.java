/*
 * Holds login-related state in an eagerly built singleton: a login type, a user ID kept apart from
 * AnalyticsManager's, and a flag for whether the login event was reported. It also declares two
 * order-result constants. None of this is synchronized, and nothing here sends hits.
 */
package com.huawei.videocloud.framework.component.googleAnalytics;

public class AnalyticsUtil {


    private static AnalyticsUtil instance = new AnalyticsUtil();
    private String loginType;
    private String userId;
    /**
     * Starts false until setReportedLoginEvent changes it.
     */
    private boolean reportedLoginEvent;

    public  static final String ORDER_VIP_PACKAGE_FAILED = "util_order_vip_package_failed";
    public  static final String ORDER_VIP_PACKAGE_SUCCESS = "util_order_vip_package_success";

    public static AnalyticsUtil getInstance() {
        return instance;
    }


    private AnalyticsUtil()
    {

    }


    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isReportedLoginEvent() {
        return reportedLoginEvent;
    }

    public void setReportedLoginEvent(boolean reportedLoginEvent) {
        this.reportedLoginEvent = reportedLoginEvent;
    }
}
