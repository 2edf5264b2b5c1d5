package com.huawei.videocloud.framework.component.stat.events;

/**
 * Stat event for a filtered browse of a category; all values are reported as strings.
 */
public class FilterContentEvent extends BaseEvent {
    private String userType; // user type
    /**
     * This is all the chosen filter values in one string, not one field per filter.
     */
    private String filterValues; // the chosen filter values
    private String movieType; // the category browsed

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getFilterValues() {
        return filterValues;
    }

    public void setFilterValues(String filterValues) {
        this.filterValues = filterValues;
    }

    public String getMovieType() {
        return movieType;
    }

    public void setMovieType(String movieType) {
        this.movieType = movieType;
    }

    @Override
    public String getEventName() {
        // This is the event id under which the collectors file filtered browses.
        return "filter_content";
    }
}
