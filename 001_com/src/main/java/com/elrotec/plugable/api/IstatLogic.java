package com.elrotec.plugable.api;

import java.util.Map;

/**
 * 统计逻辑接口: the events of one stat instance
 */
public interface IstatLogic {

    /**
     * 设置统计参数，之后的事件都带上该参数，如"app_uid"
     */
    void setParams(String key, String value);

    /**
     * 上报事件
     *
     * @param eventId 事件标识
     * @param tableName 上报表名
     * @param values 事件字段
     */
    void onEvent(String eventId, String tableName, Map<String, String> values);
}
