package com.huawei.videocloud.ability.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.huawei.videocloud.ability.util.StringUtils;
import com.huawei.videocloud.framework.component.imageloader.ImageLoader;
import com.huawei.videocloud.framework.glidecache.GlideUrlNoEpgImage;
import com.huawei.videocloud.framework.utils.system.EnvironmentEx;

/**
 * <Loads network images into image views><br>
 * Every load shows the default image until the image arrives, and keeps it when there is no URL
 * or the load fails. Images are loaded with Glide under the same model (GlideUrlNoEpgImage) as
 * the app's ImageLoader, so both share one cache.
 */
public final class UrlImageViewHelper {
    private UrlImageViewHelper() {
    }

    /**
     * Loads an image into a view.
     *
     * @param imageView       the view
     * @param url             the image URL
     * @param defaultResource the default image
     */
    public static void setUrlDrawable(ImageView imageView, String url, int defaultResource) {
        // This overload goes through the app's ImageLoader rather than through Glide directly.
        ImageLoader.getImageLoader().loadImage(imageView, url, defaultResource);
    }

    /**
     * Loads an image for a view and hands it to a callback, which puts it into the view.
     *
     * @param imageView       the view
     * @param url             the image URL
     * @param defaultResource the default image
     * @param callback        the callback, called only when an image arrives
     */
    public static void setUrlDrawable(final ImageView imageView, String url, int defaultResource,
            final UrlImageViewReturnInterface callback) {
        // Set first, so even with no URL the view drops whatever image it showed before.
        imageView.setImageResource(defaultResource);
        // With no URL, the callback is never called.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        // The application context means the request is not tied to the lifecycle of an activity or
        // fragment.
        Glide.with(EnvironmentEx.getApplicationContext()).load(new GlideUrlNoEpgImage(url))
                .placeholder(defaultResource)
                .listener(new RequestListener<GlideUrlNoEpgImage, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, GlideUrlNoEpgImage model, Target<GlideDrawable> target,
                            boolean isFirstResource) {
                        // Glide leaves the placeholder in the view.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, GlideUrlNoEpgImage model,
                            Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Returning true below stops Glide from putting the image into the view,
                        // so the callback has to set it itself.
                        callback.onReturn(imageView, (Drawable) resource, isFromMemoryCache);
                        // The callback has set the image.
                        return true;
                    }
                })
                .into(imageView);
    }

    /**
     * Loads the bitmap of an image for a view and hands it to a callback (to be blurred); the
     * callback also hears of a missing URL or a failed load, with a null bitmap.
     *
     * @param imageView       the view
     * @param url             the image URL
     * @param defaultResource the default image
     * @param callback        the callback
     */
    public static void setUrlDrawable(final ImageView imageView, String url, int defaultResource,
            final UrlblurImageReturnInterface callback) {
        // The default shows while the bitmap loads; this target never writes into the view.
        imageView.setImageResource(defaultResource);
        if (StringUtils.isEmpty(url)) {
            // The callback still runs, with null, so the caller can finish its work for a view
            // with no URL.
            callback.onReturnView(imageView, null);
            return;
        }
        Glide.with(EnvironmentEx.getApplicationContext()).load(new GlideUrlNoEpgImage(url)).asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        callback.onReturnView(imageView, resource);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // A failed load is reported like a missing URL, with a null bitmap.
                        callback.onReturnView(imageView, null);
                    }
                });
    }
}
