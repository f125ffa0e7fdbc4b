/*
 * Checks the photo pager Gallery133610_Content, the grid tap that opens it, the background bitmap
 * task, and the view that records texture limits. Intents pass the page to show in the
 * index_position extra. Pages are reached through the adapter's fragmentRefs map keyed by
 * position, which holds references that are unwrapped with get(). The static helpers here are
 * reused by ShareTest and PlumbingTest. Photo decoding runs off the main thread, so tests wait
 * with TestSupport.idleUntil before inspecting drawables.
 */
package com.mivorio.dev337735.app761870;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PhotoPagerTest {
    /**
     * Asset folder of the bundled photos. Files are numbered from 1 while positions start at 0, so
     * position 1 is photo_02.jpg.
     */
    static final String PHOTO_DIR = "Gallery133610/gallery_761870_337735_133610/";

    static ActivityController<Gallery133610_Content> openPager(Intent intent) {
        return Robolectric.buildActivity(Gallery133610_Content.class, intent).setup().visible();
    }

    static Intent pagerIntent(int index) {
        return new Intent(RuntimeEnvironment.getApplication(), Gallery133610_Content.class).putExtra("index_position", index);
    }

    /**
     * Map.get returns null for a position the adapter has not registered, so this throws
     * NullPointerException for such a position.
     */
    static PhotoViewerFragment page(Gallery133610_Content activity, int index) {
        return (PhotoViewerFragment) activity.pagerAdapter.fragmentRefs.get(index).get();
    }

    static int captionVisibility(Gallery133610_Content activity, int index) {
        return page(activity, index).getView().findViewById(R.id.caption_panel).getVisibility();
    }

    @Test
    public void tappingAThumbnailOpensThePagerAtThatPhoto() throws Exception {
        Gallery133610 gallery = GalleryTest.startLauncher();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        grid.getChildAt(2).performClick();

        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery133610_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));
        assertEquals(2, openPager(started).get().viewPager.getCurrentItem());
    }

    @Test
    public void pagerShowsPhotoTitleCaptionAndTogglesCaptionsAcrossRecreation() throws Exception {
        ActivityController<Gallery133610_Content> controller = openPager(pagerIntent(2));
        Gallery133610_Content activity = controller.get();
        View page = page(activity, 2).getView();
        assertEquals("Green", ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
        assertEquals("A plain green wallpaper", ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
        // The drawable appears only after the background decode posts its result back, so the test
        // polls for it.
        TestSupport.idleUntil(() -> page(activity, 2).photoView.getDrawable() != null);

        // The captions item fades the caption panel out with an AlphaAnimation. Each page that is
        // still alive must end up INVISIBLE, not only the current one.
        shadowOf(activity).clickMenuItem(R.id.captions);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf((View) page.findViewById(R.id.caption_panel)).getAnimations().get(0) instanceof AlphaAnimation);
        for (int i : activity.pagerAdapter.fragmentRefs.keySet()) {
            // The reference may no longer hold its fragment, so only pages that still exist are
            // checked.
            if (page(activity, i) != null) {
                assertEquals(View.INVISIBLE, captionVisibility(activity, i));
            }
        }

        // recreate() destroys and rebuilds the activity. The hidden-caption state must survive
        // that, and one more click must show captions again.
        Gallery133610_Content recreated = controller.recreate().get();
        assertEquals(View.INVISIBLE, captionVisibility(recreated, recreated.viewPager.getCurrentItem()));
        shadowOf(recreated).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, captionVisibility(recreated, recreated.viewPager.getCurrentItem()));
    }

    @Test
    public void changingPageMovesTheCurrentImageViewAndUpReturns() {
        Gallery133610_Content activity = openPager(pagerIntent(1)).get();
        // getCurrentImageView follows the selected page, returning the very ImageView instance
        // that page's fragment holds.
        assertSame(page(activity, 1).photoView, activity.viewPager.getCurrentImageView());

        activity.viewPager.setCurrentItem(2, false);
        assertSame(page(activity, 2).photoView, activity.viewPager.getCurrentImageView());

        // android.R.id.home is the action bar's Up button, and the test expects it to finish the
        // pager.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAnIndexThePagerOpensOnTheFirstPhoto() {
        Gallery133610_Content activity = openPager(new Intent(RuntimeEnvironment.getApplication(), Gallery133610_Content.class)).get();
        assertEquals(0, activity.viewPager.getCurrentItem());
    }

    @Test
    public void aLoadFinishingForARecycledViewLeavesItAlone() throws Exception {
        // The tag says the view now wants photo_05 while the task was started for photo_04, as
        // happens when a recycled cell has been rebound.
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setTag(PHOTO_DIR + "photo_05.jpg");
        BitmapLoadTask task = new BitmapLoadTask(view, PHOTO_DIR + "photo_04.jpg");
        task.execute();
        // execute runs the work on a background executor, so the test polls the task status while
        // idling the main looper for the result delivery.
        TestSupport.idleUntil(() -> task.getStatus() == android.os.AsyncTask.Status.FINISHED);

        // The finished task must neither set its bitmap on the view nor change the tag. AdManager
        // must still return a bitmap for the photo_04 path.
        assertNull(view.getDrawable());
        assertEquals(PHOTO_DIR + "photo_05.jpg", view.getTag());
        assertNotNull(AdManager.getInstance(view.getContext()).getBitmap(PHOTO_DIR + "photo_04.jpg", null));
    }

    @Test
    public void maxTextureSizeViewRecordsTheHardwareLimitsOnItsFirstDraw() {
        Gallery133610_Content activity = openPager(pagerIntent(0)).get();
        android.view.ViewGroup root = (android.view.ViewGroup) activity.viewPager.getParent();
        // The probe is expected to be the last child of the pager's parent.
        View probe = root.getChildAt(root.getChildCount() - 1);
        assertTrue(probe instanceof MaxTextureSizeView);

        // This Canvas subclass reports hardware acceleration and limits of 4096 by 8192, so the
        // probe's first draw records those two numbers into TextureLimits.
        probe.draw(new android.graphics.Canvas() {
            @Override public boolean isHardwareAccelerated() { return true; }
            @Override public int getMaximumBitmapWidth() { return 4096; }
            @Override public int getMaximumBitmapHeight() { return 8192; }
        });
        assertEquals(4096, TextureLimits.maxWidth);
        assertEquals(8192, TextureLimits.maxHeight);
        // The probe removes itself through a posted step, so its absence shows only after the
        // looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, root.indexOfChild(probe));

        // placed before a sibling, the probe leaves only after the parent has drawn them both
        View first = new MaxTextureSizeView(activity, null);
        root.addView(first, 0, new android.view.ViewGroup.LayoutParams(1, 1));
        root.measure(100, 100);
        root.layout(0, 0, 100, 100);
        // This time the whole root draws into a plain 100 by 100 bitmap canvas, and the probe must
        // still leave once the looper has idled.
        root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(100, 100, android.graphics.Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, root.indexOfChild(first));
    }
}
