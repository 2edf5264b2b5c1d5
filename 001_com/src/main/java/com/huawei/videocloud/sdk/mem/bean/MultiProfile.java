/*
 * Holds one viewer profile as read from a "profile" XML element by Simple XML annotations, and
 * moves it between Android components as a Parcelable. Every mapped element is optional, so any
 * missing value stays at its Java default: null, 0 or false, except gender, which starts at 1. The
 * Parcel constructor and writeToParcel must handle the fields in the same order, because a Parcel
 * stores values by position only. The birthday is kept as raw yyyyMMdd text and turned into a Date
 * or display text only on request. The profileType value decides whether a profile counts as the
 * super profile.
 */
package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.elrotec.framework.plugable.Logger;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * With strict set to false, Simple XML skips any child element that has no matching field instead
 * of failing, so extra server elements do no harm.
 */
@Root(name = "profile", strict = false)
public class MultiProfile implements Parcelable, Serializable, Cloneable {

    /**
     * Java serialization checks this value, so changing it stops earlier serialized instances from
     * being read back.
     */
    private static final long serialVersionUID = -578405940353144573L;
    private static final String TAG = "MultiProfile";

    /**
     * isSuper and isParent compare profileType with this value, and profileType is a primitive int
     * that defaults to 0. A profile whose XML has no profiletype element therefore counts as
     * super.
     */
    public static final int SUPER_PROFILE = 0;

    /**
     * id
     */
    @Element(name = "id", required = false)
    private String id;

    /**
     * name
     */
    @Element(name = "name", required = false)
    private String name;

    /**
     * introduce
     */
    @Element(name = "introduce", required = false)
    private String introduce;

    /**
     * password
     */
    @Element(name = "password", required = false)
    private String password;

    /**
     * quota
     */
    @Element(name = "quota", required = false)
    private String quota;

    /**
     * logoUrl
     */
    @Element(name = "logourl", required = false)
    private String logoUrl;

    /**
     * levels
     */
    @Element(name = "levels", required = false)
    private String levels;

    /**
     * categoryIds
     */
    @Element(name = "categoryids", required = false)
    private String categoryIds;

    /**
     * channelIds
     */
    @Element(name = "channelids", required = false)
    private String channelIds;

    /**
     * vasIds
     */
    @Element(name = "vasids", required = false)
    private String vasIds;

    /**
     * profileType
     */
    @Element(name = "profiletype", required = false)
    private int profileType;

    /**
     * hideMessage
     */
    @Element(name = "hidemessage", required = false)
    private String hideMessage;

    /**
     * template
     */
    @Element(name = "template", required = false)
    private String template;

    /**
     * lang
     */
    @Element(name = "lang", required = false)
    private String lang;

    /**
     * mobile
     */
    @Element(name = "mobilePhone", required = false)
    private String mobilePhone;

    /**
     * reviceSms
     */
    @Element(name = "reviceSMS", required = false)
    private String reviceSms;

    /**
     * needSubscriberConfirmation
     */
    @Element(name = "needSubscriberCnfmFlag", required = false)
    private boolean needSubscriberConfirmation;

    /**
     * email
     */
    @Element(name = "email", required = false)
    private String email;

    /**
     * displayInfoBar
     */
    @Element(name = "isDisplayInfoBar", required = false)
    private String isDisplayInfoBar;

    /**
     * channellistType
     */
    @Element(name = "channellistType", required = false)
    private String channellistType;

    /**
     * sendSmsForReminder
     */
    @Element(name = "sendSMSForReminder", required = false)
    private String sendSmsForReminder;

    /**
     * reminderInterval
     */
    @Element(name = "reminderInterval", required = false)
    private String reminderInterval;

    /**
     * leadTimeForSendReminder
     */
    @Element(name = "leadTimeForSendReminder", required = false)
    private String leadTimeForSendReminder;

    /**
     * deviceId
     */
    @Element(name = "deviceid", required = false)
    private String deviceId;

    /**
     * birthday
     */
    @Element(name = "birthday", required = false)
    private String birthday;

    /**
     * nationality
     */
    @Element(name = "nationality", required = false)
    private String nationality;

    /**
     * familyRole
     */
    @Element(name = "familyRole", required = false)
    private String familyRole;

    /**
     * receiveAdType
     */
    @Element(name = "receiveADType", required = false)
    private String receiveAdType;

    /**
     * profilePinEnable
     */
    @Element(name = "profilePINEnable", required = false)
    private boolean profilePinEnable;

    /**
     * multiscreenEnable
     */
    @Element(name = "multiscreenEnable", required = false)
    private String multiscreenEnable;

    /**
     * purchaseEnable
     */
    @Element(name = "purchaseEnable", required = false)
    private boolean purchaseEnable;

    /**
     * loginName
     */
    @Element(name = "loginName", required = false)
    private String loginName;

    /**
     * isOnline
     */
    @Element(name = "isonline", required = false)
    private String isOnline;

    /**
     * subscriberId
     */
    @Element(name = "subscriberId", required = false)
    private String subscriberId;

    /**
     * location
     */
    @Element(name = "location", required = false)
    private String location;
    
