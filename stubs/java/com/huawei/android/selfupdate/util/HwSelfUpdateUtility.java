// Stand-in for the maker's self-update SDK's utility class
// (com.huawei.android.selfupdate.util.HwSelfUpdateUtility), not served. Only the member the app
// calls: the folder in the app's own (internal) storage where an upgrade package is downloaded.
// The app hands the package from there to the installer through its FileProvider, whose paths
// file (res/xml/upgrade_file_paths.xml) names the same folder.
package com.huawei.android.selfupdate.util;

import android.content.Context;

import java.io.File;

public final class HwSelfUpdateUtility {

    /** The folder under the app's files folder that holds downloaded upgrade packages. */
    private static final String DOWNLOAD_FOLDER = "selfupdate";

    private HwSelfUpdateUtility() {
    }

    /**
     * @param context any context of the app
     * @return the absolute path of the upgrade download folder (it may not exist yet)
     */
    public static String getInternalDownloadRootPath(Context context) {
        return new File(context.getFilesDir(), DOWNLOAD_FOLDER).getAbsolutePath();
    }
}
