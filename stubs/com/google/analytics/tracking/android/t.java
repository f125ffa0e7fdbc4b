/*
 * Stand-in for the Google Analytics v3 usage recorder (served by no registry): it notes which
 * calls the app made.
 */
package com.google.analytics.tracking.android;

import java.util.EnumSet;

public class t {
    public enum a { EASY_TRACKER_ACTIVITY_START, EASY_TRACKER_ACTIVITY_STOP }

    private static final t instance = new t();

    private final EnumSet<a> used = EnumSet.noneOf(a.class);
    private boolean disabled;

    public static t a() {
        return instance;
    }

    public synchronized void a(a usage) {
        if (!disabled) {
            used.add(usage);
        }
    }

    /** While true, calls are not recorded. */
    public synchronized void a(boolean disableRecording) {
        disabled = disableRecording;
    }
}