    /**
     * sign
     */
    @Element(name = "sign", required = false)
    private String sign;
    
    /**
     * createTime
     */
    @Element(name = "createTime", required = false)
    private String createTime;
    
    /**
     * gender
     */
    @Element(name = "gender", required = false)
    private Integer gender = 1;
    

    /**
     * Leaves every field at its default, with gender at 1. It gives Simple XML and callers an
     * empty instance that later reads or setters fill in.
     */
    public MultiProfile(){}

    /**
     * Reads fields in exactly the order writeToParcel writes them. Any new field must be added at
     * the same position in both places, or every later value is read into the wrong field.
     */
    public MultiProfile(Parcel parcel){
        id = parcel.readString();
        name = parcel.readString();
        introduce = parcel.readString();
        password = parcel.readString();
        quota = parcel.readString();
        logoUrl = parcel.readString();
        levels = parcel.readString();
        categoryIds = parcel.readString();
        channelIds = parcel.readString();
        vasIds = parcel.readString();
        profileType = parcel.readInt();
        hideMessage = parcel.readString();
        template = parcel.readString();
        lang = parcel.readString();
        mobilePhone = parcel.readString();
        reviceSms = parcel.readString();
        // The writer boxes each primitive boolean through writeValue, so readValue returns a
        // non-null Boolean here that unboxes into the field.
        needSubscriberConfirmation = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        email = parcel.readString();
        isDisplayInfoBar = parcel.readString();
        channellistType = parcel.readString();
        sendSmsForReminder = parcel.readString();
        reminderInterval = parcel.readString();
        leadTimeForSendReminder = parcel.readString();
        deviceId = parcel.readString();
        birthday = parcel.readString();
        nationality = parcel.readString();
        familyRole = parcel.readString();
        receiveAdType = parcel.readString();
        profilePinEnable = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        multiscreenEnable = parcel.readString();
        purchaseEnable = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        loginName = parcel.readString();
        isOnline = parcel.readString();
        subscriberId = parcel.readString();
        location = parcel.readString();
        sign = parcel.readString();
        createTime = parcel.readString();
        // gender was written with writeValue, so it comes back as an Integer object, and a null
        // written on one side is read back as null.
        gender = (Integer) parcel.readValue(Integer.class.getClassLoader());
    }
    
    /**
     * Parses birthday as yyyyMMdd with a new formatter on each call, so no SimpleDateFormat
     * instance is shared between threads. For example, "19900215" gives 15 Feb 1990 at midnight in
     * the default time zone. A null birthday raises NullPointerException and unparsable text
     * raises ParseException. Both are logged, and the current date and time are returned instead
     * of an error.
     */
    public Date getBirthdayDate() {
        Date date;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
            date = f.parse(this.birthday);
        } catch (ParseException | NullPointerException e) {
            Logger.e(TAG, e.toString());
            date = new Date();
        }
        
