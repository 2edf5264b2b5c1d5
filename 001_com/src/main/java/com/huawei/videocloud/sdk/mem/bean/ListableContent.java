package com.huawei.videocloud.sdk.mem.bean;

import java.util.List;

/**
 * 可在列表中展示的内容.
 */
public interface ListableContent {

    /**
     * @return 标题
     */
    String title();

    /**
     * @return 演职员
     */
    List<CastInfo> castInfo();

    /**
     * @return 类型id列表
     */
    List<String> genreIds();

    /**
     * @return 图片
     */
    Picture picture();

    /**
     * @return 是否已订购
     */
    boolean isSubscribed();
}
