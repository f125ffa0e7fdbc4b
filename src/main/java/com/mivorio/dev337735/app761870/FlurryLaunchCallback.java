/*
 * Flurry callback whose a() first passes the package name to com.flurry.android.a.a as a key and
 * value pair, then logs an app_launch event that carries it.
 */
package com.mivorio.dev337735.app761870;

import java.util.HashMap;
import java.util.Map;

final class FlurryLaunchCallback implements com.flurry.android.b {
    @Override
    public void a()
    {
        com.flurry.android.a.a( "package_name", "com.mivorio.dev337735.app761870" );
        {
            Map<String, String> map = new HashMap<String, String>();

            map.put( "package_name", "com.mivorio.dev337735.app761870" );
            com.flurry.android.a.a( "app_launch", map);
        }
    }
}
