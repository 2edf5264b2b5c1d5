/*
 * Holds search results (a count, a list of Content items and a description) read from a SearchResp
 * element, and parcels them as base state, counttotal, contentlist, desc. The annotations name no
 * elements, so the XML element names are the field names. The root is strict, so any element not
 * mapped here makes the parse fail.
 */
package com.huawei.videocloud.sdk.mem.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.response.BaseResponse;
import com.huawei.videocloud.sdk.mem.bean.Content;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 搜索结果
 * 
 */
@Root(name = "SearchResp", strict = true)
public class SearchResponse extends BaseResponse implements Parcelable {

	public static final Creator<SearchResponse> CREATOR = new Creator<SearchResponse>() {
		public SearchResponse[] newArray(int size) {
			return new SearchResponse[size];
		}

		public SearchResponse createFromParcel(Parcel in) {
			return new SearchResponse(in);
		}
	};

	/** 搜索结果数量 */
	@Element(required = false)
	int counttotal;
	/** 搜索结果 */
	@ElementList(required = false, type = Content.class)
	List<Content> contentlist;

	/** 搜索结果描述 */
	@Element(required = false)
	private String desc;

	public SearchResponse() {

	}

	/**
	 * contentlist is rebuilt with the Content class loader and comes back null where null was
	 * written.
	 */
	public SearchResponse(Parcel in) {
		super(in);
		counttotal = in.readInt();
		contentlist = in.readArrayList(Content.class.getClassLoader());
		desc = in.readString();
	}

	/**
	 * Returns counttotal as sent, not the size of contentlist.
	 */
	public int getSearchCount() {
		return counttotal;
	}

	public List<Content> getContentList() {
		return contentlist;
	}

	public String getDesc() {
		return desc;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(counttotal);
		dest.writeList(contentlist);
		dest.writeString(desc);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
