package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * VerimatrixInfo
 */
@Root(name = "verimatrix", strict = false)
public class Verimatrix implements Parcelable {


    /**
     * csm ip
     */
    @Element(required = false)
    private String csmip;
    /**
     * csm port
     */
    @Element(required = false)
    private int csmport;
    /**
     * company
     */
    @Element(required = false)
    private String company;
    /**
     * server address
     */
    @Element(required = false)
    private String serveraddr;
    /**
     * server port
     */
    @Element(required = false)
    private String serverport;
    /**
     * vks address
     */
    @Element(required = false)
    private String vksaddr;

    /**
     * get csm ip
     *
     *
     * @return csm ip
     */
    public String getCsmip() {
        return csmip;
    }

    /**
     * set csm ip
     *
     * @param csmip
     *            csm ip
     *
     */
    public void setCsmip(String csmip) {
        this.csmip = csmip;
    }

    /**
     * get csm port
     *
     *
     * @return csm port
     */
    public int getCsmport() {
        return csmport;
    }

    /**
     * set csm port
     *
     *
     * @param csmport
     *            csm port
     */
    public void setCsmport(int csmport) {
        this.csmport = csmport;
    }

    /**
     * get company
     *
     *
     * @return company
     */
    public String getCompany() {
        return company;
    }

    /**
     * set company
     *
     *
     * @param company
     *            company
     */
    public void setCompany(String company) {
        this.company = company;
    }

    /**
     * get server address
     *
     *
     * @return server address
     */
    public String getServeraddr() {
        return serveraddr;
    }

    /**
     * set server address
     *
     *
     * @param serveraddr
     *            server address
     */
    public void setServeraddr(String serveraddr) {
        this.serveraddr = serveraddr;
    }

    /**
     * get server port
     *
     *
     * @return server port
     */
    public String getServerport() {
        return serverport;
    }

    /**
     * set server port
     *
     *
     * @param serverport
     *            server port
     */
    public void setServerport(String serverport) {
        this.serverport = serverport;
    }

    /**
     * get vks address
     *
     *
     * @return vks address
     */
    public String getVksaddr() {
        return vksaddr;
    }

    /**
     * set vks address
     *
     *
     * @param vksaddr
     *            vks address
     */
    public void setVksaddr(String vksaddr) {
        this.vksaddr = vksaddr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel order is company, server address, server port, vks address, csm ip, then csm
        // port. It differs from the field declaration order, and the Parcel constructor must
        // mirror it exactly.
        dest.writeString(company);
        dest.writeString(serveraddr);
        dest.writeString(serverport);
        dest.writeString(vksaddr);
        dest.writeString(csmip);
        // The csm port is the only int and is written last. The server port travels as a string,
        // so the two ports are not interchangeable.
        dest.writeInt(csmport);
    }

    public Verimatrix() {

    }

    /**
     * Reads in the same order writeToParcel writes. A mismatch silently puts one field's string
     * into another, for example a port into an address.
     */
    public Verimatrix(Parcel in) {
        company = in.readString();
        serveraddr = in.readString();
        serverport = in.readString();
        vksaddr = in.readString();
        csmip = in.readString();
        csmport = in.readInt();
    }

    /**
     * Rebuilds instances through the Parcel constructor, so it is bound to the same field order.
     */
    public static final Creator<Verimatrix> CREATOR = new Creator<Verimatrix>() {
        public Verimatrix createFromParcel(Parcel in) {
            return new Verimatrix(in);
        }

        public Verimatrix[] newArray(int size) {
            return new Verimatrix[size];
        }
    };

    @Override
    public String toString() {
        // Prints every field, including null values as "null".
        return "Verimatrix{" + "csmip='" + csmip + '\'' + ", csmport=" + csmport + ", company='" + company
                + '\'' + ", serveraddr='" + serveraddr + '\'' + ", serverport='" + serverport + '\''
                + ", vksaddr='" + vksaddr + '\'' + '}';
    }
}
