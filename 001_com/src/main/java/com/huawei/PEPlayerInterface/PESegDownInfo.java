/*
 * Carries one segment download report as a Parcelable: its URL, a result code, a response code and
 * a download speed. PEPlayer casts the Object reported to its segment monitor to this type before
 * passing it to the listener.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;

public class PESegDownInfo  implements Parcelable {
	
	public String url;
	public int result;
	public int respCode;
	public int downSpeed;
	
	public PESegDownInfo() {
	}
	
	public String getUrl() {
		return url;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public int getResult() {
		return result;
	}
	
	public void setResult(int result) {
		this.result = result;
	}
	
	public int getRespCode() {
		return respCode;
	}
	
	public void setRespCode(int respCode) {
		this.respCode = respCode;
	}

	public int getDownSpeed() {
		return downSpeed;
	}

	public void setDownSpeed(int downSpeed) {
		this.downSpeed = downSpeed;
	}
	
	/**
	 * Reads the URL and then the three ints in exactly the order writeToParcel writes them.
	 * Changing one side without the other misaligns every later field.
	 */
	public PESegDownInfo(Parcel in) {
		url = in.readString();
		result = in.readInt();
		respCode = in.readInt();
		downSpeed = in.readInt();
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(url); 
		out.writeInt(result); 
		out.writeInt(respCode); 
		out.writeInt(downSpeed); 
	}
	
	public static final Parcelable.Creator<PESegDownInfo> CREATOR = new Parcelable.Creator<PESegDownInfo>() {
		
		@Override
		public PESegDownInfo createFromParcel(Parcel in) {
			return new PESegDownInfo(in);
		}
		
		@Override
		public PESegDownInfo[] newArray(int size) {
			return new PESegDownInfo[size];
		}
	};
	@Override
	public int describeContents() {
		return 0;
	}
}
