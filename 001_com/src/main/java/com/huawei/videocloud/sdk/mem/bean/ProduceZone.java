package com.huawei.videocloud.sdk.mem.bean;

/**
 * 出品地区：id及其显示名称.
 */
public class ProduceZone {

    private final String id;

    private final String code;

    /**
     * @param id 地区id
     * @param code 地区的显示名称
     */
    public ProduceZone(String id, String code) {
        // Both values are stored as given; a null is kept and handed back by the getters.
        this.id = id;
        this.code = code;
    }

    public String getId() {
        return id;
    }

    /**
     * @return 地区的显示名称
     */
    public String getCode() {
        return code;
    }
}
