/*
 * Fetches data for an ordered list of request parameters in a sliding window, keeping at most
 * fetcherSize requests in flight and handing results back in the list's order. fetchData or
 * reloadData resets the round state and calls fetchBlockData, which sends the first fetcherSize
 * requests. A subclass implements sendFetcherRequest and reports each cached or server result
 * through finishFetchedData. That method stores the result in the per-request map, notifies the
 * callback and sends the next request through fetchSingleData. Once every request has been sent
 * and has a map entry, fetchDataFinished decides whether the round is over and fires the finish
 * callback.
 */
package com.huawei.videocloud.framework.pluginbase.logic.fetcher.sequence;

import com.huawei.videocloud.framework.pluginbase.logic.fetcher.BaseDataFetcher;
import com.huawei.videocloud.framework.pluginbase.logic.fetcher.data.FetcherDataWrapper;
import com.huawei.videocloud.framework.pluginbase.logic.fetcher.data.FetcherInfo;
import com.huawei.videocloud.framework.pluginbase.logic.fetcher.sequence.callback.SequenceFetcherCallback;
import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <br>
 * 功能简述: 序列拉取数据的抽象类. <br>
 * 功能详细描述: <br>
 * 实现回调方式给上次提供数据 <br>
 * 注意:  <br>
 * 
 * @param <T> 拉取的数据类
 * @param <R> 请求参数
 */
public abstract class BaseSequenceDataFetcher<T, R> extends BaseDataFetcher
{
    private static final String TAG = "BaseSequenceDataFetcher";
    
    private static final int DEFAULT_FETCH_SIZE = 1;
    
    // 内置回调
    private SequenceFetcherCallback callback;
    
    // 标识Id 保证唯一性
    private String identifier;
    
    // 一次请求的pageSize
    private int fetcherSize = DEFAULT_FETCH_SIZE;
    
    // 缓存请求队列，请求序号对应数据源的顺序
    private List<R> mReqFetchedList = new ArrayList<R>();
    
    // 拉取数据的原始包装类
    private Map<R, FetcherDataWrapper<T>> mFetchedDataMap = new HashMap<R, FetcherDataWrapper<T>>();
    
    // 记录请求时间
    private Date mRequestDate;
    
    // 重载和页面刷新的 数据回调标记
    private boolean mFirstCallback = false;
    
    // 所有数据是否都已经回来了
    private boolean mAllServerCallback = false;
    
    // 正在拉取
    private boolean isFetching = false;
    
    // 同步对象
    private static final Object LOCK = new Object();
    
    //当前的请求序号
    private int mCurrent = 0;
    
    /**
     * 构造函数 不允许为空 <br>
     */
    private BaseSequenceDataFetcher()
    {
    }
    
    /**
     * 构造函数（提供拉取数据的回调方式，提供每次请求的页面大小）. <br>
     * 【功能详细描述】
     * @param reqFetchedList 请求参数
     * @param identifier 标识Id id唯一性
     * @param fetcherSize 每次的请求大小
     * @param callback 回调方法
     */
    public BaseSequenceDataFetcher(List<R> reqFetchedList, String identifier, int fetcherSize,
            SequenceFetcherCallback callback)
    {
        // Initialisation runs first; for a null or empty list it returns early, leaving callback
        // and identifier null and the queue empty, while fetcherSize is still stored here.
        initSequenceDataFetcher(reqFetchedList, identifier, callback);
        this.fetcherSize = fetcherSize;
    }
    
    /**
     * 构造函数（提供拉取数据的回调方式） <br>
     * 【功能详细描述】
     * @param reqFetchedList 请求参数
     * @param identifier 标识Id id唯一性
     * @param callback 回调方法
     */
    public BaseSequenceDataFetcher(List<R> reqFetchedList, String identifier, SequenceFetcherCallback callback)
    {
        initSequenceDataFetcher(reqFetchedList, identifier, callback);
    }
    
    /**
     * 初始化请求数据. <br>
     *【功能详细描述】
     * @param reqFetchedList 请求参数
     * @param identifier 标识Id id唯一性
     * @param callback 回调方法
     */
    private void initSequenceDataFetcher(List<R> reqFetchedList, String identifier, SequenceFetcherCallback callback)
    {
        // 输入校验
        if (reqFetchedList == null || reqFetchedList.size() == 0)
        {
            Logger.d(TAG, "input reqFetchedList is empty!");
            return;
        }
        
        this.callback = callback;
        this.identifier = identifier;
        
        if (!mReqFetchedList.isEmpty())
        {
            mReqFetchedList.clear();
        }
        
        // The parameters are copied into this object's own list, so later adds or removes on the
        // caller's list do not change the request order.
        mReqFetchedList.addAll(reqFetchedList);
    }
    
