/*
 * Maps a promotion XML element to an object that holds no data; because strict is false, Simple
 * XML skips any children the element has instead of failing on them.
 */
package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Root;

/**
 * A promotion of a product (promotionList); no field of it is read.
 */
@Root(name = "promotion", strict = false)
public class Promotion implements Parcelable {

    public static final Parcelable.Creator<Promotion> CREATOR = new Parcelable.Creator<Promotion>() {

        @Override
        public Promotion[] newArray(int size) {
            return new Promotion[size];
        }

        @Override
        public Promotion createFromParcel(Parcel source) {
            return new Promotion(source);
        }
    };

    public Promotion() {
        super();
    }

    public Promotion(Parcel source) {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, in step with the Parcel constructor, which reads nothing; a field added
     * later must be written here and read there in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
