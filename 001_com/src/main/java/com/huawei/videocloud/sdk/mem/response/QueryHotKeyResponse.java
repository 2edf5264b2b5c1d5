/*
 * Holds a hot-keyword result that the server sends as one comma-separated string in a
 * QueryHotKeyResp element, and splits it into keywords on request. Only that string and the base
 * state go into the Parcel.
 */
package com.huawei.videocloud.sdk.mem.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.response.BaseResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 热词响应结果 <br/>
 */
@Root(name = "QueryHotKeyResp", strict = false)
public class QueryHotKeyResponse extends BaseResponse implements Parcelable {

	public static final Creator<QueryHotKeyResponse> CREATOR = new Creator<QueryHotKeyResponse>() {
		public QueryHotKeyResponse[] newArray(int size) {
			return new QueryHotKeyResponse[size];
		}

		public QueryHotKeyResponse createFromParcel(Parcel in) {
			return new QueryHotKeyResponse(in);
		}
	};

	/** 搜索的结果 */
	@Element(name = "result", required = false)
	private String result;

	public QueryHotKeyResponse() {

	}

	public QueryHotKeyResponse(Parcel in) {
		super(in);
		this.result = in.readString();
	}

	/**
	 * A null result gives a new empty ArrayList. Otherwise the string is split on commas with no
	 * trimming, and the returned list is fixed-size and backed by the array. Example:
	 * "news,sport," gives [news, sport], because split drops trailing empty strings.
	 */
	public List<String> getKeywords() {
		if (result == null) {
			return new ArrayList<String>();
		} else {
			String[] keywords = result.split(",");
			return Arrays.asList(keywords);
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(result);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
