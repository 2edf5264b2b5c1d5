/*
 * Stand-in for Google Analytics' GoogleAnalytics (not served): hands out trackers. Nothing is sent
 * anywhere; each Tracker keeps its hits in memory.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * Trackers here keep hits in memory; the library's trackers send them.
     */
    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
