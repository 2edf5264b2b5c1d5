/*
 * Holds one viewing-history entry: a bookmark, a date string and a list position. Ordering,
 * equality and hashing use only the date as parsed by DateCalendarUtils.parseCompact. compareTo
 * compares the other record's date against this one's, so a sort puts newer dates first.
 */
package com.huawei.videocloud.ui.mine.history.model;

import com.huawei.videocloud.controller.personal.bean.ComboBookmark;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.elrotec.framework.plugable.Logger;

import java.util.Collections;
import java.util.List;

public final class HistoryRecord implements Comparable {
    public ComboBookmark bookmark;
    public String date;
    public int position;

    // Newest date first
    public final int compareTo(Object another) {
        return com.huawei.videocloud.ability.util.DateCalendarUtils.parseCompact(((HistoryRecord) another).date).compareTo(com.huawei.videocloud.ability.util.DateCalendarUtils.parseCompact(this.date));
    }

    /**
     * Two records with the same parsed date are equal whatever their bookmark or position, which
     * matches hashCode, since it hashes that same parsed value.
     */
    public final boolean equals(Object obj) {
        boolean result = false;
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        if (com.huawei.videocloud.ability.util.DateCalendarUtils.parseCompact(((HistoryRecord) obj).date).equals(com.huawei.videocloud.ability.util.DateCalendarUtils.parseCompact(this.date))) {
            result = true;
        }
        return result;
    }

    public final int hashCode() {
        return com.huawei.videocloud.ability.util.DateCalendarUtils.parseCompact(this.date).hashCode();
    }

    /**
     * Sorts the caller's list in place, newest first, and returns its head, which is the newest
     * record; an empty list gives null.
     */
    public static HistoryRecord getMaxHistory(List<HistoryRecord> historys) {
        if (ArrayUtils.isEmpty(historys)) {
            Logger.w("MainHistory", "getMaxHistory: historys is empty return");
            return null;
        }
        Collections.sort(historys);
        HistoryRecord history = historys.get(0);
        return history;
    }
}
