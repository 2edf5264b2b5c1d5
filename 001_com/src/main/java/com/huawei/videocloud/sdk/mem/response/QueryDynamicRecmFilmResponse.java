/*
 * Holds a dynamic recommendation of VOD items: a required total count, an optional list of Vod
 * entries and a similarity value kept as a string, read from a QueryDynamicRecmFilmResp element.
 * The root is strict by default and counttotal is required, so a reply without the count, or with
 * unknown elements, fails to parse. The Parcel order is base state, counttotal, contentlist,
 * simdegree.
 */
package com.huawei.videocloud.sdk.mem.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.response.BaseResponse;
import com.huawei.videocloud.sdk.mem.bean.Vod;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 动态推荐点播内容响应
 */
@Root(name = "QueryDynamicRecmFilmResp")
public class QueryDynamicRecmFilmResponse extends BaseResponse implements Parcelable {

	public static final Creator<QueryDynamicRecmFilmResponse> CREATOR = new Creator<QueryDynamicRecmFilmResponse>() {
		@Override
		public QueryDynamicRecmFilmResponse[] newArray(int size) {
			return new QueryDynamicRecmFilmResponse[size];
		}

		@Override
		public QueryDynamicRecmFilmResponse createFromParcel(Parcel in) {
			return new QueryDynamicRecmFilmResponse(in);
		}
	};

	/** 推荐点播内容个数 */
	@Element(name = "counttotal", required = true)
	private int counttotal;
	/** 推荐点播内容列表 */
	@ElementList(name = "contentlist", required = false)
	private List<Vod> contentlist;
	/** 相似度系数 */
	@Element(name = "simdegree", required = false)
	private String simdegree;

	public QueryDynamicRecmFilmResponse() {

	}

	public QueryDynamicRecmFilmResponse(Parcel in) {
		super(in);
		this.counttotal = in.readInt();
		// readArrayList rebuilds the items with the Vod class loader and returns null where null
		// was written, so contentlist can be null after unparceling.
		this.contentlist = in.readArrayList(Vod.class.getClassLoader());
		this.simdegree = in.readString();
	}

	/**
	 * Returns counttotal as received; the value is not derived from the length of contentlist.
	 */
	public int getRecmFilmCount() {
		return counttotal;
	}

	public void setRecmFilmCount(int counttotal) {
		this.counttotal = counttotal;
	}

	public List<Vod> getRecmContentlist() {
		return contentlist;
	}

	public void setRecmContentlist(List<Vod> contentlist) {
		this.contentlist = contentlist;
	}

	public String getSimdegree() {
		return simdegree;
	}

	public void setSimdegree(String simdegree) {
		this.simdegree = simdegree;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(this.counttotal);
		dest.writeList(this.contentlist);
		dest.writeString(this.simdegree);
	}
}
