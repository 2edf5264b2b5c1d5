/*
 * Holds the values returned after login: an encrypted token and its encryption type, a platform
 * code, EPG addresses, the root certificate location and the upgrade server addresses, all read
 * from a LoginResp element. All ten fields are optional and the root is not strict, so absent
 * elements leave fields null and extra elements are skipped. The class offers only getters, so
 * within it the fields are set just by the XML mapping and by the Parcel constructor. The Parcel
 * layout is the base-class state followed by the ten strings in one fixed order.
 */
package com.huawei.videocloud.sdk.mem.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.response.BaseResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 登录响应消息
 * <br/>
 * <p/>
 * -----------------------------------------------------------------------------<br/>
 *
 */
@Root(name = "LoginResp", strict = false)
public class LoginResponse extends BaseResponse implements Parcelable {
    public static final Creator<LoginResponse> CREATOR = new Creator<LoginResponse>() {
        @Override
        public LoginResponse[] newArray(int size) {
            return new LoginResponse[size];
        }

        @Override
        public LoginResponse createFromParcel(Parcel in) {
            return new LoginResponse(in);
        }
    };
    /**
     * 加密Token
     */
    @Element(name = "enctytoken", required = false)
    private String encryptToken;
    /**
     * 加密类型
     */
    @Element(name = "encryptiontype", required = false)
    private String encryptionType;
    /**
     * 平台编码
     */
    @Element(name = "platformcode", required = false)
    private String platformCode;
    /**
     * EPG URL
     */
    @Element(name = "epgurl", required = false)
    private String epgUrl;
    /**
     * 客户端版本号
     */
    @Element(name = "version", required = false)
    private String version;
    /**
     * EPG HTTPS URL
     */
    @Element(name = "epghttpsurl", required = false)
    private String epgHttpsUrl;
    /**
     * 根证书下载服务器地址
     */
    @Element(name = "rootCerAddr", required = false)
    private String rootCerAddr;
    /**
     * 根证书文件路径
     */
    @Element(name = "rootCerPath", required = false)
    private String rootCerPath;
    /**
     * IPTV用户升级服务器URL
     */
    @Element(name = "upgAddr4IPTV", required = false)
    private String upgAddr4IPTV;
    /**
     * OTT用户升级服务器URL
     */
    @Element(name = "upgAddr4OTT", required = false)
    private String upgAddr4OTT;

    /**
     * An explicit no-argument constructor for Simple XML; without it, the Parcel constructor would
     * leave the class with none.
     */
    public LoginResponse() {
    }

    /**
     * Reads the ten strings in the sequence writeToParcel writes them, from encryptToken to
     * upgAddr4OTT. A new field must be added at the same place on both sides, or every later
     * string lands in the wrong field.
     */
    public LoginResponse(Parcel in) {
        super(in);
        this.encryptToken = in.readString();
        this.encryptionType = in.readString();
        this.platformCode = in.readString();
        this.epgUrl = in.readString();
        this.version = in.readString();
        this.epgHttpsUrl = in.readString();
        this.rootCerAddr = in.readString();
        this.rootCerPath = in.readString();
        this.upgAddr4IPTV = in.readString();
        this.upgAddr4OTT = in.readString();
    }

    /**
     * The upgrade-address getters come first here, but their fields are the last two strings in
     * the parcel. The order of the getters has no effect on the layout.
     */
    public String getUpgAddr4IPTV() {
        return upgAddr4IPTV;
    }

    public String getUpgAddr4OTT() {
        return upgAddr4OTT;
    }

    public String getEncryptToken() {
        return encryptToken;
    }

    public String getEncryptionType() {
        return encryptionType;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public String getEpgUrl() {
        return epgUrl;
    }

    public String getVersion() {
        return version;
    }

    public String getEpgHttpsUrl() {
        return epgHttpsUrl;
    }

    public String getRootCerAddr() {
        return rootCerAddr;
    }

    public String getRootCerPath() {
        return rootCerPath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.encryptToken);
        dest.writeString(this.encryptionType);
        dest.writeString(this.platformCode);
        dest.writeString(this.epgUrl);
        dest.writeString(this.version);
        dest.writeString(this.epgHttpsUrl);
        dest.writeString(this.rootCerAddr);
        dest.writeString(this.rootCerPath);
        dest.writeString(this.upgAddr4IPTV);
        dest.writeString(this.upgAddr4OTT);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
