package com.huawei.videocloud.sdk.mem.bean;

/**
 * A customer of the session's customer list; the list is neither stored nor parcelled.
 */
public class SOLCustomer {
}
