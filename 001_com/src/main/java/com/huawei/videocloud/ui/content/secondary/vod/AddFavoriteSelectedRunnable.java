/*
 * Runs on the UI thread after a successful add and marks the activity's favourite icon selected,
 * reaching it through the callback.
 */
package com.huawei.videocloud.ui.content.secondary.vod;

final class AddFavoriteSelectedRunnable implements Runnable {

    private final AddFavoriteCallback callback;

    AddFavoriteSelectedRunnable(AddFavoriteCallback addFavoriteCallback) {
        this.callback = addFavoriteCallback;
    }

    @Override
    public final void run() {
        this.callback.activity.favoriteIcon.setSelected(true);
    }

}
