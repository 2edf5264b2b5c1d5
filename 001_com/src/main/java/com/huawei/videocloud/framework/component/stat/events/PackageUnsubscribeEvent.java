package com.huawei.videocloud.framework.component.stat.events;

/**
 * Stat event for a package unsubscription; all values are reported as strings.
 */
public class PackageUnsubscribeEvent extends BaseEvent {
    private String userType; // user type
    private String errorCodes; // result code
    /**
     * This is the package the user left.
     */
    private String packageName; // package left

    public String getUserType() {
        return userType;
    }

    public String getErrorCodes() {
        return errorCodes;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getEventName() {
        // This is the event id for unsubscriptions, distinct from package_purchase.
        return "package_unsubscribe";
    }
}
