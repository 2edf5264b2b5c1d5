/*
 * Carries the properties of a source audio stream (five integers, then codec and extra-info
 * strings) and moves them through an Android Parcel. writeToParcel writes the integers and then
 * the two strings in a fixed order, and the Parcel constructor that CREATOR calls reads them back
 * in that same order. The fields are public and also have getters and setters, so either path may
 * change them. Any new field has to go into both the writer and the reader at the same position.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * the information of the source audio stream
 */
public class PEAudioInfo implements Parcelable {
    /**
     * Required by the Parcelable contract; Android uses it to rebuild instances and arrays on the
     * receiving side.
     */
    public static final Creator<PEAudioInfo> CREATOR = new Creator<PEAudioInfo>() {

        public PEAudioInfo createFromParcel(Parcel source) {
            return new PEAudioInfo(source);
        }

        public PEAudioInfo[] newArray(int size) {
            return new PEAudioInfo[size];
        }
    };

    public int channel;
    public int samplingFreq;
    public int bitsPerSample;
    public int frameLength;
    public int bitrate;
    /**
     * codec and extInfo may be null; Parcel.writeString and readString carry null through
     * unchanged.
     */
    public String codec;
    public String extInfo;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getSamplingFreq() {
        return samplingFreq;
    }

    public void setSamplingFreq(int samplingFreq) {
        this.samplingFreq = samplingFreq;
    }

    public int getBitsPerSample() {
        return bitsPerSample;
    }

    public void setBitsPerSample(int bitsPerSample) {
        this.bitsPerSample = bitsPerSample;
    }

    public int getFrameLength() {
        return frameLength;
    }

    public void setFrameLength(int frameLength) {
        this.frameLength = frameLength;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public String getCodec() {
        return codec;
    }

    public void setCodec(String codec) {
        this.codec = codec;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    /**
     * 0 means the parcel holds no special objects such as file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public PEAudioInfo() {

    }

    /**
     * Order must match writeToParcel exactly: channel, samplingFreq, bitsPerSample, frameLength,
     * bitrate, codec, extInfo; a mismatch misreads every field after it.
     */
    public PEAudioInfo(Parcel in) {
        this.channel = in.readInt();
        this.samplingFreq = in.readInt();
        this.bitsPerSample = in.readInt();
        this.frameLength = in.readInt();
        this.bitrate = in.readInt();
        this.codec = in.readString();
        this.extInfo = in.readString();
    }

    /**
     * Writes the five integers before the two strings, the layout the Parcel constructor expects.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.channel);
        dest.writeInt(this.samplingFreq);
        dest.writeInt(this.bitsPerSample);
        dest.writeInt(this.frameLength);
        dest.writeInt(this.bitrate);
        dest.writeString(this.codec);
        dest.writeString(this.extInfo);
    }
}
