/*
 * Describes a video stream and carries it between processes as an Android Parcelable. It holds
 * pixel dimensions, the two parts of the display ratio, the bitrate, a codec name and a free-form
 * extra string. Besides plain accessors, getVmosCodecType turns the codec name into a fixed
 * codec-type label. writeToParcel writes the five ints first and then the two strings, and the
 * Parcel constructor reads them back in exactly that order.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;

public class PEVideoInfo implements Parcelable {

    public int width;
    public int height;
    public int displayWidthRatio;
    public int displayHeightRatio;
    public int bitrate;
    public String codec;
    public String extInfo;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getDisplayWidthRatio() {
        return displayWidthRatio;
    }

    public void setDisplayWidthRatio(int displayWidthRatio) {
        this.displayWidthRatio = displayWidthRatio;
    }

    public int getDisplayHeightRatio() {
        return displayHeightRatio;
    }

    public void setDisplayHeightRatio(int displayHeightRatio) {
        this.displayHeightRatio = displayHeightRatio;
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
     * Matching uses equals against the literals, so it is exact and case-sensitive. Only "avc"
     * gives the H264 label and only "hevc" gives the HEVC label. A null codec or any other value,
     * for example "AVC" or "h264", falls through to the BUTT label set first.
     */
    public String getVmosCodecType() {
        String vmosCodecType = "UVMOS_VIDEO_CODEC_BUTT";

        if ("avc".equals(this.codec)) {
            vmosCodecType = "UVMOS_VIDEO_CODEC_H264";
        } else if ("hevc".equals(this.codec)) {
            vmosCodecType = "UVMOS_VIDEO_CODEC_HEVC";
        }
        return vmosCodecType;
    }

    public static final Creator<PEVideoInfo> CREATOR = new Creator<PEVideoInfo>() {
        @Override
        public PEVideoInfo createFromParcel(Parcel in) {
            return new PEVideoInfo(in);
        }

        @Override
        public PEVideoInfo[] newArray(int size) {
            return new PEVideoInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.displayWidthRatio);
        dest.writeInt(this.displayHeightRatio);
        dest.writeInt(this.bitrate);
        // writeString accepts null, so a null codec or extInfo comes back as null from readString.
        dest.writeString(this.codec);
        dest.writeString(this.extInfo);
    }

    public PEVideoInfo() {
    }

    /**
     * Reads by position: this order must match writeToParcel exactly, or values land in the wrong
     * fields.
     */
    public PEVideoInfo(Parcel in) {
        this.width = in.readInt();
        this.height = in.readInt();
        this.displayWidthRatio = in.readInt();
        this.displayHeightRatio = in.readInt();
        this.bitrate = in.readInt();
        this.codec = in.readString();
        this.extInfo = in.readString();

    }

}
