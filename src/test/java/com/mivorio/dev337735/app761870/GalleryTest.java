/*
 * Starts the screen that the launcher intent names, after checking that it is Gallery133610. Then
 * checks that its grid shows one thumbnail per photo index entry, that the title reads Wallpapers
 * and that the ad layout is hidden.
 */
package com.mivorio.dev337735.app761870;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    static Gallery133610 startLauncher() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(Gallery133610.class.getName(), launch.getComponent().getClassName());
        // setup and visible run the create, start and resume steps and attach the window, so the
        // grid gets laid out.
        return Robolectric.buildActivity(Gallery133610.class, launch).setup().visible().get();
    }

    @Test
    public void launcherShowsOneThumbnailPerIndexEntry() throws Exception {
        Gallery133610 activity = startLauncher();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        // Thumbnails load asynchronously, so the test idles until they are all in before counting
        // the grid's children.
        TestSupport.idleUntil(() -> TestSupport.thumbnailsLoaded(grid));

        assertEquals(activity.getResources().getStringArray(R.array.Gallery133610_photo_index_files).length, grid.getChildCount());
        assertEquals("Wallpapers", activity.getSupportActionBar().getTitle());
        assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());
    }
}
