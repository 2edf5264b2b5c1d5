/*
 * Runs content searches and hot-keyword lookups on AsyncLoadTask background tasks and reports the
 * results to the SearchCallback given at construction. search() picks a branch by the type string.
 * Each branch sends a SearchRequest to the MemService singleton, turns the returned content ids
 * into full details with a second service call, and packs everything into a ContentPage. Each
 * method starts its task, registers it with the base controller and returns what registeTask
 * returns. The listener is shared by both methods and is called from both the success and the
 * exception paths.
 */
package com.huawei.videocloud.controller.content.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.videocloud.controller.AsyncLoadTask;
import com.huawei.videocloud.controller.BaseController;
import com.huawei.videocloud.controller.content.api.ContentControllerApi;
import com.huawei.videocloud.controller.content.bean.ContentPage;
import com.huawei.videocloud.controller.content.callback.SearchCallback;
import com.huawei.videocloud.sdk.MemService;
import com.huawei.videocloud.sdk.mem.bean.Content;
import com.huawei.videocloud.sdk.mem.bean.ContentType;
import com.huawei.videocloud.sdk.mem.request.GetHotKeywordsRequest;
import com.huawei.videocloud.sdk.mem.request.SearchRequest;
import com.huawei.videocloud.sdk.mem.response.GetHotKeywordsResponse;
import com.huawei.videocloud.sdk.mem.response.SearchResponse;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;

public final class SearchController extends BaseController implements ContentControllerApi {
    protected Context context;

    protected MemService memService;

    /**
     * Receives every outcome of both methods. It is dereferenced without a null check, so a null
     * callback fails when a result arrives.
     */
    protected SearchCallback listener = null;

    public SearchController(Context ctx, SearchCallback callback) {
        context = ctx;
        listener = callback;
        // The service is the shared singleton, not a per-controller instance.
        memService = MemService.getInstance();
    }

