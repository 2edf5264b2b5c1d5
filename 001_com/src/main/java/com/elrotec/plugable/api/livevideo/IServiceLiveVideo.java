package com.elrotec.plugable.api.livevideo;

import android.app.Activity;
import android.content.Context;

import com.huawei.videocloud.framework.pluginbase.service.IVideoBaseService;
import com.elrotec.framework.foundation.ExposedService;
import com.elrotec.plugable.api.livevideo.live.ILiveViewProxy;
import com.elrotec.plugable.api.livevideo.search.ISearchViewProxy;

/**
 * 直播服务接口：直播页、节目搜索结果和频道节目页，内容为运营商的直播列表
 * （配置项cfg_epg_live_category_root_id所指栏目下的频道）.
 */
@ExposedService(impl = "com.huawei.odin.plugable.livevideo.LiveVideoService")
public interface IServiceLiveVideo extends IVideoBaseService {

    /**
     * 打开频道的节目页（推送、深度链接、分享链接）.
     *
     * @param context 上下文，不是Activity时以新任务打开
     * @param channelId 频道标识
     * @param mediaId 节目标识，可为null
     */
    void startSearchProgramActivity(Context context, String channelId, String mediaId);

    /**
     * 创建直播页的视图.
     *
     * @param activity 所在的Activity
     * @return 视图代理，refresh载入直播列表
     */
    ILiveViewProxy createLiveView(Activity activity);

    /**
     * 创建节目搜索结果的视图.
     *
     * @param activity 所在的Activity
     * @return 视图代理，search按关键字显示结果
     */
    ISearchViewProxy createSearchProgramView(Activity activity);
}
