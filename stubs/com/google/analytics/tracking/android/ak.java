/*
 * Stand-in for the Google Analytics v3 tracker (served by no registry). It keeps the parameters
 * that are set on it and "sends" a hit by writing it to the log; nothing leaves the machine.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class ak {
    static final String TAG = "GAv3";

    private final u analytics;
    private final Map<String, String> params = new HashMap<String, String>();

    ak(u analytics) {
        this.analytics = analytics;
    }

    /** Sets a parameter sent with every later hit. */
    public void a(String key, String value) {
        params.put(key, value);
    }

    /** Sends one hit: the set parameters overlaid with the hit's own; dropped while opted out. */
    public void a(Map<String, String> hit) {
        if (analytics.c()) {
            return;
        }
        Map<String, String> sent = new TreeMap<String, String>(params);
        sent.putAll(hit);
        Log.i(TAG, "hit " + sent);
    }
}
