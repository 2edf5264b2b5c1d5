/*
 * Describes a paged VOD list query sent as an XML "VodListReq" element in which every element is
 * optional, and moves it between processes as a Parcel. Constructors choose which of category,
 * paging and filters are set. The lists are stored and returned by reference, not copied.
 * writeToParcel and the Parcel constructor share one field order after the parent's part, so a
 * change to one needs the same change to the other.
 */
package com.huawei.videocloud.sdk.mem.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.request.BaseRequest;
import com.huawei.videocloud.sdk.mem.bean.ExcluderParameter;
import com.huawei.videocloud.sdk.mem.bean.FilterParameter;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "VodListReq")
public class VodListRequest extends BaseRequest implements Parcelable {
    @Element(name = "categoryid", required = false)
    private String categoryid;
    @Element(name = "type", required = false)
    private String type;
    @Element(name = "count", required = false)
    private int count;
    @Element(name = "offset", required = false)
    private int offset;
    /**
     * Boxed so that an unset order type can stay null; the int fields cannot be null and default
     * to 0.
     */
    @Element(name = "orderType", required = false)
    private Integer orderType;
    @ElementList(name = "filterlist", required = false)
    private List<FilterParameter> filterlist;
    @ElementList(name = "excluderlist", required = false)
    private List<ExcluderParameter> excluderlist;

    public VodListRequest(Parcel in) {
        super(in);
        categoryid = in.readString();
        type = in.readString();
        count = in.readInt();
        offset = in.readInt();
        // readValue returns null when writeValue was given null, so an unset orderType survives
        // the round trip; any other value comes back as an Integer.
        orderType = (Integer) in.readValue(Integer.class.getClassLoader());
        // readArrayList returns null for a list written as null and otherwise a new ArrayList. Its
        // unchecked result is assumed to hold FilterParameter items.
        filterlist = in.readArrayList(FilterParameter.class.getClassLoader());
        excluderlist = in.readArrayList(ExcluderParameter.class.getClassLoader());
    }

    public static final Creator<VodListRequest> CREATOR = new Creator<VodListRequest>() {
        @Override
        public VodListRequest createFromParcel(Parcel in) {
            return new VodListRequest(in);
        }

        @Override
        public VodListRequest[] newArray(int size) {
            return new VodListRequest[size];
        }
    };

    public VodListRequest(int countInput, int offsetInput) {
        this.count = countInput;
        this.offset = offsetInput;
    }

    public VodListRequest(String categoryidInput, int countInput, int offsetInput) {
        this.categoryid = categoryidInput;
        this.count = countInput;
        this.offset = offsetInput;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up in this request.
     */
    public VodListRequest(int countInput, int offsetInput, List<FilterParameter> filterlistInput) {
        this.count = countInput;
        this.offset = offsetInput;
        this.filterlist = filterlistInput;
    }

    /**
     * Sets count to -1 and offset to 0, unlike the other constructors, which take count from the
     * caller.
     */
    public VodListRequest() {
        this.count = -1;
        this.offset = 0;
    }

    public String getVodListCategoryid() {
        return this.categoryid;
    }

    public void setVodListCategoryid(String categoryidInput) {
        this.categoryid = categoryidInput;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getOffset() {
        return this.offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public List<FilterParameter> getFilterList() {
        return this.filterlist;
    }

    public void setFilterList(List<FilterParameter> filterList) {
        this.filterlist = filterList;
    }

    public List<ExcluderParameter> getExcluderList() {
        return this.excluderlist;
    }

    public void setExcluderList(List<ExcluderParameter> excluderlist) {
        this.excluderlist = excluderlist;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public Integer getOrderType() {
        return orderType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(categoryid);
        dest.writeString(type);
        dest.writeInt(count);
        dest.writeInt(offset);
        // Uses writeValue rather than writeInt because orderType may be null.
        dest.writeValue(orderType);
        dest.writeList(filterlist);
        dest.writeList(excluderlist);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
