/*
 * Checks photo sharing from the grid and the pager, and the content provider that serves the
 * shared files. A share goes out as a chooser titled "Share using" that wraps an image/jpeg
 * ACTION_SEND. That intent's EXTRA_STREAM is the provider prefix followed by the photo's asset
 * path. The provider tests go through the application's ContentResolver and compare the served
 * bytes with the asset read directly. They also check that a missing asset still gets a row but
 * cannot be opened, and that writes are refused.
 */
package com.mivorio.dev337735.app761870;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Share URIs are this prefix plus an asset path.
     */
    private static final String PROVIDER = "content://com.mivorio.dev337735.app761870.provider.FileAssetProvider/";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Asserts the chooser's title and the send intent's action and type, then returns the stream
     * URI the send intent carries.
     */
    private static Uri sharedStream(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void pagerShareActionSharesTheShownPhotoThroughTheProvider() {
        Gallery133610_Content pager = PhotoPagerTest.openPager(PhotoPagerTest.pagerIntent(1)).get();
        shadowOf(pager).clickMenuItem(R.id.share);
        // Pager position 1 shares photo_02.jpg, since positions start at 0 and file numbers at 1.
        assertEquals(Uri.parse(PROVIDER + PhotoPagerTest.PHOTO_DIR + "photo_02.jpg"), sharedStream(shadowOf(pager).getNextStartedActivity()));
    }

    @Test
    public void gridAndPagerContextMenusShareTheirPhoto() {
        Gallery133610 gallery = GalleryTest.startLauncher();
        ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(4).performLongClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        assertEquals(Uri.parse(PROVIDER + PhotoPagerTest.PHOTO_DIR + "photo_05.jpg"), sharedStream(shadowOf(gallery).getNextStartedActivity()));

        Gallery133610_Content pager = PhotoPagerTest.openPager(PhotoPagerTest.pagerIntent(5)).get();
        PhotoPagerTest.page(pager, 5).photoView.performLongClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        assertEquals(Uri.parse(PROVIDER + PhotoPagerTest.PHOTO_DIR + "photo_06.jpg"), sharedStream(shadowOf(pager).getNextStartedActivity()));
    }

    @Test
    public void providerServesTheBundledPhotoToOtherApps() throws Exception {
        ContentResolver resolver = app.getContentResolver();
        Uri uri = Uri.parse(PROVIDER + PhotoPagerTest.PHOTO_DIR + "photo_03.jpg");
        byte[] asset;
        // The asset is read straight from AssetManager to serve as the reference for the bytes the
        // provider returns.
        try (InputStream in = app.getAssets().open(PhotoPagerTest.PHOTO_DIR + "photo_03.jpg")) {
            asset = in.readAllBytes();
        }

        // The query must yield a row that has the file name, the asset's exact byte length and the
        // JPEG MIME type.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo_03.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
            assertEquals(asset.length, cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        }
        assertEquals("image/jpeg", resolver.getType(uri));
        try (AssetFileDescriptor fd = resolver.openAssetFileDescriptor(uri, "r")) {
            assertArrayEquals(asset, fd.createInputStream().readAllBytes());
        }
        try (AssetFileDescriptor fd = resolver.openTypedAssetFileDescriptor(uri, "image/*", null)) {
            assertArrayEquals(asset, fd.createInputStream().readAllBytes());
        }
    }

    @Test
    public void aMissingAssetHasNoSizeAndCannotBeOpened() throws Exception {
        ContentResolver resolver = app.getContentResolver();
        Uri uri = Uri.parse(PROVIDER + "Gallery133610/missing.jpg");
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // For a missing asset the row still carries the display name, but the SIZE column is
            // absent altogether, so getColumnIndex gives -1.
            assertEquals(-1, cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
            assertEquals("missing.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
        }
        try {
            resolver.openAssetFileDescriptor(uri, "r");
            fail();
        } catch (FileNotFoundException e) {
            // Both open paths must fail with FileNotFoundException whose message names the full
            // URI.
            assertEquals("Unable to open file: " + uri, e.getMessage());
        }
        try {
            resolver.openTypedAssetFileDescriptor(uri, "image/*", null);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open file: " + uri, e.getMessage());
        }
        // Writes are refused: insert returns null, and update and delete both report 0 rows.
        assertNull(resolver.insert(uri, new ContentValues()));
        assertEquals(0, resolver.update(uri, new ContentValues(), null, null));
        assertEquals(0, resolver.delete(uri, null, null));
    }
}
