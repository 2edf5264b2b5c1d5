/*
 * Runs on the UI thread after a failed removal and sets the favourite icon back to selected,
 * reaching it through the callback.
 */
package com.huawei.videocloud.ui.content.secondary.vod;

final class RemoveFavoriteSelectedRunnable implements Runnable {

    private final RemoveFavoriteCallback callback;

    RemoveFavoriteSelectedRunnable(RemoveFavoriteCallback removeFavoriteCallback) {
        this.callback = removeFavoriteCallback;
    }

    @Override
    public final void run() {
        this.callback.activity.favoriteIcon.setSelected(true);
    }

}
