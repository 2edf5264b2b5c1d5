/*
 * One chapter of a Vod: an id, a start offset, a title and an optional Picture. All of them can be
 * changed through setters.
 */
package com.elrotec.plugable.api.videosdk.data;

import java.io.Serializable;

/**
 * 点播的章节：标题、位置（秒）和图片.
 */
public class Chapter implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;

    /**
     * For example, an offtime of 90 marks a chapter that begins 1 minute 30 seconds into the
     * video. The default is 0, the start.
     */
    private int offtime;

    private String title;

    private Picture picture;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOfftime() {
        return offtime;
    }

    public void setOfftime(int offtime) {
        this.offtime = offtime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Picture getPicture() {
        return picture;
    }

    public void setPicture(Picture picture) {
        this.picture = picture;
    }
}
