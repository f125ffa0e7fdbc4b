package com.mivorio.dev337735.app761870;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

final class ItemClickHandler
{
    /**
     * Opens the screen of a navigation item (MivorioActivity gives each one its screen's intent);
     * false for any other item.
     */
    static boolean handleMenuItem( Activity activity, MenuItem item )
    {
        Intent intent = item.getIntent();
        // Items without an intent are left to the caller's own handling, which is why false is
        // returned.
        if ( intent == null )
        {
            return false;
        }
        activity.startActivity( intent );
        return true;
    }
}
