/*
 * Holds one recording task read from a "pvr" XML element and passes it between Android components
 * as a Parcelable. Simple XML fills the fields through the annotations. strict=false lets unknown
 * elements through without error, and every element is optional, so absent ones keep their Java
 * defaults. Begin and end times are stored as strings and turned into Calendar objects on request,
 * either parsed as stored or first converted from UTC to local time; getDetailTime formats the
 * local pair for display. writeToParcel and the Parcel constructor must write and read the fields
 * in the same order.
 */
package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.ability.util.DateCalendarUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "pvr", strict = false)
public class PvrTask implements Parcelable {
    @Element(required = false, name = "pvrId")
    private String pvrId;

    @Element(required = false, name = "channelId")
    private String channelId;

    @Element(required = false, name = "mediaId")
    private String mediaId;

    @Element(required = false, name = "channelNo")
    private String channelNo;

    @Element(required = false, name = "programId")
    private String programId;

    /**
     * Begin time in UTC.
     */
    @Element(required = false, name = "beginTime")
    private String beginTime;

    /**
     * End time in UTC.
     */
    @Element(required = false, name = "endTime")
    private String endTime;

    @Element(required = false, name = "pvrName")
    private String pvrName;

    /**
     * Boxed, so an absent element leaves null, and writeToParcel carries that null across through
     * writeValue.
     */
    @Element(required = false, name = "status")
    private Integer status;

    @Element(required = false, name = "deviceId")
    private String deviceId;

    @Element(required = false, name = "bookmarkTime")
    private String bookmarkTime;

    /**
     * Primitive, so an absent element leaves 0 and no null can reach the parcel.
     */
    @Element(required = false, name = "type")
    private int type;

    @Element(required = false, name = "stbPvrId")
    private String stbPvrId;

    @Element(required = false, name = "stbPeriodId")
    private String stbPeriodId;

    @Element(required = false, name = "profileId")
    private String profileId;

    @Element(required = false, name = "periodPVRTaskId")
    private String periodPVRTaskId;

    @Element(required = false, name = "endOffset")
    private Integer endOffset;

    /**
     * Also a primitive int: an absent element gives 0, not null.
     */
    @Element(required = false, name = "isPltvtoPVR")
    private int isPltvtoPVR;

    /**
     * An absent element leaves false.
     */
    @Element(required = false, name = "isConflict")
    private boolean isConflict;

    /**
     * From here on the field names differ from the XML element names. The name attribute, not the
     * field name, decides the binding, so renaming the field keeps parsing intact but changing the
     * attribute does not.
     */
    @Element(required = false, name = "language")
    private String pvrLanguage;

    @Element(required = false, name = "subtitle")
    private String pvrSubtitle;

    @Element(required = false, name = "contentPath")
    private String pvrContentPath;

    @Element(required = false, name = "subName")
    private String pvrSubName;

    @Element(required = false, name = "subNum")
    private Integer pvrSubNum;

    @Element(required = false, name = "beginOffset")
    private Integer beginOffset;

    @Element(required = false, name = "ratingId")
    private Integer pvrRatingId;

    /**
     * Keeps whatever the chosen constructor set when the element is absent, so its default depends
     * on how the object was built.
     */
    @Element(required = false, name = "isShare")
    private boolean isShare;

    /**
     * Sets isShare to true, so instances built here count as shared unless the element or a setter
     * says otherwise.
     */
    public PvrTask() {
        isShare = true;
    }

    /**
     * Sets only the id. isShare keeps the field default false, unlike in the no-argument
     * constructor.
     */
    public PvrTask(String pvrId) {
        this.pvrId = pvrId;
    }

    /**
     * Reads in exactly the order writeToParcel writes: two ints, then the two booleans and five
     * nullable Integers through readValue, then the strings. The booleans come back as Boolean
     * objects and are unboxed into the primitive fields, while Integers may come back null. A new
     * field must sit at the same position in both methods, or every later value shifts into the
     * wrong field.
     */
    public PvrTask(Parcel in) {
        type = in.readInt();
        isPltvtoPVR = in.readInt();
        isConflict = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isShare = (Boolean) in.readValue(Boolean.class.getClassLoader());
        pvrSubNum = (Integer) in.readValue(Integer.class.getClassLoader());
        pvrRatingId = (Integer) in.readValue(Integer.class.getClassLoader());
        status = (Integer) in.readValue(Integer.class.getClassLoader());
        beginOffset = (Integer) in.readValue(Integer.class.getClassLoader());
        endOffset = (Integer) in.readValue(Integer.class.getClassLoader());
        pvrId = in.readString();
        channelId = in.readString();
        mediaId = in.readString();
        channelNo = in.readString();
        programId = in.readString();
        beginTime = in.readString();
        endTime = in.readString();
        pvrName = in.readString();
        deviceId = in.readString();
        bookmarkTime = in.readString();
        stbPvrId = in.readString();
        stbPeriodId = in.readString();
        profileId = in.readString();
        periodPVRTaskId = in.readString();
        pvrLanguage = in.readString();
        pvrSubtitle = in.readString();
        pvrContentPath = in.readString();
        pvrSubName = in.readString();
    }

