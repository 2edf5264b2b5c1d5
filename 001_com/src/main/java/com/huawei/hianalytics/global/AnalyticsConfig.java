package com.huawei.hianalytics.global;

/**
 * The log server settings: what is written to the local log, how it is uploaded and whether
 * crashes are captured.
 */
public final class AnalyticsConfig {
    /**
     * One shared instance; its public fields are written without locking.
     */
    private static final AnalyticsConfig INSTANCE = new AnalyticsConfig();

    /**
     * Lowest level of the entries written to the local log, as android.util.Log counts: 3 (debug)
     * to 6 (error).
     */
    public int logLevel = 4;

    /**
     * Upload count limit, kept by LogUploadManager as its maxUploadCount and, capped at 10, as the
     * most log archives sent in one upload run.
     */
    public int uploadCount = 5;

    /**
     * Policy interval, from the SDK info's build number.
     */
    public int policyInterval = 3;

    /**
     * Mobile country code of the log server's region; empty keeps the log server off.
     */
    public String mcc = "";

    /**
     * 1 turns crash capture on, 0 leaves it off.
     */
    public int uploadPolicy;

    /**
     * Address of the log server; empty keeps the log server off.
     */
    public String logUrl = "";

    /**
     * Class names of the exceptions whose details a crash record leaves out.
     */
    private String[] tags = new String[0];

    public static AnalyticsConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Sets every value back to its default before the start-up settings are applied.
     */
    public void load() {
        // These defaults must match the field initialisers above, so a reload equals a fresh
        // start.
        logLevel = 4;
        uploadCount = 5;
        policyInterval = 3;
        mcc = "";
        uploadPolicy = 0;
        logUrl = "";
        tags = new String[0];
    }

    /**
     * Keeps a copy, so later changes by the caller do not reach the settings.
     */
    public void setTags(String[] tags) {
        // Null is kept as an empty array, so getTags never returns null.
        this.tags = tags == null ? new String[0] : tags.clone();
    }

    public String[] getTags() {
        // A copy, so callers cannot change the stored names.
        return tags.clone();
    }
}
