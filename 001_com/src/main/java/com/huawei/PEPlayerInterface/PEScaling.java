/*
 * Holds a horizontal and a vertical scale factor as doubles and parcels them, X first and then Y.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 放大倍数记录
 */
public class PEScaling implements Parcelable {

	public double scaleX;
	public double scaleY;

	/**
	 * Both factors start at 0.0, not 1.0, until they are set.
	 */
	public PEScaling() {

	}

	public double getScaleX() {
		return scaleX;
	}

	public void setScaleX(double scaleX) {
		this.scaleX = scaleX;
	}

	public double getScaleY() {
		return scaleY;
	}

	public void setScaleY(double scaleY) {
		this.scaleY = scaleY;
	}


	/**
	 * Reads X before Y to mirror writeToParcel.
	 */
	public PEScaling(Parcel in) {
		scaleX = in.readDouble();
		scaleY = in.readDouble();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeDouble(scaleX);
		out.writeDouble(scaleY);
	}

	public static final Parcelable.Creator<PEScaling> CREATOR = new Parcelable.Creator<PEScaling>() {

		@Override
		public PEScaling createFromParcel(Parcel in) {
			return new PEScaling(in);
		}

		@Override
		public PEScaling[] newArray(int size) {
			return new PEScaling[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}
}
