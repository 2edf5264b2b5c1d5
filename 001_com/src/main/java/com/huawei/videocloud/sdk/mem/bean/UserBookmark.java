/*
 * Describes a bookmark on a piece of content: a type, a content id and a range time string, plus
 * an optional sub-content id, season, sub-type, update time and nested ContentInfo objects. It is
 * read from a "userBookmark" XML element by Simple XML and moves between components as a
 * Parcelable or through Java serialization. The root keeps Simple XML's default strict mode, so an
 * unmapped XML element makes the read fail, and the three required elements must be present. The
 * Parcel constructor and writeToParcel share one fixed field order and must change together.
 */
package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "userBookmark")
public class UserBookmark implements Parcelable, Serializable {

    private static final long serialVersionUID = 4988694750551139225L;

    /**
     * bookmarkType, contentId and rangeTime are required when reading XML, and the three-argument
     * constructor sets exactly these three.
     */
    @Element(name = "bookmarkType", required = true)
    private int bookmarkType;

    @Element(name = "contentId", required = true)
    private String contentId;

    @Element(name = "rangeTime", required = true)
    private String rangeTime;

    @Element(name = "subContenId", required = false)
    private String subContenId;

    @Element(name = "seasonId", required = false)
    private String seasonId;

    /**
     * A plain int, so an absent subBookmarkType element reads as 0.
     */
    @Element(name = "subBookmarkType", required = false)
    private int subBookmarkType;

    @Element(name = "updateTime", required = false)
    private String updateTime;

    /**
     * contentInfo and subContentInfo are nested ContentInfo elements; both are written with
     * writeParcelable, so ContentInfo has to be a Parcelable.
     */
    @Element(name = "contentInfo", required = false)
    private ContentInfo contentInfo;

    @Element(name = "subContentInfo", required = false)
    private ContentInfo subContentInfo;

    /**
     * Empty constructor for the XML mapping and for callers that fill the fields through the
     * setters.
     */
    public UserBookmark() {
        super();
    }

    /**
     * Sets only the three values the XML marks as required; every optional field stays null or 0
     * until a setter is called.
     */
    public UserBookmark(String contentId, int bookmarkType, String rangeTime) {
        super();
        this.contentId = contentId;
        this.bookmarkType = bookmarkType;
        this.rangeTime = rangeTime;
    }

    /**
     * Reads the fields in the order writeToParcel writes them, with the two ints first and sixth,
     * strings in between and the two ContentInfo objects last. Each ContentInfo is found through
     * its own class loader, and a null written for either comes back as null.
     */
    public UserBookmark(Parcel source) {
        bookmarkType = source.readInt();
        contentId = source.readString();
        rangeTime = source.readString();
        subContenId = source.readString();
        seasonId = source.readString();
        subBookmarkType = source.readInt();
        updateTime = source.readString();
        contentInfo = (ContentInfo) source.readParcelable(ContentInfo.class.getClassLoader());
        subContentInfo = (ContentInfo) source.readParcelable(ContentInfo.class.getClassLoader());
    }

    /**
     * @return 获取 bookmarkType
     */
    public int getBookmarkType() {
        return bookmarkType;
    }

    /**
     * @param 对bookmarkType进行赋值
     */
    public void setBookmarkType(int bookmarkType) {
        this.bookmarkType = bookmarkType;
    }

    /**
     * @return 获取 contentId
     */
    public String getContentId() {
        return contentId;
    }

    /**
     * @param 对contentId进行赋值
     */
    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    /**
     * @return 获取 rangeTime
     */
    public String getRangeTime() {
        return rangeTime;
    }

    /**
     * @param 对rangeTime进行赋值
     */
    public void setRangeTime(String rangeTime) {
        this.rangeTime = rangeTime;
    }

    /**
     * @return 获取 subContenId
     */
    public String getSubContenId() {
        return subContenId;
    }

    /**
     * @param 对 subContenId 进行赋值
     */
    public void setSubContenId(String subContenId) {
        this.subContenId = subContenId;
    }

    /**
     * @return 获取 subBookmarkType
     */
    public int getSubBookmarkType() {
        return subBookmarkType;
    }

    /**
     * @param 对 subBookmarkType 进行赋值
     */
    public void setSubBookmarkType(int subBookmarkType) {
        this.subBookmarkType = subBookmarkType;
    }

    /**
     * @return 获取 seasonId
     */
    public String getSeasonId() {
        return seasonId;
    }

    /**
     * @param 对seasonId进行赋值
     */
    public void setSeasonId(String seasonId) {
        this.seasonId = seasonId;
    }

    /**
     * @return 获取 updateTime
     */
    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * @param 对updateTime进行赋值
     */
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * @return 获取 contentInfo
     */
    public ContentInfo getContentInfo() {
        return contentInfo;
    }

    /**
     * @param 对contentInfo进行赋值
     */
    public void setContentInfo(ContentInfo contentInfo) {
        this.contentInfo = contentInfo;
    }

    /**
     * @return 获取 subContentInfo
     */
    public ContentInfo getSubContentInfo() {
        return subContentInfo;
    }

    /**
     * @param 对subContentInfo进行赋值
     */
    public void setSubContentInfo(ContentInfo subContentInfo) {
        this.subContentInfo = subContentInfo;
    }

    @Override
    public int describeContents() {

        // Reports no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bookmarkType);
        dest.writeString(contentId);
        dest.writeString(rangeTime);
        dest.writeString(subContenId);
        dest.writeString(seasonId);
        dest.writeInt(subBookmarkType);
        dest.writeString(updateTime);
        dest.writeParcelable(contentInfo, flags);
        dest.writeParcelable(subContentInfo, flags);
    }

    /**
     * Creator that Android uses to rebuild bookmarks, one at a time through the Parcel
     * constructor, or as empty arrays.
     */
    public static final Creator<UserBookmark> CREATOR = new Creator<UserBookmark>() {

        @Override
        public UserBookmark[] newArray(int size) {
            return new UserBookmark[size];
        }

        @Override
        public UserBookmark createFromParcel(Parcel source) {

            return new UserBookmark(source);
        }
    };

}
