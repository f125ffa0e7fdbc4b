/*
 * Stand-in for the Google Analytics v3 hit builder (served by no registry).
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class z {
    private final Map<String, String> hit = new HashMap<String, String>();

    private z(String type) {
        hit.put("&t", type);
    }

    /** An event hit; null parts are left out. */
    public static z a(String category, String action, String label, Long value) {
        z builder = new z("event");
        builder.put("&ec", category);
        builder.put("&ea", action);
        builder.put("&el", label);
        builder.put("&ev", value == null ? null : value.toString());
        return builder;
    }

    /** An app view hit; the screen name comes from the tracker's "&cd". */
    public static z b() {
        return new z("appview");
    }

    private void put(String key, String value) {
        if (value != null) {
            hit.put(key, value);
        }
    }

    public Map<String, String> a() {
        return new HashMap<String, String>(hit);
    }
}
