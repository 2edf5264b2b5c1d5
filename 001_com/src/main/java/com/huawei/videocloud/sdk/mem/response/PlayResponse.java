/*
 * Carries the answer to a play request: a play URL plus lists of profile ids and device ids, read
 * from a PlayResp element on top of the fields of BaseActionResponse. The element for the URL
 * takes the field name url, and unknown elements are skipped. The Parcel constructor and
 * writeToParcel move the base state first, then url, profileIds and deviceIds in that order.
 */
package com.huawei.videocloud.sdk.mem.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 *播放响应Response
 * <br/>
 * <p/>
 * -----------------------------------------------------------------------------<br/>
 *
 */
@Root(name = "PlayResp", strict = false)
public class PlayResponse extends BaseActionResponse implements Parcelable {

	public static final Creator<PlayResponse> CREATOR = new Creator<PlayResponse>() {
		@Override
		public PlayResponse[] newArray(int size) {
			return new PlayResponse[size];
		}

		@Override
		public PlayResponse createFromParcel(Parcel in) {
			return new PlayResponse(in);
		}
	};

	/**播放地址 */
	@Element(required = false)
	private String url;
	/**码流ID*/
	@ElementList(name = "profileIds", required = false, type = String.class)
	private List<String> profileIds;
	/**设备ID*/
	@ElementList(name = "deviceIds", required = false, type = String.class)
	private List<String> deviceIds;

	public PlayResponse() {
	}

	/**
	 * Each list is read into a freshly created ArrayList, so profileIds and deviceIds are non-null
	 * after unparceling even when the sender held null.
	 */
	public PlayResponse(Parcel in) {
		super(in);
		this.url = in.readString();

		List<String> tempList = new ArrayList<String>();
		in.readStringList(tempList);
		this.profileIds = tempList;

		List<String> tempList2 = new ArrayList<String>();
		in.readStringList(tempList2);
		this.deviceIds = tempList2;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<String> getProfileIds() {
		return profileIds;
	}

	public void setProfileIds(List<String> profileIds) {
		this.profileIds = profileIds;
	}

	public List<String> getDeviceIds() {
		return deviceIds;
	}

	public void setDeviceIds(List<String> deviceIds) {
		this.deviceIds = deviceIds;
	}

	/**
	 * profileIds is written before deviceIds to match the reads in the Parcel constructor;
	 * changing the order on only one side swaps the two lists.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(url);
		dest.writeStringList(profileIds);
		dest.writeStringList(deviceIds);

	}

	@Override
	public int describeContents() {
		return 0;
	}
}
