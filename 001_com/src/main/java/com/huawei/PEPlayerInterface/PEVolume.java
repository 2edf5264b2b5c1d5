/*
 * Holds a mute flag and a volume level and carries them between processes as an Android
 * Parcelable. The flag is written and read before the int.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;

public class PEVolume implements Parcelable {
    public boolean mute;
    public int volume;

    public boolean isMute() {
        return mute;
    }

    /**
     * set the mute state
     */
    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public int getVolume() {
        return volume;
    }

    /**
     * set the volume
     */
    public void setVolume(int volume) {
        this.volume = volume;
    }

    public static final Creator<PEVolume> CREATOR = new Creator<PEVolume>() {
        @Override
        public PEVolume createFromParcel(Parcel in) {
            return new PEVolume(in);
        }

        @Override
        public PEVolume[] newArray(int size) {
            return new PEVolume[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue boxes the boolean and records its type. The constructor must read it back
        // with readValue at the same position.
        dest.writeValue(this.mute);
        dest.writeInt(this.volume);
    }

    public PEVolume() {
    }

    public PEVolume(Parcel in) {
        // The cast unboxes the value read here. It relies on the parcel holding a non-null Boolean
        // at this position, which is what writeToParcel produces.
        this.mute = (boolean) in.readValue(Boolean.class.getClassLoader());
        this.volume = in.readInt();
    }

}
