/*
 * Reads the customer service number from the current session's custom config, returning an empty
 * string rather than null when the config or the number is missing or empty.
 */
package com.huawei.videocloud.adapter.conf;

import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.sdk.mem.bean.CustomConfig;

/**
 * 获取会话中客户化配置的客服电话
 */
public final class CallNumberHelper {

    /**
     * @return 客服电话，未配置时返回空字符串
     */
    public static String getCallNumber(){
        CustomConfig customConfig =  SessionService.getInstance().getSession().getCustomConfig();
        if (customConfig == null ||
                customConfig.getCallNumber() == null ||
                customConfig.getCallNumber().isEmpty()) {

            return "";
        }

        return customConfig.getCallNumber();
    }

}
