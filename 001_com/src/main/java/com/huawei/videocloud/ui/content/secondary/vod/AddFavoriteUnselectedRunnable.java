/*
 * Runs on the UI thread after a failed add and clears the selected state of the activity's
 * favourite icon through the callback.
 */
package com.huawei.videocloud.ui.content.secondary.vod;

final class AddFavoriteUnselectedRunnable implements Runnable {

    private final AddFavoriteCallback callback;

    AddFavoriteUnselectedRunnable(AddFavoriteCallback addFavoriteCallback) {
        this.callback = addFavoriteCallback;
    }

    @Override
    public final void run() {
        this.callback.activity.favoriteIcon.setSelected(false);
    }

}
