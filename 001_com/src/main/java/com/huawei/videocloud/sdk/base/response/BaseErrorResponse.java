/*
 * Adds a server return code to the base response and turns it into a number when asked. The code
 * is kept as the raw XML string retcode. getRetCode parses it as hex when it has a 0x prefix and
 * as decimal otherwise, and isSuccess compares the result with SUCCESS. Parceling writes the base
 * fields first and retcode after them, and the Parcel constructor reads them back in the same
 * order.
 */
package com.huawei.videocloud.sdk.base.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

import org.simpleframework.xml.Element;

/**
 * <h1>基础包含错误码的响应类</h1>
 */
public class BaseErrorResponse extends BaseResponse implements Parcelable {

    public static final long SUCCESS = 0;

    @Element(name = "retcode", required = false)
    private String retcode;

    public BaseErrorResponse() {
    }

    public BaseErrorResponse(Parcel in) {
        super(in);
        retcode = in.readString();
    }

    /**
     * <h2>判断是否成功</h2>
     *
     * @return true:成功,false:不成功
     */
    public boolean isSuccess() {
        return getRetCode() == SUCCESS;
    }

    /**
     * <h2>获取错误码</h2>
     *
     * @return 错误码
     */
    public long getRetCode() {

        if (retcode != null) {

            // Lowercasing with a fixed locale sends both "0X1A" and "0x1A" down the hex branch,
            // and both give 26. A value such as "-2" goes to the decimal branch and gives -2. Text
            // that is not a number makes parseLong throw NumberFormatException.
            if (retcode.toLowerCase(Locale.US).startsWith("0x")) {
                return Long.parseLong(retcode.substring(2), 16);
            } else
                return Long.parseLong(retcode);

        }
        // An absent retcode counts as success, so a response without the element reports isSuccess
        // as true.
        return SUCCESS;

    }

    /**
     * <h2>设置错误码</h2>
     *
     * @param retcode 错误码
     */
    public void setRetCode(String retcode) {
        this.retcode = retcode;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(retcode);
    }

    public static final Parcelable.Creator<BaseErrorResponse> CREATOR = new Parcelable.Creator<BaseErrorResponse>() {
        public BaseErrorResponse[] newArray(int size) {
            return new BaseErrorResponse[size];
        }

        public BaseErrorResponse createFromParcel(Parcel in) {
            return new BaseErrorResponse(in);
        }
    };

    @Override
    public String getServerRetcode() {
        return retcode;
    }
}
