/*
 * Loads a list page by page and keeps every page received. fetchData advances the page number,
 * turns it into a size and an offset, and hands them to the subclass's sendFetcherRequest. The
 * subclass must then call fetchDataSuccess or fetchDataFailed, which clear the busy flag that
 * blocks overlapping fetches. A successful response is stored under its request object in three
 * places: as the latest result, in an ordered list of all results, and by page number. The stored
 * item count feeds hasMore, and the callback fires only when a response differs from what is
 * already stored for that request.
 */
package com.huawei.videocloud.framework.pluginbase.logic.fetcher.paging;

import com.huawei.videocloud.framework.pluginbase.logic.HandlerManager;
import com.huawei.videocloud.framework.pluginbase.logic.fetcher.BaseDataFetcher;
import com.huawei.videocloud.framework.pluginbase.logic.fetcher.paging.callback.PageFetcherCallback;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 这个类用于分页请求数据，存储数据并根据条件判断数据是否有更多数据，子类需要去实现sendFetcherRequest方法，在方法里实现真正的请求网络
 * 的方法，同时P为服务器返回的数据的类型，R为发送请求的参数。
 *
 * @param <P> 响应数据类型
 * @param <R> 请求参数
 */
public abstract class BasePageDataFetcher<P, R> extends BaseDataFetcher {

    private static final String TAG = "BasePageDataFetcher";

    /**
     * Fallback page size when the constructor's pageSize string does not parse, for example null
     * or "ten"; any string that does parse is kept as is, so "0" or "-5" become the size.
     */
    private static final int DEFAULT_FETCHER_SIZE = 10;

    /**
     * 每次请求的页大小
     */
    protected int sizeValue;

    /**
     * 当前请求的页数
     */
    protected int pageValue = 0;

    /**
     * 数据总数大小
     */
    protected int totalValue = -1;

    /**
     * 当前已有的数据条数
     */
    protected int currentValue = -1;

    /**
     * 表示目前是否正在请求数据
     */
    protected boolean isFetching;

    /**
     * 数据回调
     */
    protected PageFetcherCallback callback;

    /**
     * 请求参数的键为请求参数，值为某次请求回来的数据
     */
    protected Map<R, List<P>> mCurrentFetchMap = new HashMap<R, List<P>>();

    /**
     * 用于保存所有请求参数+数据的列表
     */
    private List<Map<R, List<P>>> mFetchedMapMapList = new ArrayList<Map<R, List<P>>>();

    /**
     * 按照页存储数据的信息列表，用于获取目标页的数据
     */
    private Map<String, List<P>> mPageInfoMap = new HashMap<String, List<P>>();

    /**
     * 默认构造函数，默认无参构造没有任何意义，需要有2个参数的构造函数
     */
    private BasePageDataFetcher() {

    }

    /**
     * 用pageSize和callback构造BasePageDataFetcher
     *
     * @param pageSize 单次请求页的大小篇数
     * @param callback 请求网络成功后返回的回调
     */
    public BasePageDataFetcher(String pageSize, PageFetcherCallback callback) {
        // 判断是否为整数，若是，设置请求的pageSize为pageSize
        if (isInteger(pageSize)) {
            // isInteger has already parsed the same string, so "20" yields 20 here; the catch
            // falls back to the same default as the else branch.
            try {
                sizeValue = Integer.parseInt(pageSize);
            } catch (NumberFormatException e) {
                Logger.e(TAG, "NumberFormatException message is " + e.getMessage());
                // 若不为整数，默认设置pageSize为10
                sizeValue = DEFAULT_FETCHER_SIZE;
            }
        } else {
            // 若不为整数，默认设置pageSize为10
            sizeValue = DEFAULT_FETCHER_SIZE;
        }
        // Stored without a null check; fetchDataFailed and a changed fetchDataSuccess call it
        // directly, so it must be non-null by the time a response arrives.
        this.callback = callback;
    }

    /**
     * 获取已经请求回来的所有数据列表
     *
     * @return List 实际类型是List<P>，P表示请求回来的实体数据
     */
    public List<P> getFetchedDataList() {
        // Builds a new list on every call by concatenating the stored responses in list order.
        // handlePageData stores one-entry maps, so a map with more entries is skipped, and a null
        // response list adds nothing.
        List<P> fetchedlist = new ArrayList<P>();

        if (mFetchedMapMapList.isEmpty()) {
            Logger.d(TAG, "mFetchedMapMapList is empty, return empty list.");
            return fetchedlist;
        }

        // A response re-fetched for an existing request is removed and appended, so its items move
        // to the end of the result.
        for (Map<R, List<P>> pageDataMap : mFetchedMapMapList) {
            if (pageDataMap.size() > 1) {
                Logger.d(TAG, "pageDataMap has more than one item, return. pageDataMap:" + pageDataMap.toString());
            } else {
                for (Map.Entry<R, List<P>> entry : pageDataMap.entrySet()) {
                    List<P> rspData = entry.getValue();
                    if (rspData != null) {
                        fetchedlist.addAll(rspData);
                    }
                }
            }
        }

        return fetchedlist;
    }

