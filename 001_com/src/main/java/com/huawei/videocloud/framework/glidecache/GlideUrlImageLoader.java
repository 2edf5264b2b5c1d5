package com.huawei.videocloud.framework.glidecache;

import android.content.Context;

import com.bumptech.glide.load.a.c;
import com.bumptech.glide.load.a.f;
import com.bumptech.glide.load.b.b.d;
import com.bumptech.glide.load.b.i;
import com.bumptech.glide.load.b.j;
import com.elrotec.framework.plugable.Logger;

import java.io.InputStream;

/**
 * glide的自定义图片下载器
 */
public class GlideUrlImageLoader implements d<GlideUrlNoEpgImage> {

    private static final String TAG = "GlideUrlImageLoader";

    @Override
    public c<InputStream> getResourceFetcher(final GlideUrlNoEpgImage model, int width, int height) {
        return new f(new com.bumptech.glide.load.b.d(model.getImageUrl())) {
            @Override
            public String getId() {
                Logger.d(TAG, "getId: " + model.getImageId());
                return model.getImageId();
            }
        };
    }

    /**
     * Factory registered with Glide for GlideUrlNoEpgImage to InputStream loads; it holds no
     * state, so teardown has nothing to release.
     */
    public static class Factory implements j<GlideUrlNoEpgImage, InputStream> {

        @Override
        public i<GlideUrlNoEpgImage, InputStream> build(Context context, com.bumptech.glide.load.b.c multiFactory) {
            return new GlideUrlImageLoader();
        }

        @Override
        public void teardown() {
        }
    }
}
