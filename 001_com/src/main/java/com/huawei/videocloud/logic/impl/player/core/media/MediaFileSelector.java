/*
 * Looks up entries in a list of VodMediaFile by file format and video codec. Null entries are
 * skipped with a log line, and each lookup returns the first match, or null when the list is null
 * or nothing matches. The lookups are static; the lazily created singleton carries no state.
 */
package com.huawei.videocloud.logic.impl.player.core.media;

import com.huawei.videocloud.sdk.mem.bean.VodMediaFile;
import com.elrotec.framework.plugable.Logger;

import java.util.List;

public final class MediaFileSelector {
    private static MediaFileSelector instance = null;

    private MediaFileSelector() {

    }

    public static synchronized MediaFileSelector getInstance() {
        if (null == instance) {
            instance = new MediaFileSelector();
        }
        return instance;
    }

    /**
     * Returns the first entry that findFormat2File accepts, or null when none does.
     */
    public static VodMediaFile pickDownloadFile(final List<VodMediaFile> list) {
        VodMediaFile file = findFormat2File("", list);
        Logger.d("GetCorrectMediaFileId", "getDownloadMediafile HLS_265");
        if (file == null) {
            file = findFormat2File("", list);
            Logger.d("GetCorrectMediaFileId", "getDownloadMediafile HLS_264");
        }
        return file;
    }

    /**
     * Returns the id of the first entry whose file format equals target and whose codec equals
     * targetVideoCodec; targetVideoCodec must not be null, because equals is called on it.
     */
    public static String findMediaFileId(final int target,
                                         final String targetVideoCodec, final List<VodMediaFile> list) {
        if (list != null) {

            for (VodMediaFile o : list) {
                if (o == null) {
                    Logger.d("GetCorrectMediaFileId",
                            "getCorretId: vodMediaFile is null ,do not process");
                    continue;
                }
                if (target == (o.getFileFormat())
                        && targetVideoCodec.equals(o.getVideoCodec())) {
                    return o.getId();
                }
            }
        }
        return null;
    }

    /**
     * Same scan as findMediaFileId but fixed to file format 2, and it returns the entry itself
     * instead of its id.
     */
    private static VodMediaFile findFormat2File(final String targetVideoCodec,
                                                final List<VodMediaFile> list) {
        if (list != null) {

            for (VodMediaFile o : list) {
                if (null == o) {
                    Logger.d("GetCorrectMediaFileId",
                            "getCorretId: vodMediaFile is null ,do not process");
                    continue;
                }

                if (2 == o.getFileFormat()
                        && targetVideoCodec.equals(o.getVideoCodec())) {
                    return o;
                }
            }
        }
        return null;
    }

}