    public String getPvrId() {
        return pvrId;
    }

    public void setPvrId(String pvrId) {
        this.pvrId = pvrId;
    }

    public String getPvrChannelId() {
        return channelId;
    }

    public void setPvrChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getPvrChannelNo() {
        return channelNo;
    }

    public void setPvrChannelNo(String channelno) {
        this.channelNo = channelno;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }
    
    public String getEndTime() {
        return endTime;
    }

    /**
     * Local time span as "HH:mm - HH:mm / dd.MM".
     */
    public String getDetailTime() {
        // Both ends go through the UTC-to-local conversion. Example: a local start of 20:30 on 5
        // March and an end of 21:15 give "20:30 - 21:15 / 05.03". The date comes from the start
        // alone, so a task ending after midnight still shows the start day.
        Calendar startTime = getPvrStartTimeCalendar();
        Calendar endTime = getPvrEndTimeCalendar();
        return timeFieldMaker(startTime, true) + " - " + timeFieldMaker(endTime, true) + " / "
                + timeFieldMaker(startTime, false);
    }

    private String timeFieldMaker(Calendar calendar, boolean isTime) {
        // A new formatter on each call avoids sharing a SimpleDateFormat, which holds mutable
        // state. Locale.US keeps digits and layout fixed whatever the device locale, and
        // formatting uses the JVM default time zone.
        SimpleDateFormat simpleDateFormat = isTime ? new SimpleDateFormat("HH:mm", Locale.US) :
                new SimpleDateFormat("dd.MM", Locale.US);
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * Begin time parsed without time zone conversion.
     */
    public Calendar getStartTimeAsCalendar() {
        // getInstance takes the default time zone and the current time, and setTime then replaces
        // the instant, so only the zone from getInstance survives.
        Calendar startTime = Calendar.getInstance();
        // Unlike getPvrStartTimeCalendar, no UTC-to-local step runs before parsing, so the stored
        // string is parsed as it is.
        startTime.setTime(DateCalendarUtils.parseCompact(beginTime));
        return startTime;
    }

    /**
     * Begin time converted from UTC to local time.
     */
    public Calendar getPvrStartTimeCalendar() {
        Calendar programPlayStartTime = Calendar.getInstance();
        // Converts the string to local time first and only then parses it; getDetailTime depends
        // on this to show local clock times.
        programPlayStartTime.setTime(DateCalendarUtils.parseCompact(DateCalendarUtils.converUtcToLocalDate(beginTime)));
        return programPlayStartTime;
    }

    /**
     * End time converted from UTC to local time.
     */
    public Calendar getPvrEndTimeCalendar() {
        Calendar programPlayeEndTime = Calendar.getInstance();
        // Uses the same conversion as the start time, so both ends of getDetailTime are shown in
        // the same zone.
        programPlayeEndTime.setTime(DateCalendarUtils.parseCompact(DateCalendarUtils.converUtcToLocalDate(endTime)));
        return programPlayeEndTime;
    }

    /**
     * End time parsed without time zone conversion.
     */
    public Calendar getEndTimeAsCalendar() {
        Calendar endTimeLocal = Calendar.getInstance();
        // Parses endTime as stored, the counterpart of getStartTimeAsCalendar.
        endTimeLocal.setTime(DateCalendarUtils.parseCompact(endTime));
        return endTimeLocal;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPvrName() {
        return pvrName;
    }

    public void setPvrName(String pvrName) {
        this.pvrName = pvrName;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getBookmarkTime() {
        return bookmarkTime;
    }

    public void setBookmarkTime(String bookmarkTime) {
        this.bookmarkTime = bookmarkTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStbPvrId() {
        return stbPvrId;
    }

    public void setStbPvrId(String stbPvrId) {
        this.stbPvrId = stbPvrId;
    }

    public String getStbPeriodId() {
        return stbPeriodId;
    }

    public void setStbPeriodId(String stbPeriodId) {
        this.stbPeriodId = stbPeriodId;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getPeriodPVRTaskId() {
        return periodPVRTaskId;
    }

    public void setPeriodPVRTaskId(String periodPVRTaskId) {
        this.periodPVRTaskId = periodPVRTaskId;
    }

    public Integer getEndOffset() {
        return endOffset;
    }

    public void setEndOffset(Integer endOffset) {
        this.endOffset = endOffset;
    }

    public int getPltvtoPVR() {
        return isPltvtoPVR;
    }

    public void setPltvtoPVR(int pltvtoPVR) {
        isPltvtoPVR = pltvtoPVR;
    }

    public boolean isPvrTaskConflict() {
        return isConflict;
    }

    public void setConflict(boolean conflict) {
        isConflict = conflict;
    }

    public String getSubtitle() {
        return pvrSubtitle;
    }

    public void setSubtitle(String subtitle) {
        this.pvrSubtitle = subtitle;
    }

    public String getLanguage() {
        return pvrLanguage;
    }

    public void setLanguage(String language) {
        this.pvrLanguage = language;
    }

    public String getContentPath() {
        return pvrContentPath;
    }

    public void setContentPath(String contentPath) {
        this.pvrContentPath = contentPath;
    }

    public String getSubName() {
        return pvrSubName;
    }

    public void setSubName(String pvrSubName) {
        this.pvrSubName = pvrSubName;
    }

    public Integer getSubNum() {
        return pvrSubNum;
    }

    public void setSubNum(Integer subNum) {
        this.pvrSubNum = subNum;
    }

    public Integer getBeginOffset() {
        return beginOffset;
    }

    public void setBeginOffset(Integer beginOffset) {
        this.beginOffset = beginOffset;
    }

    public Integer getPvrRatingId() {
        return pvrRatingId;
    }

    public void setPvrRatingId(Integer pvrRatingId) {
        this.pvrRatingId = pvrRatingId;
    }

    public boolean isShare() {
        return isShare;
    }

    public void setShare(boolean isShare) {
        this.isShare = isShare;
    }

    @Override
    public String toString() {
        // Lists every field in parcel order: primitives and boxed values first, then the strings
        // wrapped in quotes.
        return "PvrTask{" +
                "type=" + type +
                ", isPltvtoPVR=" + isPltvtoPVR +
                ", isConflict=" + isConflict +
                ", isShare=" + isShare +
                ", pvrSubNum=" + pvrSubNum +
                ", pvrRatingId=" + pvrRatingId +
                ", status=" + status +
                ", beginOffset=" + beginOffset +
                ", endOffset=" + endOffset +
                ", pvrId='" + pvrId + '\'' +
                ", channelId='" + channelId + '\'' +
                ", mediaId='" + mediaId + '\'' +
                ", channelNo='" + channelNo + '\'' +
                ", programId='" + programId + '\'' +
                ", beginTime='" + beginTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", pvrName='" + pvrName + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", bookmarkTime='" + bookmarkTime + '\'' +
                ", stbPvrId='" + stbPvrId + '\'' +
                ", stbPeriodId='" + stbPeriodId + '\'' +
                ", profileId='" + profileId + '\'' +
                ", periodPVRTaskId='" + periodPVRTaskId + '\'' +
                ", pvrLanguage='" + pvrLanguage + '\'' +
                ", pvrSubtitle='" + pvrSubtitle + '\'' +
                ", pvrContentPath='" + pvrContentPath + '\'' +
                ", pvrSubName='" + pvrSubName + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format the Parcel constructor reads back. Ints use writeInt,
        // while the booleans and nullable Integers go through writeValue, which tags each value
        // with its type so that null Integers survive the round trip.
        dest.writeInt(type);
        dest.writeInt(isPltvtoPVR);
        dest.writeValue(isConflict);
        dest.writeValue(isShare);
        dest.writeValue(pvrSubNum);
        dest.writeValue(pvrRatingId);
        dest.writeValue(status);
        dest.writeValue(beginOffset);
        dest.writeValue(endOffset);
        dest.writeString(pvrId);
        dest.writeString(channelId);
        dest.writeString(mediaId);
        dest.writeString(channelNo);
        dest.writeString(programId);
        dest.writeString(beginTime);
        dest.writeString(endTime);
        dest.writeString(pvrName);
        dest.writeString(deviceId);
        dest.writeString(bookmarkTime);
        dest.writeString(stbPvrId);
        dest.writeString(stbPeriodId);
        dest.writeString(profileId);
        dest.writeString(periodPVRTaskId);
        dest.writeString(pvrLanguage);
        dest.writeString(pvrSubtitle);
        dest.writeString(pvrContentPath);
        dest.writeString(pvrSubName);
    }

    /**
     * Android looks up this static field by name to rebuild tasks from a parcel; it delegates to
     * the Parcel constructor.
     */
    public static final Parcelable.Creator<PvrTask> CREATOR = new Parcelable.Creator<PvrTask>() {
        @Override
        public PvrTask createFromParcel(Parcel in) {
            return new PvrTask(in);
        }

        @Override
        public PvrTask[] newArray(int size) {
            // Returns an array of null slots for Android to fill.
            return new PvrTask[size];
        }
    };
}
