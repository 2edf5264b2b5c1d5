package com.huawei.videocloud.framework.component.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.File;

/**
 *
 * 封装图片加载的抽象
 *
 *
 */

public interface IImageLoader {
    /**
     * 加载网络图片
     *
     * @param imageView imageView
     * @param url       url
     */
    void loadImage(ImageView imageView, String url);

    /**
     * 加载网络图片
     *
     * @param imageView        imageView
     * @param url              url
     * @param defaultResources defaultResources
     */
    void loadImage(ImageView imageView, String url, int defaultResources);

    /**
     * loadImageAsBitmap
     *
     * @param url url
     * @return Bitmap
     */
    Bitmap loadImageAsBitmap(String url);

    /**
     * 加载本地图片
     *
     * @param imageView imageView
     * @param file      file
     */
    void loadImage(ImageView imageView, File file);

    /**
     * 加载本地GIF图片
     *
     * @param imageView imageView
     * @param file      file
     */
    void loadGif(ImageView imageView, File file);
}
