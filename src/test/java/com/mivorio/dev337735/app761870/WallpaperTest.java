/*
 * Drives the gallery grid and the photo pager under Robolectric to check the set-as-wallpaper
 * flow. It covers the long-press and options menus, the storage write permission and its rationale
 * dialog, the copy written to a pictures folder, the Set as chooser, and the fallbacks used when
 * no app answers the chooser. Helpers long-press a view and return the newest dialog, list that
 * dialog's item titles, and check a chooser intent together with the copied bytes. Each test sets
 * permissions or policy on the shadows before opening a screen.
 */
package com.mivorio.dev337735.app761870;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every copy the tests look for is written into this folder under the public Pictures
     * directory.
     */
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MELIODAS WALLPAPER");

    /**
     * Fails unless the long click was consumed, then returns the newest dialog, which is taken to
     * be the menu that click opened.
     */
    private static AlertDialog longPress(android.view.View view) {
        assertTrue(view.performLongClick());
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /**
     * Reads each adapter item as a string, so the result matches the shown titles in order; an
     * empty menu gives an empty array.
     */
    private static String[] items(AlertDialog menu) {
        ListView list = menu.getListView();
        String[] titles = new String[list.getAdapter().getCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = list.getAdapter().getItem(i).toString();
        }
        return titles;
    }

    /**
     * Checks that the chooser wraps an attach-data intent for any image type with read permission
     * granted, and that wallpaper.jpg holds exactly the bytes of the named asset photo.
     */
    private void assertSetAsChooser(Intent chooser, String photo) throws Exception {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Set as", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals("image/*", setAs.getType());
        assertTrue((setAs.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream asset = app.getAssets().open(PhotoPagerTest.PHOTO_DIR + photo)) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
        }
    }

    @Test
    public void gridLongPressCopiesThePhotoAndOpensTheSetAsChooser() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        Gallery133610 gallery = GalleryTest.startLauncher();
        RecyclerView grid = gallery.findViewById(R.id.recycler);

        // Child 1 of the grid is the second photo, so the copy must match photo_02.jpg.
        AlertDialog menu = longPress(grid.getChildAt(1));
        assertArrayEquals(new String[] {"Set as wallpaper", "Share"}, items(menu));
        shadowOf(menu).clickOnItem(0);

        assertSetAsChooser(shadowOf(gallery).getNextStartedActivity(), "photo_02.jpg");
        // The last hit logged under the analytics tag must carry the event action for setting a
        // picture.
        assertTrue(ShadowLog.getLogsForTag("GAv3").get(ShadowLog.getLogsForTag("GAv3").size() - 1).msg.contains("&ea=Set picture as"));

        // Setting the same photo again writes wallpaper1.jpg, so the first copy is kept rather
        // than overwritten.
        shadowOf(longPress(grid.getChildAt(1))).clickOnItem(0);
        assertTrue(new File(folder, "wallpaper1.jpg").exists());
    }

    @Test
    public void pagerMenuAndContextMenuSetTheShownPhoto() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        Gallery133610_Content pager = PhotoPagerTest.openPager(PhotoPagerTest.pagerIntent(3)).get();
        // Pager position 3 shows photo_04.jpg; this menu item writes wallpaper.jpg, so the later
        // long-press must write wallpaper1.jpg.
        shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);
        assertSetAsChooser(shadowOf(pager).getNextStartedActivity(), "photo_04.jpg");

        AlertDialog menu = longPress(PhotoPagerTest.page(pager, 3).photoView);
        assertArrayEquals(new String[] {"Set as wallpaper", "Share"}, items(menu));
        shadowOf(menu).clickOnItem(0);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(pager).getNextStartedActivity().getAction());
        assertTrue(new File(folder, "wallpaper1.jpg").exists());
    }

    @Test
    public void withoutPermissionARequestIsMadeAndADenialDoesNothing() {
        Gallery133610_Content pager = PhotoPagerTest.openPager(PhotoPagerTest.pagerIntent(0)).get();
        shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);
        assertArrayEquals(new String[] {WRITE}, shadowOf(pager).getLastRequestedPermission().requestedPermissions);
        // Drains anything the click started, so the null check below sees only what the permission
        // results start.
        shadowOf(pager).getNextStartedActivity();

        // Request code 2 with a denial, then an empty result such as a cancelled request gives,
        // must neither start an activity nor leave any file in the folder.
        pager.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_DENIED});
        pager.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertNull(shadowOf(pager).getNextStartedActivity());
        assertFalse(folder.exists() && folder.list().length > 0);

        // Only the granted result carries on with the pending action and opens the chooser.
        pager.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(pager).getNextStartedActivity().getAction());
    }

    @Test
    public void theRationaleDialogRequestsOnlyFromItsPositiveButton() {
        // Forcing the rationale makes the first attempt show an explanation dialog instead of
        // requesting at once.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        Gallery133610 gallery = GalleryTest.startLauncher();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        shadowOf(longPress(grid.getChildAt(0))).clickOnItem(0);

        android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(gallery.getString(R.string.file_save_permission_request),
                ((android.widget.TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs anything the click posted, so a request made late would
        // still be caught by the null check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(gallery).getLastRequestedPermission());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertArrayEquals(new String[] {WRITE}, shadowOf(gallery).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void withNoAppForTheChooserTheWallpaperIsSetDirectlyAndToastedOnce() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        // With activity checks on, starting an intent that nothing resolves fails, so the chooser
        // cannot open and the screen must fall back.
        shadowOf(app).checkActivities(true);
        Gallery133610_Content pager = PhotoPagerTest.openPager(PhotoPagerTest.pagerIntent(4)).get();
        // A wallpaper change broadcast before any set from this screen must not produce a toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);
        assertTrue(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        // Two change broadcasts after one set must still give exactly one toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoAppForTheChooserTheAlternatePickerOpens() {
        shadowOf(app).grantPermissions(WRITE);
        shadowOf(app).checkActivities(true);
        android.content.pm.ResolveInfo picker = new android.content.pm.ResolveInfo();
        picker.activityInfo = new android.content.pm.ActivityInfo();
        picker.activityInfo.packageName = "system.wallpaper";
        picker.activityInfo.name = "system.wallpaper.Picker";
        // Registering a handler for the set-wallpaper action makes the fallback start that picker
        // instead of setting the bitmap itself.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);

        Gallery133610_Content pager = PhotoPagerTest.openPager(PhotoPagerTest.pagerIntent(4)).get();
        shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(pager).getNextStartedActivity().getAction());
    }

    @Test
    public void whenPolicyForbidsWallpaperNeitherScreenOffersIt() {
        // With wallpaper setting disallowed, the grid's long-press menu must drop the item and
        // keep Share, and the pager's options menu must drop it while keeping captions.
        shadowOf(WallpaperManager.getInstance(app)).setIsSetWallpaperAllowed(false);
        Gallery133610 gallery = GalleryTest.startLauncher();
        assertArrayEquals(new String[] {"Share"}, items(longPress(((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(0))));

        Menu menu = new RoboMenu(app);
        PhotoPagerTest.openPager(PhotoPagerTest.pagerIntent(0)).get().onCreateOptionsMenu(menu);
        assertNull(menu.findItem(R.id.set_as_wallpaper));
        assertTrue(menu.findItem(R.id.captions) != null);
    }
}
