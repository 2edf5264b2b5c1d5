package com.huawei.videocloud.controller.content.bean;

import com.huawei.videocloud.controller.content.api.VodMainControllerInterface;

/**
 * 点播列表的筛选条件：空的条件不参与筛选.
 */
public class VodFilterParams {

    /**
     * 排序方式，-1表示不排序.
     */
    public int orderValue = -1;

    /**
     * 类型（Genre）.
     */
    public String genreId;

    /**
     * 语言（Language）.
     */
    public String languageId;

    /**
     * 地区（Producezone）.
     */
    public String areaId;

    /**
     * 年份（Publishdate），多个年份以逗号分隔.
     */
    public String yearValue;

    /**
     * 年份的筛选方式；为null时不按年份筛选.
     */
    public VodMainControllerInterface.FilterType filterType;
}
