/*
 * Stateless holder for a deviceGroup element: strict=false lets Simple XML skip its children,
 * writeToParcel writes nothing and the Parcel constructor reads nothing. As a result, neither the
 * parcel form nor the serialized form holds any data.
 */
package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.simpleframework.xml.Root;

/**
 * A device group of a VOD or channel (deviceGroups list); no field of it is read.
 */
@Root(name = "deviceGroup", strict = false)
public class DeviceGroup implements Parcelable, Serializable {

    /**
     * A fixed UID keeps serialized instances readable for as long as the class's fields stay the
     * same.
     */
    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator<DeviceGroup> CREATOR = new Parcelable.Creator<DeviceGroup>() {

        @Override
        public DeviceGroup[] newArray(int size) {
            return new DeviceGroup[size];
        }

        @Override
        public DeviceGroup createFromParcel(Parcel source) {
            return new DeviceGroup(source);
        }
    };

    public DeviceGroup() {
        super();
    }

    public DeviceGroup(Parcel source) {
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
