package com.elrotec.plugable.api.content;

import android.app.Activity;

import com.elrotec.framework.foundation.ExposedService;
import com.elrotec.plugable.api.content.data.TabIdWrapper;
import com.elrotec.plugable.api.videosdk.data.Category;
import com.huawei.videocloud.framework.pluginbase.service.IVideoBaseService;
import com.huawei.videocloud.framework.pluginbase.view.IViewProxy;

import java.util.List;

/**
 * 内容服务接口：页签的栏目（分页）及各栏目的内容、首页二级页签、短视频页.
 * <p>
 * A tab registers its handler (TabIdWrapper.setHandler) with registerTabHandler; each
 * fetcherTabCategoryList then asks the server for the tab's next page of categories and answers
 * through that handler: {@link #MSG_TAB_CATEGORY_LIST} with the page's categories, then one
 * {@link #MSG_TAB_CATEGORY_CONTENT} per category with its contents, or
 * {@link #MSG_TAB_CATEGORY_LIST_FAILED} when the page cannot be had. The message object is a
 * TabMsgObjWrapper whose page identifier is "tab id@page number" (pages count from 1).
 */
@ExposedService(impl = "com.huawei.odin.plugable.content.ContentService")
public interface IServiceContent extends IVideoBaseService {

    /**
     * A page of the tab's categories (TabMsgObjWrapper: all categories so far and this page's).
     */
    int MSG_TAB_CATEGORY_LIST = 60000004;

    /**
     * The page of categories could not be had.
     */
    int MSG_TAB_CATEGORY_LIST_FAILED = 60000005;

    /**
     * The contents of one category of a page (TabMsgObjWrapper: this category only).
     */
    int MSG_TAB_CATEGORY_CONTENT = 60000007;

    /**
     * Registers the tab's handler and starts its paging over from the first page.
     *
     * @param tabIdWrapper the tab, with its id and handler
     */
    void registerTabHandler(TabIdWrapper tabIdWrapper);

    /**
     * Forgets the tab: answers still on their way are dropped.
     *
     * @param tabIdWrapper the tab
     */
    void unRegisterTabHandler(TabIdWrapper tabIdWrapper);

    /**
     * Asks for the tab's next page of categories.
     *
     * @param tabIdWrapper a registered tab
     * @return 0 when a request was sent; 1 when the tab is not registered, a page is already on
     *         its way or there is no page left
     */
    int fetcherTabCategoryList(TabIdWrapper tabIdWrapper);

    /**
     * @param tabIdWrapper the tab
     * @return whether the tab has categories left to fetch (true before its first page)
     */
    boolean tabCategoryHasMore(TabIdWrapper tabIdWrapper);

    /**
     * The home tab's own tabs (the top of the category tree) as last fetched, kept on the device;
     * each call also refreshes the kept list from the server for the next call.
     *
     * @return the categories, empty when none were kept yet
     */
    List<Category> getLocalHomeSecondTabList();

    /**
     * The short video page of a playlet category.
     *
     * @param activity the activity that shows it
     * @param categoryId the playlet category
     * @return the page's view proxy (one per category, kept)
     */
    IViewProxy getShortVideoView(Activity activity, String categoryId);

    /**
     * Drops what the service keeps (tab pages, kept home tabs, short video pages), e.g. after a
     * change of language.
     */
    void clearContentCache();
}
