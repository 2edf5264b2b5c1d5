/*
 * Carries one video frame as an Android Parcelable: its pixel bytes, a byte count, a pixel format
 * code and its width and height. getPixel and setPixel copy the array, so the stored array and the
 * caller's array stay separate. A null argument to setPixel keeps the old pixels, and a null field
 * reads back as an empty array.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;

public class PEVideoFrame implements Parcelable {
    public byte[] pixel;
    /**
     * Stored on its own; nothing in this class ties it to pixel.length.
     */
    public int size;
    public int pixFormat;
    public int width;
    public int height;

    public byte[] getPixel() {
        return pixel == null ? new byte[0] : pixel.clone();
    }

    public void setPixel(byte[] pixel) {
        if (pixel != null) {
            this.pixel = pixel.clone();
        }
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getPixFormat() {
        return pixFormat;
    }

    public void setPixFormat(int pixFormat) {
        this.pixFormat = pixFormat;
    }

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

    public static final Creator<PEVideoFrame> CREATOR = new Creator<PEVideoFrame>() {
        @Override
        public PEVideoFrame createFromParcel(Parcel in) {
            return new PEVideoFrame(in);
        }

        @Override
        public PEVideoFrame[] newArray(int size) {
            return new PEVideoFrame[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the array with its type and allows null. The constructor must therefore
        // read it with readValue, first, before the four ints in this same order.
        dest.writeValue(this.pixel);
        dest.writeInt(this.size);
        dest.writeInt(this.pixFormat);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    public PEVideoFrame() {
    }

    public PEVideoFrame(Parcel in) {
        this.pixel = (byte[]) in.readValue(Byte.class.getClassLoader());
        this.size = in.readInt();
        this.pixFormat = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
    }

}
