/*
 * Describes a bookmarked content item as bound from a bookmark XML element with Simple XML, and
 * carries it across a Parcel or through Java serialization. Every mapped element is optional, so
 * an absent element leaves its string or parcelable field null and its int field 0. The bookmark
 * type is stored as a raw int and is converted to and from BookmarkType only in its getter and
 * setter. The Parcel constructor and writeToParcel move all twelve fields in one fixed order.
 */
package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * <h1>书签类</h1>
 */
@Root(name = "bookmark")
public class Bookmark implements Parcelable, Serializable {

    private static final long serialVersionUID = 4967703419721662000L;

    @Element(name = "id", required = false)
    private String id;

    @Element(name = "name", required = false)
    private String name;

    @Element(name = "seriesname", required = false)
    private String seriesName;

    @Element(name = "introduce", required = false)
    private String introduce;

    @Element(name = "time", required = false)
    private int time;

    @Element(name = "ratingid", required = false)
    private int ratingId;

    @Element(name = "type", required = false)
    private ContentType contentType;

    @Element(name = "picture", required = false)
    private Picture picture;

    @Element(name = "fathervodid", required = false)
    private String fatherVodId;

    @Element(name = "bookMarkType", required = false)
    private int bookmarkType;

    @Element(name = "pvrId", required = false)
    private int pvrId;

    @Element(name = "updatetime", required = false)
    private String updateTime;

    /**
     * 默认构造函数
     */
    public Bookmark() {
    }

    /**
     * Fills only four fields: mediaId goes to id, parentId to fatherVodId, mediaType to
     * bookmarkType and mediaTime to time. mediaType is taken as a raw int, so passing 3 later
     * reads back as CATCHUP_TV_BOOKMARK through getBookmarkType. Every other field keeps its
     * default.
     */
    public Bookmark(String mediaId, String parentId, int mediaType, int mediaTime) {

        id = mediaId;
        fatherVodId = parentId;
        bookmarkType = mediaType;
        time = mediaTime;

    }

    /**
     * Must read the twelve fields in exactly the order that writeToParcel writes them, whether
     * they are strings, ints or parcelables. Adding a field means changing both methods at the
     * same position.
     */
    public Bookmark(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.seriesName = in.readString();
        this.introduce = in.readString();
        this.time = in.readInt();
        this.ratingId = in.readInt();
        // readParcelable uses the given class loader to find the stored class, and it returns null
        // when a null object was written.
        this.contentType = (ContentType) in.readParcelable(ContentType.class.getClassLoader());
        this.picture = (Picture) in.readParcelable(Picture.class.getClassLoader());
        this.fatherVodId = in.readString();
        this.bookmarkType = in.readInt();
        this.pvrId = in.readInt();
        this.updateTime = in.readString();
    }

    public String getBookmarkId() {
        return id;
    }

    public void setBookmarkId(String mBookmarkId) {
        this.id = mBookmarkId;
    }

    public ContentType getBookmarkContentType() {
        return contentType;
    }

    public void setBookmarkContentType(ContentType mBookmarkContentType) {
        this.contentType = mBookmarkContentType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getBookmarkRatingId() {
        return ratingId;
    }

    public void setBookmarkRatingId(int mBookmarkRatingId) {
        this.ratingId = mBookmarkRatingId;
    }

    public Picture getPicture() {
        return picture;
    }

    public void setPicture(Picture picture) {
        this.picture = picture;
    }

    public String getBookmarkFatherVodId() {
        return fatherVodId;
    }

    public void setBookmarkFatherVodId(String mBookmarkFatherVodId) {
        this.fatherVodId = mBookmarkFatherVodId;
    }

    public BookmarkType getBookmarkType() {
        // Maps the stored int through typeForValue. Any value other than 0 to 3 or -1, for example
        // 7 from the server, gives null rather than an exception.
        return BookmarkType.typeForValue(bookmarkType);
    }

    public void setBookmarkType(BookmarkType mBookmarkType) {
        // A null argument throws NullPointerException from getValue. Passing ALL stores -1.
        this.bookmarkType = mBookmarkType.getValue();
    }

    public int getPvrId() {
        return pvrId;
    }

    public void setPvrId(int pvrId) {
        this.pvrId = pvrId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The int fields are written as plain ints, and bookmarkType is written as its raw code, not
     * as an enum ordinal.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.id);
        out.writeString(this.name);
        out.writeString(this.seriesName);
        out.writeString(this.introduce);
        out.writeInt(this.time);
        out.writeInt(this.ratingId);
        out.writeParcelable(this.contentType, flags);
        out.writeParcelable(this.picture, flags);
        out.writeString(this.fatherVodId);
        out.writeInt(this.bookmarkType);
        out.writeInt(this.pvrId);
        out.writeString(this.updateTime);
    }

    public static final Parcelable.Creator<Bookmark> CREATOR = new Parcelable.Creator<Bookmark>() {
        public Bookmark[] newArray(int size) {
            return new Bookmark[size];
        }

        public Bookmark createFromParcel(Parcel in) {
            return new Bookmark(in);
        }
    };

}
