/*
 * Waits for work that finishes off the main thread. It re-checks a condition up to 500 times,
 * sleeping 10 ms and idling the main looper between checks so that posted results get delivered.
 * If the condition still fails after roughly 5 seconds, it fails with "timed out".
 */
package com.mivorio.dev337735.app761870;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.util.function.BooleanSupplier;

/** Waits for work that runs off the main thread, such as photo decoding, to reach the screen. */
final class TestSupport {
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static boolean thumbnailsLoaded(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                return false;
            }
        }
        // An empty grid counts as not loaded, so idleUntil cannot pass before any cell is bound.
        return grid.getChildCount() > 0;
    }
}
