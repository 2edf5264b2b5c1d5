/*
 * Holds the four text fields of one analytics event (category, action, label and value) with plain
 * getters and setters. Subclasses fix the category in their constructors, and
 * AnalyticsManager.sendEvent reads each field and skips the empty ones.
 */
package com.huawei.videocloud.framework.component.googleAnalytics;

public class AnalyticsEvent {

    private static final String TAG = "AnalyticsEvent";

    private String mCategory;
    private String mAction;
    private String mLabel;
    /**
     * Kept as text: sendEvent parses it as a long and leaves it off the hit if it is not a whole
     * number, such as "12.5".
     */
    private String mValue;

    public void setCategory(String category){
        this.mCategory = category;
    }

    public String getCategory(){
        return this.mCategory;
    }

    public void setAction(String action){
        this.mAction = action;
    }

    public String getAction(){
        return this.mAction;
    }

    public void setLabel(String label){
        this.mLabel = label;
    }

    public String getLabel(){
        return this.mLabel;
    }

    public void setValue(String value){
        this.mValue = value;
    }

    public String getValue(){
        return this.mValue;
    }

}
