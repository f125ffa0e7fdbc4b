package com.mivorio.dev337735.app761870;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * Memory cache of decoded photos, keyed by asset path, shared by the grid and the pager.
 */
final class AdManager
{
    private static AdManager instance;

    private final LruCache<String, BitmapDrawable> cache;

    private AdManager()
    {
        // an eighth of the heap, counted in kilobytes
        int maxKb = (int) ( Runtime.getRuntime().maxMemory() / 1024 / 8 );
        cache = new LruCache<String, BitmapDrawable>( maxKb )
        {
            @Override
            protected int sizeOf( String key, BitmapDrawable drawable )
            {
                // Kilobytes to match maxKb, and at least 1 so a tiny bitmap still counts. Example:
                // 512x512 at 4 bytes per pixel is 1 MB, counted as 1024.
                return Math.max( 1, drawable.getBitmap().getByteCount() / 1024 );
            }
        };
    }

    /**
     * Synchronized so two threads cannot each create a cache; the context is not used, so any one
     * will do.
     */
    static synchronized AdManager getInstance( Context context )
    {
        if ( instance == null )
        {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * The cached drawable, or null after starting the task that loads it.
     */
    BitmapDrawable getBitmap( String assetPath, BitmapLoadTask task )
    {
        BitmapDrawable drawable = cache.get( assetPath );
        if ( drawable == null )
        {
            // The task fills the cache in onPostExecute. An AsyncTask runs only once, so every
            // call needs a new task.
            task.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR );
        }
        return drawable;
    }

    void putBitmap( String assetPath, BitmapDrawable drawable )
    {
        cache.put( assetPath, drawable );
    }
}
