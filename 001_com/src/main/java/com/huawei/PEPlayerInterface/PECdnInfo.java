/*
 * Describes a CDN node by host, ip and port, travels through an Android Parcel, and defines
 * equality so that two infos naming the same node compare equal.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The CDN node the engine downloads from. Two infos are equal when they name the same node, so a
 * player reports a node only when it changes.
 */
public class PECdnInfo implements Parcelable {

    public String host;
    public String ip;
    public int port;

    public PECdnInfo() {
    }

    /**
     * Reads host, ip, then port, the same order writeToParcel writes them; any mismatch would
     * shift values into the wrong fields.
     */
    public PECdnInfo(Parcel in) {
        host = in.readString();
        ip = in.readString();
        port = in.readInt();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PECdnInfo)) {
            return false;
        }
        PECdnInfo other = (PECdnInfo) obj;
        // All three fields must match; through same, a null string equals only another null.
        return port == other.port && same(host, other.host) && same(ip, other.ip);
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        // Leaves out ip, which equals still checks, so equal objects keep equal hashes; for
        // example host null and port 80 hash to 0 * 31 + 80 = 80.
        return (host == null ? 0 : host.hashCode()) * 31 + port;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(host);
        out.writeString(ip);
        out.writeInt(port);
    }

    public static final Parcelable.Creator<PECdnInfo> CREATOR = new Parcelable.Creator<PECdnInfo>() {

        @Override
        public PECdnInfo createFromParcel(Parcel in) {
            return new PECdnInfo(in);
        }

        @Override
        public PECdnInfo[] newArray(int size) {
            return new PECdnInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "PECdnInfo host:" + host + " ip:" + ip + " port:" + port;
    }
}
