/*
 * Stand-in for the Google Analytics v3 automatic tracker (served by no registry). The app's
 * AnalyticsLogger reads and writes its fields directly:
 * b live activity count, c session timeout (ms, 0 = every start is a new session), d time of the
 * last stop, e screen names resolved per activity class, f configured screen names, g clock,
 * h/i the timer that waits for another activity to start, j app in the foreground,
 * k a new session starts with the next hit, a_5 automatic activity tracking (on).
 */
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class l extends ak {
    public interface Clock {
        long a();
    }

    /** Screen names configured per activity class name; none are configured in this app. */
    public static final class Names extends HashMap<String, String> {
        public String a(String className) {
            return get(className);
        }
    }

    private static l instance;

    public int b;
    public long c;
    public long d;
    public final Map<String, String> e = new HashMap<String, String>();
    public final Names f = new Names();
    public final Clock g = new Clock() {
        @Override
        public long a() {
            return System.currentTimeMillis();
        }
    };
    public Timer h;
    public TimerTask i;
    public boolean j;
    public boolean k;
    public boolean a_5 = true;

    private l(Context context) {
        super(u.a(context));
    }

    public static synchronized l a(Context context) {
        if (instance == null) {
            instance = new l(context);
        }
        return instance;
    }

    /** Cancels the pending wait for another activity. */
    public synchronized void a() {
        if (h != null) {
            h.cancel();
            h = null;
        }
    }

    @Override
    public void a(Map<String, String> hit) {
        if (k) {
            hit.put("&sc", "start");
            k = false;
        }
        super.a(hit);
    }

    /** Fires when no activity started within the wait: the app has left the foreground. */
    public final class a extends TimerTask {
        public a(byte unused) {
        }

        @Override
        public void run() {
            j = false;
        }
    }
}
