package com.huawei.videocloud.ui.content.secondary.vod.view;

import com.huawei.videocloud.controller.content.bean.VodCategory;

/**
 * Told when one item of a filter row (order, genre, language, area, year) is chosen.
 */
public interface FilterPopListen {

    /**
     * @param screenId the filter row
     * @param category the chosen item
     */
    void onClick(int screenId, VodCategory category);
}
