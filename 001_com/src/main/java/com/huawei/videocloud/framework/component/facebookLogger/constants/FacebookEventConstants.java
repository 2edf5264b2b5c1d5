/*
 * Parameter keys under which FacebookLoggerEvent puts values into the Bundle that
 * FacebookLoggerManager passes to logEvent. The exact text, including spaces and case, becomes the
 * reported parameter name, so editing a value splits old and new data.
 */
package com.huawei.videocloud.framework.component.facebookLogger.constants;

public class FacebookEventConstants {
    /**
     * 私有化构造函数，防止被实例化
     **/
    private FacebookEventConstants() {

    }

    public static final String FB_PARAMETER_VIDEO_TITLE = "Video Title";

    public static final String FB_PARAMETER_CATEGORY = "Category";

    public static final String FB_PARAMETER_DURATION = "Duration";

    public static final String FB_PARAMETER_WATCHED_DURATION = "Watched duration";

    public static final String FB_PARAMETER_EPISODES_NUMBER = "Episodes Number";

    public static final String FB_PARAMETER_ACCOUNT = "Account";

    public static final String FB_PARAMETER_CREATED_DATE = "Created date";

    public static final String FB_PARAMETER_DURATION_TO_CONTINUE = "Duration to continue";

    public static final String FB_PARAMETER_SEARCH_INFO = "Search Info";

    /**
     * Unlike most keys here, this one is all lowercase; keep it as written.
     */
    public static final String FB_PARAMETER_LANGUAGE = "language";

    /**
     * 清晰度
     **/
    public static final String FB_PARAMETER_VIDEO_QUALITY = "video quality";
}
