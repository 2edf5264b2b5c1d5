package com.elrotec.plugable.api.livevideo.search;

import android.view.View;

/**
 * 节目搜索结果视图代理.
 */
public interface ISearchViewProxy {

    /**
     * @return 搜索结果的视图
     */
    View getView();

    /**
     * 按关键字搜索并显示结果.
     *
     * @param key 关键字
     */
    void search(String key);
}
