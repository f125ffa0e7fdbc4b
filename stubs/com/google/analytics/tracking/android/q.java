/*
 * Stand-in for the Google Analytics v3 dispatcher (served by no registry). Every hit is logged as
 * soon as it is sent, so there is never a queue to dispatch and no dispatch period to keep.
 */
package com.google.analytics.tracking.android;

public class q {
    private static final q instance = new q();

    public static q a() {
        return instance;
    }

    /** Sets the dispatch period: nothing is ever queued here, so it changes nothing. */
    public void a(int seconds) {
    }

    /** Dispatches queued hits: none are ever queued here. */
    public void c() {
    }
}
