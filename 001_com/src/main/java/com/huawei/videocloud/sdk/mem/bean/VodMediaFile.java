package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Media
 */
@Root(name = "media", strict = false)
public class VodMediaFile implements Parcelable, Serializable {
    /**
     * Fixed so Java-serialized copies stay compatible while the fields stay compatible. Changing
     * it makes previously stored instances unreadable.
     */
    private static final long serialVersionUID = -670624149559796263L;
    /**
     * id
     */
    @Element(required = false)
    private String id;

    /**
     * elapse time
     */
    @Element(required = false)
    private int elapsetime;

    /**
     * bit rate
     */
    @Element(required = false)
    private int bitrate;
    /**
     * if can download
     */
    @Element(required = false)
    private int isdownload;
    /**
     * definition
     */
    @Element(required = false)
    private int definition;
    /**
     * hdcp enable
     */
    @Element(required = false)
    private int hdcpEnable;
    /**
     * macro vision
     */
    @Element(required = false)
    private int macrovision;
    /**
     * dimension
     */
    @Element(required = false)
    private int dimension;
    /**
     * format of 3D
     */
    @Element(required = false)
    private int formatOf3D;

    /**
     * This element and the three ints below have no javadoc but are optional like the rest. A
     * missing element leaves null for the string and 0 for the ints.
     */
    @Element(required = false)
    private String supportTerminal;
    @Element(required = false)
    private int encrypt;
    @Element(required = false)
    private int fileFormat;
    @Element(required = false)
    private int cgmsa;
    @Element(required = false)
    private int analogOutputEnable;
    /**
     * video codec; "" when the answer names none (MediaFileSelector matches files on it)
     */
    @Element(required = false)
    private String videoCodec = "";
    /**
     * preview
     */
    @Element(required = false)
    private int preview;
    /**
     * preview start time
     */
    @Element(required = false)
    private String previewStartTime;
    /**
     * preview end time
     */
    @Element(required = false)
    private String previewEndTime;

    /**
     * Picture Object
     */
    @Element(required = false)
    private Picture picture;

    /**
     * get id
     *
     *
     * @return id
     */
    public String getId() {
        return id;
    }

    /**
     * set id
     *
     *
     * @param id the id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * get elapse time
     *
     *
     * @return elapse time
     */
    public int getElapsetime() {
        return elapsetime;
    }

    /**
     * set elapse time
     *
     *
     * @param elapsetime the elapsetime to set
     */
    public void setElapsetime(int elapsetime) {
        this.elapsetime = elapsetime;
    }

    /**
     * get bit rate
     *
     *
     * @return bit rate
     */
    public int getBitrate() {
        return bitrate;
    }

    /**
     * set bit rate
     *
     *
     * @param bitrate the bitrate to set
     */
    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    /**
     * get if can download
     *
     *
     * @return if can download
     */
    public int getIsdownload() {
        return isdownload;
    }

    /**
     * set if can download
     *
     *
     * @param isdownload the isdownload to set
     */
    public void setIsdownload(int isdownload) {
        this.isdownload = isdownload;
    }

    /**
     * get definition
     *
     *
     * @return definition
     */
    public int getDefinition() {
        return definition;
    }

    /**
     * set definition
     *
     *
     * @param definition the definition to set
     */
    public void setDefinition(int definition) {
        this.definition = definition;
    }

    /**
     * get hdcp enable
     *
     *
     * @return hdcp enable
     */
    public int getHDCPEnable() {
        return hdcpEnable;
    }

    /**
     * set hdcp enable
     *
     *
     * @param hdcpEnable the hdcpEnable to set
     */
    public void setHDCPEnable(int hdcpEnable) {
        this.hdcpEnable = hdcpEnable;
    }

    /**
     * get macro vision
     *
     *
     * @return macro vision
     */
    public int getMacrovision() {
        return macrovision;
    }

    /**
     * set macro vision
     *
     *
     * @param macrovision the macrovision to set
     */
    public void setMacrovision(int macrovision) {
        this.macrovision = macrovision;
    }

    /**
     * get dimension
     *
     *
     * @return dimension
     */
    public int getDimension() {
        return dimension;
    }

    /**
     * set dimension
     *
     *
     * @param dimension the dimension to set
     */
    public void setDimension(int dimension) {
        this.dimension = dimension;
    }

    /**
     * get format of 3D
     *
     *
     * @return format of 3D
     */
    public int getFormatOf3D() {
        return formatOf3D;
    }

    /**
     * set format of 3D
     *
     *
     * @param formatOf3D the formatOf3D to set
     */
    public void setFormatOf3D(int formatOf3D) {
        this.formatOf3D = formatOf3D;
    }

    /**
     * get support terminal
     * @return terminal
     */
    public String getSupportTerminal() {
        return supportTerminal;
    }

    /**
     * set support terminal
     * @param supportTerminal
     */
    public void setSupportTerminal(String supportTerminal) {
        this.supportTerminal = supportTerminal;
    }

