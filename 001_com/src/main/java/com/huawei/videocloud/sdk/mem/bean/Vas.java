/*
 * Holds one value-added service entry in three forms: bound from a "vas" XML element by Simple XML
 * annotations, passed between Android components through a Parcel, and Java-serializable. The
 * Parcel path needs writeToParcel and the Parcel constructor to handle the fields in the same
 * order, because a Parcel stores values by position, not by name.
 */
package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The VAS to be showed in detail.
 */
@Root(name = "vas")
public class Vas implements Parcelable, Serializable {

    /**
     * Fixes the serialization identity, so instances serialized earlier stay readable after
     * compatible field changes.
     */
    private static final long serialVersionUID = 2713326606864834122L;

    @Element(name = "id", required = false)
    private String vasId;

    @Element(name = "name", required = false)
    private String vasName;

    @Element(name = "type", required = false)
    private String vasType;

    @Element(name = "introduce", required = false)
    private String vasIntroduce;

    @Element(name = "url", required = false)
    private String vasUrl;

    /**
     * As an optional int element, this stays 0 when the XML has no "ratingid", so 0 cannot be told
     * apart from an absent value.
     */
    @Element(name = "ratingid", required = false)
    private int vasRatingid;

    @Element(name = "issubscribed", required = false)
    private int vasIssubscribed;

    @Element(name = "picture", required = false)
    private Picture vasPicture;

    @Element(name = "starttime", required = false)
    private String vasStarttime;

    @Element(name = "endtime", required = false)
    private String vasEndtime;

    /**
     * With required = false, a missing "categoryIds" element leaves this list null rather than
     * empty.
     */
    @ElementList(name = "categoryIds", required = false, type = String.class)
    private List<String> vasCategoryIds;

    @ElementList(name = "genreIds", required = false, type = String.class)
    private List<String> vasGenreIds;

    @Element(name = "nodeId", required = false)
    private String vasNodeId;
    /**
     * Unlike the other fields, this is required, so parsing a "vas" element without
     * "extensionInfo" fails instead of leaving the field null.
     */
    @ElementList(name = "extensionInfo", required = true)
    private List<NamedParameter> extensionInfo;


    public String getId() {
        return vasId;
    }

    public void setId(String id) {
        this.vasId = id;
    }

    public String getName() {
        return vasName;
    }

    public void setName(String name) {
        this.vasName = name;
    }

    public String getType() {
        return vasType;
    }

    public void setType(String type) {
        this.vasType = type;
    }

    public String getIntroduce() {
        return vasIntroduce;
    }

    public void setIntroduce(String introduce) {
        this.vasIntroduce = introduce;
    }

    public String getUrl() {
        return vasUrl;
    }

    public void setUrl(String url) {
        this.vasUrl = url;
    }

    public int getVasRatingid() {
        return vasRatingid;
    }

    public void setVasRatingid(int vasRatingid) {
        this.vasRatingid = vasRatingid;
    }

    /**
     * Returns the raw int read from "issubscribed", not a boolean, despite the "is" prefix.
     */
    public int isVasSubscribed() {
        return vasIssubscribed;
    }

    public void setVasSubscribed(int vasSubscribed) {
        this.vasIssubscribed = vasSubscribed;
    }

    public Picture getPicture() {
        return vasPicture;
    }

    public void setPicture(Picture picture) {
        this.vasPicture = picture;
    }

    public String getVasStarttime() {
        return vasStarttime;
    }

    public void setVasStarttime(String vasStarttime) {
        this.vasStarttime = vasStarttime;
    }

    public String getVasEndtime() {
        return vasEndtime;
    }

    public void setVasEndtime(String vasEndtime) {
        this.vasEndtime = vasEndtime;
    }

    public List<String> getCategoryIds() {
        return vasCategoryIds;
    }

    public void setCategoryIds(List<String> categoryIds) {
        this.vasCategoryIds = categoryIds;
    }

    public List<String> getGenreIds() {
        return vasGenreIds;
    }

    public void setGenreIds(List<String> genreIds) {
        this.vasGenreIds = genreIds;
    }

    public String getNodeId() {
        return vasNodeId;
    }

    public void setNodeId(String nodeId) {
        this.vasNodeId = nodeId;
    }

    public List<NamedParameter> getExtensionInfo() {
        return extensionInfo;
    }

    public void setExtensionInfo(List<NamedParameter> extensionInfo) {
        this.extensionInfo = extensionInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in Vas(Parcel) exactly; swapping two
        // same-typed writes would silently swap the values.
        dest.writeString(vasId);
        dest.writeString(vasName);
        dest.writeString(vasType);
        dest.writeString(vasIntroduce);
        dest.writeString(vasUrl);
        dest.writeInt(vasRatingid);
        dest.writeInt(vasIssubscribed);
        // writeParcelable also records the class name, so a null picture reads back as null.
        dest.writeParcelable(vasPicture, flags);
        dest.writeString(vasStarttime);
        dest.writeString(vasEndtime);
        // A null list is written as length -1 and reads back in Vas(Parcel) as an empty list, so
        // null does not survive the round trip.
        dest.writeStringList(vasCategoryIds);
        dest.writeStringList(vasGenreIds);
        dest.writeString(vasNodeId);
        // writeList tags each element with its type, so NamedParameter must be a type
        // Parcel.writeValue accepts; a null list reads back as null.
        dest.writeList(extensionInfo);

    }

    /**
     * Simple XML and Java serialization build instances through this no-argument constructor
     * before filling the fields.
     */
    public Vas() {
    }

    public Vas(Parcel in) {
        vasId = in.readString();
        vasName = in.readString();
        vasType = in.readString();
        vasIntroduce = in.readString();
        vasUrl = in.readString();
        vasRatingid = in.readInt();
        vasIssubscribed = in.readInt();
        vasPicture = in.readParcelable(Picture.class.getClassLoader());
        vasStarttime = in.readString();
        vasEndtime = in.readString();
        // readStringList fills an existing list rather than returning one, so an empty list is
        // created first.
        vasCategoryIds = new ArrayList<String>();
        in.readStringList(vasCategoryIds);
        vasGenreIds = new ArrayList<String>();
        in.readStringList(vasGenreIds);
        vasNodeId = in.readString();
        extensionInfo = in.readArrayList(NamedParameter.class.getClassLoader());

    }

    /**
     * Android finds this static field by name to rebuild Vas objects from a Parcel;
     * createFromParcel delegates to Vas(Parcel).
     */
    public static final Parcelable.Creator<Vas> CREATOR = new Parcelable.Creator<Vas>() {
        public Vas createFromParcel(Parcel in) {
            return new Vas(in);
        }

        public Vas[] newArray(int size) {
            return new Vas[size];
        }
    };
}