    /**
     * pType selects the branch and is echoed back to the listener along with tag. order and
     * detailType are used only for VIDEO_VOD, and pCategoryID only for VIDEO_VOD when it is
     * non-empty.
     */
    public int search(final String pKeyword, final String pType, final String pCategoryID,
            final int pOffset, final int pCount, final String order, final String detailType, final Object tag) {
        AsyncLoadTask task = new AsyncLoadTask(context) {
            @Override
            public Object call() throws Exception {
                // An unrecognised pType skips every branch, so this empty page is what the
                // listener gets.
                ContentPage page = new ContentPage();
                // 节目单
                if ("PROGRAM".equals(pType)) {
                    // Program search uses the keyword, count and offset, plus a fixed 12 as the
                    // fourth argument.
                    SearchRequest request = new SearchRequest(pKeyword, "PROGRAM", pCount,
                            12, pOffset);
                    // The order is fixed to "3" here, and the caller's order parameter is ignored
                    // in this branch.
                    request.setOrder("3");
                    SearchResponse response = memService.search(request);
                    if (response != null) {
                        page = new ContentPage();
                        // This branch stores the search count in page.offset, not page.totalCount
                        // as the VIDEO_VOD branch does.
                        page.offset = response.getSearchCount();
                        List<Content> contents = response.getContentList();
                        // With no hits the page keeps its count but gets no playBills.
                        if (contents != null && !contents.isEmpty()) {
                            ArrayList<String> programIds = new ArrayList<String>();
                            for (Content content : contents) {
                                programIds.add(content.getId());
                            }
                            // The ids found by the search are turned into full playbill details
                            // with a second service call, in search order.
                            List playBillList = memService.getPlayBillDetails(programIds, 0);
                            Logger.i("SearchController", "searchPlaybill---->playBillList.size()= " + playBillList.size());
                            page.playBills = playBillList;
                        }
                    } else {
                        // A null search response yields a null page. It is passed to
                        // onSearchedSuccess, not reported as an exception.
                        page = null;
                    }
                }
                // 点播
                else if ("VIDEO_VOD".equals(pType)) {
                    // The type string sent is the VIDEO_VOD constant's name(), so it matches the
                    // pType check above.
                    SearchRequest request = new SearchRequest(pKeyword, ContentType.VIDEO_VOD.name(), pCount,
                            12, pOffset);
                    if (!TextUtils.isEmpty(pCategoryID)) {
                        request.setCategoryId(pCategoryID);
                    }
                    // order and detailType are passed through from the caller unchanged, possibly
                    // as null.
                    request.setOrder(order);
                    request.setDetailedVODType(detailType);
                    SearchResponse response = memService.search(request);
                    if (response != null) {
                        page = new ContentPage();
                        // Unlike the playbill branches, the total hit count goes to totalCount.
                        page.totalCount = response.getSearchCount();
                        List<Content> contents = response.getContentList();
                        List vodlList = null;

                        if (contents != null && !contents.isEmpty()) {
                            ArrayList<String> vodIds = new ArrayList<String>();
                            for (Content content : contents) {
                                vodIds.add(content.getId());
                            }
                            // The content ids from the search are resolved into full VOD details,
                            // and the page's vodList is set only when there were hits.
                            vodlList = memService.getVodsDetails(vodIds, 0, false);
                            Logger.i("SearchController", "searchVod---->vodList.size()= " + vodlList.size());
                            page.vodList = vodlList;
                        }
                    } else {
                        page = null;
                    }

                }
                // TVOD
                else if ("TVOD".equals(pType)) {
                    // TVOD follows the program branch step for step, with the same fixed order and
                    // offset field. Only the type string differs.
                    SearchRequest request = new SearchRequest(pKeyword, "TVOD", pCount,
                            12, pOffset);
                    request.setOrder("3");
                    SearchResponse response = memService.search(request);
                    if (response != null) {
                        page = new ContentPage();
                        page.offset = response.getSearchCount();
                        List<Content> contents = response.getContentList();
                        if (contents != null && !contents.isEmpty()) {
                            ArrayList<String> programIds = new ArrayList<String>();
                            for (Content content : contents) {
                                programIds.add(content.getId());
                            }
                            List playBillList = memService.getPlayBillDetails(programIds, 0);
                            Logger.i("SearchController", "searchPlaybill---->playBillList.size()= " + playBillList.size());
                            page.playBills = playBillList;
                        }
                    } else {
                        page = null;
                    }
                }

                // The page may be null if the search response was null, a fully filled page, or an
                // empty one for an unknown type.
                return page;
            }

            protected void onSuccess(Object result) {
                ContentPage page = (ContentPage) result;
                // The same pType and tag passed to search come back here, so the listener can
                // match results to requests.
                listener.onSearchedSuccess(pType, page, tag);
            }

            protected void handleOnException(Exception e) {
                Logger.e("SearchController", "doSearch, handleOnException: " + e.toString());
                // Any exception from either service call in call() ends up here, together with the
                // caller's tag.
                listener.onSearchedException(e, tag);
            }
        };
        task.execute();
        // The task is registered right after it starts, and the returned value is whatever
        // registeTask gives for it.
        return registeTask(task);
    }

    /**
     *
     * @param pCount
     *            获取个数
     */
    public int getHotKeywords(final int pCount) {
        Logger.d("SearchController", "doGetHotKeywords count=" + pCount);
        AsyncLoadTask task = new AsyncLoadTask(context) {
            @Override
            public Object call() throws Exception {
                GetHotKeywordsRequest request = new GetHotKeywordsRequest(pCount);
                return memService.getHotKeywords(request);

            }

            protected void onSuccess(Object result) {
                GetHotKeywordsResponse response = (GetHotKeywordsResponse) result;
                // A null response is reported to the listener as the hot keyword failure code.
                if (response == null) {
                    listener.onException(30001);
                    return;
                }
                List keylist = response.getKeylist();
                // The total reported by the server may differ from the number of keywords actually
                // returned; both go to the listener.
                int keyCountTotal = response.getKeyCountTotal();
                Logger.d("SearchController", "getHotKeywords size=" + (keylist == null ? 0 : keylist.size())
                        + ",counttotal=" + keyCountTotal);
                listener.onGetHotKeywordsSuccess(keyCountTotal, keylist);
            }

            protected void handleOnException(Exception e) {
                Logger.e("SearchController", "doGetHotKeywords, handleOnException: " + e.toString());
                // An exception yields the same 30001 code as a null response, so the listener
                // can't tell the two apart.
                listener.onException(30001);
            }
        };
        task.execute();
        return registeTask(task);
    }

}
