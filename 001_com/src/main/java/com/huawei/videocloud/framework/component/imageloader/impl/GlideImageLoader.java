package com.huawei.videocloud.framework.component.imageloader.impl;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.d_2;
import com.bumptech.glide.h_2;
import com.bumptech.glide.i;
import com.bumptech.glide.k;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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
        if (StringUtils.isEmpty(url)) {
            // An empty url still goes through Glide with an empty model so the view is refreshed
            // and shows the placeholder instead of a stale image.
            i.c(EnvironmentEx.getApplicationContext()).a("").b(defaultResources).a(imageView);
        } else {
            // Wrapping the url in GlideUrlNoEpgImage gives the request its own cache key and
            // loading path, rather than a plain string model.
            i.c(EnvironmentEx.getApplicationContext()).a(new GlideUrlNoEpgImage(url)).b(defaultResources).a(imageView);
        }
    }

    @Override
    public void loadImage(ImageView imageView, String url) {
        if (StringUtils.isEmpty(url)) {
            i.c(EnvironmentEx.getApplicationContext()).a("").a(imageView);
        } else {
            i.c(EnvironmentEx.getApplicationContext()).a(new GlideUrlNoEpgImage(url)).a(imageView);
        }
    }

    /**
     * 同步获取Bitmap图像，获取失败时返回null
     *
     * @param url Bitmap的URL地址
     */
    @Override
    public Bitmap loadImageAsBitmap(String url) {
        // Stays null when the load is interrupted or fails, so callers must handle a null Bitmap.
        Bitmap bitmap = null;
        try {
            if (StringUtils.isEmpty(url)) {
                // get() blocks the calling thread until the image is decoded, so this must not run
                // on the main thread.
                bitmap = (Bitmap) i.c(EnvironmentEx.getApplicationContext()).a("").d().e().get();
            } else {
                bitmap = (Bitmap) i.c(EnvironmentEx.getApplicationContext()).a(new GlideUrlNoEpgImage(url)).d().e().get();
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
        ((d_2) i.c(EnvironmentEx.getApplicationContext()).a(File.class).b(file)).a(imageView);
    }

    @Override
    public void loadGif(ImageView imageView, File file) {
        // Requests use the application context, so they are not tied to any activity's lifecycle.
        k requestManager = i.c(EnvironmentEx.getApplicationContext());
        Uri uri = Uri.fromFile(file);
        d_2 request = (d_2) requestManager.a(Uri.class).b(uri);
        // 转换为GIF请求
        new h_2<>(request, request.a, request.b).b(DiskCacheStrategy.SOURCE).a(imageView);
    }

}
