package com.huawei.videocloud.sdk.mem.bean;

/**
 * Detail of a cast member, as handed to the detail screens; they read none of its fields.
 */
public class CastDetail {
}
