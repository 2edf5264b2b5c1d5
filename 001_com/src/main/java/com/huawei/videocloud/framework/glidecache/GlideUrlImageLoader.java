/*
 * Adds a custom Glide stream loader for GlideUrlNoEpgImage models. Glide asks the nested Factory
 * for a loader, and the loader hands back a standard HTTP fetcher. That fetcher downloads from the
 * model's full image URL but gives the model's image id as its identity. So the request still goes
 * to the real host, while Glide's cache lookups use the id, which may have the host part stripped.
 * The Factory is registered by GlideUrlNoEpgModule.
 */
package com.huawei.videocloud.framework.glidecache;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.elrotec.framework.plugable.Logger;

import java.io.InputStream;

/**
 * glide的自定义图片下载器
 */
public class GlideUrlImageLoader implements StreamModelLoader<GlideUrlNoEpgImage> {

    private static final String TAG = "GlideUrlImageLoader";

    @Override
    public DataFetcher<InputStream> getResourceFetcher(final GlideUrlNoEpgImage model, int width, int height) {
        return new HttpUrlFetcher(new GlideUrl(model.getImageUrl())) {
            // getId is what Glide uses as the cache key, so overriding it separates the cache
            // identity from the download address.
            @Override
            public String getId() {
                Logger.d(TAG, "getId: " + model.getImageId());
                return model.getImageId();
            }
        };
    }

    public static class Factory implements ModelLoaderFactory<GlideUrlNoEpgImage, InputStream> {

        @Override
        public ModelLoader<GlideUrlNoEpgImage, InputStream> build(Context context, GenericLoaderFactory multiFactory) {
            return new GlideUrlImageLoader();
        }

        /**
         * There is nothing to release, because the factory holds no state.
         */
        @Override
        public void teardown() {
        }
    }
}
