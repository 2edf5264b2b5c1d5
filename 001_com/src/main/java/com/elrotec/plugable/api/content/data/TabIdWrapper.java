/*
 * Mutable description of one content tab, filled by the caller before it is given to
 * IServiceContent. It holds the tab's category id, the fetch mode, the Handler that receives the
 * tab's answers, and an optional you-may-like category.
 */
package com.elrotec.plugable.api.content.data;

import android.os.Handler;

/**
 * 页签标识：页签的栏目标识、取栏目的方式、接收结果的Handler，及"猜你喜欢"栏目（可选）.
 */
public class TabIdWrapper {

    /**
     * 取栏目的方式.
     */
    public enum FetcherType {
        /**
         * 页签的子栏目分页取得，叶子栏目取影片，父栏目取子栏目，banner栏目取内容.
         */
        CommonFetcher
    }

    private String tabId;

    /**
     * Defaults to CommonFetcher, the only mode, so setting it is optional.
     */
    private FetcherType fetcherType = FetcherType.CommonFetcher;

    /**
     * Receives the tab's list, content and list-failed messages, so it must be set before
     * registerTabHandler.
     */
    private Handler handler;

    private String youMayLikeCategoryName;

    /**
     * Works together with the name; the recommendation column needs both.
     */
    private String youMayLikeCategoryId;

    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public FetcherType getFetcherType() {
        return fetcherType;
    }

    public void setFetcherType(FetcherType fetcherType) {
        this.fetcherType = fetcherType;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public String getYouMayLikeCategoryName() {
        return youMayLikeCategoryName;
    }

    /**
     * With a you-may-like id and name, the tab's first page also holds a recommendation column.
     */
    public void setYouMayLikeCategoryName(String youMayLikeCategoryName) {
        this.youMayLikeCategoryName = youMayLikeCategoryName;
    }

    public String getYouMayLikeCategoryId() {
        return youMayLikeCategoryId;
    }

    public void setYouMayLikeCategoryId(String youMayLikeCategoryId) {
        this.youMayLikeCategoryId = youMayLikeCategoryId;
    }
}
