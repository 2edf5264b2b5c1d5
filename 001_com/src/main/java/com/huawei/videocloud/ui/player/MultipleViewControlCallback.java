package com.huawei.videocloud.ui.player;

/**
 * What MultipleViewControl tells the screen that hosts its player view, and asks of it.
 */
public interface MultipleViewControlCallback {

    /**
     * A purchase made from the player succeeded.
     */
    void buySuccessCallback();

    /**
     * A purchase made from the player failed.
     */
    void buyFailedCallback();

    /**
     * The user cancelled a purchase made from the player.
     */
    void buyCanceledCallback();

    /**
     * A new play is being prepared: the screen shows its waiting state.
     */
    void setDefaultImage();

    /**
     * The player's surface is back (after it was stopped): the screen re-adds its player view.
     */
    void addScreenView();

    /**
     * @return whether the screen shows the player in landscape (full screen)
     */
    boolean getOrientation();

    /**
     * @return whether the player's screen lock is on
     */
    boolean getScreenLock();

    /**
     * A buffering ended.
     *
     * @param bufferTime how long it took, in milliseconds
     */
    void onBufferEnd(long bufferTime);

    /**
     * The first picture of a play is shown.
     */
    void onFirstFrameShown();
}
