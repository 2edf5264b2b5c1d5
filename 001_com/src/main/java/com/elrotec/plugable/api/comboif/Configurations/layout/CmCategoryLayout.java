/*
 * Immutable layout number and refresh flag of a category. CmCategoryEngine fills it from the login
 * configuration and falls back to 0 and false.
 */
package com.elrotec.plugable.api.comboif.Configurations.layout;

/**
 * 栏目的布局（CategoryTemplate的编号）及是否可换一批.
 */
public class CmCategoryLayout {

    private final int layout;

    private final boolean refresh;

    public CmCategoryLayout(int layout, boolean refresh) {
        this.layout = layout;
        this.refresh = refresh;
    }

    public int getLayout() {
        return layout;
    }

    public boolean getRefresh() {
        return refresh;
    }
}
