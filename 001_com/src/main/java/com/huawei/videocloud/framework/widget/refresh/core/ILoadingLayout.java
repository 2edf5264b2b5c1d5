package com.huawei.videocloud.framework.widget.refresh.core;

/**
 * 下拉刷新的头部和上拉加载的页脚.
 */
public interface ILoadingLayout {

    /**
     * The states of a header or footer.
     */
    enum State {
        /**
         * Not yet set.
         */
        NONE,
        /**
         * At rest, hidden.
         */
        RESET,
        /**
         * Pulled, not far enough to refresh when let go.
         */
        PULL_TO_REFRESH,
        /**
         * Pulled far enough: letting go refreshes.
         */
        RELEASE_TO_REFRESH,
        /**
         * Refreshing (loading).
         */
        REFRESHING,
        /**
         * The footer: there is nothing more to load.
         */
        NO_MORE_DATA
    }

    /**
     * LoadingLayout runs the state's hook only when the state really changes.
     */
    void setState(State state);

    State getState();

    /**
     * @return the height of the layout's content, how far it must be pulled to refresh
     */
    int getContentSize();

    /**
     * @param scaleOfLayout how far it is pulled, as a share of its content size
     */
    void onPull(float scaleOfLayout);

    /**
     * In HeaderLoadingLayout a null or empty label hides the time row.
     */
    void setLastUpdatedLabel(CharSequence label);
}