    /**
     * 根据页码获取某页数据
     *
     * @param pages 页数
     * @return List<P> 这页数据
     */
    protected List<P> getPageDataList(int pages) {
        // Keys in mPageInfoMap are page numbers written by fetchDataSuccess, which start at 1, so
        // page 0 passes the range check but returns empty; a page whose response matched stored
        // data is not written on that call.
        List<P> returnList = new ArrayList<P>();

        // 判断页码是否合法
        if (pages < 0 || pages > pageValue) {
            Logger.d(TAG, "input page is too large, page:" + pages);
            return returnList;
        }

        // 返回目标页数据
        List<P> rspData = mPageInfoMap.get(String.valueOf(pages));

        if (rspData != null && !rspData.isEmpty()) {
            // Returns a copy, so callers can change the list without touching the stored page.
            returnList.addAll(rspData);
        } else {
            Logger.d(TAG, "this page has no data, page:" + pages);
        }
        return returnList;
    }

    /**
     * 用于获取当前Map(mCurrentFetchMap)中的数据
     *
     * @return List<P> 当前数据
     */
    public List<P> getCurrentDataList() {
        // Holds only the latest changed response; handlePageData replaces the map with a single
        // entry, so a cache hit or an unchanged response leaves the previous response in place.
        List<P> currentlist = new ArrayList<P>();

        if (mCurrentFetchMap == null || mCurrentFetchMap.isEmpty()) {
            Logger.d(TAG, "mCurrentFetchMap is empty, return empty result.");
            return currentlist;
        }

        if (mCurrentFetchMap.size() > 1) {
            Logger.d(TAG, "mCurrentFetchMap has more than one item, return. mCurrentFetchMap:"
                    + mCurrentFetchMap.toString());
        } else {
            for (Map.Entry<R, List<P>> entry : mCurrentFetchMap.entrySet()) {
                List<P> rspData = entry.getValue();
                if (rspData != null) {
                    currentlist.addAll(rspData);
                }
            }
        }

        return currentlist;
    }

    /**
     * 返回是否还有更多数据
     *
     * @return true：表示还有更多数据， false：表示没有更多数据
     */
    public boolean hasMore() {
        // -1 means no first page has succeeded yet, so fetching is allowed. Example: total 25 with
        // pages of 10 gives counts of 10, 20 and 25 if every page brings new items, and hasMore
        // turns false only after the third page.
        if (-1 == totalValue || -1 == currentValue) {
            return true;
        }
        if (totalValue > currentValue) {
            return true;
        }
        return false;
    }

    /**
     * 判断字符串是否为数字
     *
     * @param st 输入数字字符串
     * @return boolean 判定结果
     */
    public boolean isInteger(String st) {
        // Integer.parseInt throws NumberFormatException for null, empty and out-of-range strings,
        // so all of those give false.
        boolean result = true;
        try {
            Integer.parseInt(st);
        } catch (NumberFormatException e) {
            Logger.e(TAG, "NumberFormatException message is " + e.getMessage());
            result = false;
        }
        return result;
    }

    /**
     * 开始请求网络， 根据设置的pageSize来分页请求网络
     */
    public void fetchData() {
        // Busy until the subclass calls fetchDataSuccess or fetchDataFailed; if neither is ever
        // called, every later fetchData returns here.
        if (isFetching) {
            Logger.d(TAG, "data fetcher is fetching now, plz wait for a moment!");
            return;
        }

        if (!hasMore()) {
            Logger.d(TAG, "data fetcher has not more data!");
            return;
        }

        isFetching = true;

        // The page advances before the response arrives; fetchDataFailed rolls it back, so the
        // next call asks for the failed page again.
        pageValue++;
        // 计算当前页请求起始offset值
        int offset = sizeValue * (pageValue - 1);
        // Example with size 10: the first call sends size "10" and offset "0", and the third sends
        // offset "20".
        Logger.d(TAG, "fetchData, current page is:" + pageValue + ", offset is:" + offset);
        sendFetcherRequest(String.valueOf(sizeValue), String.valueOf(offset));
    }

