/*
 * Gives values shared by statistics events: the user type from global config, and an interface
 * name cut from a request path.
 */
package com.huawei.videocloud.buypoints;

import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.elrotec.framework.utils.StringUtil;

/**
 * 埋点工具：统计事件共用的取值
 */
public final class BuypointUtil {

    private BuypointUtil() {
    }

    /**
     * 当前用户类型，取自配置"top_user_type"；未登录（没有该配置）时为"guest"
     *
     * @return 用户类型
     */
    public static String getUserType() {
        String userType = (String) ConfigCenterWrapper.getInstance().get("top_user_type");
        // A null or empty config value gives "guest", so callers never see an empty user type.
        return StringUtil.isEmpty(userType) ? "guest" : userType;
    }

    /**
     * 接口调用事件的上报表名：接口路径的最后一段，例如"/EPG/XML/Play"为"Play"
     *
     * @param path 接口路径，可带查询串
     * @return 接口名，路径为空时为""
     */
    public static String getInterfaceCall(String path) {
        if (StringUtil.isEmpty(path)) {
            return "";
        }
        String name = path;
        // The query is cut first so that a slash inside it cannot move the split:
        // "/EPG/XML/Play?a=b/c" becomes "/EPG/XML/Play" and then "Play".
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        // With no slash, lastIndexOf gives -1 and the whole name is returned; a trailing slash, as
        // in "/EPG/XML/", gives "".
        return name.substring(name.lastIndexOf('/') + 1);
    }
}
