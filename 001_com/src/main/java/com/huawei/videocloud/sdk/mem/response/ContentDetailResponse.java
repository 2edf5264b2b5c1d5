/*
 * Holds the VOD and playbill detail lists parsed from a ContentDetailResp element and carries them
 * across a Parcel. Both lists are optional, so either may be null after parsing. writeToParcel
 * writes the base part, then the VOD list, then the playbill list, and the Parcel constructor
 * reads them back in that order with each element type's class loader.
 */
package com.huawei.videocloud.sdk.mem.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.response.BaseResponse;
import com.huawei.videocloud.sdk.mem.bean.PlayBill;
import com.huawei.videocloud.sdk.mem.bean.Vod;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 内容详情应答：点播及节目单的详情.
 */
@Root(name = "ContentDetailResp", strict = false)
public class ContentDetailResponse extends BaseResponse implements Parcelable {

    public static final Creator<ContentDetailResponse> CREATOR = new Creator<ContentDetailResponse>() {
        @Override
        public ContentDetailResponse[] newArray(int size) {
            return new ContentDetailResponse[size];
        }

        @Override
        public ContentDetailResponse createFromParcel(Parcel in) {
            return new ContentDetailResponse(in);
        }
    };

    /**
     * 点播详情列表
     */
    @ElementList(name = "vodlist", required = false, type = Vod.class)
    private List<Vod> vodlist;

    /**
     * 节目单详情列表
     */
    @ElementList(name = "playbilllist", required = false, type = PlayBill.class)
    private List<PlayBill> playbilllist;

    public ContentDetailResponse() {
    }

    /**
     * Reads the lists in the order writeToParcel writes them.
     */
    public ContentDetailResponse(Parcel in) {
        super(in);
        this.vodlist = in.readArrayList(Vod.class.getClassLoader());
        // A null list written by writeList comes back as null, so a missing playbill list stays
        // missing after the trip.
        this.playbilllist = in.readArrayList(PlayBill.class.getClassLoader());
    }

    public List<Vod> getDetailVodList() {
        return vodlist;
    }

    public List<PlayBill> getDetailPlayBillList() {
        return playbilllist;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeList passes each element to Parcel.writeValue, so Vod and PlayBill objects must be
        // of a type it can write.
        dest.writeList(this.vodlist);
        dest.writeList(this.playbilllist);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