    /**
     * 请求网络，子类需要去实现此方法，在此方法中编写请求网络的处理
     *
     * @param pageSize 请求页的大小
     * @param pageOffset 请求页的偏移
     */
    protected abstract void sendFetcherRequest(String pageSize, String pageOffset);

    /**
     * 数据获取完毕后，重置请求数据的状态
     */
    private void resetFetchState() {
        // Shared by both result paths; it does not touch pageValue, which only fetchDataFailed
        // rolls back.
        isFetching = false;
    }

    /**
     * 数据获取成功，判断此次请求回来的数据和本地是否已经存在的数据进行比较
     *
     * @param rspDataList 实际类型是List<P>，P表示请求回来的实体数据
     * @param request 本次请求参数
     * @return true表示数据有更新，false表示数据无更新
     */
    private boolean isDataChanged(List<P> rspDataList, R request) {
        // The order of checks matters: with nothing stored yet, any response counts as changed,
        // even a null or empty one, before the null and empty checks below can reject it.
        if (mFetchedMapMapList == null || mFetchedMapMapList.isEmpty()) {
            Logger.d(TAG, "mFetchedMapMapList is empty, return true.");
            return true;
        }

        // 输入参数有任何一个为空，则返回false
        if (null == request || null == rspDataList || rspDataList.isEmpty()) {
            Logger.d(TAG, "input rspDataList or request is empty, return false.");
            return false;
        }

        // 获取已存在的同样参数的数据
        List<P> existedResults = null;
        // Only the first stored map holding an equal request is compared, so R needs equals and
        // hashCode that match requests for the same page.
        for (Map<R, List<P>> rspResult : mFetchedMapMapList) {
            if (rspResult.containsKey(request)) {
                existedResults = rspResult.get(request);
                break;
            }
        }

        // 已存在结果为空，直接返回数据有更新
        if (null == existedResults) {
            Logger.d(TAG, "existedResults is empty, change!");
            return true;
        }

        // 已存在结果和期望保存的结果长度不一致，直接返回数据有更新
        if (rspDataList.size() != existedResults.size()) {
            Logger.d(TAG, "rspDataList diff from existedResults size, change!");
            return true;
        }

        // 遍历数据，一旦发现数据不一致，返回更新标志
        for (int index = 0; index < rspDataList.size(); index++) {
            // Compares element by element with equals, in order; for example, stored [a, b] and
            // new [a, b] is unchanged, while [b, a] or [a, c] is changed.
            if (!rspDataList.get(index).equals(existedResults.get(index))) {
                Logger.d(TAG, "rspData diff from existedData, change!");
                return true;
            }
        }

        return false;
    }

    /**
     * 数据获取成功后，判断本次数据更新，并保存数据
     *
     * @param isFirstPageData 是否是第一页数据，如果是的话需要清空数据
     * @param rspDataList 请求回来的数据列表
     * @param request 请求参数，作为数据键
     * @return true表示数据有更新，false表示数据无更新
     */
    private boolean handlePageData(boolean isFirstPageData, List<P> rspDataList, R request) {
        // 比较当前数据和已保存的数据
        boolean isDataChanged = isDataChanged(rspDataList, request);

        // Nothing is stored when the data is unchanged, so the current result and the history stay
        // as they were.
        if (isDataChanged) {
            // 将最新数据同步到当前fetch的数据map中
            Map<R, List<P>> currentResultMap = new HashMap<R, List<P>>();
            currentResultMap.put(request, rspDataList);
            if (!mCurrentFetchMap.isEmpty()) {
                mCurrentFetchMap.clear();
            }
            // mCurrentFetchMap and the history entry appended below both hold the same rspDataList
            // object under the same request.
            mCurrentFetchMap.putAll(currentResultMap);

            // 当表示是首页数据时，清空已获取的Map列表
            if (isFirstPageData && !mFetchedMapMapList.isEmpty()) {
                mFetchedMapMapList.clear();
            }

            // 如果已保存的Map列表中有当前参数对应的数据MAP，则清除其中现在已经取得的数据MAP，然后再添加当前取得的数据MAP
            Map<R, List<P>> existedRspMap = null;
            // Removing the old map for an equal request before appending keeps at most one stored
            // response per request.
            if (!mFetchedMapMapList.isEmpty()) {
                for (Map<R, List<P>> rspResult : mFetchedMapMapList) {
                    if (rspResult.containsKey(request)) {
                        existedRspMap = rspResult;
                        break;
                    }
                }
            }
            if (null != existedRspMap) {
                mFetchedMapMapList.remove(existedRspMap);
            }

            // 最终将最新数据添加到已保存的Map列表中
            mFetchedMapMapList.add(currentResultMap);

        }
        return isDataChanged;
    }

