/*
 * Groups two optional CA records under a ca XML element and writes them to a Parcel as a pair. The
 * root is not strict, so Simple XML skips unknown child elements. The element name of each field
 * defaults to the field name.
 */
package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * <h1>CA信息</h1>
 */
@Root(name = "ca", strict = false)
public class Ca implements Parcelable {

    /**
     * Verimatrix CA信息
     */
    @Element(required = false)
    private Verimatrix verimatrix;

    /**
     * playready CA信息
     */
    @Element(required = false)
    private Playready playready;

    /**
     * 默认构造函数
     */
    public Ca() {
    }

    public Ca(Parcel in) {
        // Reads the two records in the order that writeToParcel writes them. Each record comes
        // back null if null was written.
        verimatrix = (Verimatrix) in.readParcelable(Verimatrix.class.getClassLoader());
        playready = (Playready) in.readParcelable(Playready.class.getClassLoader());
    }

    /**
     * <h3>获取Verimatrix CA信息</h3>
     *
     * @return Verimatrix CA信息对象
     */
    public Verimatrix getVerimatrix() {
        return verimatrix;
    }

    /**
     * <h3>设置Verimatrix CA信息</h3>
     *
     * @param verimatrix Verimatrix CA信息对象
     */
    public void setVerimatrix(Verimatrix verimatrix) {
        this.verimatrix = verimatrix;
    }

    /**
     * <h3>获取playready CA信息</h3>
     *
     * @return playready CA信息对象
     */
    public Playready getPlayready() {
        return playready;
    }

    /**
     * <h3>设置playready CA信息</h3>
     *
     * @param playready playready CA信息对象
     */
    public void setPlayready(Playready playready) {
        this.playready = playready;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        // writeParcelable writes each nested object with its class name, so readParcelable can
        // rebuild it with the matching class loader. A null field is written as a null marker.
        out.writeParcelable(verimatrix, flags);
        out.writeParcelable(playready, flags);
    }

    /**
     * Android calls createFromParcel to rebuild a Ca through the Parcel constructor.
     */
    public static final Parcelable.Creator<Ca> CREATOR = new Parcelable.Creator<Ca>() {
        public Ca[] newArray(int size) {
            return new Ca[size];
        }

        public Ca createFromParcel(Parcel in) {
            return new Ca(in);
        }
    };
}
