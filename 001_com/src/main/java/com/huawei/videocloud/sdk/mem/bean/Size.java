/*
 * Maps a size XML element to an object with no fields that can travel both in a Parcel and through
 * Java serialization; strict=false lets Simple XML skip the element's children.
 */
package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.simpleframework.xml.Root;

/**
 * Size of a channel logo; no field of it is read.
 */
@Root(name = "size", strict = false)
public class Size implements Parcelable, Serializable {

    /**
     * Pinned so that Java serialization does not derive a version id from the shape of the class;
     * change it only when the serialized form changes.
     */
    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator<Size> CREATOR = new Parcelable.Creator<Size>() {

        @Override
        public Size[] newArray(int size) {
            return new Size[size];
        }

        @Override
        public Size createFromParcel(Parcel source) {
            return new Size(source);
        }
    };

    public Size() {
        super();
    }

    public Size(Parcel source) {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
