/*
 * Carries one VR screen position between components as a Parcelable: four float components, an
 * integer screen posture and an optional float matrix. Values arrive through one of the
 * constructors or the setters. writeToParcel and the Parcel constructor must keep the same field
 * order, x, y, z, w, posture, matrix, for CREATOR to rebuild an equal object.
 */
package com.huawei.vr;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * VR屏幕位置
 */
public class VRPosition implements Parcelable {

	/**
	 * 横坐标
	 */
	private float xIncrease = 0;

	/**
	 * 纵坐标
	 */
	private float yIncrease = 0;

	/**
	 * z坐标
	 */
	private float zIncrease = 0;

	
	private float wIncrease = 0;
	
	
	/**
	 * 屏幕姿态
	 */
	private int screenPosture;

	/**
	 * VR矩阵数据
	 */
	float[] matrixData;

	
	
	public float[] getMatrixData() {
		// Hands out a copy, or an empty array when no matrix is set, so callers never get null and
		// cannot change the stored array through the result.
		return  matrixData == null? new float[0] : matrixData.clone();
	}
	
	public int getScreenPosture() {
		return screenPosture;
	}

	public void setScreenPosture(int screenPosture) {
		this.screenPosture = screenPosture;
	}

	public float getzIncrease() {
		return zIncrease;
	}

	public void setzIncrease(float zIncrease) {
		this.zIncrease = zIncrease;
	}

	public float getwIncrease() {
		return wIncrease;
	}

	public void setwIncrease(float wIncrease) {
		this.wIncrease = wIncrease;
	}

	public void setxIncrease(float xIncrease) {
		this.xIncrease = xIncrease;
	}

	public void setyIncrease(float yIncrease) {
		this.yIncrease = yIncrease;
	}

	/**
	 * 横坐标
	 */
	public float getxIncrease() {
		return xIncrease;
	}


	/**
	 * 纵坐标
	 */
	public float getyIncrease() {
		return yIncrease;
	}

	/**
	 * 矩阵数据构造
	 * 
	 * @param matrixData
	 */
	public VRPosition(float[] matrixData) {
		// The argument must not be null; the stored array is a copy, so later changes to the
		// caller's array do not show up here.
		this.matrixData = matrixData.clone();
	}

	public VRPosition(float x, float y) {
		this.xIncrease = x;
		this.yIncrease = y;
	}

	public VRPosition(float x, float y, float z, float w, int postion) {
		this.xIncrease = x;
		this.yIncrease = y;
		this.zIncrease = z;
		this.wIncrease = w;
		this.screenPosture = postion;
	}

	
	public VRPosition() {

	}

	public VRPosition(Parcel source) {
		xIncrease = source.readFloat();
		yIncrease = source.readFloat();
		zIncrease = source.readFloat();
		wIncrease = source.readFloat();
		screenPosture = source.readInt();
		// readValue restores the float[] written by writeValue, or null when no matrix was set,
		// which getMatrixData then turns into an empty array.
		matrixData = (float[]) source.readValue(Float.class.getClassLoader());
	}

	@Override
	public String toString() {
		return "Point x:" + xIncrease + " y:" + yIncrease + " z:" + zIncrease + " w:" + wIncrease + " posture:"
				+ screenPosture;
	}

	public static final Parcelable.Creator<VRPosition> CREATOR = new Parcelable.Creator<VRPosition>() {
		public VRPosition createFromParcel(Parcel source) {
			return new VRPosition(source);
		}

		public VRPosition[] newArray(int size) {
			return new VRPosition[size];
		}
	};


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeFloat(xIncrease);
		dest.writeFloat(yIncrease);
		dest.writeFloat(zIncrease);
		dest.writeFloat(wIncrease);
		dest.writeInt(screenPosture);
		// writeValue tags the array with its type, so both null and a non-null array round-trip
		// through readValue.
		dest.writeValue(matrixData);
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}
}
