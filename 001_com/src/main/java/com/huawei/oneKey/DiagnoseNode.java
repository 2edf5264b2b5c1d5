package com.huawei.oneKey;

/**
 * One entry of the one-key diagnose table (assets/diagnose.txt): what a trace id means, in
 * Chinese and English, with its fix and log level. Descriptions may hold %1$s... for the record's
 * arguments.
 */
public class DiagnoseNode {
    /**
     * This identifies the record the entry explains, and errorCode goes with it.
     */
    public String traceId;
    public int errorCode;
    public String description;
    public String descriptionEnglish;
    public String solution;
    public String solutionEnglish;
    /** "DmpLog.LOG_INFO", "DmpLog.LOG_WARN" or "DmpLog.LOG_ERROR". */
    public String status;
}
