package com.elrotec.plugable.api.livevideo.live;

import android.view.View;

/**
 * 直播页视图代理.
 */
public interface ILiveViewProxy {

    /**
     * @return 直播页的视图
     */
    View getView();

    /**
     * 重新载入直播列表.
     */
    void refresh();
}
