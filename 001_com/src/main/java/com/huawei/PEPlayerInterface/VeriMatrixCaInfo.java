/*
 * Carries the four string settings for VeriMatrix registration (server, store path, company name,
 * device id) and makes them Parcelable so an instance can be written to and rebuilt from an
 * Android Parcel. The parcel constructor and writeToParcel must use the same field order, and
 * hasEmptyValue reports whether any setting is missing.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class VeriMatrixCaInfo implements Parcelable
{
    public String server;
    
    public String storePath;
    
    public String companyName;
    
    public String deviceId;
    
    public String getServer() {
        return this.server;
    }
    
    public void setServer(final String server) {
        this.server = server;
    }
    
    public String getStorePath() {
        return this.storePath;
    }
    
    public void setStorePath(final String storePath) {
        this.storePath = storePath;
    }
    
    public String getCompanyName() {
        return this.companyName;
    }
    
    public void setCompanyName(final String companyName) {
        this.companyName = companyName;
    }
    
    public String getDeviceId() {
        return this.deviceId;
    }
    
    public void setDeviceId(final String deviceId) {
        this.deviceId = deviceId;
    }
    
    /**
     * The parameter order (server, companyName, deviceId, storePath) differs from both the field
     * order and the parcel order, so callers must pass storePath last.
     */
    public VeriMatrixCaInfo(final String server, final String companyName, final String deviceId, final String storePath) {
        this.server = server;
        this.companyName = companyName;
        this.deviceId = deviceId;
        this.storePath = storePath;
    }
    
    public VeriMatrixCaInfo() {
    }
    
    /**
     * Reads in the exact order writeToParcel writes: server, storePath, companyName, deviceId.
     * Changing one side without the other would shift values into the wrong fields.
     */
    public VeriMatrixCaInfo(final Parcel parcel) {
        this.server = parcel.readString();
        this.storePath = parcel.readString();
        this.companyName = parcel.readString();
        this.deviceId = parcel.readString();
    }
    
    public boolean hasEmptyValue() {
        // By De Morgan this is true when any of the four fields is null or empty, since
        // TextUtils.isEmpty treats null as empty. For example, storePath "" gives true even when
        // the other three are set.
        return !(!TextUtils.isEmpty(this.server) && !TextUtils.isEmpty(this.companyName) && !TextUtils.isEmpty(this.deviceId)) || TextUtils.isEmpty(this.storePath);
    }
    
    @Override
    public void writeToParcel(final Parcel parcel, final int n) {
        parcel.writeString(this.server);
        parcel.writeString(this.storePath);
        parcel.writeString(this.companyName);
        parcel.writeString(this.deviceId);
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * Android uses this Parcelable factory to rebuild instances through the parcel constructor,
     * and to allocate typed arrays of length n.
     */
    public static final Creator<VeriMatrixCaInfo> CREATOR = new Creator<VeriMatrixCaInfo>() {
        @Override
        public VeriMatrixCaInfo createFromParcel(final Parcel parcel) {
            return new VeriMatrixCaInfo(parcel);
        }
        
        @Override
        public VeriMatrixCaInfo[] newArray(final int n) {
            return new VeriMatrixCaInfo[n];
        }
    };
}
