package com.elrotec.plugable.api.comboif.Configurations.action;

/**
 * 父栏目的取片方式：列出哪个栏目的影片.
 */
public class CmCategoryAction {

    /**
     * May be null, empty or the category's own id when the category is listed by filters only.
     */
    private final String scope;

    public CmCategoryAction(String scope) {
        this.scope = scope;
    }

    /**
     * @return the category whose contents are listed
     */
    public String getScope() {
        return scope;
    }
}
