/*
 * Holds a VOD list answer, a count and a list of Vod items, read from a VodListResp element with
 * strict parsing. It is parcelled as base state, counttotal, then vodlist. Both elements are
 * optional, so a missing count leaves zero and a missing list leaves vodlist null.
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
 * 点播列表响应对象
 * <br/>
 * <p/>
 * -----------------------------------------------------------------------------<br/>
 *
 */
@Root(name = "VodListResp")
public class VodListResponse extends BaseResponse implements Parcelable {

    public static final Creator<VodListResponse> CREATOR = new Creator<VodListResponse>() {
        @Override
        public VodListResponse[] newArray(int size) {
            return new VodListResponse[size];
        }

        @Override
        public VodListResponse createFromParcel(Parcel in) {
            return new VodListResponse(in);
        }
    };
    /**
     * 点播列表数量
     */
    @Element(name = "counttotal", required = false)
    private int counttotal;
    /**
     * 点播列表
     */
    @ElementList(name = "vodlist", required = false, type = Vod.class)
    private List<Vod> vodlist;

    /**
     * Kept for Simple XML, which needs a no-argument constructor; declaring the Parcel constructor
     * removes the implicit one.
     */
    public VodListResponse() {
    }

    public VodListResponse(Parcel in) {
        super(in);
        this.counttotal = in.readInt();

        // Rebuilds the items with the Vod class loader. The result is null where null was written,
        // so getVodList can return null after unparceling.
        this.vodlist = in.readArrayList(Vod.class.getClassLoader());
    }

    public int getVodListCount() {
        return counttotal;
    }

    public void setVodListCount(int counttotal) {
        this.counttotal = counttotal;
    }

    public List<Vod> getVodList() {
        return vodlist;
    }

    public void setVodList(List<Vod> vodlist) {
        this.vodlist = vodlist;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.counttotal);
        dest.writeList(this.vodlist);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
