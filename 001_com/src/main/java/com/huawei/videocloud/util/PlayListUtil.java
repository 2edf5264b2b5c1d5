package com.huawei.videocloud.util;

import android.content.Context;

import com.huawei.videocloud.adapter.db.impl.HistoryDatabase;
import com.huawei.videocloud.adapter.db.model.BookmarkRecord;
import com.huawei.videocloud.controller.personal.bean.ComboBookmark;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.ui.content.util.VodUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * <"Your list" util><br>
 * The "your list" rows show the user's favourites followed by the vods played lately on this
 * device, without repeats, cut to six entries.
 */
public final class PlayListUtil {
    /**
     * Entries shown in a "your list" row.
     */
    private static final int YOUR_LIST_SIZE = 6;

    private PlayListUtil() {
    }

    /**
     * Gets the vods played lately on this device, newest first, from the local play history. An
     * episode stands for its series; deleted records are left out, and each vod comes once.
     *
     * @param context context
     * @return the vods, empty when there is no history
     */
    public static List<com.elrotec.plugable.api.videosdk.data.Vod> getRecentVods(Context context) {
        List<com.elrotec.plugable.api.videosdk.data.Vod> vods = new ArrayList<com.elrotec.plugable.api.videosdk.data.Vod>();
        List<BookmarkRecord> records = HistoryDatabase.getInstance(context).queryHistory();
        // A null or empty history gives an empty list that the caller can change.
        if (ArrayUtils.isEmpty(records)) {
            return vods;
        }
        Set<String> ids = new HashSet<String>();
        for (BookmarkRecord record : records) {
            // Only the exact string "1" marks a deleted record; any other value, null included, is
            // kept.
            if ("1".equals(record.hasDelete)) {
                continue;
            }
            ComboBookmark bookmark = JsonUtil.fromJson(record.bookmarkJson);
            // A record whose JSON cannot be read, or that has no vod of its own, is skipped.
            if (bookmark == null || bookmark.myself == null) {
                continue;
            }
            // A series stands in for its episode, so several episodes of one series give one
            // entry.
            com.huawei.videocloud.sdk.mem.bean.Vod vod = bookmark.parent != null ? bookmark.parent : bookmark.myself;
            // add is false for an id already seen, so the first record of each vod keeps its place
            // in the order queryHistory returns.
            if (ids.add(vod.getId())) {
                vods.add(VodUtil.getInstance().transferLogicVod(vod));
            }
        }
        return vods;
    }

    /**
     * Appends to the favourites the recent vods that are not among them yet, in order.
     *
     * @param favorites the favourites, extended in place
     * @param recent    the recent vods, may be null
     */
    public static void mergeVodLists(List<com.elrotec.plugable.api.videosdk.data.Vod> favorites,
            List<com.elrotec.plugable.api.videosdk.data.Vod> recent) {
        // With null or empty recent vods, the favourites are left as they are. Otherwise
        // favourites must not be null.
        if (ArrayUtils.isEmpty(recent)) {
            return;
        }
        // The set is seeded with the favourites, so a recent vod already among them is skipped,
        // and so is a repeat within recent.
        Set<String> ids = new HashSet<String>();
        for (com.elrotec.plugable.api.videosdk.data.Vod vod : favorites) {
            ids.add(vod.getId());
        }
        for (com.elrotec.plugable.api.videosdk.data.Vod vod : recent) {
            if (ids.add(vod.getId())) {
                favorites.add(vod);
            }
        }
    }

    /**
     * Gets the first six entries of a list.
     *
     * @param list the list, may be null
     * @return a new list of at most six entries
     */
    public static List<com.elrotec.plugable.api.videosdk.data.Vod> truncateToSix(
            List<com.elrotec.plugable.api.videosdk.data.Vod> list) {
        if (ArrayUtils.isEmpty(list)) {
            return new ArrayList<com.elrotec.plugable.api.videosdk.data.Vod>();
        }
        // subList is only a view, so it is copied. For example, 9 entries give the first 6, and 4
        // entries give all 4.
        return new ArrayList<com.elrotec.plugable.api.videosdk.data.Vod>(list.subList(0, Math.min(YOUR_LIST_SIZE, list.size())));
    }

    /**
     * Removes the vods whose id came before in the list, keeping the first of each.
     *
     * @param list the list, changed in place
     */
    public static void removeDuplicateWithOrder(List<com.huawei.videocloud.sdk.mem.bean.Vod> list) {
        Set<String> ids = new HashSet<String>();
        Iterator<com.huawei.videocloud.sdk.mem.bean.Vod> iterator = list.iterator();
        while (iterator.hasNext()) {
            com.huawei.videocloud.sdk.mem.bean.Vod vod = iterator.next();
            // Removing through the iterator avoids the ConcurrentModificationException that
            // list.remove would raise in the loop; the list must support remove.
            if (!ids.add(vod.getId())) {
                iterator.remove();
            }
        }
    }
}
