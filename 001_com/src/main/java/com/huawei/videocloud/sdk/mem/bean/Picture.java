/*
 * Image URL fields of one content item, each optional and filled by Simple XML or by the setters.
 * Poster and title can be fetched by size through StringUtils.getImageOfSize, with the PictureSize
 * name as the suffix, and getStill returns only the first URL. The object travels as a Parcelable
 * in a fixed nine-field order, or through Java serialization.
 */
package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.ability.util.StringUtils;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 内容的图片. Each element may hold several comma-separated URLs, one per size, told apart by a
 * "_" plus size suffix before the file extension (see StringUtils.getImageOfSize).
 */
@Root(name = "picture", strict = false)
public class Picture implements Parcelable, Serializable {

    private static final long serialVersionUID = -3178306542960243810L;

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

    /**
     * All nine URL fields stay null when the XML omits their element, because each is declared
     * with required = false.
     */
    @Element(name = "deflate", required = false)
    private String deflate;

    @Element(name = "poster", required = false)
    private String poster;

    @Element(name = "still", required = false)
    private String still;

    @Element(name = "icon", required = false)
    private String icon;

    @Element(name = "title", required = false)
    private String title;

    @Element(name = "ad", required = false)
    private String ad;

    @Element(name = "draft", required = false)
    private String draft;

    @Element(name = "background", required = false)
    private String background;

    @Element(name = "channelpic", required = false)
    private String channelpic;

    public static final Parcelable.Creator<Picture> CREATOR = new Parcelable.Creator<Picture>() {

        @Override
        public Picture[] newArray(int size) {
            return new Picture[size];
        }

        @Override
        public Picture createFromParcel(Parcel source) {
            return new Picture(source);
        }
    };

    public Picture() {
        super();
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public Picture(Parcel source) {
        // Nine reads in the same sequence writeToParcel writes; reordering one field in either
        // method shifts every later value into the wrong field.
        deflate = source.readString();
        poster = source.readString();
        still = source.readString();
        icon = source.readString();
        title = source.readString();
        ad = source.readString();
        draft = source.readString();
        background = source.readString();
        channelpic = source.readString();
    }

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

    /**
     * 指定尺寸的海报.
     *
     * @param size 尺寸
     * @return 海报URL，没有海报时为null
     */
    public String getPosterOfSize(PictureSize size) {
        // size.toString() gives the enum name, "ORIGINAL" or "S", which is passed on as the size
        // suffix; a null size throws NullPointerException here.
        return StringUtils.getImageOfSize(poster, size.toString());
    }

    /**
     * @return 第一张剧照，没有剧照时为null
     */
    public String getStill() {
        // The null check comes first because split would throw NullPointerException when the
        // element was absent.
        if (still == null) {
            return null;
        }
        // For example, " a.jpg , b.jpg" gives "a.jpg"; an empty string gives "", because splitting
        // an empty string yields one empty element.
        return still.split(",")[0].trim();
    }

    /**
     * @return 所有剧照，逗号分隔
     */
    public String getStillRaw() {
        // Returns the field untouched, so a caller that wants every still must split and trim the
        // value itself.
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

    /**
     * 指定尺寸的标题图.
     *
     * @param size 尺寸
     * @return 标题图URL，没有标题图时为null
     */
    public String getTitleOfSize(PictureSize size) {
        // Uses the same size lookup as getPosterOfSize, applied to the title field.
        return StringUtils.getImageOfSize(title, size.toString());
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The wire order of the nine strings; Picture(Parcel) must read them in exactly this
        // sequence.
        dest.writeString(deflate);
        dest.writeString(poster);
        dest.writeString(still);
        dest.writeString(icon);
        dest.writeString(title);
        dest.writeString(ad);
        dest.writeString(draft);
        dest.writeString(background);
        dest.writeString(channelpic);
    }
}
