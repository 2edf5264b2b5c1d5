/*
 * Holds a hot-keyword answer, a count and a list of keyword strings, read from a
 * GetHotKeywordsResp element and passed across processes as a Parcel. The Parcel constructor reads
 * the base state first and then counttotal and keylist, in the same order that writeToParcel
 * writes them. The root is strict by default, so unexpected XML elements make the parse fail.
 */
package com.huawei.videocloud.sdk.mem.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 查询热词请求响应对象
 * <br/>
 * <p/>
 * -----------------------------------------------------------------------------<br/>
 *
 */
@Root(name = "GetHotKeywordsResp")
public class GetHotKeywordsResponse extends BaseResponse implements Parcelable {

    public static final Creator<GetHotKeywordsResponse> CREATOR = new Creator<GetHotKeywordsResponse>() {
        @Override
        public GetHotKeywordsResponse[] newArray(int size) {
            return new GetHotKeywordsResponse[size];
        }

        @Override
        public GetHotKeywordsResponse createFromParcel(Parcel in) {
            return new GetHotKeywordsResponse(in);
        }
    };
    /**
     * 热词个数
     */
    @Element(name = "counttotal", required = false)
    private int counttotal;
    /**
     * 热词列表
     */
    @ElementList(name = "keylist", required = false)
    private List<String> keylist;

    public GetHotKeywordsResponse() {
    }

    public GetHotKeywordsResponse(Parcel in) {
        super(in);
        this.counttotal = in.readInt();
        // keylist is set to a new list before readStringList fills it, so it is never null after
        // unparceling, even when a null list was written.
        this.keylist = new ArrayList<String>();
        in.readStringList(this.keylist);
    }

    /**
     * Returns the count element as the server sent it; nothing here checks it against
     * keylist.size().
     */
    public int getKeyCountTotal() {
        return counttotal;
    }

    public void setKeyCountTotal(int counttotal) {
        this.counttotal = counttotal;
    }

    public List<String> getKeylist() {
        return keylist;
    }

    public void setKeylist(List<String> keylist) {
        this.keylist = keylist;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.counttotal);
        dest.writeStringList(this.keylist);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
