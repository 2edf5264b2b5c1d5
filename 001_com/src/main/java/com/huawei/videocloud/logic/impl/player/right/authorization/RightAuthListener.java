package com.huawei.videocloud.logic.impl.player.right.authorization;

import com.huawei.videocloud.adapter.conf.errors.ErrorInfo;
import com.huawei.videocloud.logic.impl.player.core.PlayerCore;
import com.huawei.videocloud.ui.player.bean.Playable;

/**
 * 鉴权，获取URL任务回调
 */
public interface RightAuthListener
{
    /**
     * 鉴权成功，启动播放
     */
    void startPlay(Playable playable, PlayerCore playerCore);

    /**
     * 鉴权，获取URL任务，失败
     */
    void onAuthorizationError(ErrorInfo errorInfo);
}
