/*
 * Carries one raw image frame as a Parcelable: a pixel byte array plus its size, pixel format
 * code, width and height. The pixel accessors copy the array when storing and when returning it,
 * so a caller using them never shares the stored buffer.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;

public class PEPicture implements Parcelable  {
	public byte[] pixel;
    public int size = 0;
    public int pixFormat = 0;
    public int width = 0;
    public int height = 0;
    
    public PEPicture() {
	}

    /**
     * Returns a copy of the pixels, or an empty array rather than null when none are set.
     */
    public byte[] getPixel() {
		if (pixel != null) {
    		return pixel.clone();
    	} 
    	
    	return new byte[0];
	}
	/**
	 * A null argument is ignored and the earlier pixels are kept.
	 */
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
	
	public PEPicture(Parcel in) {
		// Read with readValue to match writeValue in writeToParcel; a null array round-trips as
		// null.
		pixel = (byte[]) in.readValue(Byte.class.getClassLoader());
		size = in.readInt();
		pixFormat = in.readInt();
		width = in.readInt();
		height = in.readInt();
	}
	
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeValue(pixel); 
		out.writeInt(size); 
		out.writeInt(pixFormat); 
		out.writeInt(width); 
		out.writeInt(height); 
	}
	
	public static final Parcelable.Creator<PEPicture> CREATOR = new Parcelable.Creator<PEPicture>() {
		
		@Override
		public PEPicture createFromParcel(Parcel in) {
			return new PEPicture(in);
		}
		
		@Override
		public PEPicture[] newArray(int size) {
			return new PEPicture[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}
}
