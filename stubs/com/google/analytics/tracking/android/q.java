/*
 * Stand-in for the Google Analytics v3 dispatcher (served by no registry). Every hit is logged as
 * soon as it is sent, so there is never a queue to dispatch.
 */
package com.google.analytics.tracking.android;

public class q {
    private static final q instance = new q();

    private int dispatchPeriodSeconds = 1800;

    public static q a() {
        return instance;
    }

    public void a(int seconds) {
        dispatchPeriodSeconds = seconds;
    }

    /** Dispatches queued hits: none are ever queued here. */
    public void c() {
    }
}
