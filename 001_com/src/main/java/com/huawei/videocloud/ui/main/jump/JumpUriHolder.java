package com.huawei.videocloud.ui.main.jump;

import android.net.Uri;

/**
 * Holds the link the app was last opened with, until JumpManagerHelper opens it on the main
 * screen.
 */
public final class JumpUriHolder {
    /**
     * Volatile, so a read on any thread sees the last link that was set.
     */
    private static volatile Uri sUri;

    private JumpUriHolder() {
    }

    public static Uri getUri() {
        return sUri;
    }

    public static void setUri(Uri uri) {
        sUri = uri;
    }
}
