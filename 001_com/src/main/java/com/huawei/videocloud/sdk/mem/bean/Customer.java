/*
 * Empty Parcelable for the session's customer element: Simple XML skips its child elements because
 * strict is false, and writeToParcel writes nothing, so an instance re-created from a parcel
 * carries no data.
 */
package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Root;

/**
 * Customer data of the session; the session keeps it but reads none of its fields.
 */
@Root(name = "customer", strict = false)
public class Customer implements Parcelable {

    public static final Parcelable.Creator<Customer> CREATOR = new Parcelable.Creator<Customer>() {

        @Override
        public Customer[] newArray(int size) {
            return new Customer[size];
        }

        @Override
        public Customer createFromParcel(Parcel source) {
            return new Customer(source);
        }
    };

    public Customer() {
        super();
    }

    /**
     * Reads nothing because writeToParcel writes nothing; if a field is added, both methods must
     * handle it in the same order.
     */
    public Customer(Parcel source) {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
