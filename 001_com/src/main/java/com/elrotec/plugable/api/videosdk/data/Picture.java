/*
 * Picture URLs of one content item, grouped by role, such as poster, still, icon, title, ad,
 * draft, background and channel picture. Each role is one string. Every field except other has a
 * getter and a setter that store the string unchanged, and all default to null. The nested
 * PictureSize enum lists the size variants that can be picked for a URL.
 */
package com.elrotec.plugable.api.videosdk.data;

import java.io.Serializable;

/**
 * 内容的图片地址；每项可含多个尺寸，以逗号分隔.
 */
public class Picture implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Every role field may hold several comma-separated URLs, so callers split the string before
     * choosing one.
     */
    private String deflate;

    private String poster;

    private String still;

    private String icon;

    private String title;

    private String ad;

    private String draft;

    private String background;

    private String channelpic;

    /**
     * 动图海报（竖版）.
     */
    private String other;

    public String getDeflate() {
        return deflate;
    }

    public void setDeflate(String deflate) {
        this.deflate = deflate;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getStill() {
        return still;
    }

    public void setStill(String still) {
        this.still = still;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getChannelpic() {
        return channelpic;
    }

    public void setChannelpic(String channelpic) {
        this.channelpic = channelpic;
    }

    /**
     * other has a getter but, unlike the other roles, no setter, so code cannot change it through
     * this class.
     */
    public String getOther() {
        return other;
    }

    /**
     * 图片尺寸，名称即URL中的尺寸后缀.
     */
    public enum PictureSize {
        /**
         * 原图
         */
        ORIGINAL,
        /**
         * 小图
         */
        S
    }
}
