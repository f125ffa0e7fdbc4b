/*
 * Stand-in for the Google Analytics v3 usage recorder (served by no registry). The library sends
 * which of its calls an app made along with its hits; this stand-in sends nothing, so it keeps no
 * record.
 */
package com.google.analytics.tracking.android;

public class t {
    public enum a { EASY_TRACKER_ACTIVITY_START, EASY_TRACKER_ACTIVITY_STOP }

    private static final t instance = new t();

    public static t a() {
        return instance;
    }

    public void a(a usage) {
    }

    public void a(boolean disableRecording) {
    }
}
