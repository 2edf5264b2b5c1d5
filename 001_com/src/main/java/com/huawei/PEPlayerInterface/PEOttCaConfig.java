/*
 * Holds the string settings of a CA configuration and converts them to and from an Android Parcel.
 * Each regular constructor fills a different subset of the six fields and leaves the rest null.
 * The Parcel constructor and writeToParcel must list the fields in the same order, because a
 * Parcel gives fields back only by position.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;

// CA配置  
public class PEOttCaConfig implements Parcelable {
	public String httpHeader;
	public String customData;
	public String serverUrl;
	public String serverUrlList;
	public String pMediaID;
	public String licenseURL;
	
	public PEOttCaConfig() {

	}

	/**
	 * Sets the header, custom data and both server fields; pMediaID and licenseURL stay null.
	 */
	public PEOttCaConfig(String httpHead, String customData, String serverUrl,
			String serverUrlList) {
		this.httpHeader = httpHead;
		this.customData = customData;
		this.serverUrl = serverUrl;
		this.serverUrlList = serverUrlList;
	}
	
	@SuppressWarnings("unused")
	public PEOttCaConfig(String pMediaID) {
		this.pMediaID = pMediaID;
	}
	
	/**
	 * The argument order is licenseURL, httpHeader, customData. All three are Strings, so if a
	 * caller mixes this up with the four-argument constructor, values go into the wrong fields
	 * without any error.
	 */
	@SuppressWarnings("unused")
	public PEOttCaConfig(String licenseURL, String httpHeader, String customData) {
		this.licenseURL = licenseURL;
		this.httpHeader = httpHeader;
		this.customData = customData;
	}

	public String getHttpHeader() {
		return httpHeader;
	}

	public void setHttpHeader(String httpHeader) {
		this.httpHeader = httpHeader;
	}

	public String getCustomData() {
		return customData;
	}

	public void setCustomData(String customData) {
		this.customData = customData;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public String getServerUrlList() {
		return serverUrlList;
	}

	public void setServerUrlList(String serverUrlList) {
		this.serverUrlList = serverUrlList;
	}

	public String getpMediaID() {
		return pMediaID;
	}

	public void setpMediaID(String pMediaID) {
		this.pMediaID = pMediaID;
	}

	public String getLicenseURL() {
		return licenseURL;
	}

	public void setLicenseURL(String licenseURL) {
		this.licenseURL = licenseURL;
	}
	
	/**
	 * Reads the six strings in the order writeToParcel wrote them; a field written as null comes
	 * back as null.
	 */
	public PEOttCaConfig(Parcel in) {
		httpHeader = in.readString();
		customData = in.readString();
		serverUrl = in.readString();
		serverUrlList = in.readString();
		pMediaID = in.readString();
		licenseURL = in.readString();
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(httpHeader); 
		out.writeString(customData); 
		out.writeString(serverUrl); 
		out.writeString(serverUrlList); 
		out.writeString(pMediaID);
		out.writeString(licenseURL);
	}
	
	/**
	 * Lets Android rebuild instances from a Parcel and allocate typed arrays for parcelled lists.
	 */
	public static final Parcelable.Creator<PEOttCaConfig> CREATOR = new Parcelable.Creator<PEOttCaConfig>() {
		
		@Override
		public PEOttCaConfig createFromParcel(Parcel in) {
			return new PEOttCaConfig(in);
		}
		
		@Override
		public PEOttCaConfig[] newArray(int size) {
			return new PEOttCaConfig[size];
		}
	};
	@Override
	public int describeContents() {
		return 0;
	}
}
