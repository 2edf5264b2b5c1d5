/*
 * Subclasses BasePageDataFetcher with page size "2" and a sendFetcherRequest that only records the
 * offset asked for. It then calls fetchData and the success or failure callbacks by hand to check
 * which offsets are requested and what list builds up.
 */
package com.huawei.videocloud.framework.pluginbase.logic.fetcher.paging;

import static org.junit.Assert.assertEquals;

import com.huawei.videocloud.framework.pluginbase.logic.fetcher.paging.callback.PageFetcherCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A list fetched a page at a time: the offsets asked for as pages arrive or fail.
 */
@RunWith(RobolectricTestRunner.class)
public class BasePageDataFetcherTest {

    private static final class Fetcher extends BasePageDataFetcher<String, String> {
        /**
         * Offsets in the order sendFetcherRequest received them.
         */
        final List<String> offsets = new ArrayList<String>();

        Fetcher(PageFetcherCallback callback) {
            super("2", callback);
        }

        @Override
        protected void sendFetcherRequest(String pageSize, String pageOffset) {
            offsets.add(pageOffset);
        }
    }

    @Test
    public void aFailedPageIsAskedForAgainOnTheNextFetch() {
        Fetcher fetcher = new Fetcher(new PageFetcherCallback() {
            @Override
            public void onDataFetchFinished(boolean isCache, Object addInfo) {
            }

            @Override
            public void onDataFetchFailed(Object addInfo) {
            }
        });

        fetcher.fetchData();
        fetcher.fetchDataSuccess(Arrays.asList("a", "b"), 6, false, "0", null);
        fetcher.fetchData();
        // After the first page of two the offset is 2; the failure must not advance it, so the
        // next fetch asks for 2 again.
        fetcher.fetchDataFailed(null);
        fetcher.fetchData();
        fetcher.fetchDataSuccess(Arrays.asList("c", "d"), 6, false, "2", null);

        assertEquals("[0, 2, 2]", fetcher.offsets.toString());
        // The failed page adds nothing: the list holds the two successful pages, in order.
        assertEquals(Arrays.asList("a", "b", "c", "d"), fetcher.getFetchedDataList());
    }
}
