/*
 * Holds one process-wide IImageLoader, created as a GlideImageLoader when the class is first
 * loaded, and returns that same instance to every caller of getImageLoader.
 */
package com.huawei.videocloud.framework.component.imageloader;

import com.huawei.videocloud.framework.component.imageloader.impl.GlideImageLoader;

/**
 *
 * 图片加载框架的再次封装
 *
 *
 */

public final class ImageLoader {

    private static IImageLoader iImageLoader = null;

    static {
        iImageLoader = new GlideImageLoader();
    }

    private ImageLoader() {
    }

    /**
     * 获取图片加载框架
     *
     * @return 图片加载框架
     */
    public static synchronized IImageLoader getImageLoader() {
        return iImageLoader;
    }
}
