package com.huawei.playerinterface.parameter;

/**
 * Items of the player licence (dmp_player.lic) that the player reads through DmpBase.
 */
public enum LicenseType {
    /** Whether a rooted device stops playing. */
    ROOT_CHECK("root_check");

    /**
     * The item's name in the licence, which DmpBase is asked for.
     */
    private final String value;

    LicenseType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
