/*
 * Lists the readable parameters, each pairing an integer key with the Class its value is expected
 * to have. Both are fixed at construction and exposed through getKey and getValueClass. Apart from
 * the entries keyed -1, no two entries share a key. Because of the many -1 entries, the key alone
 * cannot tell every parameter apart.
 */
package com.huawei.sqm;

/**
 * Use for SQM parameter get.
 */
public enum SQMGetParam {

    /**
     * Declaration order does not follow the keys: this entry has ordinal 0 but key 103. Code that
     * needs the key must call getKey, not ordinal().
     */
    SQM_STATISTICS_CYCLE(103, int.class),
    SQM_REPORT_LOG_SWITCH(100, int.class),
    SQM_CRASH_LOG_SWITCH(102, int.class),
    SQM_ERROR_LOG_SWITCH(101, int.class),
    SQM_REPORT_PARAM(105, char.class),
    SQM_ERROR_EVENT_PARA(109, char.class),
    SQM_ERROR_EVENT_TYPE(107, char.class),
    SQM_FROZEN_PIC_TRIGER(112, int.class),
    SQM_ARTEFACT_TRIGER(111, int.class),
    SQM_LIPSYNC_TRIGER(110, int.class),
    SQM_THRESHOLD_PROGRAMDURATION(118, int.class),
    
    DOWNLOADED_SLICE_NUMBER(0, char.class),
    EXPECTED_DOWNLOAD_SLICE_NUMBER(1, char.class),
    DOWNLOAD_INTERRUPT_SLICE_NUMBER (2, char.class),
    DON_NOT_DOWNLOAD_SLICE_NUMBER (3, char.class),
    SQM_OFFLINE_CHUNCK_RECEIVED_HISTOGRAM(4, char.class),
    SQM_OFFLINE_CHUNCK_EXPECTED_HISTOGRAM (5, char.class),
    SQM_OFFLINE_CHUNCK_ABORTED_HISTOGRAM(6, char.class),
    SQM_OFFLINE_CHUNCK_NONE_AVAILABLE_HISTOGRAM (7, char.class),
    
    LAST_SLICE_IP_ADDRESS (23, char.class),
    
    SQM_SUBSCIBER_SWITCH(113, int.class),
    
    SQM_DEVICE_SWITCH(114, int.class),
    SQM_MOS_TRIGER(117, int.class),
    SQM_SIGNALSTRENGTH_HISTOGRAM(13, char.class),
    SQM_CPUUSAGR_HISTOGRAGE(11, char.class),
    SQM_RAMUSAGE_HISTOGRAM(12, char.class),
    SQM_REALTIME_SWITCH(115, int.class),
    SQM_ALARM_SWITCH(116, int.class),
    
    KEY_INDEX_REQUEST(27, int.class),
    KEY_INDEX_REQUEST_SUCCESSED(28, int.class),
    KEY_INDEX_AVG_DELAY(29, int.class),
    KEY_INDEX_DELAY(18, char.class),

    KEY_CHUNK_REQUEST(40, int.class),
    KEY_CHUNK_REQUEST_SUCCESSED(41, int.class),
    KEY_CHUNK_AVG_DELAY(30, int.class),
    KEY_CHUNK_DELAY(19, char.class),
    
    KEY_AVERAGE_DOWNLOAD_SPEED_VALUE(25, int.class),
    SECONDS_WITHOUT_ERROR(24, int.class),
    
    RECDATION_DELAY_HISTOGRAM(42, char.class),
    
    KEY_SEARCH_DELAY_HISTOGRAM(35, char.class),
    
    KEY_HOMEPAGE_DELAY_HISTOGRAM(36, char.class),
    
    KEY_TVGUIDE_DElAY_HISTOGRAM(37, char.class),
    
    KEY_VODLIST_DELAY_HISTOGRAM(38, char.class),
    
    KEY_VODDETAIL_DELAY_HISTOGRAM(39, char.class),
    
    UP_BAND_WIDTH_HISTOGRAM(16, char.class),
    
    DOWN_BAND_WIDTH_HISTOGRAM(17, char.class),
    MEDIA_CHANGED_DELAY_HISTOGRAM(9, char.class),
    
