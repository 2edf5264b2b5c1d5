/*
 * Holds the descriptive part of a content item: name, introduction, rating id and picture, all
 * optional in a "contentInfo" XML element. Strict keeps its default, so Simple XML rejects a child
 * element that has no matching field. The object crosses Android component boundaries as a
 * Parcelable and is also Serializable.
 */
package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "contentInfo")
public class ContentInfo implements Parcelable, Serializable {

    /**
     * Version tag for Java serialization; changing it stops older serialized forms from loading.
     */
    private static final long serialVersionUID = 326631261865260216L;

    @Element(required = false)
    private String contentName;

    @Element(required = false)
    private String introduce;

    /**
     * An absent ratingId element leaves the value at 0.
     */
    @Element(required = false)
    private int ratingId;

    @Element(required = false)
    private Picture picture;


    public static final Parcelable.Creator<ContentInfo> CREATOR = new Parcelable.Creator<ContentInfo>() {

        @Override
        public ContentInfo[] newArray(int size) {
            return new ContentInfo[size];
        }

        @Override
        public ContentInfo createFromParcel(Parcel source) {
            return new ContentInfo(source);
        }
    };

    public ContentInfo() {
        super();
    }

    /**
     * Reads contentName, introduce, ratingId and picture in the order writeToParcel writes them;
     * the picture may be null.
     */
    public ContentInfo(Parcel source) {
        this.contentName = source.readString();
        this.introduce = source.readString();
        this.ratingId = source.readInt();
        this.picture = source.readParcelable(Picture.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeParcelable stores the picture's class name with its data, so readParcelable can rebuild
     * it using the Picture class loader.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contentName);
        dest.writeString(introduce);
        dest.writeInt(ratingId);
        dest.writeParcelable(picture, flags);
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public int getRatingId() {
        return ratingId;
    }

    public void setRatingId(int ratingId) {
        this.ratingId = ratingId;
    }

    public Picture getPicture() {
        return picture;
    }

    public void setPicture(Picture picture) {
        this.picture = picture;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }


}
