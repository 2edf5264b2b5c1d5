/*
 * Describes one priced object by id, numeric type, name, and content id and type. It can be read
 * from XML through Simple XML and passed between Android components as a Parcel or through Java
 * serialization. The Parcel constructor and writeToParcel handle the five fields in one fixed
 * order: id, type, name, contentid, contenttype.
 */
package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "priceobject", strict = false)
public class PriceObject implements Parcelable, Serializable {
    /**
     * The fixed version id keeps serialized forms readable after class changes that keep the
     * fields compatible.
     */
    private static final long serialVersionUID = -7055994430499618498L;

    /**
     * id and type are required, so Simple XML rejects an element that lacks either one. The
     * remaining fields may be absent and then stay null.
     */
    @Element(name = "id", required = true)
    private String id;

    /**
     * type is a primitive int, so an unset type reads as 0. The Parcel carries it with writeInt
     * and readInt, not writeValue.
     */
    @Element(name = "type", required = true)
    private int type;
    @Element(name = "name", required = false)
    private String name;
    @Element(name = "contentid", required = false)
    private String contentid;
    @Element(name = "contenttype", required = false)
    private String contenttype;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContentId() {
        return contentid;
    }

    public void setContentId(String contentId) {
        this.contentid = contentId;
    }

    public String getContentType() {
        return contenttype;
    }

    public void setContentType(String contentType) {
        this.contenttype = contentType;
    }

    /**
     * Returns the same instance as the static CREATOR field, for callers that look it up through a
     * method.
     */
    public static Parcelable.Creator<PriceObject> getCreator() {
        return CREATOR;
    }

    public PriceObject() {
    }

    public PriceObject(Parcel source) {
        id = source.readString();
        type = source.readInt();
        name = source.readString();
        contentid = source.readString();
        contenttype = source.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(id);
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(contentid);
        dest.writeString(contenttype);
    }

    public static final Parcelable.Creator<PriceObject> CREATOR = new Parcelable.Creator<PriceObject>() {
        @Override
        public PriceObject createFromParcel(Parcel source) {
            return new PriceObject(source);
        }

        @Override
        public PriceObject[] newArray(int size) {
            return new PriceObject[size];
        }
    };
}
