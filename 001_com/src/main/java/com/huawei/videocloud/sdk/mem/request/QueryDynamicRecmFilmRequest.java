/*
 * Requests a page of dynamically recommended films as the QueryDynamicRecmFilmReq XML element,
 * where count and offset are required and the rest are optional. The optional numeric fields are
 * boxed Integers so they can be null and left out of the XML, while the setters take plain ints.
 * The Parcel constructor and writeToParcel share an order that starts with vodid, not count. Both
 * also use writeValue and readValue for the boxed fields to keep null intact.
 */
package com.huawei.videocloud.sdk.mem.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.request.BaseRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "QueryDynamicRecmFilmReq")
public class QueryDynamicRecmFilmRequest extends BaseRequest implements Parcelable {

    /**
     * count and offset form the paging pair; as primitives they are always written, so the no-arg
     * constructor sends 0 for both unless they are set.
     */
    @Element(name = "count", required = true)
    private int count;

    @Element(name = "offset", required = true)
    private int offset;

    /**
     * A null vodid is omitted from the XML; any value set through setVodid is boxed and written.
     */
    @Element(name = "vodid", required = false)
    private Integer vodid;

    @Element(name = "type", required = false)
    private Integer type;

    @Element(name = "scenario", required = false)
    private String scenario;

    @Element(name = "network", required = false)
    private Integer network;

    @Element(name = "recmdRegionID", required = false)
    private String recmdRegionID;

    @Element(name = "ratingId", required = false)
    private Integer ratingId;

    public QueryDynamicRecmFilmRequest() {

    }

    @SuppressWarnings("deprecation")
    public QueryDynamicRecmFilmRequest(Parcel parcel) {
        super(parcel);
        // readValue returns exactly what writeValue stored, null included, which is why it is used
        // for each Integer field and readInt is used only for the two primitives.
        vodid = (Integer) parcel.readValue(Integer.class.getClassLoader());
        count = parcel.readInt();
        offset = parcel.readInt();
        type = (Integer) parcel.readValue(Integer.class.getClassLoader());
        scenario = parcel.readString();
        network = (Integer) parcel.readValue(Integer.class.getClassLoader());
        recmdRegionID = parcel.readString();
        ratingId = (Integer) parcel.readValue(Integer.class.getClassLoader());
    }

    /**
     * Sets only the paging values; the optional Integer and String fields stay null and are
     * omitted from the XML.
     */
    public QueryDynamicRecmFilmRequest(int count, int offset) {
        super();
        this.count = count;
        this.offset = offset;
    }

    public Integer getRatingId() {
        return ratingId;
    }

    public void setRatingId(Integer ratingId) {
        this.ratingId = ratingId;
    }

    public int getVodid() {
        return vodid;
    }

    public void setVodid(int vodid) {
        this.vodid = vodid;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getScenario() {
        return scenario;
    }

    public void setScenario(String scenario) {
        this.scenario = scenario;
    }

    public int getNetwork() {
        return network;
    }

    public void setNetwork(int network) {
        this.network = network;
    }

    public String getRecmdRegionID() {
        return recmdRegionID;
    }

    public void setRecmdRegionID(String recmdRegionID) {
        this.recmdRegionID = recmdRegionID;
    }

    public int describeContents() {
        return 0;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // vodid goes first here, so the Parcel constructor must also read vodid before count; the
        // two sides must list the fields in the same sequence.
        dest.writeValue(vodid);
        dest.writeInt(count);
        dest.writeInt(offset);
        dest.writeValue(type);
        dest.writeString(scenario);
        dest.writeValue(network);
        dest.writeString(recmdRegionID);
        dest.writeValue(ratingId);
    }

    public static final Parcelable.Creator<QueryDynamicRecmFilmRequest> CREATOR = new Creator<QueryDynamicRecmFilmRequest>() {
        public QueryDynamicRecmFilmRequest[] newArray(int size) {
            return new QueryDynamicRecmFilmRequest[size];
        }

        public QueryDynamicRecmFilmRequest createFromParcel(Parcel source) {
            return new QueryDynamicRecmFilmRequest(source);
        }
    };
}
