/*
 * initSensitiveWord takes these constants' names, for example "phoneNumber", as each field's
 * sensitivity type.
 */
package com.elrotec.plugable.api.standard;

/**
 * 日志中敏感字段的类型，决定字段取值的隐藏程度
 */
public enum SensitiveType {
    imsi,
    imei,
    phoneNumber,
    password,
    macAddress,
    /**
     * 中等敏感，如设备标识、用户标识
     */
    middleLevel,
    /**
     * 高度敏感，如令牌、密钥
     */
    highLevel
}
