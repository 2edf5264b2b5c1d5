package com.huawei.videocloud.ability.util;

import java.util.List;

/**
 * <Collection utils><br>
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /**
     * Joins a list into the comma-separated form EPG requests take, e.g. ["1", "2"] gives "1,2".
     *
     * @param list the list
     * @return the joined string, or null for a null list so the element is left out of the request
     */
    public static String listToString(List<String> list) {
        if (list == null) {
            // Only null is caught here; an empty list is passed on to join.
            return null;
        }
        return StringUtils.join(list, ",");
    }
}
