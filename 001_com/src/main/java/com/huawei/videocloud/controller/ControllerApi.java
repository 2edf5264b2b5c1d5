package com.huawei.videocloud.controller;

/**
 * 业务控制器归一化接口的共同父接口.
 */
public interface ControllerApi {
}
