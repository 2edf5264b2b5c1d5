/*
 * Models one catalog item as delivered in a "content" XML element. It has a required id and type,
 * plus optional favourite state, schedule and service times, descriptive text, picture, rating,
 * country, favourite id, collection time and business type. Unknown XML elements are skipped
 * because strict is false. Apart from XML parsing, the object is flattened into Android Parcels
 * through writeToParcel and the Parcel constructor, and it is also Serializable.
 */
package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class Content implements Parcelable, Serializable {

    /**
     * Fixed version tag for Java serialization; changing it makes previously serialized instances
     * fail to load.
     */
    private static final long serialVersionUID = -7386059191934843893L;

    @Element(name = "id", required = true)
    private String id;

    @Element(name = "type", required = true)
    private ContentType type;

    /**
     * A missing element leaves this false, and int fields such as ratingid and favoId that are
     * absent from the XML stay 0.
     */
    @Element(name = "isfavorited", required = false)
    private boolean isfavorited;

    @Element(name = "starttime", required = false)
    private String starttime;

    @Element(name = "endtime", required = false)
    private String endtime;

    @Element(name = "name", required = false)
    private String name;

    @Element(name = "introduce", required = false)
    private String introduce;

    @Element(name = "picture", required = false)
    private Picture picture;

    @Element(name = "ratingid", required = false)
    private int ratingid;

    @Element(name = "country", required = false)
    private String country;

    @Element(name = "favoId", required = false)
    private int favoId;

    @Element(name = "collectTime", required = false)
    private String collectTime;

    @Element(name = "serstarttime", required = false)
    private String serstarttime;

    @Element(name = "serendtime", required = false)
    private String serendtime;

    @Element(name = "businesstype", required = false)
    private String businesstype;

    public static final Parcelable.Creator<Content> CREATOR = new Parcelable.Creator<Content>() {

        @Override
        public Content[] newArray(int size) {
            return new Content[size];
        }

        @Override
        public Content createFromParcel(Parcel source) {
            return new Content(source);
        }
    };

    public Content() {
        super();
    }

    /**
     * Builds a lightweight item with only id and name; type and the other fields stay null, false
     * or 0.
     */
    public Content(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Each read matches the write at the same position in writeToParcel, 15 values in all. A new
     * field must be added at the same point on both sides, or every later value is read into the
     * wrong field.
     */
    public Content(Parcel source) {
        id = source.readString();
        type = source.readParcelable(ContentType.class.getClassLoader());
        // writeValue stores the primitive boxed with a type tag, so readValue returns a Boolean
        // that the cast unboxes back to the primitive.
        isfavorited = (Boolean) source.readValue(Boolean.class.getClassLoader());
        starttime = source.readString();
        endtime = source.readString();
        name = source.readString();
        introduce = source.readString();
        picture = source.readParcelable(Picture.class.getClassLoader());
        ratingid = source.readInt();
        country = source.readString();
        favoId = source.readInt();
        collectTime = source.readString();
        serstarttime = source.readString();
        serendtime = source.readString();
        businesstype = source.readString();
    }

    public String getSerstarttime() {
        return serstarttime;
    }

    public void setSerstarttime(String serstarttime) {
        this.serstarttime = serstarttime;
    }

    public String getSerendtime() {
        return serendtime;
    }

    public void setSerendtime(String serendtime) {
        this.serendtime = serendtime;
    }

    public String getBusinesstype() {
        return businesstype;
    }

    public void setBusinesstype(String businesstype) {
        this.businesstype = businesstype;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ContentType getContentType() {
        return type;
    }

    public void setContentType(ContentType type) {
        this.type = type;
    }

    public boolean isContentFavorited() {
        return isfavorited;
    }

    public void setFavorited(boolean isfavorited) {
        this.isfavorited = isfavorited;
    }

    /**
     * Start and end times are kept as the raw strings from the XML, with no parsing or format
     * check here.
     */
    public String getStartTime() {
        return starttime;
    }

    public void setStartTime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndTime() {
        return endtime;
    }

    public void setEndTime(String endtime) {
        this.endtime = endtime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public Picture getPicture() {
        return picture;
    }

    public void setPicture(Picture picture) {
        this.picture = picture;
    }

    /**
     * These getter and setter names differ from the field names ratingid and isfavorited. The XML
     * mapping follows the field annotations, not these methods.
     */
    public int getRatingId() {
        return ratingid;
    }

    public void setRatingId(int ratingid) {
        this.ratingid = ratingid;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getFavoId() {
        return favoId;
    }

    public void setFavoId(int favoId) {
        this.favoId = favoId;
    }

    public String getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(String collectTime) {
        this.collectTime = collectTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        // writeParcelable accepts a null type or picture, and readParcelable then returns null.
        dest.writeParcelable(type, flags);
        // Written as a tagged value rather than with writeInt, which is why the constructor reads
        // it back with readValue.
        dest.writeValue(isfavorited);
        dest.writeString(starttime);
        dest.writeString(endtime);
        dest.writeString(name);
        dest.writeString(introduce);
        dest.writeParcelable(picture, flags);
        dest.writeInt(ratingid);
        dest.writeString(country);
        dest.writeInt(favoId);
        dest.writeString(collectTime);
        dest.writeString(serstarttime);
        dest.writeString(serendtime);
        dest.writeString(businesstype);
    }

}
