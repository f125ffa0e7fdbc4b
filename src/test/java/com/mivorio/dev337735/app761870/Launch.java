/*
 * Starts the app as a launcher would, by resolving the launch intent's activity class by name and
 * building it with Robolectric. It waits until the grid's thumbnails have drawables, then draws
 * the decor view into a bitmap using native graphics mode and writes it out as a PNG. Finally it
 * prints the title, the number of visible thumbnails and the screenshot path.
 */
package com.mivorio.dev337735.app761870;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a launcher would, under Robolectric: prints what the first screen shows and
 * saves a screenshot to target/launch.png. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launch intent only names the component, so the class is loaded by name. The cast is
        // unchecked because Class.forName can return any class.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        // Thumbnails decode off the main thread, so the screenshot waits until every visible cell
        // has a drawable.
        TestSupport.idleUntil(() -> TestSupport.thumbnailsLoaded(grid));

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which depends on the visible() call
        // above.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // This is a relative path, so the file lands in a target folder under the working
        // directory, and that folder must already exist.
        File file = new File("target/launch.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + activity.getTitle());
        System.out.println("Thumbnails shown: " + grid.getChildCount());
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
