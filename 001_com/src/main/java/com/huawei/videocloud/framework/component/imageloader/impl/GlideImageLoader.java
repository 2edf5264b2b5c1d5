/*
 * Implements IImageLoader on Glide, starting every request from the context returned by
 * EnvironmentEx.getApplicationContext(). Non-empty network URLs are wrapped in GlideUrlNoEpgImage
 * before loading, while an empty url goes to Glide as an empty string. The ImageView methods hand
 * the request to Glide and return; loadImageAsBitmap instead blocks the calling thread until Glide
 * finishes or fails.
 */
package com.huawei.videocloud.framework.component.imageloader.impl;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.huawei.videocloud.ability.util.StringUtils;
import com.huawei.videocloud.framework.component.imageloader.IImageLoader;
import com.huawei.videocloud.framework.glidecache.GlideUrlNoEpgImage;
import com.huawei.videocloud.framework.utils.system.EnvironmentEx;
import com.elrotec.framework.plugable.Logger;

import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 *
 * 基于Glide的图片加载框架实现
 *
 *
 */

public class GlideImageLoader implements IImageLoader {
    private static final String TAG = "GlideImageLoader";

    @Override
    public void loadImage(ImageView imageView, String url, int defaultResources) {
        // An empty url skips the GlideUrlNoEpgImage wrapper and is loaded as an empty string, with
        // defaultResources still set as the view's placeholder.
        if (StringUtils.isEmpty(url)) {
            Glide.with(EnvironmentEx.getApplicationContext()).load("").placeholder(defaultResources).into(imageView);
        } else {
            Glide.with(EnvironmentEx.getApplicationContext()).load(new GlideUrlNoEpgImage(url)).placeholder(defaultResources).into(imageView);
        }
    }

    @Override
    public void loadImage(ImageView imageView, String url) {
        if (StringUtils.isEmpty(url)) {
            Glide.with(EnvironmentEx.getApplicationContext()).load("").into(imageView);
        } else {
            Glide.with(EnvironmentEx.getApplicationContext()).load(new GlideUrlNoEpgImage(url)).into(imageView);
        }
    }

    /**
     * 同步获取Bitmap图像，获取失败时返回null
     *
     * @param url Bitmap的URL地址
     */
    @Override
    public Bitmap loadImageAsBitmap(String url) {
        Bitmap bitmap = null;
        try {
            if (StringUtils.isEmpty(url)) {
                // into(SIZE_ORIGINAL, SIZE_ORIGINAL) asks for the bitmap at its source size, and
                // get() waits for that result, so the caller must be on a thread that can block.
                bitmap = Glide.with(EnvironmentEx.getApplicationContext()).load("").asBitmap().into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            } else {
                bitmap = Glide.with(EnvironmentEx.getApplicationContext()).load(new GlideUrlNoEpgImage(url)).asBitmap().into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            }
        } catch (InterruptedException exception) {
            Logger.e(TAG, "loadImageAsBitmap has exception:" + exception.getMessage());
        } catch (ExecutionException exception) {
            Logger.e(TAG, "loadImageAsBitmap has exception:" + exception.getMessage());
        }
        return bitmap;
    }

    @Override
    public void loadImage(ImageView imageView, File file) {
        // from(File.class) types the request for a File model, so the local file is decoded
        // directly with no url wrapping.
        Glide.with(EnvironmentEx.getApplicationContext()).from(File.class).load(file).into(imageView);
    }

    @Override
    public void loadGif(ImageView imageView, File file) {
        RequestManager requestManager = Glide.with(EnvironmentEx.getApplicationContext());
        Uri uri = Uri.fromFile(file);
        // Glide loads the file through this Uri; the call below also sets
        // DiskCacheStrategy.SOURCE, which caches the original file data rather than transformed
        // results.
        DrawableTypeRequest<Uri> request = requestManager.load(uri);
        // 转换为GIF请求
        request.asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }

}
