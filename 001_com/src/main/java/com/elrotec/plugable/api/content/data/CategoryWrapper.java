/*
 * Holds one category of a tab page and whatever was fetched for it, as carried in
 * TabMsgObjWrapper. The category and its banner flag are fixed at construction. The three content
 * lists and the vod status start empty (null, false, 0) and are filled through setters by whoever
 * fetches the contents.
 */
package com.elrotec.plugable.api.content.data;

import com.elrotec.plugable.api.videosdk.data.Category;
import com.elrotec.plugable.api.videosdk.data.Vod;

import java.util.List;

/**
 * 页签中的一个栏目及其内容：banner栏目的内容（contentWrapperList），父栏目的子栏目
 * （categoryList），或叶子栏目的影片（vodList，vodListSuccess表示影片是否取到）.
 */
public class CategoryWrapper {

    /**
     * Set only by the constructor; there is no setter.
     */
    private Category category;

    private boolean banner;

    /**
     * This list and the two below stay null until their setters are called, and usually only the
     * one that fits the category's kind is filled.
     */
    private List<ContentWrapper> contentWrapperList;

    private List<Category> categoryList;

    private List<Vod> vodList;

    /**
     * Lets a reader tell a failed vod fetch from an empty vodList.
     */
    private boolean vodListSuccess;

    /**
     * Set separately from vodList; nothing here ties it to that list's size.
     */
    private int vodCountTotal;

    public CategoryWrapper(Category category, boolean banner) {
        this.category = category;
        this.banner = banner;
    }

    public Category getCategory() {
        return category;
    }

    public boolean isBanner() {
        return banner;
    }

    public List<ContentWrapper> getContentWrapperList() {
        return contentWrapperList;
    }

    public void setContentWrapperList(List<ContentWrapper> contentWrapperList) {
        this.contentWrapperList = contentWrapperList;
    }

    public List<Category> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<Category> categoryList) {
        this.categoryList = categoryList;
    }

    public List<Vod> getVodList() {
        return vodList;
    }

    public void setVodList(List<Vod> vodList) {
        this.vodList = vodList;
    }

    public boolean isVodListSuccess() {
        return vodListSuccess;
    }

    public void setVodListSuccess(boolean vodListSuccess) {
        this.vodListSuccess = vodListSuccess;
    }

    public int getVodCountTotal() {
        return vodCountTotal;
    }

    public void setVodCountTotal(int vodCountTotal) {
        this.vodCountTotal = vodCountTotal;
    }
}
