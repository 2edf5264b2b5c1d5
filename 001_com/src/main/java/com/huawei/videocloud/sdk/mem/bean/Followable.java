package com.huawei.videocloud.sdk.mem.bean;

/**
 * 可关注的对象（演员、类型等）.
 */
public interface Followable {

    /**
     * @return 显示的描述
     */
    String getFollowableDescription();
}
