/*
 * Asks for the episodes of one series by series id, with a count and an offset, serialized under
 * SitcomListReq. The request is parcelable, and the Parcel constructor reads vodId, count and
 * offset in the order writeToParcel writes them.
 */
package com.huawei.videocloud.sdk.mem.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.request.BaseRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 连续剧子集列表请求. A count of -1 asks for all episodes from the offset.
 */
@Root(name = "SitcomListReq", strict = false)
public class SitcomListRequest extends BaseRequest implements Parcelable {

    /**
     * 连续剧的id
     */
    @Element(name = "vodid", required = false)
    private String vodId;

    @Element(name = "count", required = false)
    private int count;

    @Element(name = "offset", required = false)
    private int offset;

    /**
     * Count and offset stay 0 here, and as primitives they are still sent, so this sends count 0
     * rather than the -1 that stands for all episodes.
     */
    public SitcomListRequest() {
    }

    /**
     * @param count 个数，-1表示全部
     * @param offset 起始位置
     * @param vodId 连续剧的id
     */
    public SitcomListRequest(int count, int offset, String vodId) {
        super();
        this.count = count;
        this.offset = offset;
        this.vodId = vodId;
    }

    /**
     * The parcel order is vodId, count, offset, unlike the constructor's count, offset, vodId; for
     * example, new SitcomListRequest(-1, 0, id) parcels id, -1, 0.
     */
    public SitcomListRequest(Parcel in) {
        super(in);
        vodId = in.readString();
        count = in.readInt();
        offset = in.readInt();
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(vodId);
        dest.writeInt(count);
        dest.writeInt(offset);
    }

    public static final Parcelable.Creator<SitcomListRequest> CREATOR = new Creator<SitcomListRequest>() {
        public SitcomListRequest[] newArray(int size) {
            return new SitcomListRequest[size];
        }

        public SitcomListRequest createFromParcel(Parcel source) {
            return new SitcomListRequest(source);
        }
    };
}
