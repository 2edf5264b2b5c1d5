package com.elrotec.plugable.api;

import android.content.Context;

import com.elrotec.framework.foundation.ExposedService;

import java.util.Map;

/**
 * 统计服务接口: creates stat instances (such as the "edata" statistics) and gives their logic
 */
@ExposedService(impl = "com.huawei.odin.plugable.stat.StatService")
public interface IServiceStat {

    /**
     * 创建统计实例
     *
     * @param context 应用上下文
     * @param statType 统计类型，如"edata"
     * @param params 统计参数，如app_key、app_version、app_intervals（上报间隔，秒）
     * @return 实例标识，用于{@link #getStatLogic(String)}
     */
    String create(Context context, String statType, Map<String, String> params);

    /**
     * 获取统计实例的逻辑
     *
     * @param instanceId {@link #create}返回的实例标识
     * @return 统计逻辑，标识未知时返回null
     */
    IstatLogic getStatLogic(String instanceId);
}
