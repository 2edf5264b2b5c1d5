/*
 * Parent series of a Vod: its name, its vodid and the episode number. All three can be changed
 * through setters.
 */
package com.elrotec.plugable.api.videosdk.data;

import java.io.Serializable;

/**
 * 点播所属的父集（连续剧）.
 */
public class Sitcom implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    private String vodid;

    /**
     * Primitive int, so it reads 0 when not given.
     */
    private int sitcomnum;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVodid() {
        return vodid;
    }

    public void setVodid(String vodid) {
        this.vodid = vodid;
    }

    public int getSitcomnum() {
        return sitcomnum;
    }

    public void setSitcomnum(int sitcomnum) {
        this.sitcomnum = sitcomnum;
    }
}
