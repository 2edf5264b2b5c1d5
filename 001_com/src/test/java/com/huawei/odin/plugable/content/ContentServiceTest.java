/*
 * Drives the content service's discover tab against StandInServer: the category list page by page,
 * then each category's contents. setUp starts ContentTestEnv, finds the service by name and
 * registers a tab for the login's discover id. The tab's main-looper handler copies every message
 * it receives into messages. One fetch produces one MSG_TAB_CATEGORY_LIST message followed by one
 * MSG_TAB_CATEGORY_CONTENT message per category. awaitPage waits for exactly that many, and
 * content picks a category's contents from them. Messages arrive only while ContentTestEnv runs
 * the main looper.
 */
package com.huawei.odin.plugable.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elrotec.framework.foundation.Framework;
import com.elrotec.plugable.api.content.IServiceContent;
import com.elrotec.plugable.api.content.data.CategoryWrapper;
import com.elrotec.plugable.api.content.data.ContentWrapper;
import com.elrotec.plugable.api.content.data.TabIdWrapper;
import com.elrotec.plugable.api.content.data.TabMsgObjWrapper;
import com.huawei.videocloud.logic.impl.login.LoginConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The discover tab's data through the content plug-in, against the stand-in server: the tab's
 * categories page by page, then each category's contents.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentServiceTest {

    /**
     * Filled on the main looper, which Robolectric runs on the test thread, so it needs no
     * locking.
     */
    private final List<Message> messages = new ArrayList<>();

    private IServiceContent service;

    private TabIdWrapper tab;

    @Before
    public void setUp() throws Exception {
        ContentTestEnv.start();
        service = (IServiceContent) Framework.getInstance().findService("content.IServiceContent");
        tab = new TabIdWrapper();
        tab.setTabId(LoginConfig.getInstance().getDiscoverId());
        tab.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A copy is kept because the looper recycles a message once handleMessage returns,
                // which would clear its what and obj.
                messages.add(Message.obtain(msg));
            }
        });
        service.registerTabHandler(tab);
    }

    @Test
    public void theTabPagesThroughItsColumnsAndEachColumnGetsItsContents() throws Exception {
        // 0 means a fetch was started; once there are no more pages the same call gives 1 and
        // starts nothing.
        assertEquals(0, service.fetcherTabCategoryList(tab));
        List<String> page = awaitPage(5);
        assertEquals(Arrays.asList("c1", "c2", "c3", "c4", "banner"), page);
        // Six categories in ContentTestEnv's layout list; the first page holds c1 to c4 plus the
        // banner named by the discover tab's bannerId.
        assertEquals(12, content("c1").getVodList().size());
        assertTrue(content("c1").isVodListSuccess());
        List<String> banner = new ArrayList<>();
        for (ContentWrapper item : content("banner").getContentWrapperList()) {
            // Banner items mix two types; the id is read from the vod or the vas part, as the
            // item's type says.
            banner.add(item.getType() == ContentWrapper.ContentWrapperType.VodContentWrapper
                    ? item.getVod().getId() : item.getVas().getId());
        }
        assertEquals("the banner in its own order", Arrays.asList("m1", "v1", "s1"), banner);
        assertTrue(service.tabCategoryHasMore(tab));

        // Cleared so that the second page's list message is again at index 0, where awaitPage
        // looks for it.
        messages.clear();
        assertEquals(0, service.fetcherTabCategoryList(tab));
        assertEquals(Arrays.asList("c5", "c6"), awaitPage(2));
        // The page identifier is the discover id, an @, and the page number, here 2.
        assertEquals("FEATUREDMOBNEW@2", ((TabMsgObjWrapper) messages.get(0).obj).getCurrentPageIdentifier());
        assertFalse("the second page is the last", service.tabCategoryHasMore(tab));
        assertEquals(1, service.fetcherTabCategoryList(tab));
    }

    @Test
    public void theFirstPageHoldsTheRecommendationsAtTheirIndex() throws Exception {
        // With a recommendation category set, the first page has six categories, so awaitPage
        // waits for seven messages.
        tab.setYouMayLikeCategoryId("YOUMAYLIKE");
        tab.setYouMayLikeCategoryName("Recommended for you");
        service.fetcherTabCategoryList(tab);
        assertEquals(Arrays.asList("c1", "c2", "c3", "YOUMAYLIKE", "c4", "banner"), awaitPage(6));
        assertFalse(content("YOUMAYLIKE").getVodList().isEmpty());
    }

    @Test
    public void answersForATabRegisteredAnewAreDropped() throws Exception {
        // The fetch is left pending while the same tab is unregistered and registered again; 1500
        // ms of looper time gives its answer a chance to arrive, and none may.
        service.fetcherTabCategoryList(tab);
        service.unRegisterTabHandler(tab);
        service.registerTabHandler(tab);
        ContentTestEnv.idle(1500);
        assertTrue(messages.isEmpty());
    }

    /** Waits for the page's category list and the contents of its categories; their ids. */
    private List<String> awaitPage(final int categories) throws Exception {
        ContentTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // One list message plus one content message per category: for 5 categories, 6
                // messages.
                return messages.size() == categories + 1;
            }
        });
        Message list = messages.get(0);
        assertEquals(IServiceContent.MSG_TAB_CATEGORY_LIST, list.what);
        List<String> ids = new ArrayList<>();
        for (CategoryWrapper wrapper : ((TabMsgObjWrapper) list.obj).getCurCategoryWrapperList()) {
            ids.add(wrapper.getCategory().getId());
        }
        return ids;
    }

    private CategoryWrapper content(String categoryId) {
        for (Message message : messages) {
            if (message.what == IServiceContent.MSG_TAB_CATEGORY_CONTENT) {
                // Each content message carries a single category at index 0.
                CategoryWrapper wrapper = ((TabMsgObjWrapper) message.obj).getCurCategoryWrapperList().get(0);
                if (wrapper.getCategory().getId().equals(categoryId)) {
                    return wrapper;
                }
            }
        }
        // Reached when the category's content message has not arrived or was never sent.
        throw new AssertionError("no contents for " + categoryId);
    }
}
