/*
 * Describes one chapter mark of a video: a title, a numeric id, an offset time and an optional
 * picture. It is read from a "chapter" XML element in which title, id and offtime must be present.
 * Because strict keeps its default, an unexpected child element makes Simple XML parsing fail. The
 * same data also travels between Android components as a Parcelable.
 */
package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "chapter")
public class Chapter implements Parcelable, Serializable {

    private static final long serialVersionUID = -7213245727338240111L;

    @Element(required = true)
    private String title;

    @Element(required = true)
    private int id;

    @Element(required = true)
    private int offtime;

    @Element(required = false)
    private Picture picture;


    public static final Parcelable.Creator<Chapter> CREATOR = new Parcelable.Creator<Chapter>() {

        @Override
        public Chapter[] newArray(int size) {
            return new Chapter[size];
        }

        @Override
        public Chapter createFromParcel(Parcel in) {
            return new Chapter(in);
        }
    };

    public Chapter() {
        super();
    }

    /**
     * Builds a chapter that carries only the given position in offtime; title and picture stay
     * null and id stays 0.
     */
    public Chapter(int seekPos) {
        this.offtime = seekPos;
    }

    /**
     * The order must mirror writeToParcel: title, id, offtime, then picture, which may come back
     * null.
     */
    public Chapter(Parcel source) {
        this.title = source.readString();
        this.id = source.readInt();
        this.offtime = source.readInt();
        this.picture = source.readParcelable(Picture.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getOfftime() {
        return offtime;
    }

    public String getTitle() {
        return title;
    }

    public Picture getPicture() {
        return picture;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeInt(this.id);
        dest.writeInt(offtime);
        dest.writeParcelable(picture, flags);
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public void setPicture(Picture picture) {
        this.picture = picture;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOfftime(int offtime) {
        this.offtime = offtime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

}
