/*
 * Stateless holder for a channel's dvbInfo element; unknown child elements are skipped because
 * strict is false, and neither the parcel form nor the serialized form carries any data.
 */
package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.simpleframework.xml.Root;

/**
 * DVB information of a channel; no field of it is read.
 */
@Root(name = "dvbInfo", strict = false)
public class DvbInfo implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator<DvbInfo> CREATOR = new Parcelable.Creator<DvbInfo>() {

        @Override
        public DvbInfo[] newArray(int size) {
            return new DvbInfo[size];
        }

        @Override
        public DvbInfo createFromParcel(Parcel source) {
            return new DvbInfo(source);
        }
    };

    public DvbInfo() {
        super();
    }

    /**
     * Reads nothing, to match the empty writeToParcel; a field added later must be written and
     * read in the same order.
     */
    public DvbInfo(Parcel source) {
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
