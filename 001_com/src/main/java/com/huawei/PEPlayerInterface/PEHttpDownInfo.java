/*
 * Carries one HTTP download's URL, response code, downloaded size and time across a Parcel.
 * writeToParcel flattens the four fields, and CREATOR rebuilds an instance through the Parcel
 * constructor, which must read them back in the same order.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable record of one HTTP download, passed to the HTTP monitor listener.
 */
public class PEHttpDownInfo implements Parcelable {

    public String url;
    public int respCode;
    public long downSize;
    public int downTime;

    public PEHttpDownInfo() {
    }

    /**
     * Reads url, respCode, downSize and downTime in exactly the order writeToParcel writes them.
     * Reordering either side alone makes every later field read the wrong bytes.
     */
    public PEHttpDownInfo(Parcel in) {
        url = in.readString();
        respCode = in.readInt();
        downSize = in.readLong();
        downTime = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(url);
        out.writeInt(respCode);
        out.writeLong(downSize);
        out.writeInt(downTime);
    }

    public static final Parcelable.Creator<PEHttpDownInfo> CREATOR = new Parcelable.Creator<PEHttpDownInfo>() {

        @Override
        public PEHttpDownInfo createFromParcel(Parcel in) {
            return new PEHttpDownInfo(in);
        }

        @Override
        public PEHttpDownInfo[] newArray(int size) {
            return new PEHttpDownInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public String toString() {
        return "PEHttpDownInfo url:" + url + " respCode:" + respCode + " downSize:" + downSize
            + " downTime:" + downTime;
    }
}
