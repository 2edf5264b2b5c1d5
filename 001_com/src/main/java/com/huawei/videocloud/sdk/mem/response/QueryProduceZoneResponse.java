/*
 * Holds service zones that arrive as two parallel comma-separated strings from a
 * QueryProduceZoneResp element, with names in result and ids in idList. productZones pairs the two
 * strings by position into ProduceZone objects. The Parcel carries the base state and then the two
 * raw strings.
 */
package com.huawei.videocloud.sdk.mem.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.response.BaseResponse;
import com.huawei.videocloud.sdk.mem.bean.ProduceZone;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 查询服务区域响应消息
 */
@Root(name = "QueryProduceZoneResp", strict = false)
public class QueryProduceZoneResponse extends BaseResponse implements Parcelable {
	public static final Creator<QueryProduceZoneResponse> CREATOR = new Creator<QueryProduceZoneResponse>() {
		public QueryProduceZoneResponse[] newArray(int size) {
			return new QueryProduceZoneResponse[size];
		}

		public QueryProduceZoneResponse createFromParcel(Parcel in) {
			return new QueryProduceZoneResponse(in);
		}
	};

	/** 服务区域名称列表 */
	@Element(name = "result", required = false)
	private String result;

	/** 服务区域ID列表 */
	@Element(name = "idList", required = false)
	private String idList;

	public QueryProduceZoneResponse() {
	}

	public QueryProduceZoneResponse(Parcel in) {
		super(in);
		this.result = in.readString();
		this.idList = in.readString();
	}

	/**
	 * Returns an immutable empty list if either string is null. Otherwise it builds a new list on
	 * each call, passing the id first and the name second, and drops the extra entries of the
	 * longer string. Example: result "A,B,C" with idList "1,2" gives two zones, (1, A) and (2, B).
	 */
	public List<ProduceZone> productZones() {

		if (result == null) {
			return Collections.emptyList();
		}

		if (idList == null) {
			return Collections.emptyList();
		}

		String[] names = result.split(",");
		String[] ids = idList.split(",");
		List<ProduceZone> zones = new ArrayList<ProduceZone>();
		for (int i = 0; i < Math.min(names.length, ids.length); i++) {
			zones.add(new ProduceZone(ids[i], names[i]));
		}

		return zones;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(result);
		dest.writeString(idList);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
