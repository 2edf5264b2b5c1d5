/*
 * Holds the thumbnail set of a playlist, with one nested Thumbnail per size that carries only its
 * URL.
 */
package com.elrotec.plugable.api.videosdk.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * YouTube视频的缩略图.
 */
public class YoutubeThumbnails implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Gson maps the JSON key default onto this field, because default is a reserved word in Java
     * and cannot name a field.
     */
    @SerializedName("default")
    private Thumbnail defaultValue;

    @SerializedName("medium")
    private Thumbnail mediumValue;

    public Thumbnail getDefaultValue() {
        return defaultValue;
    }

    public Thumbnail getMediumValue() {
        return mediumValue;
    }

    /**
     * 一种尺寸的缩略图.
     */
    public static class Thumbnail implements Serializable {

        private static final long serialVersionUID = 1L;

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
