/*
 * The constructor takes the asset manager, resources and shared cache from the view while still on
 * the main thread, so the background step needs only the path. doInBackground reads the asset
 * twice, first for its size and then for its pixels. onPostExecute, back on the main thread,
 * caches the result and sets it only if the view's tag still equals this path, since a reused view
 * may by then show another photo.
 */
package com.mivorio.dev337735.app761870;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes a photo asset off the main thread, sampled down to fit TextureLimits, caches it and sets
 * it on the view that still shows this photo (the view's tag is the asset path).
 */
final class BitmapLoadTask extends AsyncTask<Void, Void, BitmapDrawable>
{
    /**
     * Weak so a pending task does not keep a closed screen's view alive; once it is collected,
     * onPostExecute only caches the photo.
     */
    private final WeakReference<ImageView> viewRef;
    private final String assetPath;
    private final AssetManager assets;
    private final Resources resources;
    private final AdManager bitmapCache;

    BitmapLoadTask( ImageView view, String assetPath )
    {
        this.viewRef = new WeakReference<ImageView>( view );
        this.assetPath = assetPath;
        this.assets = view.getContext().getAssets();
        this.resources = view.getResources();
        this.bitmapCache = AdManager.getInstance( view.getContext() );
    }

    @Override
    protected BitmapDrawable doInBackground( Void... params )
    {
        try
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode( options );

            // halve until both sides fit the largest texture the device can draw
            options.inSampleSize = 1;
            // Example with the 2048 limits: a 5000x3000 photo is still too wide at 5000/1 and
            // 5000/2, while 5000/4 = 1250 and 3000/4 = 750 fit, so it decodes at a quarter size.
            while ( options.outWidth / options.inSampleSize > TextureLimits.maxWidth
                    || options.outHeight / options.inSampleSize > TextureLimits.maxHeight )
            {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode( options );
            return bitmap == null ? null : new BitmapDrawable( resources, bitmap );
        }
        catch ( IOException e )
        {
            return null;
        }
    }

    private Bitmap decode( BitmapFactory.Options options ) throws IOException
    {
        // A fresh stream on each call, as the bounds pass has already read the first one.
        InputStream in = assets.open( assetPath );
        try
        {
            return BitmapFactory.decodeStream( in, null, options );
        }
        finally
        {
            in.close();
        }
    }

    @Override
    protected void onPostExecute( BitmapDrawable drawable )
    {
        if ( drawable == null )
        {
            return;
        }
        bitmapCache.putBitmap( assetPath, drawable );

        ImageView view = viewRef.get();
        if ( view != null && assetPath.equals( view.getTag() ) )
        {
            view.setImageDrawable( drawable );
            view.setTag( null );
        }
    }
}
