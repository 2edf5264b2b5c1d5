/*
 * Maps a prop XML element to an object with no fields; because strict is false, Simple XML ignores
 * the element's children instead of failing on them.
 */
package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Root;

/**
 * A property of an authorization request (properties array); no field of it is read.
 */
@Root(name = "prop", strict = false)
public class Prop implements Parcelable {

    public static final Parcelable.Creator<Prop> CREATOR = new Parcelable.Creator<Prop>() {

        @Override
        public Prop[] newArray(int size) {
            return new Prop[size];
        }

        @Override
        public Prop createFromParcel(Parcel source) {
            return new Prop(source);
        }
    };

    public Prop() {
        super();
    }

    /**
     * Reads nothing from the parcel, matching writeToParcel, which writes nothing.
     */
    public Prop(Parcel source) {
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
