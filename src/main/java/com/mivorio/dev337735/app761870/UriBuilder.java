package com.mivorio.dev337735.app761870;

import android.net.Uri;

import java.util.Locale;

/**
 * Rebuilds a URI from the parts that the flags keep.
 */
final class UriBuilder
{
    static final int SCHEME = 0x01;
    static final int AUTHORITY = 0x02;
    // for opaque URIs such as tel: the whole scheme-specific part
    static final int PATH = 0x04;
    static final int QUERY = 0x08;
    static final int FRAGMENT = 0x10;
    static final int DECODE = 0x20;

    static final int FLAGS_DEFAULT = SCHEME | PATH;
    static final int FLAGS_MARKET = SCHEME | AUTHORITY | PATH;

    static Uri rebuild( Uri uri, int flags )
    {
        boolean decode = ( flags & DECODE ) != 0;
        StringBuilder sb = new StringBuilder();
        if ( ( flags & SCHEME ) != 0 && uri.getScheme() != null )
        {
            sb.append( uri.getScheme() ).append( ':' );
        }
        if ( uri.isOpaque() )
        {
            append( sb, "", ( flags & PATH ) != 0, decode ? uri.getSchemeSpecificPart() : uri.getEncodedSchemeSpecificPart() );
        }
        else
        {
            append( sb, "//", ( flags & AUTHORITY ) != 0, decode ? uri.getAuthority() : uri.getEncodedAuthority() );
            append( sb, "", ( flags & PATH ) != 0, decode ? uri.getPath() : uri.getEncodedPath() );
            append( sb, "?", ( flags & QUERY ) != 0, decode ? uri.getQuery() : uri.getEncodedQuery() );
        }
        append( sb, "#", ( flags & FRAGMENT ) != 0, decode ? uri.getFragment() : uri.getEncodedFragment() );
        return Uri.parse( sb.toString() );
    }

    private static void append( StringBuilder sb, String prefix, boolean keep, String part )
    {
        // A missing part writes no separator either, so no stray "//" or "?" appears.
        if ( keep && part != null )
        {
            sb.append( prefix ).append( part );
        }
    }

    /**
     * Trimmed, with the scheme in lower case.
     */
    static Uri normalize( Uri uri )
    {
        String text = uri.toString().trim();
        String scheme = Uri.parse( text ).getScheme();
        if ( scheme != null )
        {
            text = scheme.toLowerCase( Locale.ROOT ) + text.substring( scheme.length() );
        }
        return Uri.parse( text );
    }
}
