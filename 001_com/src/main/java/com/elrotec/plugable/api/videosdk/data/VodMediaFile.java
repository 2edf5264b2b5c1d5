/*
 * One media file of a Vod, either the main video or a clip, with its playback, protection, format
 * and preview attributes. It is a mutable bean whose setters store values unchanged. Unlike Vod,
 * most numeric fields here are primitive ints, so a value missing from the data reads as 0 rather
 * than null. A caller therefore cannot tell an absent value from a real 0.
 */
package com.elrotec.plugable.api.videosdk.data;

import java.io.Serializable;

/**
 * 点播的媒体文件（正片或片花）.
 */
public class VodMediaFile implements Serializable {

    /**
     * The UID is fixed at 1L, so adding fields keeps older serialized objects readable, with new
     * primitives read as 0.
     */
    private static final long serialVersionUID = 1L;

    private String id;

    /**
     * 时长（秒）.
     */
    private int elapsetime;

    /**
     * bitrate, definition, dimension and similar fields are plain ints with a default of 0.
     */
    private int bitrate;

    private int isdownload;

    private int definition;

    /**
     * These field names start with capitals. The getter and setter use the same spelling, so any
     * name-based mapping must use HDCPEnable and CGMSA exactly.
     */
    private int HDCPEnable;

    private int macrovision;

    private int dimension;

    private int formatOf3D;

    /**
     * Kept as one unparsed string.
     */
    private String supportTerminal;

    private int encrypt;

    private int CGMSA;

    private int analogOutputEnable;

    /**
     * preview is an int flag, while previewStartTime and previewEndTime are unparsed strings that
     * default to null.
     */
    private int preview;

    private String previewStartTime;

    private String previewEndTime;

    /**
     * The codec is free text, and the file format is an int whose default is 0.
     */
    private String videoCodec;

    private int fileFormat;

    /**
     * Optional Picture for this file. It is null unless set, and the setter stores the given
     * reference.
     */
    private Picture picture;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getElapsetime() {
        return elapsetime;
    }

    public void setElapsetime(int elapsetime) {
        this.elapsetime = elapsetime;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getIsdownload() {
        return isdownload;
    }

    public void setIsdownload(int isdownload) {
        this.isdownload = isdownload;
    }

    public int getDefinition() {
        return definition;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }

    public int getHDCPEnable() {
        return HDCPEnable;
    }

    public void setHDCPEnable(int HDCPEnable) {
        this.HDCPEnable = HDCPEnable;
    }

    public int getMacrovision() {
        return macrovision;
    }

    public void setMacrovision(int macrovision) {
        this.macrovision = macrovision;
    }

    public int getDimension() {
        return dimension;
    }

    public void setDimension(int dimension) {
        this.dimension = dimension;
    }

    public int getFormatOf3D() {
        return formatOf3D;
    }

    public void setFormatOf3D(int formatOf3D) {
        this.formatOf3D = formatOf3D;
    }

    public String getSupportTerminal() {
        return supportTerminal;
    }

    public void setSupportTerminal(String supportTerminal) {
        this.supportTerminal = supportTerminal;
    }

    public int getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(int encrypt) {
        this.encrypt = encrypt;
    }

    public int getCGMSA() {
        return CGMSA;
    }

    public void setCGMSA(int CGMSA) {
        this.CGMSA = CGMSA;
    }

    public int getAnalogOutputEnable() {
        return analogOutputEnable;
    }

    public void setAnalogOutputEnable(int analogOutputEnable) {
        this.analogOutputEnable = analogOutputEnable;
    }

    public int getPreview() {
        return preview;
    }

    public void setPreview(int preview) {
        this.preview = preview;
    }

    public String getPreviewStartTime() {
        return previewStartTime;
    }

    public void setPreviewStartTime(String previewStartTime) {
        this.previewStartTime = previewStartTime;
    }

    public String getPreviewEndTime() {
        return previewEndTime;
    }

    public void setPreviewEndTime(String previewEndTime) {
        this.previewEndTime = previewEndTime;
    }

    public String getVideoCodec() {
        return videoCodec;
    }

    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }

    public int getFileFormat() {
        return fileFormat;
    }

    public void setFileFormat(int fileFormat) {
        this.fileFormat = fileFormat;
    }

    public Picture getPicture() {
        return picture;
    }

    public void setPicture(Picture picture) {
        this.picture = picture;
    }
}
