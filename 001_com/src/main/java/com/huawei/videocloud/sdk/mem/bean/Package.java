/*
 * Represents one purchasable package bound from a "package" XML element: text fields, a choose
 * count, a subscribed flag, a list of PriceObject entries and a Picture. Each mapped element is
 * optional. It travels between Android components as a Parcelable whose Parcel constructor reads
 * fields in the same order writeToParcel writes them. The nested list and picture travel through
 * the Parcel as well.
 */
package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * strict is false, so XML children without a matching field are ignored rather than rejected.
 */
@Root(name = "package", strict = false)
public class Package implements Parcelable, Serializable {

    private static final long serialVersionUID = -7674891084175736301L;

    /**
     * id
     */
    @Element(name = "id", required = false)
    private String id;

    /**
     * name
     */
    @Element(name = "name", required = false)
    private String name;

    /**
     * desc
     */
    @Element(name = "desc", required = false)
    private String desc;

    /**
     * validtime of one package
     */
    @Element(name = "validtime", required = false)
    private String validtime;

    /**
     * expiretime of one package
     */
    @Element(name = "expiretime", required = false)
    private String expiretime;

    /**
     * chooseNumber
     */
    @Element(name = "chooseNumber", required = false)
    private int chooseNumber;

    /**
     * priceobjects of one package
     */

    @ElementList(name = "priceobjects", type = PriceObject.class, required = false)
    private List<PriceObject> priceobjects;

    /**
     * issubscribed
     */
    @Element(name = "issubscribed", required = false)
    private int issubscribed;
    
    /**
     * picture
     */
    @Element(name = "picture", required = false)
    private Picture picture;


    public Package(){}

    /**
     * Order must mirror writeToParcel. readArrayList rebuilds the price list with PriceObject's
     * class loader, and a list written as null comes back as null.
     */
    public Package(Parcel source){
        id = source.readString();
        name = source.readString();
        desc = source.readString();
        validtime = source.readString();
        expiretime = source.readString();
        chooseNumber = source.readInt();
        priceobjects = source.readArrayList(PriceObject.class.getClassLoader());
        issubscribed = source.readInt();
        
        // readParcelable returns null when writeParcelable was given a null picture.
        picture = source.readParcelable(Picture.class.getClassLoader());
        
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return desc;
    }

    public String getValidTime() {
        return validtime;
    }

    public int getChooseNumber() {
        return chooseNumber;
    }

    public List<PriceObject> getPriceobjects() {
        return priceobjects;
    }

    /**
     * Only the value 1 counts as subscribed; 0, 2 or a missing element (left at 0) all give false.
     */
    public boolean isSubscribed() {
        return issubscribed == 1;
    }
    
    public Picture getPicture() {
        return picture;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String desc) {
        this.desc = desc;
    }

    public void setValidTime(String validtime) {
        this.validtime = validtime;
    }

    public void setChooseNumber(int chooseNumber) {
        this.chooseNumber = chooseNumber;
    }

    public void setPriceobjects(List<PriceObject> priceobjects) {
        this.priceobjects = priceobjects;
    }

    /**
     * Takes the raw int that isSubscribed compares with 1.
     */
    public void setIsSubscribed(int issubscribed) {
        this.issubscribed = issubscribed;
    }
    
    public void setPicture(Picture picture) {
        this.picture = picture;
    }
    

    public String getExpireTime() {
        return expiretime;
    }

    public void setExpireTime(String expiretime) {
        this.expiretime = expiretime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeString(validtime);
        dest.writeString(expiretime);
        dest.writeInt(chooseNumber);
        // writeList writes the size and then each PriceObject through writeValue, or a null marker
        // if the list is null.
        dest.writeList(priceobjects);
        dest.writeInt(issubscribed);
        
        // Stores the Picture's class name and then its own contents, so readParcelable can find
        // its CREATOR.
        dest.writeParcelable(picture, flags);
        
    }

    /**
     * Android uses this CREATOR to rebuild Package objects through the Parcel constructor.
     */
    public static final Creator<Package> CREATOR = new Creator<Package>() {
        @Override
        public Package createFromParcel(Parcel source) {
            return new Package(source);
        }

        @Override
        public Package[] newArray(int size) {
            return new Package[size];
        }
    };
}