    /**
     * 是否在拉取中. <br>
     * 【功能详细描述】
     * @return mfetching
     */
    public boolean isFetching()
    {
        return isFetching;
    }
    
    /**
     * 唯一标识符. <br>
     * 【功能详细描述】
     * @return identifier
     */
    public String getIdentifier()
    {
        return identifier;
    }
    
    /**
     * 发出请求的时间.【功能详细描述】 <br>
     * @return request date
     */
    public Date getRequestDate()
    {
        // Returns a copy so callers cannot change the stored time; the value is set each time
        // fetchData or reloadData starts a round.
        return (Date) mRequestDate.clone();
    }
    
    /**
     * 请求数据列表的数据.【功能详细描述】 <br>
     * @return data list
     */
    public List<T> getFetchedDataList()
    {
        // The result follows queue order, not map order, and skips requests with no entry or null
        // data; e.g. queue [a, b, c] with only c and a answered gives [dataA, dataC].
        List<T> dataList = new ArrayList<T>();
        
        // 没有缓存或者没有请求队列， 直接返回
        if (mFetchedDataMap.isEmpty() || mReqFetchedList.isEmpty())
        {
            Logger.d(TAG, "mFetchedDataMap.isEmpty() || mReqFetchedList.isEmpty()");
            return dataList;
        }
        
        // 遍历请求队列，从缓存中取数据
        for (R reqFetchedParam : mReqFetchedList)
        {
            
            FetcherDataWrapper<T> dataWrapper = mFetchedDataMap.get(reqFetchedParam);
            
            if (dataWrapper != null)
            {
                T data = dataWrapper.getFetchedData();
                if (data != null)
                {
                    dataList.add(data);
                }
            }
        }
        
        return dataList;
    }
    
    /**
     * 拉取数据.【功能详细描述】 <br>
     */
    public void fetchData()
    {
        // A call made while a round is in progress returns without sending anything.
        if (isFetching)
        {
            Logger.d(TAG, "data fetcher is fetching now, plz wait for a moment!");
            return;
        }
        
        // Cleared in fetchDataFinished once the server has answered every entry.
        isFetching = true;
        mRequestDate = new Date();
        // Resetting the index restarts sending from the first parameter, and clearing both flags
        // lets fetchDataFinished notify the callback again; earlier results in the map are kept.
        mCurrent = 0;
        mAllServerCallback = false;
        mFirstCallback = false;
        
        fetchBlockData();
    }
    
    /**
     * 批量拉取(发送fetcherSize 大小的请求). <br>
     */
    public void fetchBlockData()
    {
        // fetcherSize 无效, 重新置默认值
        if (this.fetcherSize <= 0)
        {
            // A zero or negative size falls back to one, so at least one request goes out.
            this.fetcherSize = DEFAULT_FETCH_SIZE;
            Logger.d(TAG, "input fetcher size is empty, set default 1.");
        }
        
        // 调用批量请求
        Logger.d(TAG, "input fetcher size :" + this.fetcherSize);
        // Each iteration sends the next queued request; spare iterations reach the all-sent branch
        // of fetchSingleData instead. Example: queue of 2, fetcherSize 3: indexes 0 and 1 are
        // sent, then the third call sees mCurrent == 2 and checks whether both have map entries.
        for (int index = 0; index < this.fetcherSize; index++)
        {
            fetchSingleData();
            Logger.d(TAG, "send index:" + index);
        }
    }
    
    /**
     * 发送当前序号的请求并移到下一个请求；所有请求都已发送时判断是否拉取结束. <br>
     */
    private void fetchSingleData()
    {
        // LOCK is static, so this block is serialized across all fetcher instances; it guards
        // reading and advancing mCurrent, and fetchDataFinished also runs inside it.
        synchronized(LOCK)
        {
            // 越界判断
            if (mCurrent < 0 || mCurrent > mReqFetchedList.size())
            {
                Logger.d(TAG, "mCurrent:" + mCurrent + " is out, mReqFetchedList :");
                return;// 结束
            }
            // 已经发送了所有的请求了
            else if (mCurrent == mReqFetchedList.size())
            {
                Logger.d(TAG,
                        "mCurrent == mReqFetchedList.size(), all request is send, " + "now judge fetch end or not!");
                
                // The map only holds requests that got a response, so equal sizes mean every
                // request has an entry. Otherwise it waits for later responses.
                if (mCurrent == mFetchedDataMap.size())
                {
                    Logger.d(TAG, "mCurrent == mFetchedDataMap.size(), fetch data finished!");
                    
                    // 数据拉取结束
                    fetchDataFinished();
                    
                }
                else
                {
                    Logger.d(TAG, "mCurrent != mReqFetchedList.size(), waiting......");
                }
                
                // Both cases return here because nothing is left to send.
                return;
            }
            
            R reqFetchedParam = mReqFetchedList.get(mCurrent);
            // 移到下一个请求
            Logger.d(TAG, "start send request: " + reqFetchedParam + "mCurrent：" + mCurrent);
            // The index is advanced before sending, so a result reported synchronously inside
            // sendFetcherRequest re-enters this method (the lock is reentrant) and sends the
            // following request, not the same one again.
            mCurrent++;
            sendFetcherRequest(reqFetchedParam);
        }
    }
    
