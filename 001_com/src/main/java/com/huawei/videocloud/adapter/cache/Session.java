/*
 * Holds the state of one login session as a bean that travels in two forms: as an Android Parcel,
 * through the Parcel constructor, CREATOR and writeToParcel, and as XML through Simple XML
 * annotations. For the Parcel form, the constructor and writeToParcel must read and write the same
 * fields in the same order. In the XML form every annotated element is optional and unknown
 * elements are ignored. Beside the bean fields it keeps a synchronized attribute map for arbitrary
 * keyed values. It also keeps two lookup tables, rating names and ISO codes, which are loaded from
 * the configuration centre when a lookup finds them empty. SessionService keeps one live instance
 * and stores it through commitSession.
 */
package com.huawei.videocloud.adapter.cache;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.sdk.mem.bean.Ca;
import com.huawei.videocloud.sdk.mem.bean.CustomConfig;
import com.huawei.videocloud.sdk.mem.bean.Customer;
import com.huawei.videocloud.sdk.mem.bean.MultiProfile;
import com.huawei.videocloud.sdk.mem.bean.Parameters;
import com.huawei.videocloud.sdk.mem.bean.SOLCustomer;
import com.huawei.videocloud.sdk.mem.bean.Subnet;
import com.elrotec.framework.plugable.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * With strict set to false, the XML reader skips elements it has no field for, so stored XML with
 * extra elements still loads. Fields without an Element annotation are not mapped to XML at all:
 * subnet, the customer list, ca, the three maps, topUserId, isSetPassword and attributes.
 */
@Root(name = "Session", strict = false)
public class Session implements Parcelable {
    @Element(required = false)
    private String userId;
    @Element(required = false)
    private String sessionId;
    /**
     * Mapped to XML but not written by writeToParcel, so it is null in a Session rebuilt from a
     * Parcel.
     */
    @Element(required = false)
    private String csessionId;
    @Element(required = false)
    private MultiProfile profile;
    @Element(required = false)
    private String subnetId;
    /**
     * Neither annotated for XML nor parcelled, so a Session rebuilt by the Parcel constructor has
     * it null.
     */
    private Subnet subnet;
    @Element(required = false)
    private String profileId;
    @Element(required = false)
    private String userToken;
    @Element(required = false)
    private String epgUrl;
    @Element(required = false)
    private String epgHttpsUrl;
    @Element(required = false)
    private String encryptToken;
    @Element(required = false)
    private String encryptionType;
    @Element(required = false)
    private String passWord;
    @Element(required = false)
    private String deviceId;
    @Element(required = false)
    private boolean firstLogin;
    @Element(required = false)
    private boolean needSignEula;
    @Element(required = false)
    private CustomConfig customConfig;
    @Element(required = false)
    private Customer tintCustomers;
    /**
     * Neither annotated for XML nor parcelled; it holds whatever setSolCustomers last stored,
     * including null.
     */
    private List<SOLCustomer> solCustomerList;
    @Element(required = false)
    private String csmip;
    @Element(required = false)
    private int csmport;
    @Element(required = false)
    private Parameters parameters;
    @Element(required = false)
    private boolean loginSuccess;
    @Element(required = false)
    private String ntpDomain = null;
    @Element(required = false)
    private String ntpDomainBackup = null;
    @Element(required = false)
    private boolean needUpdateProfile = false;
    /**
     * SessionService.getSession compares this with the running process id. A mismatch clears
     * sessionId and sets crashed.
     */
    @Element(required = false)
    private int currentPID = 0;
    @Element(required = false)
    private boolean crashed = false;
    @Element(required = false)
    private String isFirstTimeUse;
    /**
     * A boxed Boolean, so it stays null until set. After a Parcel round trip a null comes back as
     * false, because getValue maps null to false.
     */
    @Element(required = false)
    private Boolean inSession;
    @Element(required = false)
    private String platformCode;
    @Element(required = false)
    private String version;
    @Element(required = false)
    private String rootCerAddr;
    @Element(required = false)
    private String rootCerPath;
    /**
     * Starts as "0" for a new Session, but the Parcel constructor overwrites it with whatever was
     * written, which may be null.
     */
    @Element(required = false)
    private String loginOccasion = "0";
    @Element(required = false)
    private String upgAddr4IPTV;
    @Element(required = false)
    private String upgAddr4OTT;

