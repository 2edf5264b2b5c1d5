/*
 * Carries the data for a search statistics event: a keyword source, the search results and a user
 * type, all plain strings with simple getters and setters. The event always reports its name as
 * "search".
 */
package com.huawei.videocloud.framework.component.stat.events;

public class SearchKeywordsEvent extends BaseEvent {
    private String keywordSource; // 搜索关键词来源
    private String searchResults; // 搜索结果
    private String userType; // 用户类型

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getSearchResults() {
        return searchResults;
    }

    public void setSearchResults(String searchResults) {
        this.searchResults = searchResults;
    }

    public String getKeywordSource() {
        return keywordSource;
    }

    public void setKeywordSource(String keywordSource) {
        this.keywordSource = keywordSource;
    }

    /**
     * The name is fixed and does not depend on any of the field values.
     */
    @Override
    public String getEventName() {
        return "search";
    }
}
