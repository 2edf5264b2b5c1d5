/*
 * Receives search results: hot keywords with their load type, a searched page with the extras the
 * caller passed, or a failure as an exception or an error code.
 */
package com.huawei.videocloud.controller.content.callback;

import com.huawei.videocloud.controller.content.bean.ContentPage;

import java.util.List;

public interface SearchCallback {
	Integer HOT_KEYWORD_TYPE = 1;
	Integer SEARCH_TYPE = 4;
	
	void onGetHotKeywordsSuccess(int loadType, List<String> values);
	void onSearchedSuccess(String keyword, ContentPage content, Object extras);
	void onSearchedException(Exception err, Object extras);
	void onException(int errCode);
	
}
