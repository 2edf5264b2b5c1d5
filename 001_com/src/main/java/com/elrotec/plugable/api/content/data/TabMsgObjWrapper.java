/*
 * Message object of IServiceContent's tab messages: the categories gathered so far, the ones this
 * message is about, and the page the message belongs to. For a list message the current list is
 * the new page; for a content message it is one category.
 */
package com.elrotec.plugable.api.content.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 页签消息的内容：到本页为止的全部栏目、本消息的栏目，及页标识（"页签标识@页号"，页号从1开始）.
 */
public class TabMsgObjWrapper {

    /**
     * Starts as an empty list rather than null, so it can be iterated without a check unless a
     * setter stores null.
     */
    private List<CategoryWrapper> allCategoryWrapperList = new ArrayList<CategoryWrapper>();

    private List<CategoryWrapper> curCategoryWrapperList = new ArrayList<CategoryWrapper>();

    /**
     * Empty until set. For example, "home@2" would be the second page of tab "home", since pages
     * count from 1.
     */
    private String currentPageIdentifier = "";

    public List<CategoryWrapper> getAllCategoryWrapperList() {
        return allCategoryWrapperList;
    }

    public void setAllCategoryWrapperList(List<CategoryWrapper> allCategoryWrapperList) {
        this.allCategoryWrapperList = allCategoryWrapperList;
    }

    public List<CategoryWrapper> getCurCategoryWrapperList() {
        return curCategoryWrapperList;
    }

    public void setCurCategoryWrapperList(List<CategoryWrapper> curCategoryWrapperList) {
        this.curCategoryWrapperList = curCategoryWrapperList;
    }

    public String getCurrentPageIdentifier() {
        return currentPageIdentifier;
    }

    public void setCurrentPageIdentifier(String currentPageIdentifier) {
        this.currentPageIdentifier = currentPageIdentifier;
    }
}
