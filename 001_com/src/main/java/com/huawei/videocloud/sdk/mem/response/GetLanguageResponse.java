/*
 * Carries one language pack's id and name from a GetLanguageResp element. Simple XML requires
 * both, so a reply missing either one fails to parse. In the Parcel the same two strings follow
 * the base-class state, languageId before languageName, on both the read and the write side.
 */
package com.huawei.videocloud.sdk.mem.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.response.BaseResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 获得语言包列表响应对象
 * <br/>
 * <p/>
 * -----------------------------------------------------------------------------<br/>
 *
 */
@Root(name = "GetLanguageResp")
public class GetLanguageResponse extends BaseResponse implements Parcelable {

    public static final Creator<GetLanguageResponse> CREATOR = new Creator<GetLanguageResponse>() {
        @Override
        public GetLanguageResponse[] newArray(int size) {
            return new GetLanguageResponse[size];
        }

        @Override
        public GetLanguageResponse createFromParcel(Parcel in) {
            return new GetLanguageResponse(in);
        }
    };
    /**
     * 语言包ID
     */
    @Element(name = "id", required = true)
    private String languageId;
    /**
     * 语言包名称
     */
    @Element(name = "name", required = true)
    private String languageName;

    public GetLanguageResponse() {
    }

    /**
     * Reads the base state first so that the two strings line up with what writeToParcel puts
     * after super.writeToParcel.
     */
    public GetLanguageResponse(Parcel in) {
        super(in);
        this.languageId = in.readString();
        this.languageName = in.readString();
    }

    /**
     * getId and getName expose languageId and languageName, which map to the XML elements id and
     * name.
     */
    public String getId() {
        return languageId;
    }

    public void setId(String languageId) {
        this.languageId = languageId;
    }

    public String getName() {
        return languageName;
    }

    public void setName(String languageName) {
        this.languageName = languageName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.languageId);
        dest.writeString(this.languageName);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
