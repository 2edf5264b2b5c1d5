package com.huawei.videocloud.sdk.mem.bean;

/**
 * 可收藏的内容：收藏按内容id和内容类型管理.
 */
public abstract class ContentCheckFavorite {

    /**
     * @return 收藏用的内容id
     */
    public abstract String getFavoriteContentId();

    /**
     * @return 收藏用的内容类型
     */
    public abstract ContentType getFavoriteContentType();
}
