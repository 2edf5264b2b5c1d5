/*
 * Carries four integer properties of a source audio stream (mode, sampling frequency, channel,
 * bits per sample) and moves them through an Android Parcel. writeToParcel writes the fields in a
 * fixed order, and the Parcel constructor that CREATOR calls reads them back in that same order.
 * Adding or reordering a field needs both changed together.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * the format of the source audio stream
 */
public class PEAudioFormat implements Parcelable {
    /**
     * Required by the Parcelable contract; Android calls it to rebuild single instances and arrays
     * from a Parcel.
     */
    public static final Creator<PEAudioFormat> CREATOR = new Creator<PEAudioFormat>() {

        public PEAudioFormat createFromParcel(Parcel source) {
            return new PEAudioFormat(source);
        }

        public PEAudioFormat[] newArray(int size) {
            return new PEAudioFormat[size];
        }
    };

    public int mode;
    public int samplingFreq;
    public int channel;
    public int bitsPerSample;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getSamplingFreq() {
        return samplingFreq;
    }

    public void setSamplingFreq(int samplingFreq) {
        this.samplingFreq = samplingFreq;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getBitsPerSample() {
        return bitsPerSample;
    }

    public void setBitsPerSample(int bitsPerSample) {
        this.bitsPerSample = bitsPerSample;
    }

    /**
     * 0 means the parcel holds no special objects such as file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public PEAudioFormat() {

    }

    /**
     * Reads in exactly the order writeToParcel writes; a mismatch shifts every later field.
     */
    public PEAudioFormat(Parcel in) {
        this.mode = in.readInt();
        this.samplingFreq = in.readInt();
        this.channel = in.readInt();
        this.bitsPerSample = in.readInt();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mode);
        dest.writeInt(this.samplingFreq);
        dest.writeInt(this.channel);
        dest.writeInt(this.bitsPerSample);
    }

}