    /**
     * get encrypt
     *
     */
    public int getEncrypt() {
        return encrypt;
    }

    /**
     * set encrypt
     */
    public void setEncrypt(int encrypt) {
        this.encrypt = encrypt;
    }

    /**
     * get file format
     */
    public int getFileFormat() {
        return fileFormat;
    }

    /**
     * set file format
     */
    public void setFileFormat(int fileFormat) {
        this.fileFormat = fileFormat;
    }

    /**
     * get CGMSA
     */
    public int getCGMSA() {
        return cgmsa;
    }

    /**
     * set CGMSA
     */
    public void setCGMSA(int cgmsa) {
        this.cgmsa = cgmsa;
    }

    /**
     * get analog output enable
     */
    public int getAnalogOutputEnable() {
        return analogOutputEnable;
    }

    /**
     * set analog output enable
     */
    public void setAnalogOutputEnable(int analogOutputEnable) {
        this.analogOutputEnable = analogOutputEnable;
    }

    /**
     * get video codec
     * @return video codec
     */
    public String getVideoCodec() {
        return videoCodec;
    }

    /**
     * set video codec
     */
    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }

    /**
     * get preview flag
     * @return
     */
    public int getPreview() {
        return preview;
    }

    /**
     * set preview flag
     * @param preview
     */
    public void setPreview(int preview) {
        this.preview = preview;
    }

    /**
     * get preview start time
     * @return
     */
    public String getPreviewStartTime() {
        return previewStartTime;
    }

    /**
     * set preview start time
     * @param previewStartTime
     */
    public void setPreviewStartTime(String previewStartTime) {
        this.previewStartTime = previewStartTime;
    }

    /**
     * get preview end time
     * @return
     */
    public String getPreviewEndTime() {
        return previewEndTime;
    }

    /**
     * set preview end time
     * @param previewEndTime
     */
    public void setPreviewEndTime(String previewEndTime) {
        this.previewEndTime = previewEndTime;
    }

    /**
     * get picture
     * @return
     */
    public Picture getPicture() {
        return picture;
    }

    /**
     * set picture
     * @param picture
     */
    public void setPicture(Picture picture) {
        this.picture = picture;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * The write order is not the declaration order. It is three strings (id, supportTerminal,
     * videoCodec), then twelve ints from elapsetime through preview, then two preview time
     * strings, then picture. The Parcel constructor must read in exactly this sequence, because a
     * parcel carries no field names.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.supportTerminal);
        dest.writeString(this.videoCodec);
        dest.writeInt(this.elapsetime);
        dest.writeInt(this.bitrate);
        dest.writeInt(this.isdownload);
        dest.writeInt(this.definition);
        dest.writeInt(this.hdcpEnable);
        dest.writeInt(this.macrovision);
        dest.writeInt(this.dimension);
        dest.writeInt(this.formatOf3D);
        dest.writeInt(this.encrypt);
        dest.writeInt(this.fileFormat);
        dest.writeInt(this.cgmsa);
        dest.writeInt(this.analogOutputEnable);
        dest.writeInt(this.preview);
        dest.writeString(this.previewStartTime);
        dest.writeString(this.previewEndTime);

        // Written last with its class name, so a null picture is read back as null. Picture must
        // itself be Parcelable.
        dest.writeParcelable(picture, flags);

    }

    public VodMediaFile() {
    }

    /**
     * Mirrors writeToParcel step for step. Inserting a field in only one of the two methods
     * misaligns every following value. For example, an extra int before bitrate would make bitrate
     * receive the download flag.
     */
    public VodMediaFile(Parcel parcel) {
        id = parcel.readString();
        supportTerminal = parcel.readString();
        videoCodec = parcel.readString();
        elapsetime = parcel.readInt();
        bitrate = parcel.readInt();
        isdownload = parcel.readInt();
        definition = parcel.readInt();
        hdcpEnable = parcel.readInt();
        macrovision = parcel.readInt();
        dimension = parcel.readInt();
        formatOf3D = parcel.readInt();
        encrypt = parcel.readInt();
        fileFormat = parcel.readInt();
        cgmsa = parcel.readInt();
        analogOutputEnable = parcel.readInt();
        preview = parcel.readInt();
        previewStartTime = parcel.readString();
        previewEndTime = parcel.readString();
        // Uses the class loader of Picture so the nested object can be resolved when unparceled in
        // another process.
        picture = parcel.readParcelable(Picture.class.getClassLoader());
    }

    /**
     * Required by Parcelable. createFromParcel delegates to the Parcel constructor, so it depends
     * on the field order.
     */
    public static final Parcelable.Creator<VodMediaFile> CREATOR = new Parcelable.Creator<VodMediaFile>() {

        @Override
        public VodMediaFile[] newArray(int size) {
            return new VodMediaFile[size];
        }

        @Override
        public VodMediaFile createFromParcel(Parcel in) {
            return new VodMediaFile(in);
        }
    };
}
