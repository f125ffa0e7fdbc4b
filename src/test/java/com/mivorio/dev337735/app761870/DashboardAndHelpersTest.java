/*
 * Dashboard subclasses DashboardActivity with two listed screens, ads asked for, and an action bar
 * switched by a static flag. Its tests check the index of the current screen, sharing, navigation
 * and the hiding of the bar. A helper attaches ColumnGridLayoutManager to a RecyclerView either
 * before or after the first layout, to check the column count on tablet-sized and phone-sized
 * screens. The last test checks that the Glide module is registered in the manifest, and that
 * calls into the switched-off analytics helpers leave them without a tracker.
 */
package com.mivorio.dev337735.app761870;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** DashboardActivity and the remaining views and helpers. */
@RunWith(RobolectricTestRunner.class)
public class DashboardAndHelpersTest {
    public static class Dashboard extends DashboardActivity {
        /**
         * Static because Robolectric creates the activity itself; each test sets it before
         * building one.
         */
        static boolean hideActionBar;

        @Override protected String getScreenName() { return "Dashboard"; }
        @Override protected String getScreenTitle() { return "Dashboard"; }
        @Override protected void initContentView() { setContentView(R.layout.photo_index_main); }
        /**
         * The second name is this nested class's binary name, which is why the first test expects
         * index 1.
         */
        @Override public String[] getActivityClassNames() { return new String[] {"Gallery133610", "DashboardAndHelpersTest$Dashboard"}; }
        @Override protected boolean shouldHideActionBar() { return hideActionBar; }
        @Override protected boolean shouldShowAds() { return true; }
    }

    @Test
    public void dashboardSharesTheAppNavigatesAndFindsItsIndex() {
        Dashboard.hideActionBar = false;
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().visible().get();
        assertEquals(1, dashboard.selectedIndex);
        assertTrue(dashboard.getSupportActionBar().isShowing());
        // Ads are asked for, but AdBanner hides the layout when its controller shows no banner.
        assertEquals(View.GONE, dashboard.findViewById(R.id.contentAdLayout).getVisibility());

        shadowOf(dashboard).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is the app name followed by its store link, as
        // DeviceUtils.createShareIntent builds it.
        assertTrue(text, text.startsWith("Wallpaper Gallery ") && text.endsWith("?id=com.mivorio.dev337735.app761870"));

        Menu menu = shadowOf(dashboard).getOptionsMenu();
        dashboard.onOptionsItemSelected(PlumbingTest.titled(menu, "Wallpapers"));
        assertEquals(Gallery133610.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        // An item without an intent is not handled by ItemClickHandler, and the base class returns
        // false for it too.
        assertFalse(dashboard.onOptionsItemSelected(menu.add("other")));
    }

    @Test
    public void dashboardHidesItsActionBarWhenAsked() {
        Dashboard.hideActionBar = true;
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        assertFalse(dashboard.getSupportActionBar().isShowing());
        assertEquals(-1, dashboard.selectedIndex);
    }

    /**
     * With laidOut, the main looper runs before the manager is attached, so the RecyclerView
     * already has its width; without it, the manager is attached to a view not yet laid out.
     */
    private static RecyclerView grid(ColumnGridLayoutManager layoutManager, boolean laidOut) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        RecyclerView recycler = new RecyclerView(activity);
        activity.setContentView(recycler);
        if (laidOut) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        recycler.setLayoutManager(layoutManager);
        shadowOf(Looper.getMainLooper()).idle();
        return recycler;
    }

    @Test
    @Config(qualifiers = "w1600dp-h800dp-mdpi")
    public void onATabletTheGridTakesTheColumnCountClosestToTheReferenceWidth() {
        ColumnGridLayoutManager laidOut = new ColumnGridLayoutManager(RuntimeEnvironment.getApplication(), 2);
        RecyclerView recycler = grid(laidOut, true);
        assertEquals(1600, recycler.getWidth());
        assertEquals(4, laidOut.getSpanCount());
        ViewGroup parent = (ViewGroup) recycler.getParent();
        parent.removeView(recycler);
        parent.addView(recycler);
        // Re-attaching the view must not reset the count to the requested 2.
        assertEquals(4, laidOut.getSpanCount());

        ColumnGridLayoutManager beforeLayout = new ColumnGridLayoutManager(RuntimeEnvironment.getApplication(), 2);
        grid(beforeLayout, false);
        assertEquals(4, beforeLayout.getSpanCount());
    }

    /**
     * Under Robolectric's default phone-sized screen, the requested two columns stand.
     */
    @Test
    public void onAPhoneTheGridKeepsTheRequestedColumnCount() {
        ColumnGridLayoutManager layoutManager = new ColumnGridLayoutManager(RuntimeEnvironment.getApplication(), 2);
        grid(layoutManager, true);
        assertEquals(2, layoutManager.getSpanCount());
    }

    @Test
    public void glideLoadsTheRegisteredModuleAndSwitchedOffTrackersStaySilent() {
        boolean registered = false;
        for (GlideModule module : new ManifestParser(RuntimeEnvironment.getApplication()).parse()) {
            registered |= module instanceof GlideConfiguration;
        }
        assertTrue(registered);
        Glide.get(RuntimeEnvironment.getApplication());

        // Each call must run without error while the helpers stay switched off, and no tracker may
        // be created.
        FlurryHelper.logPageView("photo");
        FlurryHelper.endSession();
        assertFalse(FlurryHelper.isFlurryReady());
        GoogleAnalyticsWrapper.getInstance().init(RuntimeEnvironment.getApplication());
        GoogleAnalyticsWrapper.getInstance().sendEvent("Photo", "Shown", null, null);
        assertEquals(null, GoogleAnalyticsWrapper.getInstance().tracker);
    }
}