    /**
     * 子类请求网络成功后，需要调用此方法，此方法做一些参数的处理，（如check请求到的数据是否和上次已经加载的数据相同，如果相同解析，返回父类的成功失败方法）
     *
     * @param rspDataList 请求回来的数据
     * @param totalSize 数据总数
     * @param bIsCache 是否来自cache 数据是否来自缓存，true是缓存，false不是缓存
     * @param request 本次请求参数，作为数据键
     * @param addInfo 附带信息，回调时原样返回
     */
    protected void fetchDataSuccess(List<P> rspDataList, int totalSize, boolean bIsCache, R request, Object addInfo) {
        // fetchData has already advanced pageValue, so offset is that of the page just requested;
        // offset 0 marks the first page, which resets totalValue from totalSize and restarts
        // currentValue at 0.
        boolean needCallBack = false;
        // 计算当前页请求起始offset值
        int offset = sizeValue * (pageValue - 1);
        Logger.d(TAG, "fetchDataSuccess, current page is:" + pageValue + ", offset is:" + offset);
        // 如果是第一次加载数据，需要将fetch到数据的map进行reset操作
        boolean isFirstPageData = (offset == 0) ? true : false;
        if (isFirstPageData) {
            totalValue = totalSize;
            currentValue = 0;
        }

        // 最终处理处理请求回来的数据
        if (bIsCache) {
            // 请求回来的数据是cache时，当前已存在相同request数据的话，则不需要再刷新Map列表了，直接返回
            if (mCurrentFetchMap.containsKey(request)) {
                // A cached response for the request already held as current changes nothing and
                // triggers no callback.
                Logger.d(TAG, "mCurrentFetchMap has this page data and this time data is from cache, return.");
            } else {
                // 当前不存在相同request的数据，正常处理数据
                needCallBack = handlePageData(isFirstPageData, rspDataList, request);
            }

        } else {
            // 请求回来的数据不是cache，正常处理数据
            needCallBack = handlePageData(isFirstPageData, rspDataList, request);
        }

        // 重新设置已获取到数据的篇数
        if (null != getFetchedDataList()) {
            // Recounted from all stored responses whether or not this one changed anything;
            // getFetchedDataList always returns a list, never null.
            currentValue = getFetchedDataList().size();
        }

        // 状态重置
        resetFetchState();

        // 如果有更新，则调用回调，返回前台更新数据
        if (needCallBack) {
            // 已fetch到的每页数据
            mPageInfoMap.put(pageValue + "", rspDataList);
            // The page map and the callback are updated only for changed data, and the busy flag
            // is already cleared by then, so the callback may call fetchData again.
            callback.onDataFetchFinished(bIsCache, addInfo);
        }

        Logger.d(TAG, "fetchDataSuccess, this data should callback:" + needCallBack);
    }

    /**
     * 子类请求网络失败后调用此方法.
     */
    protected void fetchDataFailed(Object addInfo) {
        // 计算当前页请求起始offset值
        int offset = sizeValue * (pageValue - 1);
        Logger.d(TAG, "fetchDataFailed, current page is:" + pageValue + ", offset is:" + offset);
        // On failure currentValue and the stored data stay unchanged; the page fetchData advanced
        // is rolled back and the fetching flag is cleared.
        boolean isFirstPageData = (offset == 0) ? true : false;
        // A failed first page leaves totalValue and currentValue at their earlier values, still -1
        // if no page has succeeded, so hasMore keeps allowing retries.
        if (isFirstPageData) {
            Logger.d(TAG, "fetch first page failed!");
        }
        // Example: a failed third page drops pageValue from 3 to 2, so with size 10 the next
        // fetchData sends offset 20 again.
        pageValue--;

        // 状态重置
        resetFetchState();

        // 将失败处理返回给前台
        callback.onDataFetchFailed(addInfo);
    }

    /**
     * 发送消息。
     *
     * @param messageId 消息的唯一标识
     * @param obj 消息内容
     */
    protected void sendMessage(int messageId, Object obj) {
        // Both message helpers forward to the single HandlerManager instance returned by
        // getInstance.
        HandlerManager.getInstance().sendMessage(messageId, obj);
    }

    /**
     * 发送消息。
     *
     * @param messageId 消息的唯一标识
     */
    protected void sendEmptyMessage(int messageId) {
        HandlerManager.getInstance().sendEmptyMessage(messageId);
    }

}
