package com.mivorio.dev337735.app761870;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the photo pager from the grid.
 */
final class ContentLauncher
{
    /**
     * Starts the intent as given, adding no flags or extras.
     */
    static void start( Activity activity, Intent intent )
    {
        activity.startActivity( intent );
    }
}
