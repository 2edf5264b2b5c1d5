/*
 * Pairs a code with its display name, both required in a "CodeItem" XML element, and lets the pair
 * cross Android component boundaries as a Parcelable. There are no setters, so values come only
 * from XML parsing or from a Parcel.
 */
package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "CodeItem")
public class CodeItem implements Parcelable{
    @Element(name = "code", required = true)
    private String code;
    @Element(name = "name", required = true)
    private String name;
    
    public static final Creator<CodeItem> CREATOR = new Creator<CodeItem>() {
        
        @Override
        public CodeItem[] newArray(int size) {
            return new CodeItem[size];
        }
        
        @Override
        public CodeItem createFromParcel(Parcel source) {
            return new CodeItem(source);
        }
    };
    
    public CodeItem() {
        super();
    }
    
    /**
     * Reads code and then name, the same order in which writeToParcel writes them.
     */
    public CodeItem(Parcel pcl) {
        this.code = pcl.readString();
        this.name = pcl.readString();
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
 
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
