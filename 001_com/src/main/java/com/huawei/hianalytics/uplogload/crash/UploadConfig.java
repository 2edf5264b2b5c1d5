package com.huawei.hianalytics.uplogload.crash;

/**
 * Where and how much the log server upload sends; set by LogUploadManager.init.
 */
public final class UploadConfig {
    /**
     * Shared instance with public fields, written at init and read by each upload run.
     */
    private static final UploadConfig INSTANCE = new UploadConfig();

    /**
     * Address the archives are sent to when set; empty sends them to the server address.
     */
    public String uploadUrl = "";

    /**
     * Address of the log server; empty means no upload.
     */
    public String serverAddress = "";

    /**
     * Most archives sent in one upload run.
     */
    public int maxUploadCount = 3;

    public static UploadConfig getInstance() {
        return INSTANCE;
    }
}
