package com.mivorio.dev337735.app761870;

import android.net.Uri;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

final class UriChecks
{
    private static final int MAX_TEXT = 60;
    private static final List<String> LOCAL_SCHEMES = Arrays.asList( "file", "data", "javascript", "about" );

    static boolean isMivorioUri( Uri uri )
    {
        // Case-sensitive: only a lower-case scheme matches, so normalize first.
        return "mivorio".equals( uri.getScheme() );
    }

    /**
     * The URI as a reader would write it, for a toast.
     */
    static String describe( Uri uri )
    {
        return Uri.decode( uri.toString() );
    }

    /**
     * Cuts long text to MAX_TEXT characters, ending with an ellipsis.
     */
    static String shorten( String text )
    {
        // Example: 70 characters become the first 59 plus the ellipsis, 60 in all.
        return text.length() <= MAX_TEXT ? text : text.substring( 0, MAX_TEXT - 1 ) + "\u2026";
    }

    /**
     * True for content the WebView loads itself.
     */
    static boolean shouldLoadInternally( Uri uri )
    {
        // Compared in lower case, so "FILE" and "file" match alike.
        return uri.getScheme() != null && LOCAL_SCHEMES.contains( uri.getScheme().toLowerCase( Locale.ROOT ) );
    }
}