    /**
     * Not annotated for XML and not parcelled, so it lives only in this object.
     */
    private Ca ca;
    @Element(required = false)
    private String timezone;
    @Element(required = false)
    private String loginName;
    @Element(required = false)
    private String upgradeDomain;
    @Element(required = false)
    private boolean tablet;
    @Element(required = false)
    private boolean domainPath;
    @Element(required = false)
    private String terminalType;
    @Element(required = false)
    private int currencyRate;
    @Element(required = false)
    private String pwdResetTime;
    @Element(required = false)
    private String cnonce;
    @Element(required = false)
    private String currencyAlphCode;
    @Element(required = false)
    private int lastChannelNo;
    @Element(required = false)
    private String topSessionId;
    /**
     * These maps start empty, not null, so the first lookup loads the table from the configuration
     * centre. They are neither parcelled nor mapped to XML, so a rebuilt Session starts with empty
     * maps again.
     */
    private Map<String, String> isoCodeTableMap = new HashMap<String, String>();
    private Map<String, String> isoCodeTableMap3 = new HashMap<String, String>();
    /**
     * Start empty, so the first getRatingName call loads the configured rating table. A
     * setRatingValue call before that makes the map non-empty and the load is skipped for good.
     */
    private Map<Integer, String> ratingSystemMap = new HashMap<Integer, String>();
    /**
     * This field and isSetPassword are neither parcelled nor mapped to XML.
     */
    private String topUserId;
    private String isSetPassword;

    /**
     * A public no-argument constructor, which Simple XML needs to create the object before filling
     * its fields.
     */
    public Session() {
    }

    /**
     * Rebuilds a Session by reading the Parcel in exactly the order writeToParcel wrote it. Each
     * read consumes the next value, so a field added to one method must go at the same position in
     * the other, or every later field is read from the wrong slot. Fields that writeToParcel skips
     * keep their initial values, for example csessionId, subnet, ca, topUserId and the maps.
     */
    public Session(Parcel parcel) {
        this.userId = parcel.readString();
        // profile and customConfig are read directly, so a failure reading them propagates out of
        // the constructor. tintCustomers and parameters go through getParcelValue and become null
        // on failure instead.
        profile = parcel.readParcelable(MultiProfile.class.getClassLoader());
        this.subnetId = parcel.readString();
        this.sessionId = parcel.readString();
        this.profileId = parcel.readString();
        this.userToken = parcel.readString();
        this.epgUrl = parcel.readString();
        this.epgHttpsUrl = parcel.readString();
        // The flags were written with writeValue as boxed Booleans. getValue returns a non-null
        // Boolean, so the cast and unboxing cannot fail. For example, writeValue(Boolean.TRUE)
        // reads back as TRUE and sets firstLogin to true, while a read failure yields false.
        this.firstLogin = (Boolean) getValue(parcel, Boolean.class.getClassLoader());
        this.needSignEula = (Boolean) getValue(parcel, Boolean.class.getClassLoader());
        this.encryptToken = parcel.readString();
        this.encryptionType = parcel.readString();
        this.passWord = parcel.readString();
        this.deviceId = parcel.readString();
        this.customConfig = parcel.readParcelable(CustomConfig.class.getClassLoader());
        // getParcelValue returns null instead of throwing, so a Customer that fails to unparcel
        // leaves tintCustomers null and the remaining reads continue.
        this.tintCustomers = (Customer) getParcelValue(parcel, Customer.class.getClassLoader());
        this.csmip = parcel.readString();
        this.csmport = parcel.readInt();
        this.parameters = (Parameters) getParcelValue(parcel, Parameters.class.getClassLoader());
        this.loginSuccess = (Boolean) getValue(parcel, Boolean.class.getClassLoader());
        this.ntpDomain = parcel.readString();
        this.ntpDomainBackup = parcel.readString();
        this.needUpdateProfile = (Boolean) getValue(parcel, Boolean.class.getClassLoader());
        this.currentPID = parcel.readInt();
        this.crashed = (Boolean) getValue(parcel, Boolean.class.getClassLoader());
        this.isFirstTimeUse = parcel.readString();
        // Unlike the primitive flags, inSession is a Boolean. getValue turns a written null into
        // false, so after unparcelling the field no longer tells unset apart from false.
        this.inSession = (Boolean) getValue(parcel, Boolean.class.getClassLoader());
        this.platformCode = parcel.readString();
        this.version = parcel.readString();
        this.rootCerAddr = parcel.readString();
        this.rootCerPath = parcel.readString();
        this.loginOccasion = parcel.readString();
        this.upgAddr4IPTV = parcel.readString();
        this.upgAddr4OTT = parcel.readString();
        this.timezone = parcel.readString();
        this.loginName = parcel.readString();
        this.upgradeDomain = parcel.readString();
        this.tablet = (Boolean) getValue(parcel, Boolean.class.getClassLoader());
        this.domainPath = (Boolean) getValue(parcel, Boolean.class.getClassLoader());
        this.terminalType = parcel.readString();
        this.currencyRate = parcel.readInt();
        this.pwdResetTime = parcel.readString();
        this.cnonce = parcel.readString();
        this.currencyAlphCode = parcel.readString();
        this.lastChannelNo = parcel.readInt();
        this.topSessionId = parcel.readString();
    }