        return date;
    }
    
    public String getLocation() {
        return location;
    }
    
    public void setLocation(String location) {
        this.location = location;
    }
    
    public String getSign() {
        return sign;
    }
    
    public void setSign(String sign) {
        this.sign = sign;
    }
    
    public String getCreateTime() {
        return createTime;
    }
    
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    
    /**
     * True only when profileType is exactly 0.
     */
    public boolean isSuper() {
        return profileType == SUPER_PROFILE;
    }

    /**
     * True for any profileType other than 0, for example 1 or -1.
     */
    public boolean isCommon() {
        return !isSuper();
    }

    /**
     * super.clone() already copies every field into the new object. The setter calls then store
     * the same strings and int again, so the result is a plain shallow copy. Because the class
     * implements Cloneable, Object.clone does not throw here.
     */
    @Override
    public MultiProfile clone() throws CloneNotSupportedException {
        MultiProfile mp = (MultiProfile) super.clone();
        mp.setId(id);
        mp.setName(name);
        mp.setEmail(email);
        mp.setLevels(levels);
        mp.setBirthday(birthday);
        mp.setProfileType(profileType);
        return mp;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getQuota() {
        return quota;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getLevels() {
        return levels;
    }

    public void setLevels(String levels) {
        this.levels = levels;
    }

    public String getCategoryIds() {
        return categoryIds;
    }

    public void setCategoryIds(String categoryIds) {
        this.categoryIds = categoryIds;
    }

    public String getChannelIds() {
        return channelIds;
    }

    public void setChannelIds(String channelIds) {
        this.channelIds = channelIds;
    }

    public String getVasIds() {
        return vasIds;
    }

    public void setVasIds(String vasIds) {
        this.vasIds = vasIds;
    }

    public int getProfileType() {
        return profileType;
    }

    public void setProfileType(int profileType) {
        this.profileType = profileType;
    }

    public String getHideMessage() {
        return hideMessage;
    }

    public void setHideMessage(String hideMessage) {
        this.hideMessage = hideMessage;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getReviceSms() {
        return reviceSms;
    }

    public void setReviceSms(String reviceSms) {
        this.reviceSms = reviceSms;
    }

    public boolean isNeedSubscriberConfirmation() {
        return needSubscriberConfirmation;
    }

    public void setNeedSubscriberConfirmation(boolean needSubscriberConfirmation) {
        this.needSubscriberConfirmation = needSubscriberConfirmation;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Returns the text of the isDisplayInfoBar element unchanged. It is not turned into a boolean.
     */
    public String getDisplayInfoBar() {
        return isDisplayInfoBar;
    }

    public void setDisplayInfoBar(String isDisplayInfoBar) {
        this.isDisplayInfoBar = isDisplayInfoBar;
    }

    public String getChannellistType() {
        return channellistType;
    }

    public void setChannellistType(String channellistType) {
        this.channellistType = channellistType;
    }

    public String getSendSmsForReminder() {
        return sendSmsForReminder;
    }

    public void setSendSmsForReminder(String sendSmsForReminder) {
        this.sendSmsForReminder = sendSmsForReminder;
    }

    public String getReminderInterval() {
        return reminderInterval;
    }

    public void setReminderInterval(String reminderInterval) {
        this.reminderInterval = reminderInterval;
    }

    public String getLeadTimeForSendReminder() {
        return leadTimeForSendReminder;
    }

    public void setLeadTimeForSendReminder(String leadTimeForSendReminder) {
        this.leadTimeForSendReminder = leadTimeForSendReminder;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getFamilyRole() {
        return familyRole;
    }

    public void setFamilyRole(String familyRole) {
        this.familyRole = familyRole;
    }

    public String getReceiveAdType() {
        return receiveAdType;
    }

    public void setReceiveAdType(String receiveAdType) {
        this.receiveAdType = receiveAdType;
    }

    public boolean isProfilePinEnable() {
        return profilePinEnable;
    }

    public void setProfilePinEnable(boolean profilePinEnable) {
        this.profilePinEnable = profilePinEnable;
    }

    public String getMultiscreenEnable() {
        return multiscreenEnable;
    }

    public void setMultiscreenEnable(String multiscreenEnable) {
        this.multiscreenEnable = multiscreenEnable;
    }

    public void setPurchaseEnable(boolean purchaseEnable) {
        this.purchaseEnable = purchaseEnable;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    /**
     * Returns the raw text of the isonline element. A missing element gives null.
     */
    public String getOnline() {
        return isOnline;
    }

    public void setOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    public String getSubscriberId() {
        return subscriberId;
    }

    public void setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
    }

    /**
     * Reformats the birthday as dd/MM/yyyy through getBirthdayDate, so "19900215" becomes
     * "15/02/1990". A null or unparsable birthday yields today's date in this format instead.
     */
    public String getFormattedBirthday(){
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
        return f.format(getBirthdayDate());
    }
    
    /**
     * Gives the same result as isSuper: true only when profileType equals SUPER_PROFILE (0).
     */
    public boolean isParent(){
        if (profileType == SUPER_PROFILE)
            return true;
        else
            return false;
    }
    
    

    /**
     * Unboxes the Integer field, which holds 1 unless XML or setGender gave it another value.
     */
    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * No file descriptors are written into the Parcel, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the contract read back by the Parcel constructor. Strings go through
     * writeString, profileType through writeInt, and the three booleans and gender through
     * writeValue.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(introduce);
        dest.writeString(password);
        dest.writeString(quota);
        dest.writeString(logoUrl);
        dest.writeString(levels);
        dest.writeString(categoryIds);
        dest.writeString(channelIds);
        dest.writeString(vasIds);
        dest.writeInt(profileType);
        dest.writeString(hideMessage);
        dest.writeString(template);
        dest.writeString(lang);
        dest.writeString(mobilePhone);
        dest.writeString(reviceSms);
        // The primitive boolean is autoboxed before writeValue, which lets the constructor read it
        // back with readValue.
        dest.writeValue(needSubscriberConfirmation);
        dest.writeString(email);
        dest.writeString(isDisplayInfoBar);
        dest.writeString(channellistType);
        dest.writeString(sendSmsForReminder);
        dest.writeString(reminderInterval);
        dest.writeString(leadTimeForSendReminder);
        dest.writeString(deviceId);
        dest.writeString(birthday);
        dest.writeString(nationality);
        dest.writeString(familyRole);
        dest.writeString(receiveAdType);
        dest.writeValue(profilePinEnable);
        dest.writeString(multiscreenEnable);
        dest.writeValue(purchaseEnable);
        dest.writeString(loginName);
        dest.writeString(isOnline);
        dest.writeString(subscriberId);
        dest.writeString(location);
        dest.writeString(sign);
        dest.writeString(createTime);
        // gender is an Integer, so writeValue records its type with it, or records null.
        dest.writeValue(gender);
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances. createFromParcel
     * hands the Parcel to the positional constructor.
     */
    public static final Parcelable.Creator<MultiProfile> CREATOR = new Parcelable.Creator<MultiProfile>() {

        @Override
        public MultiProfile createFromParcel(Parcel source) {
            return new MultiProfile(source);
        }

        @Override
        public MultiProfile[] newArray(int size) {
            // Returns an array whose slots are all null, sized for the framework to fill when
            // unmarshalling arrays.
            return new MultiProfile[size];
        }
    };
}
