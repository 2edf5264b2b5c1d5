/*
 * Carries two ints and two strings through a Parcel. The parcel constructor must read them back in
 * exactly the order writeToParcel writes them (action, key, param1, param2), so a field added to
 * one method must be added to the other at the same place.
 */
package com.huawei.remoteplayer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The arguments of one SQM call (see IRegistMediaPlay.sqmExecute) as a single parcel.
 */
public class SQMExecuteParameter implements Parcelable {
    public int action;
    public int key;
    public String param1;
    public String param2;

    public SQMExecuteParameter() {
    }

    public SQMExecuteParameter(Parcel in) {
        action = in.readInt();
        key = in.readInt();
        // readString and writeString both accept null, so either string may be null on both sides.
        param1 = in.readString();
        param2 = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(action);
        out.writeInt(key);
        out.writeString(param1);
        out.writeString(param2);
    }

    public static final Parcelable.Creator<SQMExecuteParameter> CREATOR =
        new Parcelable.Creator<SQMExecuteParameter>() {

            @Override
            public SQMExecuteParameter createFromParcel(Parcel in) {
                return new SQMExecuteParameter(in);
            }

            @Override
            public SQMExecuteParameter[] newArray(int size) {
                return new SQMExecuteParameter[size];
            }
        };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }
}
