/*
 * String identifiers for application events, kept as public constants so that every sender and
 * receiver uses the same text. All values are distinct, and none of them comes from the constant's
 * name at run time.
 */
package com.huawei.videocloud.framework.component.eventbus.data;

/**
 * Description: EvevtBus发送事件的常量管理<br>
 */
public class CommonEvevtConstants {
    public static final String APP_MAINTENANCE = "app_maintenance";

    public static final String RETRY_LAUNCHACTIVITY = "retry_launchactivity";

    public static final String NETCHANGE_EXIT = "net_change_exit";

    /**
     * 当前是WiFi网络
     */
    public static final String NET_WIFI = "net_wifi";

    /**
     * 已经登录成功事件
     */
    public static final String EVENT_ALREADY_LOGIN_SUCCESS = "event_already_login_success";

    /**
     * 登录成功事件
     */
    public static final String EVENT_LOGIN_SUCCESS = "event_login_success";
    /**
     * 登录失败事件
     */
    public static final String EVENT_LOGIN_FAILED = "event_login_failed";

    /**
     * 登出成功
     */
    public static final String EVENT_LOGOUT_SUCCESS = "event_logout_success";

    /**
     * The two error-code events differ only by their numeric suffix, which appears in both the
     * constant name and its value; keep the two in step if either changes.
     */
    public static final String EVENT_ERROR_CODE_85983527 = "event_error_code_85983527";

    public static final String EVENT_ERROR_CODE_85983529 = "event_error_code_85983529";

    /**
     * 获取点播产品列表成功
     */
    public static final String EVENT_GET_PRODUCT_INFO_SUCCESS = "event_get_product_info_success";

    /**
     * 获取点播产品列表失败
     */
    public static final String EVENT_GET_PRODUCT_INFO_FAILED = "event_get_product_info_failed";

    /**
     * The value holds the word open, which the constant name lacks; anything that matches on the
     * string sees that text, not the name.
     */
    public static final String EVENT_AUTO_FILL_SMS_CODE = "event_open_auto_fill_sms_code";

    /**
     * These four values have no event_ prefix, unlike the login, logout and product events above.
     */
    public static final String SHOW_CONTENT = "show_content";
    public static final String ADD_FAVORITE = "add_favorite";
    public static final String DELETE_FAVORITE = "delete_favorite";
    public static final String DELETE_HISTORY = "delete_history";
}
