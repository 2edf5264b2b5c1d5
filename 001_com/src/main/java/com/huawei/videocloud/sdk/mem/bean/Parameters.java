/*
 * Holds a flat set of settings bound from a "parameters" XML element: mostly int counters,
 * intervals and limits, one boolean and one address string. It travels between Android components
 * as a Parcelable. Every mapped element is optional, so an absent int stays 0, the boolean stays
 * false and the address stays null. The Parcel constructor reads values back in the same fixed
 * order writeToParcel writes them.
 */
package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict is false, so unknown child elements in the parameters XML are skipped rather than causing
 * a parse failure.
 */
@Root(name = "parameters", strict = false)
public class Parameters implements Parcelable, Serializable {

    /**
     * Java serialization compares this value, so changing it stops previously serialized objects
     * from being read back.
     */
    private static final long serialVersionUID = -855234105135752297L;

    /**
     * giftLoyaltyByBrowseAd
     */
    @Element(name = "giftLoyaltyByBrowseAd", required = false)
    private int giftLoyaltyByBrowseAd;

    /**
     * giftLoyaltyByReceiveAdWithSMS
     */
    @Element(name = "giftLoyaltyByReceiveAdWithSMS", required = false)
    private int giftLoyaltyByReceiveAdWithSMS;

    /**
     * giftLoyaltyByReceiveAdWithEmail
     */
    @Element(name = "giftLoyaltyByReceiveAdWithEmail", required = false)
    private int giftLoyaltyByReceiveAdWithEmail;

    /**
     * tvmsheartbitinterval
     */

    @Element(name = "tvmsheartbitinterval", required = false)
    private int tvmsheartbitinterval;

    /**
     * tvmsdelaylength
     */
    @Element(name = "tvmsdelaylength", required = false)
    private int tvmsdelaylength;

    /**
     * issupportpublicad
     */
    @Element(name = "issupportpublicad", required = false)
    private int issupportpublicad;

    /**
     * pltvDelay
     */
    @Element(name = "pltvDelay", required = false)
    private int pltvDelay;

    /**
     * dvbEnable
     */
    @Element(name = "DVBEanble", required = false)
    private boolean dvbEnable;

    /**
     * repeatTVLength
     */
    @Element(name = "repeatTVLength", required = false)
    private int repeatTVLength;

    /**
     * restartTVOffset
     */
    @Element(name = "restartTVOffset", required = false)
    private int restartTVOffset;

    /**
     * bitband
     */
    @Element(name = "bitband", required = false)
    private int bitband;

    /**
     * favouritelimit
     */
    @Element(name = "favouritelimit", required = false)
    private int favouritelimit;

    /**
     * bookmarklimit
     */
    @Element(name = "bookmarklimit", required = false)
    private int bookmarklimit;

    /**
     * locklimit
     */
    @Element(name = "locklimit", required = false)
    private int locklimit;

    /**
     * profilelimit
     */
    @Element(name = "profilelimit", required = false)
    private int profilelimit;

    /**
     * mashupaddress
     */
    @Element(name = "mashupaddress", required = false)
    private String mashupaddress;

    /**
     * Leaves every int at 0, dvbEnable false and mashupaddress null. An element missing from the
     * XML therefore looks the same as one sent as 0 or false.
     */
    public Parameters(){}

    /**
     * Each read must match the type and position of the matching write in writeToParcel. For
     * example, reading mashupaddress before profilelimit would pull an int's bytes as a string and
     * shift every value after it.
     */
    public Parameters(Parcel parcel){
        giftLoyaltyByBrowseAd = parcel.readInt();
        giftLoyaltyByReceiveAdWithSMS = parcel.readInt();
        giftLoyaltyByReceiveAdWithEmail = parcel.readInt();
        tvmsheartbitinterval = parcel.readInt();
        tvmsdelaylength = parcel.readInt();
        issupportpublicad = parcel.readInt();
        pltvDelay = parcel.readInt();
        // The writer boxes dvbEnable with Boolean.valueOf, so readValue returns a Boolean here
        // that unboxes into the primitive field.
        dvbEnable = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        repeatTVLength = parcel.readInt();
        restartTVOffset = parcel.readInt();
        bitband = parcel.readInt();
        favouritelimit = parcel.readInt();
        bookmarklimit = parcel.readInt();
        locklimit = parcel.readInt();
        profilelimit = parcel.readInt();
        // readString gives back null when null was written, so an absent mashupaddress stays null
        // after the round trip.
        mashupaddress = parcel.readString();
    }

    public int getGiftLoyaltyByBrowseAd() {
        return giftLoyaltyByBrowseAd;
    }

    public void setGiftLoyaltyByBrowseAd(int giftLoyaltyByBrowseAd) {
        this.giftLoyaltyByBrowseAd = giftLoyaltyByBrowseAd;
    }

    public int getGiftLoyaltyByReceiveAdWithSMS() {
        return giftLoyaltyByReceiveAdWithSMS;
    }

