/*
 * Covers wiring shared by the app's screens. It checks the options menu that links screens,
 * analytics hits logged under the GAv3 tag, the licence check in MivorioActivity, the hidden
 * content ad slot, and the timing rules of InterstitialHelperBase. Activities are built with
 * Robolectric and inspected through shadows. Interstitial timing is tested with a small subclass
 * whose state and availability are fixed when it is built and whose load does nothing.
 */
package com.mivorio.dev337735.app761870;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v7.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.analytics.tracking.android.l;
import com.google.analytics.tracking.android.u;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Navigation, analytics, the licence gate and ads. */
@RunWith(RobolectricTestRunner.class)
public class PlumbingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Compares titles as strings because getTitle returns a CharSequence. Returns null when no
     * item matches, which lets callers assert that a title is absent.
     */
    static MenuItem titled(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(String.valueOf(menu.getItem(i).getTitle()))) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    @Test
    public void screensOfferTheOtherListedScreensAndOpenThem() {
        Gallery133610 gallery = GalleryTest.startLauncher();
        Menu menu = shadowOf(gallery).getOptionsMenu();
        // The test expects no item titled Wallpapers on the launcher screen, while About is
        // offered and opens Html77774.
        assertEquals(null, titled(menu, "Wallpapers"));
        assertTrue(gallery.onOptionsItemSelected(titled(menu, "About")));
        assertEquals(Html77774.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());

        Html77774 html = Robolectric.buildActivity(Html77774.class).setup().visible().get();
        // The About screen must show a menu of exactly one item.
        assertEquals(1, shadowOf(html).getOptionsMenu().size());
    }

    @Test
    public void appStartSyncsOptOutAndScreensSendAppViewsAndCountThemselves() {
        l tracker = l.a(app);
        tracker.b = 0;
        assertFalse(u.a(app).c());
        ActivityController<Gallery133610> controller = Robolectric.buildActivity(Gallery133610.class).setup();
        assertEquals(1, tracker.b);
        // The last GAv3 log line is the hit just sent. It must carry the screen's class name as
        // &cd and appview as the hit type &t.
        String hit = ShadowLog.getLogsForTag("GAv3").get(ShadowLog.getLogsForTag("GAv3").size() - 1).msg;
        assertTrue(hit, hit.contains("&cd=" + Gallery133610.class.getName()) && hit.contains("&t=appview"));

        controller.pause().stop();
        assertEquals(0, tracker.b);
        assertNotNull(tracker.h);

        AnalyticsLogger.handlePreferenceChange(app, true);
        assertTrue(u.a(app).c());
        // After handlePreferenceChange(app, true), logEvent must add no GAv3 line, so the log
        // count is compared before and after the call.
        int sent = ShadowLog.getLogsForTag("GAv3").size();
        AnalyticsLogger.logEvent("Photo", "Set picture as");
        assertEquals(sent, ShadowLog.getLogsForTag("GAv3").size());
    }

    @Test
    public void theAnalyticsPreferenceOffOptsOutAtTheNextStart() {
        // Calling onCreate again on the running application replays app start with
        // enable_analytics now stored as false.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable_analytics", false).commit();
        ((MivorioApplication) app).onCreate();
        assertTrue(u.a(app).c());
    }

    /**
     * A minimal screen whose licence check calls ActivityHelper.verifyLicense with "google". The
     * test expects setup to leave it finishing.
     */
    public static class RefusedScreen extends MivorioActivity {
        @Override protected String getScreenName() { return "Refused"; }
        @Override protected String getScreenTitle() { return "Refused"; }
        @Override protected void initContentView() { setContentView(R.layout.webview_main); }
        @Override public String[] getActivityClassNames() { return new String[0]; }
        @Override protected boolean checkLicense() { return new ActivityHelper().verifyLicense(this, "google"); }
    }

    @Test
    public void screensPassTheLicenceGateWithoutAdsAndARefusedLicenceFinishes() {
        List<MivorioActivity> screens = new ArrayList<>();
        screens.add(GalleryTest.startLauncher());
        screens.add(PhotoPagerTest.openPager(PhotoPagerTest.pagerIntent(0)).get());
        screens.add(Robolectric.buildActivity(Html77774.class).setup().get());
        for (MivorioActivity screen : screens) {
            assertFalse(screen.isFinishing());
            // contentAdLayout must stay GONE on each of the three screens.
            assertEquals(View.GONE, screen.findViewById(R.id.contentAdLayout).getVisibility());
        }
        // show receives a null second argument and must return without throwing; there is no
        // assertion after it.
        AdBanner.show(screens.get(0), null, AdConfig.AdPosition.CONTENT);

        assertTrue(Robolectric.buildActivity(RefusedScreen.class).setup().get().isFinishing());
    }

    /**
     * Fixes state and availability when it is built, and load does nothing, so the base class's
     * timing logic runs with no ad network involved.
     */
    static class Interstitial extends InterstitialHelperBase {
        final int state;
        final boolean available;

        Interstitial(int state, boolean available) {
            this.state = state;
            this.available = available;
        }

        @Override protected int getState() { return state; }
        @Override protected boolean canShow(android.app.Activity activity) { return available; }
        @Override protected void load() { }
        @Override protected boolean isLoaded() { return available; }
        @Override protected boolean isAvailable() { return available; }
    }

    /** Runs show, then a close and a failure; returns how often the action ran after each step. */
    private static String runs(int state, boolean available) {
        int[] count = {0};
        Interstitial ad = new Interstitial(state, available);
        StringBuilder runs = new StringBuilder();
        // The result is show's return value, a space, then the action count after show, after
        // close and after failure. For example, "true 011" means nothing ran at show and one run
        // happened at close.
        runs.append(ad.show(() -> count[0]++)).append(' ').append(count[0]);
        ad.onAdClosed();
        runs.append(count[0]);
        ad.onAdFailed();
        return runs.append(count[0]).toString();
    }

    @Test
    public void interstitialActionsRunOnceAtTheMomentTheStateNames() {
        // Both show-based states run the action at show. Both close-based states wait for the
        // close. An unavailable ad returns false but runs the action at once. In every case no
        // later event runs it a second time.
        assertEquals("true 111", runs(InterstitialState.RUN_BEFORE_SHOW, true));
        assertEquals("true 111", runs(InterstitialState.RUN_AFTER_SHOW, true));
        assertEquals("true 011", runs(InterstitialState.RUN_ON_CLOSE, true));
        assertEquals("true 011", runs(InterstitialState.RUN_ON_CLOSE_OR_FAIL, true));
        assertEquals("false 111", runs(InterstitialState.RUN_ON_CLOSE, false));

        // For RUN_ON_CLOSE_OR_FAIL, a failure with no close still runs the action exactly once.
        int[] count = {0};
        Interstitial failing = new Interstitial(InterstitialState.RUN_ON_CLOSE_OR_FAIL, true);
        failing.show(() -> count[0]++);
        failing.onAdFailed();
        assertEquals(1, count[0]);
    }
}
