/*
 * Exposes files bundled in the app's assets through a read-only content provider. The URI path,
 * minus its leading slash, names the asset. openAssetFile and openTypedAssetFile open that asset
 * through the AssetManager captured in onCreate. query answers with a single-row cursor holding
 * the name, the size when known, a fixed JPEG type and a data column. Write operations change
 * nothing: delete and update report zero rows and insert returns null.
 */
package com.mivorio.dev337735.app761870;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    /**
     * Set in onCreate, which Android calls before the other provider methods, and read by every
     * open and query.
     */
    private AssetManager assetManager;

    /**
     * Builds the FileNotFoundException message from a string resource formatted with the requested
     * URI, using the application instance rather than the provider context.
     */
    private static String buildErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        //not supported so return nothing
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        //not supported so return nothing
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        //only images are served
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(final Uri uri, String mode) throws FileNotFoundException {
        AssetFileDescriptor assetFileDescriptor = null;
        // Dropping the first character strips the leading slash, so a URI with path /images/a.jpg
        // opens the asset images/a.jpg.
        String fileName = uri.getPath().substring(1);
        if (fileName != null) {
            try {
                assetFileDescriptor = assetManager.openFd(fileName);
            } catch (IOException e) {
                // openFd's IOException is rethrown as FileNotFoundException because that is the
                // only checked exception this override may declare.
                throw new FileNotFoundException(buildErrorMessage(uri));
            }
        } else {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        return assetFileDescriptor;
    }

    /**
     * Performs the same lookup as openAssetFile, and neither the MIME filter nor the options
     * bundle changes which asset is opened.
     */
    @Override
    public AssetFileDescriptor openTypedAssetFile(final Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        AssetFileDescriptor assetFileDescriptor = null;
        String fileName = uri.getPath().substring(1);
        if (fileName != null) {
            try {
                assetFileDescriptor = assetManager.openFd(fileName);
            } catch (IOException e) {
                throw new FileNotFoundException(buildErrorMessage(uri));
            }
        } else {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        return assetFileDescriptor;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String fileName = uri.getPath().substring(1);
        long fileSize = 0;
        if (fileName != null) {
            try {
                AssetFileDescriptor assetFileDescriptor = assetManager.openFd(fileName);
                if (assetFileDescriptor != null) {
                    fileSize = assetFileDescriptor.getLength();
                    // Only the length is needed here, so the descriptor is closed as soon as it
                    // has been read.
                    assetFileDescriptor.close();
                }
            } catch (IOException e) {
                //size stays unknown, the size column is left out below
            }
        }

        // A size of zero, whether from a failed open or an empty asset, drops the SIZE column
        // rather than reporting 0.
        String[] projectionToUse = fileSize == 0 ?
                new String[]{ MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA }:
                new String[]{ MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
        MatrixCursor matrixCursor = new MatrixCursor(projectionToUse);
        if (fileSize == 0) {
            // Both the display name and the data column carry the last path segment, for example
            // a.jpg for the path /images/a.jpg.
            matrixCursor.addRow(new Object[] {uri.getLastPathSegment(),
                    "image/jpeg", uri.getLastPathSegment() });
        } else {
            matrixCursor.addRow(new Object[] {uri.getLastPathSegment(), Long.valueOf(fileSize),
                    "image/jpeg", uri.getLastPathSegment() });
        }
        return matrixCursor;
    }

}
