/*
 * Lazily created singleton holding the u instance and the ak tracker, which AnalyticsLogger reads
 * directly. init builds both only when initEnabled is true. On a call made while no context is
 * stored yet, init also copies the opt-out state into the enable_analytics preference and installs
 * an n exception handler that wraps the previous default handler. sendEvent drops events until a
 * tracker exists and initEnabled is set.
 */
package com.mivorio.dev337735.app761870;

import android.content.Context;

import com.google.analytics.tracking.android.ak;
import com.google.analytics.tracking.android.n;
import com.google.analytics.tracking.android.q;
import com.google.analytics.tracking.android.u;
import com.google.analytics.tracking.android.z;

public final class GoogleAnalyticsWrapper {
    private static boolean initEnabled = false;
    private static boolean dispatchEnabled = true;

    /**
     * The holder defers construction until getInstance first runs, and class initialisation
     * ensures the instance is created once across threads.
     */
    private static final class InstanceHolder {
        public static final GoogleAnalyticsWrapper INSTANCE = new GoogleAnalyticsWrapper();
    }

    public static GoogleAnalyticsWrapper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static boolean isInitEnabled() {
        return initEnabled;
    }

    public static boolean isDispatchEnabled() {
        return dispatchEnabled;
    }

    u googleAnalytics;



    ak tracker;

    private Context context;

    private GoogleAnalyticsWrapper()
    {
    }

    public void init(Context context) {
        // Read before this.context is assigned, so it is true only while no context is stored;
        // once one is stored, the sync and handler install below do not repeat.
        boolean autoInit = this.context == null;

        if (context != null && initEnabled) {
            // The application context is stored instead of the caller's, so a passed Activity is
            // not retained; u.a still receives the original context.
            this.context = context.getApplicationContext();

            googleAnalytics = u.a(context);
            tracker = googleAnalytics.a("", "");
            tracker.a( "&aip", "1" );
            tracker.a( "&av", "5.0.12" );
        }
        if (autoInit && tracker != null) {

            // c() on the u.a result is stored inverted as the enable_analytics preference.
            boolean appOptOut = u.a(this.context).c();

            // Sync Tracking Preference
            AnalyticsLogger.setAnalyticsEnabledPref(this.context, !appOptOut);

            // Log uncaught exceptions to analytics
            q.a().a(300);
            // The previous default handler is passed in rather than dropped, and q.a().a(300) runs
            // before the handler is built.
            Thread.UncaughtExceptionHandler myHandler = new n(
                    tracker,
                    q.a(),
                    Thread.getDefaultUncaughtExceptionHandler(),
                    this.context);
            Thread.setDefaultUncaughtExceptionHandler(myHandler);
        }
    }

    public void sendEvent(String category, String action, String label, Long value) {
        if (tracker != null && initEnabled) {
            // A null label becomes the package name; value may stay null.
            if (label == null) label = "com.mivorio.dev337735.app761870";

            tracker.a(z.a(category, action, label, value).a());
        }
    }
}