    public void setGiftLoyaltyByReceiveAdWithSMS(int giftLoyaltyByReceiveAdWithSMS) {
        this.giftLoyaltyByReceiveAdWithSMS = giftLoyaltyByReceiveAdWithSMS;
    }

    public int getGiftLoyaltyByReceiveAdWithEmail() {
        return giftLoyaltyByReceiveAdWithEmail;
    }

    public void setGiftLoyaltyByReceiveAdWithEmail(int giftLoyaltyByReceiveAdWithEmail) {
        this.giftLoyaltyByReceiveAdWithEmail = giftLoyaltyByReceiveAdWithEmail;
    }

    public int getTvmsheartbitinterval() {
        return tvmsheartbitinterval;
    }

    public void setTvmsheartbitinterval(int tvmsheartbitinterval) {
        this.tvmsheartbitinterval = tvmsheartbitinterval;
    }

    public int getTvmsdelaylength() {
        return tvmsdelaylength;
    }

    public void setTvmsdelaylength(int tvmsdelaylength) {
        this.tvmsdelaylength = tvmsdelaylength;
    }

    /**
     * Returns the raw int from the issupportpublicad element. No conversion to a boolean is done
     * here.
     */
    public int getIssupportpublicad() {
        return issupportpublicad;
    }

    public void setIssupportpublicad(int issupportpublicad) {
        this.issupportpublicad = issupportpublicad;
    }

    public int getPltvDelay() {
        return pltvDelay;
    }

    public void setPltvDelay(int pltvDelay) {
        this.pltvDelay = pltvDelay;
    }

    /**
     * The field is bound to the XML element spelled exactly "DVBEanble". An element with any other
     * spelling is ignored under strict=false, which leaves this false.
     */
    public boolean isDVBEnable() {
        return dvbEnable;
    }

    public void setDVBEnable(boolean dvbEnable) {
        this.dvbEnable = dvbEnable;
    }

    public int getRepeatTVLength() {
        return repeatTVLength;
    }

    public void setRepeatTVLength(int repeatTVLength) {
        this.repeatTVLength = repeatTVLength;
    }

    public int getRestartTVOffset() {
        return restartTVOffset;
    }

    public void setRestartTVOffset(int restartTVOffset) {
        this.restartTVOffset = restartTVOffset;
    }

    public int getBitband() {
        return bitband;
    }

    public void setBitband(int bitband) {
        this.bitband = bitband;
    }

    public int getFavouritelimit() {
        return favouritelimit;
    }

    public void setFavouritelimit(int favouritelimit) {
        this.favouritelimit = favouritelimit;
    }

    public int getBookmarklimit() {
        return bookmarklimit;
    }

    public void setBookmarklimit(int bookmarklimit) {
        this.bookmarklimit = bookmarklimit;
    }

    public int getLocklimit() {
        return locklimit;
    }

    public void setLocklimit(int locklimit) {
        this.locklimit = locklimit;
    }

    public int getProfilelimit() {
        return profilelimit;
    }

    public void setProfilelimit(int profilelimit) {
        this.profilelimit = profilelimit;
    }

    public String getMashupaddress() {
        return mashupaddress;
    }

    public void setMashupaddress(String mashupaddress) {
        this.mashupaddress = mashupaddress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Values are written in declaration order: seven ints, the boxed boolean, seven more ints,
     * then the string. The Parcel constructor depends on this exact sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(giftLoyaltyByBrowseAd);
        dest.writeInt(giftLoyaltyByReceiveAdWithSMS);
        dest.writeInt(giftLoyaltyByReceiveAdWithEmail);
        dest.writeInt(tvmsheartbitinterval);
        dest.writeInt(tvmsdelaylength);
        dest.writeInt(issupportpublicad);
        dest.writeInt(pltvDelay);
        // writeValue needs an object, so the boolean is boxed explicitly. It is stored with a type
        // tag that readValue uses to return a Boolean.
        dest.writeValue(Boolean.valueOf(dvbEnable));
        dest.writeInt(repeatTVLength);
        dest.writeInt(restartTVOffset);
        dest.writeInt(bitband);
        dest.writeInt(favouritelimit);
        dest.writeInt(bookmarklimit);
        dest.writeInt(locklimit);
        dest.writeInt(profilelimit);
        // writeString accepts null and records it, so a missing mashupaddress needs no special
        // handling.
        dest.writeString(mashupaddress);
    }

    /**
     * Android finds this CREATOR to rebuild Parameters from a Parcel. It hands the Parcel to the
     * positional constructor, and newArray returns a null-filled array of the requested size.
     */
    public static final Creator<Parameters> CREATOR = new Creator<Parameters>() {
        @Override
        public Parameters createFromParcel(Parcel source) {
            return new Parameters(source);
        }

        @Override
        public Parameters[] newArray(int size) {
            return new Parameters[size];
        }
    };
}
