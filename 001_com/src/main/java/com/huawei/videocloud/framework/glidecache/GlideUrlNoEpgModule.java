package com.huawei.videocloud.framework.glidecache;

import android.content.Context;

import com.bumptech.glide.e.a_2;
import com.bumptech.glide.i;
import com.bumptech.glide.j;
import com.bumptech.glide.load.engine.b.d;
import com.elrotec.framework.plugable.Logger;

import java.io.InputStream;

public class GlideUrlNoEpgModule implements a_2 {

    private static final String TAG = "GlideUrlNoEpgModule";

    @Override
    public void applyOptions(Context context, j builder) {
        // 300 MiB, which is 314572800 bytes, passed as the disk cache size.
        int size = 300 * 1024*1024;
        builder.h = new d(context, size);
        Logger.d(TAG, "size is " + size);
    }

    @Override
    public void registerComponents(Context context, i glide) {
        //注册自定义加载器
        glide.a(GlideUrlNoEpgImage.class, InputStream.class, new GlideUrlImageLoader.Factory());
    }
}
