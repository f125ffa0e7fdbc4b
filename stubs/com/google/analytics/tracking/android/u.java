/*
 * Stand-in for the Google Analytics v3 entry point (served by no registry): one per process,
 * holding the app-wide opt-out and making trackers.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

public class u {
    private static u instance;

    private boolean appOptOut;

    public static synchronized u a(Context context) {
        if (instance == null) {
            instance = new u();
        }
        return instance;
    }

    /** Sets the app-wide opt-out; while it is on no hit is sent. */
    public void a(boolean optOut) {
        appOptOut = optOut;
    }

    public boolean c() {
        return appOptOut;
    }

    /** A tracker for the given name and tracking id. */
    public ak a(String name, String trackingId) {
        ak tracker = new ak(this);
        tracker.a("&tid", trackingId);
        return tracker;
    }
}
