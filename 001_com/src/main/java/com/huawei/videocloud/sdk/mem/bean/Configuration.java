/*
 * Carries one configuration entry: a required integer type and an optional list of named extension
 * parameters. Both are parsed from a "configuration" XML element, and unknown elements are
 * ignored. The same data passes between Android components through writeToParcel and the Parcel
 * constructor.
 */
package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "configuration", strict = false)
public class Configuration implements Parcelable{

    @Element(name = "cfgType", required = true)
    private int cfgType;

    @ElementList(name = "extensionInfo", required = false)
    private List<NamedParameter> extensionInfo;
    
    public static final Creator<Configuration> CREATOR = new Creator<Configuration>() {

        @Override
        public Configuration[] newArray(int size) {
            return new Configuration[size];
        }

        @Override
        public Configuration createFromParcel(Parcel in) {
            return new Configuration(in);
        }
    };
    
    public Configuration() {
        super();
    }

    /**
     * Creates an entry with only a type; extensionInfo stays null until it is set.
     */
    public Configuration(int cfgType) {
        this.cfgType = cfgType;
    }
    
    /**
     * readArrayList pairs with writeList in writeToParcel. A null list is written as a marker and
     * read back as null, and each element is rebuilt with the NamedParameter class loader.
     */
    public Configuration (Parcel in) {
        this.cfgType = in.readInt();
        this.extensionInfo = in.readArrayList(NamedParameter.class.getClassLoader());
    }

    public int getCfgType() {
        return cfgType;
    }

    public void setCfgType(int cfgType) {
        this.cfgType = cfgType;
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
        dest.writeInt(cfgType);
        dest.writeList(extensionInfo);
    }
    
}
