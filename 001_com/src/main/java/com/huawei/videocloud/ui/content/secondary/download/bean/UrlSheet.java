/*
 * Turns a content string into a media list. A string with at least two ';' becomes one Media built
 * from the whole string, and any other string gives an empty list.
 */
package com.huawei.videocloud.ui.content.secondary.download.bean;

import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;

public final class UrlSheet {
    private String content;
    /**
     * Package-private so DownloadTaskParam reads it directly.
     */
    List<Media> mediaList = new ArrayList<>();

    public UrlSheet(String content) {
        this.content = content;
        Logger.d("UrlSheet", "*****content = " + content + ",-----" + content.matches(".*;.*;.*"));
        if (content.matches(".*;.*;.*")) {
            Media media = new Media(content);
            mediaList.add(media);
        }
    }
}
