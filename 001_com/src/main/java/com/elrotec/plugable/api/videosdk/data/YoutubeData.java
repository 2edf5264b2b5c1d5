/*
 * Holds one playlist entry: its id, title and thumbnail set, each read through a getter and null
 * when nothing filled it in.
 */
package com.elrotec.plugable.api.videosdk.data;

import java.io.Serializable;

/**
 * YouTube频道中的一个播放列表.
 */
public class YoutubeData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String title;

    private YoutubeThumbnails thumbnails;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public YoutubeThumbnails getThumbnails() {
        return thumbnails;
    }
}
