package com.mivorio.dev337735.app761870;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;

import java.util.Arrays;

final class DeviceUtils
{
    static final String NAVIGATION_PAGE = "com.mivorio.dev337735.app761870.NAVIGATION_PAGE";

    /**
     * True when device policy forbids setting the wallpaper.
     */
    static boolean isWallpaperRestricted()
    {
        // Needs MivorioApplication.onCreate to have run, as it uses that instance for the context.
        return !WallpaperManager.getInstance( MivorioApplication.getInstance() ).isSetWallpaperAllowed();
    }

    /**
     * A chooser that shares the app: its name and its store link.
     */
    static Intent createShareIntent( Activity activity )
    {
        Intent intent = new Intent( Intent.ACTION_SEND );
        intent.setType( "text/plain" );
        intent.putExtra( Intent.EXTRA_TEXT, activity.getString( R.string.app_name )
                + " https://play.google.com/store/apps/details?id=" + activity.getPackageName() );
        return Intent.createChooser( intent, activity.getString( R.string.share_using ) );
    }

    /**
     * Opens the listed screen that mivorio://&lt;ActivityName&gt;[/page.html] names, the path
     * going to it as NAVIGATION_PAGE; false when the URI names no listed screen.
     */
    static boolean openMivorioUri( Activity activity, Uri uri )
    {
        String activityName = uri.getHost();
        String[] listed = activity.getResources().getStringArray( R.array.activity_000_classes );
        // Only names in activity_000_classes are opened, so a mivorio URI cannot start any other
        // class of the package.
        if ( activityName == null || !Arrays.asList( listed ).contains( activityName ) )
        {
            return false;
        }
        Intent intent = new Intent();
        intent.setClassName( activity, activity.getPackageName() + "." + activityName );
        String page = uri.getPath();
        // An empty path or a bare "/" names no page, so no extra is sent.
        if ( page != null && page.length() > 1 )
        {
            intent.putExtra( NAVIGATION_PAGE, page );
        }
        activity.startActivity( intent );
        return true;
    }

    /**
     * Views the URL in another app; throws ActivityNotFoundException when none can.
     */
    static void openUrl( Context context, String url )
    {
        context.startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( url ) ) );
    }

    static boolean isTablet( Context context )
    {
        // 600dp is the usual tablet threshold, and the smallest width does not change with
        // rotation.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * The screen's width in pixels when held in portrait.
     */
    static int getReferenceWidth( Context context )
    {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The shorter side, so the result is the same in portrait and landscape.
        return Math.min( metrics.widthPixels, metrics.heightPixels );
    }
}
