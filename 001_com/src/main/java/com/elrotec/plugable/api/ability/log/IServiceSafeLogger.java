package com.elrotec.plugable.api.ability.log;

import com.elrotec.framework.foundation.ExposedService;

/**
 * 安全日志服务：登记日志中需要隐藏取值的敏感字段
 */
@ExposedService(impl = "com.huawei.odin.plugable.ability.log.SafeLoggerService")
public interface IServiceSafeLogger {

    /**
     * 登记敏感字段
     *
     * @param sensitiveWords 每行为{字段名, 敏感类型}，敏感类型为{@link com.elrotec.plugable.api.standard.SensitiveType}
     *                       的名称；同一字段名登记多次时以后登记的为准
     */
    void initSensitiveWord(String[][] sensitiveWords);
}
