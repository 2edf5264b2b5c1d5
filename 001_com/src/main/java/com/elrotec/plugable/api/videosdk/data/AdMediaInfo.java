/*
 * One media item of an ad placement. Its fields have no setters and no constructor sets them, so
 * from code they can only be read through the getters.
 */
package com.elrotec.plugable.api.videosdk.data;

import java.io.Serializable;

/**
 * 广告的一项媒体.
 */
public class AdMediaInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 2表示图片.
     */
    private int mediaType;

    /**
     * 图片地址（完整或相对于广告根路径）.
     */
    private String mediaContent;

    private String adLink;

    public int getMediaType() {
        return mediaType;
    }

    public String getMediaContent() {
        return mediaContent;
    }

    public String getAdLink() {
        return adLink;
    }
}
