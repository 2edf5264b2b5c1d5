/*
 * Runs on the UI thread after a successful removal and clears the selected state of the activity's
 * favourite icon through the callback.
 */
package com.huawei.videocloud.ui.content.secondary.vod;

final class RemoveFavoriteUnselectedRunnable implements Runnable {

    private final RemoveFavoriteCallback callback;

    RemoveFavoriteUnselectedRunnable(RemoveFavoriteCallback removeFavoriteCallback) {
        this.callback = removeFavoriteCallback;
    }

    @Override
    public final void run() {
        this.callback.activity.favoriteIcon.setSelected(false);
    }

}
