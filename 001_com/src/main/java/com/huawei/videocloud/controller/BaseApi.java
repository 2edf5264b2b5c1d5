package com.huawei.videocloud.controller;

/**
 * 插件接口的共同父接口（内容插件、内容控制器插件等）.
 */
public interface BaseApi {
}