    REALTIME_HAS_INFO(45, char.class),
    
    RECEIVER_IP(47, char.class),
    RECEIVER_PORT(48, int.class),
    
    ERROR_CHUNCK_PORT(44, int.class),
    
    SQM_ERROR_INTERVAL(119, int.class),
    SQM_ERROR_CACHE_NUM(120, int.class),
    
    SQM_REG_RESPONSE_PARA(122, char.class),
    
    /**
     * From here to the end every entry has key -1. This entry is the only one whose value class is
     * Object.
     */
    EOP_GET_SQM_INFO(-1, Object.class),
    AGM_PLAYLIST_CONTENT(-1, char.class),
    AGM_FRIST_TS_URI(-1, char.class),
    AGM_REQUEST_TS_ALL_NUMBER(-1, char.class),
    AGM_RECEIVED_TS_NUMBER(-1, char.class),
    AGM_HTTP_REQUEST_FAILED_NUMBER(-1, char.class),
    AGM_RECEIVED_BYTE_NUMBER(-1, char.class),
    
    SQM_GET_RESULT_CYCLE(-1, int.class),
    SQM_GET_RESULT(-1, int.class),
    SQM_STALLINGDURATION_TIME(-1, int.class),
    SQM_STALLINGDURATION_TIME_ONCE(-1, int.class),
    SQM_STALLINGCOUNT_NUMBER(-1, int.class),
    SQM_STALLINGCOUNT_NUMBER_ONCE(-1, int.class),
    
    SQM_DOWNLOAD_SPEED_HISTOGRAM(-1, char.class),
    SQM_DOWNLOAD_SPEED_HISTOGRAM_ONCE(-1, char.class),
    SQM_REDIRECTIMES(-1, int.class),
    SQM_REDIRECTIOMES_ONCE(-1, int.class),
    SQM_DOWNLOAD_SPEED_AVG(-1, int.class),
    SQM_DOWNLOAD_SPEED_AVG_ONCE(-1, int.class),
    SQM_MOS_HISTOGRAM(-1, char.class),
    SQM_MOS_HISTOGRAM_ONCE(-1, char.class),
    SQM_PLAYDURATION(-1, int.class),
    SQM_PLAYDURATION_ONCE(-1, int.class),
    SQM_CDN_SWITCH_PLAYDURATION(-1, int.class),
    
    SQM_NODATA_HISTOGRAM(-1, char.class),
    SQM_NODATA_HISTOGRAM_ONCE(-1, char.class),
    
    BITRATE_INCREASE_NUMBER(-1, int.class),
    BITRATE_INCREASE_NUMBER_ONCE(-1, int.class),
    BITRATE_REDUCE_NUMBER(-1, int.class),
    BITRATE_REDUCE_NUMBER_ONCE(-1, int.class),
    PROFILE_STREAN_NUMBER(-1, char.class),
    PROFILE_STREAN_NUMBER_ONCE(-1, char.class),
    
    /**
     * The double, long and String value classes appear only in this closing group. All earlier
     * entries use int, char or Object.
     */
    SQM_MOS_AVERAGE(-1, double.class),
    SQM_MOS_AVERAGE_ONCE(-1, double.class),
    SQM_GET_STARTUP_EVENT(-1, char.class),
    SQM_GET_STARTUP_TIME(-1, long.class),
    SQM_GET_STALLING_TRACK(-1, String.class),
    SQM_GET_DOWNLOAD_BUFFER(-1, long.class);
    
    /**
     * Both fields are assigned only in the constructor, and the enum has no setters.
     */
    private int key;
    private Class<?> valueClass;

    public final int getKey() {
        return key;
    }

    /**
     * Most results are primitive Class objects such as int.class, and these are not equal to
     * wrapper classes like Integer.class. A check against a boxed value's getClass() therefore
     * does not match.
     */
    public final Class<?> getValueClass() {
        return valueClass;
    }

    SQMGetParam(int key, Class<?> valueClass) {
        this.key = key;
        this.valueClass = valueClass;
    }
}
