/*
 * Plain mutable holder of one media file's id, file format and video codec. Every field starts
 * null and changes only through its setter.
 */
package com.elrotec.plugable.api.player.data;

/**
 * 播放内容的一个媒体文件.
 */
public class MediaInfo {

    private String mediaId;

    private String fileFormat;

    private String videoCodec;

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getFileFormat() {
        return fileFormat;
    }

    public void setFileFormat(String fileFormat) {
        this.fileFormat = fileFormat;
    }

    public String getVideoCodec() {
        return videoCodec;
    }

    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }
}
