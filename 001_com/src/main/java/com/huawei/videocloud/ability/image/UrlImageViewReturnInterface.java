package com.huawei.videocloud.ability.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Receives an image loaded by UrlImageViewHelper; the receiver puts it into the view itself.
 */
public interface UrlImageViewReturnInterface {
    /**
     * An image loaded as a bitmap.
     *
     * @param imageView   the view the image was loaded for
     * @param value       the image
     * @param isFromCache true when the image came from the memory cache, not from a load
     */
    void onReturn(ImageView imageView, Bitmap value, boolean isFromCache);

    /**
     * An image loaded as a drawable.
     *
     * @param imageView   the view the image was loaded for
     * @param value       the image
     * @param isFromCache true when the image came from the memory cache, not from a load
     */
    void onReturn(ImageView imageView, Drawable value, boolean isFromCache);
}
