/*
 * Holds the episode list parsed from a SitcomListResp element and carries it through a Parcel.
 * writeToParcel writes BaseResponse's part and then the list, and the Parcel constructor reads
 * them in that order. The vodlist element is optional, so the list is null when it is absent.
 */
package com.huawei.videocloud.sdk.mem.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.response.BaseResponse;
import com.huawei.videocloud.sdk.mem.bean.Vod;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 连续剧子集列表应答.
 */
@Root(name = "SitcomListResp", strict = false)
public class SitcomListResponse extends BaseResponse implements Parcelable {

    public static final Creator<SitcomListResponse> CREATOR = new Creator<SitcomListResponse>() {
        @Override
        public SitcomListResponse[] newArray(int size) {
            return new SitcomListResponse[size];
        }

        @Override
        public SitcomListResponse createFromParcel(Parcel in) {
            return new SitcomListResponse(in);
        }
    };

    /**
     * 子集列表
     */
    @ElementList(name = "vodlist", required = false, type = Vod.class)
    private List<Vod> vodlist;

    public SitcomListResponse() {
    }

    /**
     * Vod elements are rebuilt with the Vod class loader.
     */
    public SitcomListResponse(Parcel in) {
        super(in);
        this.vodlist = in.readArrayList(Vod.class.getClassLoader());
    }

    public List<Vod> getVodList() {
        return vodlist;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Each Vod goes through Parcel.writeValue, so it must be a type writeValue supports; a
        // null list is written as null and read back as null.
        dest.writeList(this.vodlist);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
