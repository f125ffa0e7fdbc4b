/*
 * Static helpers that log Flurry events tagged with the app's package name. Each one is skipped
 * unless com.flurry.android.a.a() returns true, which is the same value isFlurryReady returns.
 */
package com.mivorio.dev337735.app761870;

import java.util.HashMap;
import java.util.Map;

public final class FlurryHelper {
    public static void logBannerAd()
    {
        if ( com.flurry.android.a.a()) {
            Map<String, String> map = new HashMap<String, String>();

            map.put( "package_name", "com.mivorio.dev337735.app761870" );

            com.flurry.android.a.a( "banner_ad", map);
        }
    }

    public static void logPageView(String toastMsg)
    {
        if ( com.flurry.android.a.a() ) {
            Map<String, String> map = new HashMap<String, String>();

            map.put( "package_name", "com.mivorio.dev337735.app761870" );

            // activity_type is added only for a non-null, non-empty message; otherwise page_view
            // carries only package_name.
            if ( (toastMsg != null) && (toastMsg.equals( "" ) == false ) ) {
                map.put( "activity_type", toastMsg );
            }

            com.flurry.android.a.a( "page_view", map );
        }
    }
    public static void endSession()
    {
        if ( com.flurry.android.a.a() ) {
            com.flurry.android.a.b();
        }
    }

    public static boolean isFlurryReady()
    {
        return com.flurry.android.a.a();
    }
}
