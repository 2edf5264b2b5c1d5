package com.huawei.videocloud.ui.content.secondary.search.view;

/**
 * 重新获取热词的任务
 */
public final class SearchHotView$3 implements Runnable
{
    
    final SearchHotView hotView;
    
    public SearchHotView$3(SearchHotView hotView)
    {
        this.hotView = hotView;
    }
    
    @Override
    public final void run()
    {
        hotView.presenter.getHotKeywords(hotView.keywordCount);
    }
    
}
