/*
 * Holds one sitcom entry bound from a "sitcom" XML element that can travel both as a Parcelable
 * and through Java serialization. Unlike the pvr root, strict keeps its default, so Simple XML
 * rejects unknown elements inside sitcom. Each field maps to an optional element of the same name.
 */
package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "sitcom")
public class Sitcom implements Parcelable,Serializable {

    /**
     * A fixed id keeps serialized forms readable across builds as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -1355670148845737868L;

    @Element(required = false)
    private String vodid;
    
    @Element(required = false)
    private String name;
    
    /**
     * Primitive ints: an absent element leaves 0.
     */
    @Element(required = false)
    private int sitcomnum;
    
    @Element(required = false)
    private int vodtype;
    
    public Sitcom()
    {
        
    }
    /**
     * Mirrors the writeToParcel order of vodid, name, sitcomnum, vodtype. Swapping the two strings
     * or the two ints would mix up the values without any error.
     */
    public Sitcom(Parcel in)
    {
        this.vodid = in.readString();
        this.name = in.readString();
        this.sitcomnum = in.readInt();
        this.vodtype = in.readInt();
    }
    
    public String getVodid() {
        return vodid;
    }

    public void setVodid(String vodid) {
        this.vodid = vodid;
    }

    public int getSitcomnum() {
        return sitcomnum;
    }

    public void setSitcomnum(int sitcomnum) {
        this.sitcomnum = sitcomnum;
    }

    public int getSitcomVodtype() {
        return vodtype;
    }

    public void setSitcomVodtype(int vodtype) {
        this.vodtype = vodtype;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the format the Parcel constructor expects.
        dest.writeString(this.vodid);
        dest.writeString(this.name);
        dest.writeInt(this.sitcomnum);
        dest.writeInt(this.vodtype);
    }
    
    public static final Parcelable.Creator<Sitcom> CREATOR = new Parcelable.Creator<Sitcom>() {
        @Override
        public Sitcom createFromParcel(Parcel in) {
            return new Sitcom(in);
        }

        @Override
        public Sitcom[] newArray(int size) {
            return new Sitcom[size];
        }
    };

}
