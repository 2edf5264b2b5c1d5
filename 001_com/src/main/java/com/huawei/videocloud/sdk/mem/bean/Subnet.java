package com.huawei.videocloud.sdk.mem.bean;

/**
 * The subnet of the session; it is neither stored nor parcelled.
 */
public class Subnet {
}
