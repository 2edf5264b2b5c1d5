package com.huawei.remoteplayer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One value of any kind the player service and its clients pass each other (an Integer, a String,
 * a String[], a Rect, a DRMInfo, subtitles...). Across processes it travels with
 * Parcel.writeValue, so it must be of a kind Parcel can write.
 */
public class RemoteParameter implements Parcelable {
    private Object value;

    public RemoteParameter(Object value) {
        this.value = value;
    }

    public RemoteParameter(Parcel in) {
        // The class loader lets readValue rebuild the app's own Parcelable classes; the default
        // loader may not find them.
        value = in.readValue(RemoteParameter.class.getClassLoader());
    }

    public Object getValue() {
        return value;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Parcel.writeValue throws a RuntimeException for a kind it cannot write, so an
        // unsupported value fails at send time.
        out.writeValue(value);
    }

    public static final Parcelable.Creator<RemoteParameter> CREATOR = new Parcelable.Creator<RemoteParameter>() {

        @Override
        public RemoteParameter createFromParcel(Parcel in) {
            return new RemoteParameter(in);
        }

        @Override
        public RemoteParameter[] newArray(int size) {
            return new RemoteParameter[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "RemoteParameter{" + value + "}";
    }
}
