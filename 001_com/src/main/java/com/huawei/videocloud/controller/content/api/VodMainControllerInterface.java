package com.huawei.videocloud.controller.content.api;

import com.huawei.videocloud.controller.content.bean.VodFilterParams;

/**
 * 点播一级页面（筛选浏览）的控制器接口.
 */
public interface VodMainControllerInterface {

    /**
     * 年份筛选的方式：INCLUDE按发布日期筛选，EXCLUDE按发布日期排除.
     */
    enum FilterType {
        /**
         * INCLUDE keeps the years in VodFilterParams.yearValue and EXCLUDE drops them. A null
         * filterType skips year filtering.
         */
        INCLUDE,
        EXCLUDE
    }

    /**
     * 加载点播列表.
     *
     * @param categoryId 栏目ID，空表示不限栏目
     * @param filter 筛选条件，可为null
     * @param offset 起始位置
     * @return 任务ID
     */
    int loadVodList(String categoryId, VodFilterParams filter, int offset);

    /**
     * 停止所有的请求任务.
     */
    void cancelAllTask();

    /**
     * 停止指定的任务.
     *
     * @param taskId 任务ID
     */
    void cancelTask(long taskId);
}
