package com.huawei.videocloud.framework.component.stat.events;

/**
 * Stat event for a package purchase; all values are reported as strings.
 */
public class PackagePurchaseEvent extends BaseEvent {
    private String userType; // user type
    private String source; // where the purchase was started
    private String errorCodes; // purchase result code
    private String movieName; // title that led to the purchase
    private String movieType; // type of that title
    /**
     * This is the package bought, while movieName names the title that led to it.
     */
    private String packageName; // package bought

    public String getUserType() {
        return userType;
    }

    public String getSource() {
        return source;
    }

    public String getErrorCodes() {
        return errorCodes;
    }

    public String getMovieName() {
        return movieName;
    }

    public String getMovieType() {
        return movieType;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getEventName() {
        // This is the event id for package purchases; single titles use "tvod".
        return "package_purchase";
    }
}
