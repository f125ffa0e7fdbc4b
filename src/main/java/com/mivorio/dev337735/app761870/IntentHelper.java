package com.mivorio.dev337735.app761870;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

final class IntentHelper
{
    private static boolean resolves( Intent intent )
    {
        PackageManager packageManager = MivorioApplication.getInstance().getPackageManager();
        // Flags 0 count any matching activity, not only default ones; an empty list means there is
        // no app to start.
        return !packageManager.queryIntentActivities( intent, 0 ).isEmpty();
    }

    /**
     * True when an app takes "Set as" (ACTION_ATTACH_DATA) for an image.
     */
    static boolean hasSetAsActivity()
    {
        return resolves( new Intent( Intent.ACTION_ATTACH_DATA ).setType( "image/*" ) );
    }

    /**
     * True when a system wallpaper picker takes ACTION_SET_WALLPAPER.
     */
    static boolean hasAlternateWallpaperPicker()
    {
        return resolves( new Intent( Intent.ACTION_SET_WALLPAPER ) );
    }

    static void startAlternateWallpaperPicker( Activity activity )
    {
        // Throws ActivityNotFoundException when no picker exists; check
        // hasAlternateWallpaperPicker first.
        activity.startActivity( new Intent( Intent.ACTION_SET_WALLPAPER ) );
    }
}
