/*
 * Three request methods; Wraper.Builder uses POST when none is set.
 */
package com.huawei.videocloud.ability.http;

/**
 * HTTP请求方法，名称即为发送时的请求方法名.
 */
public enum HttpMethod {
    GET,
    POST,
    DELETE
}
