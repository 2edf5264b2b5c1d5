package com.elrotec.plugable.api.comboif.Configurations.header;

/**
 * 页签的头部：页签的banner栏目.
 */
public class CmCategoryHeader {

    private final String bannerId;

    public CmCategoryHeader(String bannerId) {
        // Stored as "" instead of null, so callers only need an isEmpty check.
        this.bannerId = bannerId == null ? "" : bannerId;
    }

    /**
     * @return the banner category, empty when none
     */
    public String getBannerId() {
        return bannerId;
    }
}
