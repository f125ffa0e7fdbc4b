/*
 * Stand-in for the Flurry analytics agent (served by no registry). This app never starts a Flurry
 * session, so a() stays false; events given while no session is active are dropped, as the app's
 * FlurryHelper expects.
 */
package com.flurry.android;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class a {
    private static boolean sessionActive;
    private static final Map<String, String> sessionParams = new HashMap<String, String>();

    /** Whether a session is active. */
    public static boolean a() {
        return sessionActive;
    }

    /** Sets a parameter sent with the session. */
    public static void a(String key, String value) {
        sessionParams.put(key, value);
    }

    /** Logs an event of the active session. */
    public static void a(String event, Map<String, String> params) {
        if (sessionActive) {
            Log.i("Flurry", event + " " + params + " " + sessionParams);
        }
    }

    /** Ends the session. */
    public static void b() {
        sessionActive = false;
    }
}
