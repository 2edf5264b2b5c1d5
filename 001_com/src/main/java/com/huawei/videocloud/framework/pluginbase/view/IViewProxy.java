package com.huawei.videocloud.framework.pluginbase.view;

import android.view.View;

/**
 * 插件提供给宿主界面的视图.
 */
public interface IViewProxy {

    /**
     * @return 视图
     */
    View getView();

    /**
     * 加载视图的数据.
     */
    void fetchData();

    /**
     * 销毁视图，释放资源.
     */
    void destroy();
}
