/*
 * Holds the parameters of a search sent as an XML "SearchReq" element and lets it cross processes
 * as a Parcel. Constructors fill different sets of defaults, and accessors expose each field.
 * filterlist is a private array that is copied on the way in and on the way out. Parcel writing
 * and reading walk the same fixed field order, with the parent's part first and filterlist last.
 */
package com.huawei.videocloud.sdk.mem.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.request.BaseRequest;
import com.huawei.videocloud.sdk.mem.bean.NamedParameter;

import java.util.Arrays;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "SearchReq")
public class SearchRequest extends BaseRequest implements Parcelable {
    @Element(name = "key", required = true)
    private String key;
    @Element(name = "contenttype", required = true)
    private String contenttype;
    @Element(name = "categoryid", required = false)
    private String categoryid;
    @Element(name = "type", required = true)
    private int type;
    @Element(name = "count", required = true)
    private int count;
    @Element(name = "order", required = false)
    private String order;
    @Element(name = "offset", required = true)
    private int offset;
    @Element(name = "detailedVODType", required = false)
    private String detailedVODType;
    @ElementArray(name = "filterlist", required = false)
    private NamedParameter[] filterlist;

    /**
     * Fixed defaults: type 1, count 15, offset 0, order "8"; categoryid, detailedVODType and
     * filterlist stay null.
     */
    public SearchRequest(String keyInput, String contenttypeInput) {
        this.key = keyInput;
        this.contenttype = contenttypeInput;
        this.type = 1;
        this.count = 15;
        this.offset = 0;
        this.order = "8";
    }

    /**
     * Searches the comma-separated content types "KEY_VOD,PROGRAM,TVOD" with type 281, count 30,
     * offset 0 and order "1".
     */
    public SearchRequest(String inputKey) {
        this.key = inputKey;
        this.contenttype = "KEY_VOD,PROGRAM,TVOD";
        this.type = 281;
        this.count = 30;
        this.offset = 0;
        this.order = "1";
    }

    /**
     * Leaves order null; the six-argument form is otherwise identical but also sets order.
     */
    public SearchRequest(String keyInput, String contenttypeInput, int typeInput,
                         int countInput, int offsetInput) {
        this.key = keyInput;
        this.contenttype = contenttypeInput;
        this.type = typeInput;
        this.count = countInput;
        this.offset = offsetInput;
    }

    public SearchRequest(String keyInput, String contenttypeInput, int typeInput,
                         int countInput, int offsetInput, String orderInput) {
        this.key = keyInput;
        this.contenttype = contenttypeInput;
        this.type = typeInput;
        this.count = countInput;
        this.offset = offsetInput;
        this.order = orderInput;
    }

    /**
     * Every field keeps its Java default: strings and the array are null, and the ints are 0.
     */
    public SearchRequest() {

    }

    public String getContenttype() {
        return this.contenttype;
    }

    public void setContenttype(String contenttype) {
        this.contenttype = contenttype;
    }

    public String getCategoryId() {
        return this.categoryid;
    }

    public void setCategoryId(String categoryId) {
        this.categoryid = categoryId;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Reads and writes the same contenttype field as getContenttype and setContenttype, so the two
     * pairs are interchangeable.
     */
    public String getSearchContenttype() {
        return this.contenttype;
    }

    public void setSearchContenttype(String contenttype) {
        this.contenttype = contenttype;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getOrder() {
        return this.order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public int getOffset() {
        return this.offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public String getDetailedVODType() {
        return this.detailedVODType;
    }

    public void setDetailedVODType(String detailedVODType) {
        this.detailedVODType = detailedVODType;
    }

    public static final Parcelable.Creator<SearchRequest> CREATOR =
            new Parcelable.Creator<SearchRequest>() {
                public final SearchRequest[] newArray(int size) {
                    return new SearchRequest[size];
                }

                public final SearchRequest createFromParcel(Parcel in) {
                    return new SearchRequest(in);
                }
            };

    /**
     * Returns a copy, so callers cannot change the stored array; returns null while filterlist is
     * null.
     */
    public NamedParameter[] getFilterlist() {
        return this.filterlist == null ? null : this.filterlist.clone();
    }

    /**
     * The argument must be non-null, because clone is called on it and null throws
     * NullPointerException. The stored array is a shallow copy, so later changes to the caller's
     * array do not reach this request, but the NamedParameter objects themselves are shared.
     */
    public void setFilterlist(NamedParameter[] filterlist) {
        this.filterlist = filterlist.clone();
    }

    public SearchRequest(Parcel in) {
        // Each read after the parent's part matches a write in writeToParcel in the same position,
        // so moving a line on either side shifts every later field.
        super(in);
        this.key = in.readString();
        this.contenttype = in.readString();
        this.categoryid = in.readString();
        this.type = in.readInt();
        this.count = in.readInt();
        this.order = in.readString();
        this.offset = in.readInt();
        this.detailedVODType = in.readString();
        // readArray yields an Object[], so copy it into a typed array
        Object[] filterArray = in.readArray(NamedParameter.class.getClassLoader());
        this.filterlist = filterArray == null
                ? null : Arrays.copyOf(filterArray, filterArray.length, NamedParameter[].class);
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.key);
        dest.writeString(this.contenttype);
        dest.writeString(this.categoryid);
        dest.writeInt(this.type);
        dest.writeInt(this.count);
        dest.writeString(this.order);
        dest.writeInt(this.offset);
        dest.writeString(this.detailedVODType);
        // Each element goes through Parcel.writeValue, so NamedParameter must be a type Parcel can
        // write. A null field writes a null marker, which the reading constructor turns back into
        // null.
        dest.writeArray(this.filterlist);
    }

    public int describeContents() {
        return 0;
    }
}
