/*
 * Routes the app's analytics calls to up to three backends, each gated by a static flag: the
 * object returned by l.a, GoogleAnalyticsWrapper and TrackerHolder. initialize must run first,
 * because it stores the context that sendCategorizedEvent and trackScreen need and sets up the
 * wrapper. The activity start and stop hooks adjust tracker.b on the l.a object. Ad callbacks and
 * preference changes go through logEvent. The user's choice is kept in the enable_analytics shared
 * preference, which syncOptOut and handlePreferenceChange pass into u.a(context).
 */
package com.mivorio.dev337735.app761870;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;

import com.google.analytics.tracking.android.ak;
import com.google.analytics.tracking.android.l;
import com.google.analytics.tracking.android.q;
import com.google.analytics.tracking.android.t;
import com.google.analytics.tracking.android.u;
import com.google.analytics.tracking.android.z;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public final class AnalyticsLogger
{
	/**
	 * Gates the l.a path in sendCategorizedEvent, trackScreen and the activity start and stop
	 * hooks; isTrackingEnabled ORs it with the two flags below.
	 */
	private static boolean analyticsEnabled = true;
	/**
	 * Gates every call into GoogleAnalyticsWrapper made here, including the inner branch of
	 * handlePreferenceChange.
	 */
	private static boolean googleAnalyticsEnabled = false;
	private static boolean secondaryTrackingEnabled = false;

	/**
	 * Null until initialize runs; while it is null, sendCategorizedEvent and trackScreen return
	 * without sending anything.
	 */
	private static Context appContext;

    static void sendCategorizedEvent(String category, String action, String content) {
        if (analyticsEnabled && appContext != null) {
            l tracker = l.a(appContext);
            z eventBuilder =
                    z.a(
                            category,
                            action,
                            content,
                            null);

            tracker.a(eventBuilder.a());
        }
    }

    static void trackScreen( String screenName )
    {
        if ( analyticsEnabled && appContext != null )
        {
            ak tracker = l.a( appContext );

            tracker.a( "&cd", screenName );

            tracker.a( z.b().a() );
        }
    }

    static void trackEvent( String cat, String action )
    {
        // Sends only when the Google flag is on and the wrapper reports dispatch disabled; the
        // wrapper then drops the event again unless its own init flag is on and a tracker exists.
        if ( googleAnalyticsEnabled )
        {
            GoogleAnalyticsWrapper tracker = GoogleAnalyticsWrapper.getInstance();
            if ( !GoogleAnalyticsWrapper.isDispatchEnabled() ) {
                tracker.sendEvent(cat, action, null, null);
            }
        }
    }

	static void initialize(Context context)
	{
		// Stored before either optional backend is touched, and kept even when both optional flags
		// are off, because the l.a path reads it.
		appContext = context;
		
		if ( googleAnalyticsEnabled )
		{
		    GoogleAnalyticsWrapper tracker = GoogleAnalyticsWrapper.getInstance();
		    // The wrapper's tracker stays null until init builds it, so until then its sendEvent
		    // and the screen hit in trackActivityStart are skipped.
		    tracker.init(context);
		}

		if ( secondaryTrackingEnabled )
		{
			TrackerHolder tracker = TrackerHolder.InstanceHolder.INSTANCE;
		}
	}
	
	static void flushTrackers()
	{
		if ( secondaryTrackingEnabled )
		{
			TrackerHolder tracker = TrackerHolder.InstanceHolder.INSTANCE;
		}
	}
	
	static void trackActivityStart(Activity activity, String screenName)
	{
		if (analyticsEnabled) {
            l tracker = l.a(activity);
            t.a().a(t.a.EASY_TRACKER_ACTIVITY_START);
            tracker.a();
            // count the started activity and flag a new session when the idle timeout is zero or has passed
            if (!tracker.j && tracker.b == 0 && (tracker.c == 0L || (tracker.c > 0L && tracker.g.a() > tracker.d + tracker.c))) {
                // Example: with j false, b 0, c 30000, d 1000 and g.a() returning 32000, 32000 >
                // 31000 so k becomes true; with g.a() at 20000, k keeps its value.
                tracker.k = true;
            }
            // j and b change only after the check, so the check sees the state left by the
            // previous stop.
            tracker.j = true;
            tracker.b++;
            if (tracker.a_5) {
                // send an app view named after the activity class
                Map<String, String> map = new HashMap<String, String>();
                map.put("&t", "appview");
                t.a().a(true);
                String canonicalName = activity.getClass().getCanonicalName();
                String activityName;
                // Display names are cached in tracker.e by canonical class name. The first start
                // looks the name up through f.a and falls back to the canonical name itself when
                // that gives null. The result is stored, so later starts of the same activity
                // reuse it.
                if (tracker.e.containsKey(canonicalName)) {
                    activityName = tracker.e.get(canonicalName);
                } else {
                    activityName = tracker.f.a(canonicalName);
                    if (activityName == null) {
                        activityName = canonicalName;
                    }
                    tracker.e.put(canonicalName, activityName);
                }
                // The resolved name is set on the tracker before the map, which holds only the hit
                // type, is sent.
                tracker.a("&cd", activityName);
                tracker.a(map);
                t.a().a(false);
            }
        }

        if ( googleAnalyticsEnabled )
		{
		    GoogleAnalyticsWrapper tracker = GoogleAnalyticsWrapper.getInstance();
            if ( !GoogleAnalyticsWrapper.isDispatchEnabled() )
            {
                // tracker.tracker stays null unless init ran with initEnabled set, so this guards
                // the screen hit.
                if (tracker.tracker != null)
                {
                    if ( GoogleAnalyticsWrapper.isInitEnabled() && !GoogleAnalyticsWrapper.isDispatchEnabled() )
                    {
                        tracker.tracker.a("&cd", screenName);
                        tracker.tracker.a(z.b().a());
                    }
                }
            }
		}
		
		if ( secondaryTrackingEnabled )
		{
			TrackerHolder tracker = TrackerHolder.InstanceHolder.INSTANCE;
		}
	}
	
	static boolean isTrackingEnabled()
	{
		// True when any backend flag is set; with the flags as initialised this is true, because
		// analyticsEnabled starts true.
		return analyticsEnabled || googleAnalyticsEnabled || secondaryTrackingEnabled;
	}
	
	static void trackActivityStop( Activity activity )
	{
		if ( analyticsEnabled )
		{
            l tracker = l.a(activity);
            t.a().a(t.a.EASY_TRACKER_ACTIVITY_STOP);
			tracker.b--;
			// Clamped at zero, so a stop with no matching start (b 0 → -1 → 0) cannot leave a
			// negative count that would block the b == 0 test in trackActivityStart.
			tracker.b = Math.max(0, tracker.b);
			// d is recorded on every stop; trackActivityStart compares g.a() against d + c.
			tracker.d = tracker.g.a();
			// once no activity is left, wait a second for another one to start
			if (tracker.b == 0) {
				tracker.a();
				tracker.i = tracker.new a((byte) 0);
				// Each drop to zero creates a fresh Timer and task after tracker.a() has run.
				tracker.h = new Timer("waitForActivityStart");
				tracker.h.schedule(tracker.i, 1000L);
			}
		}
		
		if ( googleAnalyticsEnabled )
		{
			GoogleAnalyticsWrapper tracker = GoogleAnalyticsWrapper.getInstance();
			if ( !GoogleAnalyticsWrapper.isDispatchEnabled() ) {
				// Sends an event with empty category, action and label and a value of 0, only when
				// the wrapper reports dispatch disabled.
				tracker.sendEvent("", "", "", 0l);
			}
		}
		
		if ( secondaryTrackingEnabled )
		{
			TrackerHolder tracker = TrackerHolder.InstanceHolder.INSTANCE;
		}
	}
	
	static void onAdReceived()
	{
        // The ad callbacks use the two-argument logEvent, so they also reach trackEvent.
        logEvent("AdMob", "Received");
	}
	
	static void onAdFailed()
	{
        logEvent("AdMob", "Failed (Nothing Received)");
	}
	
	static void onAdClicked()
	{
        logEvent("AdMob", "Clicked");
	}
	
	static void syncOptOut(Context context)
	{
		if (isTrackingEnabled()) {
			// The stored preference is an enabled flag, so it is inverted into an opt-out value;
			// when nothing is stored it reads as enabled, and false is passed.
			boolean optOutPref = !isAnalyticsEnabledPref(context);
			u.a(context).a(optOutPref);
		}
	}
	
	static boolean isAnalyticsEnabledPref(Context context)
	{
		// Stays false when the context or preferences are null, while a missing key reads as true,
		// so a null context reports disabled but a fresh install reports enabled.
		boolean enabled = false;
		if (context != null)
		{
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
			if (sharedPref != null) {
				enabled = sharedPref.getBoolean("enable_analytics", true);
			}
		}
		return enabled;
	}

	static void setAnalyticsEnabledPref(Context context, boolean enabled)
	{
		if (context != null)
		{
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
			if (sharedPref != null) {
				SharedPreferences.Editor editor = sharedPref.edit();
				
				editor.putBoolean("enable_analytics", enabled);
				// commit writes synchronously, and its boolean result is ignored.
				editor.commit();
			}
		}
	}

	static void handlePreferenceChange(Context context, boolean newValue)
	{
		// newValue goes into the same u.a(context).a call that syncOptOut feeds with its opt-out
		// value, and a true value pairs with the "Disabled in Prefs" event below.
		u.a( context ).a( newValue );
		
		if (googleAnalyticsEnabled)
		{
			if (newValue) {
				// The disabled event is logged before q.a().c() runs and before the wrapper sees
				// the new value; the enabled event at the end is logged after.
				AnalyticsLogger.logEvent("Analytics", "Disabled in Prefs");
				q.a().c();
			}
	
            GoogleAnalyticsWrapper tracker = GoogleAnalyticsWrapper.getInstance();
	
			if (tracker.googleAnalytics != null)
			{
				tracker.googleAnalytics.a(newValue);
			}

	        if (!newValue) {
	        	AnalyticsLogger.logEvent("Analytics", "Enabled in Prefs");
	        }
		}
		else if ( secondaryTrackingEnabled )
		{	
			if (newValue) {
				AnalyticsLogger.logEvent("Analytics", "Disabled in Prefs");
				q.a().c();
			}
	
			TrackerHolder tracker = TrackerHolder.InstanceHolder.INSTANCE;
			
			if (!newValue) {
	        	AnalyticsLogger.logEvent("Analytics", "Enabled in Prefs");
	        }
		}
	}

    /**
     * Sends a labelled event to the primary tracker, then flushes.
     */
    static void logEvent(String category, String action, String label)
    {
        sendCategorizedEvent( category, action, label );

        AnalyticsLogger.flushTrackers();
    }

    static void logEvent(String category, String action)
    {
        sendCategorizedEvent( category, action, null );
        // Unlike the three-argument form, this also reaches GoogleAnalyticsWrapper through
        // trackEvent, with a null label that the wrapper replaces with the package name.
        trackEvent( category, action );

        AnalyticsLogger.flushTrackers();
    }
}