    /**
     * 序列拉取数据结束. <br>
     */
    private void fetchDataFinished()
    {
        Logger.d(TAG, "fetchDataFinished: mAllServerCallback is " + mAllServerCallback + ", " + "mFirstCallback is "
                + mFirstCallback);
        
        // 表示是第一次触发所有数据返回来了
        if (!mAllServerCallback)
        {
            // This runs on each result that arrives after all requests are sent;
            // mAllServerCallback keeps the success path to once per round.
            boolean isAllServerBack = true;
            
            // The round counts as fully successful only if every entry has a server answer whose
            // status is not SocketError, IllegalInputParam or InnerError; the first such entry
            // found ends the scan.
            for (Map.Entry<R, FetcherDataWrapper<T>> entry : mFetchedDataMap.entrySet())
            {
                FetcherDataWrapper<T> dataWrapper = entry.getValue();
                
                // 服务器未返回，或者返回了网络错误、数据非法、内部错误
                if (!dataWrapper.isServerBack()
                        || BaseVideoResponse.HttpStatus.SocketError == dataWrapper.getResultStatus()
                        || BaseVideoResponse.HttpStatus.IllegalInputParam == dataWrapper.getResultStatus()
                        || BaseVideoResponse.HttpStatus.InnerError == dataWrapper.getResultStatus())
                {
                    isAllServerBack = false;
                    break;
                }
            }
            
            if (isAllServerBack)
            {
                // Cleared on full server success; after that, reloadData can run again.
                isFetching = false;
                mAllServerCallback = true;
                Logger.d(TAG, "fetchDataFinished: all server request is back, set mAllServerCallback = true");
                
                // 没有标志首次标记，则进行标记设置
                if (!mFirstCallback)
                {
                    mFirstCallback = true;
                    Logger.d(TAG, "fetchDataFinished: all server request is back, set mFirstCallback = true");
                }
                
                if (this.callback != null)
                {
                    // 结束
                    callback.onFetchDataFinished(identifier);
                }
            }
            else if (isAllServerResponded())
            {
                // Every request got a server answer but some failed; the round ends here.
                isFetching = false;
            }
        }
        
        // 可能本地的先返回了，首次刷新标记并且会触发回调
        if (!mFirstCallback)
        {
            // Reached when the success path did not run, e.g. some entries failed or have no
            // server answer yet; the callback still fires once so the caller can show what it has,
            // and later calls skip this because the flag is now set.
            mFirstCallback = true;
            Logger.d(TAG, "fetchDataFinished: all first response is back, set mFirstCallback = true");
            
            if (this.callback != null)
            {
                callback.onFetchDataFinished(identifier);
            }
        }
    }
    
    /**
     * 每次触发请求队列的数据并回调（本地、远程都会触发，所以会触发多次）.【功能详细描述】 <br>
     * @param finalDatas 最终数据
     */
    private void fetchDataList(List<T> finalDatas)
    {
        // Called only when a new map entry is added, so the list may be partial and is sent again
        // as more entries arrive.
        if (this.callback != null)
        {
            callback.onFetchDatas(identifier, finalDatas);
        }
    }
    
    /**
     * True when every map entry has a server answer, whatever its status; an empty map also gives
     * true.
     */
    private boolean isAllServerResponded()
    {
        for (FetcherDataWrapper<T> dataWrapper : mFetchedDataMap.values())
        {
            if (!dataWrapper.isServerBack())
            {
                return false;
            }
        }
        return true;
    }
    
    /**
     * The subclass sends one request and must report each result through finishFetchedData with
     * the same parameter object, because that object is the map key.
     */
    protected abstract void sendFetcherRequest(R requestParam);
    
