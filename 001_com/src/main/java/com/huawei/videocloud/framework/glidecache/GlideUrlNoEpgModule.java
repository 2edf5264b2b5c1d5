/*
 * Configures Glide through its module hooks. It sets up a disk cache of 300 MB in the app's
 * internal cache directory. It also registers the loader factory that maps GlideUrlNoEpgImage
 * models to input streams, so those models are downloaded by URL but cached by image id.
 */
package com.huawei.videocloud.framework.glidecache;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.GlideModule;
import com.elrotec.framework.plugable.Logger;

import java.io.InputStream;

public class GlideUrlNoEpgModule implements GlideModule {

    private static final String TAG = "GlideUrlNoEpgModule";

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 300 * 1024 * 1024 = 314,572,800 bytes, which fits in an int.
        int size = 300 * 1024*1024;
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, size));
        Logger.d(TAG, "size is " + size);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        //注册自定义加载器
        glide.register(GlideUrlNoEpgImage.class, InputStream.class, new GlideUrlImageLoader.Factory());
    }
}