    /**
     * The field initialiser runs for both constructors, so a Session rebuilt from a Parcel has an
     * empty, non-null map. Its contents are never parcelled or mapped to XML.
     */
    private final Map<String, Object> attributes = new HashMap<String, Object>(10);

    /**
     * Guarded by this object's monitor, as setAttribute is. Returns null both for a missing key
     * and for a key stored with a null value.
     */
    public synchronized Object getAttribute(String key) {
        return attributes.get(key);
    }

    /**
     * Replaces any earlier value for the key; HashMap accepts a null key and null values.
     */
    public synchronized void setAttribute(String key, Object value) {
        attributes.put(key, value);
    }

    public String getPwdResetTime() {
        return pwdResetTime;
    }

    public void setPwdResetTime(String pwdResetTime) {
        this.pwdResetTime = pwdResetTime;
    }

    public String getCnonce() {
        return cnonce;
    }

    public void setCnonce(String cnonce) {
        this.cnonce = cnonce;
    }

    public String getCurrencyAlphCode() {
        return currencyAlphCode;
    }

    public void setCurrencyAlphCode(String currencyAlphCode) {
        this.currencyAlphCode = currencyAlphCode;
    }

    public int getLastChannelNo() {
        return lastChannelNo;
    }

    public void setLastChannelNo(int lastChannelNo) {
        this.lastChannelNo = lastChannelNo;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public Subnet getSubnet() {
        return subnet;
    }

    public void setSubnet(Subnet subnet) {
        this.subnet = subnet;
    }

    public List<SOLCustomer> getSolCustomers() {
        return solCustomerList;
    }

    public void setSolCustomers(List<SOLCustomer> customers) {
        this.solCustomerList = customers;
    }

    public String getUpgradeDomain() {
        return upgradeDomain;
    }

    public void setUpgradeDomain(String upgradeDomain) {
        this.upgradeDomain = upgradeDomain;
    }

    public boolean isTablet() {
        return tablet;
    }

    public void setTablet(boolean tablet) {
        this.tablet = tablet;
    }

    /**
     * Returns the flag stored by setDomainPath; it is parcelled and mapped to XML under the name
     * domainPath.
     */
    public boolean isOTTDomainPath() {
        return domainPath;
    }

    public void setDomainPath(boolean domainPath) {
        this.domainPath = domainPath;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public int getCurrencyRate() {
        return currencyRate;
    }

    public void setCurrencyRate(int currencyRate) {
        this.currencyRate = currencyRate;
    }

    /**
     * May return null while unset, so unboxing the result into a boolean then throws
     * NullPointerException.
     */
    public Boolean isInSession() {
        return inSession;
    }

    public void setInSession(Boolean inSession) {
        this.inSession = inSession;
    }

    public CustomConfig getCustomConfig() {
        return customConfig;
    }

    public void setCustomConfig(CustomConfig customConfig) {
        this.customConfig = customConfig;
    }

    public String getPassWordValue() {
        return passWord;
    }

    public void setPassWordValue(String passWord) {
        this.passWord = passWord;
    }

    public String getEncryptionType() {
        return encryptionType;
    }

    public void setEncryptionType(String encryptionType) {
        this.encryptionType = encryptionType;
    }

    public String getEncryptToken() {
        return encryptToken;
    }

    public void setEncryptToken(String encryptToken) {
        this.encryptToken = encryptToken;
    }

    public String getUserIdValue() {
        return userId;
    }

    public void setUserIdValue(String userId) {
        this.userId = userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getCsessionId() {
        return csessionId;
    }

    public void setCsessionId(String csessionId) {
        this.csessionId = csessionId;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public MultiProfile getProfile() {
        return profile;
    }

    public void setProfile(MultiProfile profile) {
        this.profile = profile;
    }

    /**
     * Joins the two values as profileId,token=userToken, and returns null if either one is null.
     * For example, profileId "7" and userToken "abc" give "7,token=abc".
     */
    public String getAuthorizationToken() {
        if (profileId == null || userToken == null) {
            return null;
        }
        return new StringBuilder(profileId).append(",").append("token=").append(userToken).toString();
    }

    public String getEpgUrl() {
        return epgUrl;
    }

    public void setEpgUrl(String epgUrl) {
        this.epgUrl = epgUrl;
    }

    public String getEpgHttpsUrl() {
        return epgHttpsUrl;
    }

    public void setEpgHttpsUrl(String epgHttpsUrl) {
        this.epgHttpsUrl = epgHttpsUrl;
    }

    public String getSubnetId() {
        return subnetId;
    }

    public void setSubnetId(String subnetId) {
        // Logs the new value at info level on every call, including null.
        Logger.i("Session", "setSubnetId is called w/" + subnetId);
        this.subnetId = subnetId;
    }

    public boolean isFirstLogin() {
        return firstLogin;
    }

    public void setFirstLogin(boolean isFirst) {
        this.firstLogin = isFirst;
    }

    public boolean isNeedSignEula() {
        return needSignEula;
    }

    public void setNeedSignEula(boolean isNeed) {
        this.needSignEula = isNeed;
    }

    public Customer getTintCustomers() {
        return tintCustomers;
    }

    public void setTintCustomers(Customer tintCustomers) {
        this.tintCustomers = tintCustomers;
    }

    public String getCsmip() {
        return csmip;
    }

    public void setCsmip(String csmip) {
        this.csmip = csmip;
    }

    public int getCsmport() {
        return csmport;
    }

    public void setCsmport(int csmport) {
        this.csmport = csmport;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Parameters getParameters() {
        return parameters;
    }

    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
    }

    public boolean isLoginSuccess() {
        return loginSuccess;
    }

    public void setLoginSuccess(boolean loginSuccess) {
        this.loginSuccess = loginSuccess;
    }

    public String getNtpDomain() {
        return ntpDomain;
    }

    public void setNtpDomain(String ntpDomain) {
        this.ntpDomain = ntpDomain;
    }

    public String getNtpDomainBackupValue() {
        return ntpDomainBackup;
    }

    public void setNtpDomainBackupValue(String ntpDomainBackup) {
        this.ntpDomainBackup = ntpDomainBackup;
    }

    public boolean isUpdateProfile() {
        return needUpdateProfile;
    }

    public void setUpdateProfile(boolean needUpdate) {
        this.needUpdateProfile = needUpdate;
    }

    public int getCurrentPID() {
        return currentPID;
    }

    public void setCurrentPID(int currentPID) {
        this.currentPID = currentPID;
    }

    public boolean isCrashed() {
        return crashed;
    }

    public void setCrashed(boolean crashed) {
        this.crashed = crashed;
    }

    public String getIsFirstTimeUse() {
        return isFirstTimeUse;
    }

    public void setIsFirstTimeUse(String isFirstTimeUse) {
        this.isFirstTimeUse = isFirstTimeUse;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public void setPlatformCode(String platformCode) {
        this.platformCode = platformCode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getRootCerAddr() {
        return rootCerAddr;
    }

    public void setRootCerAddr(String rootCerAddr) {
        this.rootCerAddr = rootCerAddr;
    }

    public String getRootCerPath() {
        return rootCerPath;
    }

    public void setRootCerPath(String rootCerPath) {
        this.rootCerPath = rootCerPath;
    }

    public String getLoginOccasion() {
        return loginOccasion;
    }

    public void setLoginOccasion(String loginOccasion) {
        this.loginOccasion = loginOccasion;
    }

    public String getUpgAddr4IPTV() {
        return upgAddr4IPTV;
    }

    public void setUpgAddr4IPTV(String upgAddr4IPTV) {
        this.upgAddr4IPTV = upgAddr4IPTV;
    }

    public String getUpgAddr4OTT() {
        return upgAddr4OTT;
    }

    public void setUpgAddr4OTT(String upgAddr4OTT) {
        this.upgAddr4OTT = upgAddr4OTT;
    }

    /**
     * The Parcelable factory Android looks up by the name CREATOR. createFromParcel hands off to
     * the Parcel constructor, and newArray returns an array of the requested size filled with
     * nulls.
     */
    public static final Parcelable.Creator<Session> CREATOR = new Parcelable.Creator<Session>() {

        @Override
        public Session createFromParcel(Parcel parcel) {
            return new Session(parcel);
        }

        @Override
        public Session[] newArray(int size) {
            return new Session[size];
        }
    };

    /**
     * Reads the next Parcelable with the given class loader. Any exception yields null instead of
     * propagating.
     */
    private Object getParcelValue(Parcel parcel, ClassLoader classLoader) {
        Object object = null;
        try {
            object = parcel.readParcelable(classLoader);
        } catch (Exception e) {

        }
        return object;
    }

    /**
     * Reads the next value with readValue and always returns a non-null Boolean. It returns the
     * value itself when that is a Boolean. It returns false when readValue throws, reads null or
     * reads another type.
     */
    private Object getValue(Parcel parcel, ClassLoader classLoader) {
        Object object = null;
        try {
            object = parcel.readValue(classLoader);
        } catch (Exception e) {

        }
        if (object == null) {
            object = false;
        } else {
            if (!(object instanceof Boolean)) {
                object = false;
            }
        }
        return object;
    }

    /**
     * Returns 0, declaring that the parcelled form holds no special objects such as file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them; arg1 is the flags value,
     * passed on to each nested writeParcelable. Boolean flags go through writeValue, which writes
     * a type tag with the value, so the reader must use readValue. Null strings and null nested
     * Parcelables are written as nulls and read back as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int arg1) {
        parcel.writeString(userId);
        parcel.writeParcelable(profile, arg1);
        parcel.writeString(subnetId);
        parcel.writeString(sessionId);
        parcel.writeString(profileId);
        parcel.writeString(userToken);
        parcel.writeString(epgUrl);
        parcel.writeString(epgHttpsUrl);
        parcel.writeValue(Boolean.valueOf(firstLogin));
        parcel.writeValue(Boolean.valueOf(needSignEula));
        parcel.writeString(encryptToken);
        parcel.writeString(encryptionType);
        parcel.writeString(passWord);
        parcel.writeString(deviceId);
        parcel.writeParcelable(customConfig, arg1);
        parcel.writeParcelable(tintCustomers, arg1);
        parcel.writeString(csmip);
        parcel.writeInt(csmport);
        parcel.writeParcelable(parameters, arg1);
        parcel.writeValue(Boolean.valueOf(loginSuccess));
        parcel.writeString(ntpDomain);
        parcel.writeString(ntpDomainBackup);
        parcel.writeValue(Boolean.valueOf(needUpdateProfile));
        parcel.writeInt(currentPID);
        parcel.writeValue(Boolean.valueOf(crashed));
        parcel.writeString(isFirstTimeUse);
        // inSession is written as is, so a null is recorded as a null value, which the reader
        // turns into false.
        parcel.writeValue(inSession);
        parcel.writeString(platformCode);
        parcel.writeString(version);
        parcel.writeString(rootCerAddr);
        parcel.writeString(rootCerPath);
        parcel.writeString(loginOccasion);
        parcel.writeString(upgAddr4IPTV);
        parcel.writeString(upgAddr4OTT);
        parcel.writeString(timezone);
        parcel.writeString(loginName);
        parcel.writeString(upgradeDomain);
        parcel.writeValue(Boolean.valueOf(tablet));
        parcel.writeValue(Boolean.valueOf(domainPath));
        parcel.writeString(terminalType);
        parcel.writeInt(currencyRate);
        parcel.writeString(pwdResetTime);
        parcel.writeString(cnonce);
        parcel.writeString(currencyAlphCode);
        parcel.writeInt(lastChannelNo);
        parcel.writeString(topSessionId);
    }

    public Ca getCa() {
        return ca;
    }

    public void setCa(Ca ca) {
        this.ca = ca;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getTopSessionId() {
        return topSessionId;
    }

    public void setTopSessionId(String topSessionId) {
        this.topSessionId = topSessionId;
    }

    public String getIsSetPassword() {
        return isSetPassword;
    }

    public void setIsSetPassword(String isSetPassword) {
        this.isSetPassword = isSetPassword;
    }

    /**
     * Returns the live map, not a copy, so changes made by the caller show in later lookups. It
     * can be null after a configuration load that found no table.
     */
    public Map<Integer, String> getRatingSystemMap() {
        return ratingSystemMap;
    }

    /**
     * Looks up a rating name. While the map is null or empty, it first loads the table from the
     * configuration centre under cfg_rating_system. It returns "" only when no table is available;
     * a table without the id gives null.
     */
    public String getRatingName(int ratingId) {
        if (ratingSystemMap == null || ratingSystemMap.isEmpty()) {
            ratingSystemMap = (HashMap<Integer, String>) ConfigCenterWrapper.getInstance().get("cfg_rating_system");
        }
        // ratingId is boxed to an Integer to match the map's key type.
        return ratingSystemMap == null ? "" : ratingSystemMap.get(ratingId);
    }

    /**
     * Adds or replaces one entry in the current map. If the map was filled from configuration, the
     * new entry sits with the loaded entries.
     */
    public void setRatingValue(int ratingId, String ratingName) {
        // If getRatingName has replaced the map with null from the config centre, a new map is
        // created before the put.
        if (this.ratingSystemMap == null) {
            this.ratingSystemMap = new HashMap<Integer, String>();
        }
        this.ratingSystemMap.put(ratingId, ratingName);
    }

    /**
     * Returns the live map, not a copy; it can be null after a configuration load that found no
     * table.
     */
    public Map<String, String> getIsoCodeTableMap() {
        return isoCodeTableMap;
    }

    /**
     * Uses the same lazy load as getRatingName, from the key cfg_iso_639_1_code_table. Returns ""
     * when no table is available and null for a code the table lacks.
     */
    public String getIsoCodeName(String isoCode) {
        if (isoCodeTableMap == null || isoCodeTableMap.isEmpty()) {
            isoCodeTableMap = (HashMap<String, String>) ConfigCenterWrapper.getInstance().get("cfg_iso_639_1_code_table");
        }
        return isoCodeTableMap == null ? "" : isoCodeTableMap.get(isoCode);
    }

    /**
     * Adds or replaces one entry. Calling it before any getIsoCodeName makes the map non-empty, so
     * the configured table is then never loaded.
     */
    public void setIsoCodeValue(String isoCode, String isoCodeName) {
        if (this.isoCodeTableMap == null) {
            this.isoCodeTableMap = new HashMap<String, String>();
        }
        this.isoCodeTableMap.put(isoCode, isoCodeName);
    }

    /**
     * Returns the live map, not a copy; like the other maps it is neither parcelled nor mapped to
     * XML.
     */
    public Map<String, String> getIsoCodeTableMap3() {
        return isoCodeTableMap3;
    }

    public String getTopUserId() {
        return topUserId;
    }

    public void setTopUserId(String topUserId) {
        this.topUserId = topUserId;
    }
}