    /**
     * Handles one cache or server result for fetchedReq; per the existing note, the cache answers
     * once and the server may answer several times.
     */
    protected void finishFetchedData(T data, FetcherInfo fetcherInfo, R fetchedReq)
    {
        boolean isCache = fetcherInfo.isCache();
        Logger.d(TAG, "isCache:" + isCache + ", status:" + fetcherInfo.getResultStatus() + ", fetchedData:" + data);
        // 之前已经缓存的(注意：本地的只会回来一次，远程的可能回来多个)
        if (mFetchedDataMap.containsKey(fetchedReq))
        {
            Logger.d(TAG, "finishFetchedData, mFetchedDataMap.containsKey(request)!");
            FetcherDataWrapper<T> exitedDataWrapper = mFetchedDataMap.get(fetchedReq);
            
            // For a known entry, a server answer marks it answered whatever its status, but only
            // HttpSuccess replaces data and status, so a failed server answer keeps any data
            // already there.
            if (!isCache)
            {
                exitedDataWrapper.setServerBack(true);
                if (BaseVideoResponse.HttpStatus.HttpSuccess == fetcherInfo.getResultStatus())
                {
                    exitedDataWrapper.setFetchedData(data);
                    exitedDataWrapper.setResultStatus(fetcherInfo.getResultStatus());
                    Logger.d(TAG, "finishFetchedData, from server, result status :" + fetcherInfo.getResultStatus()
                            + ", update fetched data.");
                }
                else
                {
                    Logger.d(TAG, "finishFetchedData, from server, invalid data, result status :"
                            + fetcherInfo.getResultStatus());
                }
            }
            
            // 本地，服务器错误或者非法输入尝试重新更新数据
            //如果外网先返回了，有数据展示，那么缓存的时候把它覆盖
            else
            {
                // For a known entry, a cache answer replaces data only when the stored status is
                // one of the three failure statuses, and then forces the status to HttpSuccess.
                exitedDataWrapper.setCacheBack(true);
                if (BaseVideoResponse.HttpStatus.SocketError == exitedDataWrapper.getResultStatus()
                        || BaseVideoResponse.HttpStatus.IllegalInputParam == exitedDataWrapper.getResultStatus()
                        || BaseVideoResponse.HttpStatus.InnerError == exitedDataWrapper.getResultStatus())
                {
                    exitedDataWrapper.setFetchedData(data);
                    exitedDataWrapper.setResultStatus(BaseVideoResponse.HttpStatus.HttpSuccess);
                    Logger.d(TAG, "finishFetchedData, from cache, exited data status :"
                            + exitedDataWrapper.getResultStatus() + ", update fetched data.");
                }
                else
                {
                    Logger.d(TAG, "finishFetchedData, from cache, exited data is valid, exited status :"
                            + exitedDataWrapper.getResultStatus());
                }
            }
        }
        // 没有缓存的(本地、或者远程服务器）
        else
        {
            FetcherDataWrapper<T> dataWarpper = new FetcherDataWrapper<T>();
            if (!isCache)
            {
                if (BaseVideoResponse.HttpStatus.HttpSuccess == fetcherInfo.getResultStatus())
                {
                    dataWarpper.setServerBack(true);
                    dataWarpper.setFetchedData(data);
                    dataWarpper.setResultStatus(fetcherInfo.getResultStatus());
                    mFetchedDataMap.put(fetchedReq, dataWarpper);
                    Logger.d(TAG, "Data from server, resultStatus is HttpSuccess, update dataWrapper.");
                }
                else
                {
                    // A failed server answer still creates an entry, with no data, so it counts
                    // toward the map-size completion check while getFetchedDataList skips it.
                    dataWarpper.setServerBack(true);
                    dataWarpper.setResultStatus(fetcherInfo.getResultStatus());
                    mFetchedDataMap.put(fetchedReq, dataWarpper);
                }
            }
            else
            {
                dataWarpper.setCacheBack(true);
                dataWarpper.setFetchedData(data);
                
                // 此处无论返回什么都重新置为HttpSuccess，把数据提前设置给数据源
                dataWarpper.setResultStatus(BaseVideoResponse.HttpStatus.HttpSuccess);
                mFetchedDataMap.put(fetchedReq, dataWarpper);
            }
            // The callback gets the ordered list only on a new entry; updates to existing entries
            // reach callers through a later notification or a direct getFetchedDataList call.
            fetchDataList(getFetchedDataList());
        }
        
        // Every result, including repeats for the same parameter, triggers one more send attempt,
        // which keeps the window full; once everything is sent, that call checks completion
        // instead.
        fetchSingleData();
    }
    
    /**
     * 重新拉取
     */
    public void reloadData()
    {
        // Unlike fetchData, a call during an active round logs a warning; otherwise the same round
        // reset and block send follow.
        if (isFetching())
        {
            Logger.w(TAG, "reloadData error, data fetcher is fetching now!");
        }
        else
        {
            isFetching = true;
            mRequestDate = new Date();
            // The map is not reset, so old data stays visible until new responses replace it.
            mCurrent = 0;
            mAllServerCallback = false;
            mFirstCallback = false;
            fetchBlockData();
        }
    }
}
