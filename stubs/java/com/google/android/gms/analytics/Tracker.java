/*
 * Stand-in for Google Analytics' Tracker (not served): records the hits it is given in memory
 * (the last MAX_HITS), each with the tracking id and the current screen name; nothing is sent.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private static final int MAX_HITS = 500;

    private final String trackingId;

    private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * No advertising id exists here, so there is nothing to collect either way.
     */
    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    /**
     * Hits are kept, at most 500, and never sent, unlike the library's tracker.
     */
    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(params);
        hit.put("&tid", trackingId);
        if (screenName != null && !hit.containsKey("&cd")) {
            hit.put("&cd", screenName);
        }
        synchronized (hits) {
            if (hits.size() == MAX_HITS) {
                hits.remove(0);
            }
            hits.add(hit);
        }
    }

    /**
     * The hits recorded so far, oldest first.
     */
    public List<Map<String, String>> getHits() {
        synchronized (hits) {
            return new ArrayList<Map<String, String>>(hits);
        }
    }
}
