package com.huawei.videocloud.ability.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Receives the bitmap of an image loaded by UrlImageViewHelper, to show it blurred.
 */
public interface UrlblurImageReturnInterface {
    /**
     * Called once the load has ended.
     *
     * @param imageView the view the image was loaded for
     * @param bitmap    the image, or null when there was no URL or the load failed
     */
    void onReturnView(ImageView imageView, Bitmap bitmap);
}
