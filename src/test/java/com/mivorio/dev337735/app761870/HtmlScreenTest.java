/*
 * Drives the Html77774 web screen under Robolectric. Instead of loading real pages, it reaches the
 * screen's WebView through ShadowWebView and calls the installed WebViewClient, WebChromeClient
 * and DownloadListener directly. The private helpers build a visible activity, fetch the shadow,
 * and "click" a URL by calling shouldOverrideUrlLoading. Each test can then check the started
 * intent, the latest toast or the last loaded URL. Where a toast or a finish is expected, the main
 * looper is idled first because those effects are posted. The last test swaps in a shadow that
 * records touch positions to check nested scrolling.
 */
package com.mivorio.dev337735.app761870;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.NestedScrollView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HtmlScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() takes the activity through create, start and resume, and visible() attaches its
     * window so views get measured and laid out.
     */
    private static ActivityController<Html77774> open(Intent intent) {
        return Robolectric.buildActivity(Html77774.class, intent).setup().visible();
    }

    private static ShadowWebView web(Html77774 activity) {
        return shadowOf(activity.webView);
    }

    /**
     * Returns the client's own answer. True means the screen handled the link itself; false leaves
     * the WebView to load it.
     */
    private static boolean click(Html77774 activity, String url) {
        return web(activity).getWebViewClient().shouldOverrideUrlLoading(activity.webView, url);
    }

    /**
     * Asserts that the link was consumed, then idles the main looper so a posted toast is shown
     * before its text is read.
     */
    private static String toastAfter(Html77774 activity, String url) {
        assertTrue(click(activity, url));
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Sends a full down/up pair so the activity sees a complete back press, then idles the looper
     * so any posted navigation or finish has run.
     */
    private static void pressBack(Html77774 activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsTheBundledPageAndDialsATelLinkDecoded() throws Exception {
        // With a null intent Robolectric supplies a plain one, so the screen carries no navigation
        // extra and loads its bundled page.
        Html77774 activity = open(null).get();
        assertEquals("About", activity.getSupportActionBar().getTitle());
        String page = web(activity).getLastLoadedUrl();
        assertEquals(activity.getString(R.string.Html77774_webview_content), page);
        app.getAssets().open(page.substring("file:///android_asset/".length())).close();

        // The %20 in the link must reach the dial intent decoded, as a space in "+15550100 200".
        assertTrue(click(activity, "tel:+15550100%20200"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+15550100 200", dial.getData().toString());
    }

    @Test
    public void linksWithoutAnAppToastWhatFailedAndScreenLinksOpenScreens() {
        // checkActivities(true) makes startActivity throw when nothing resolves the intent; this
        // turns each special link below into a toast.
        shadowOf(app).checkActivities(true);
        Html77774 activity = open(null).get();
        assertEquals(app.getString(R.string.dialer_not_available), toastAfter(activity, "tel:123"));
        assertEquals(app.getString(R.string.no_email_clients_configured), toastAfter(activity, "mailto:a@example.com"));
        assertEquals(app.getString(R.string.no_app_found_to_open_map_location), toastAfter(activity, "geo:0,0?q=x"));
        assertEquals(app.getString(R.string.no_app_found_to_open_market_link), toastAfter(activity, "market://details?id=x"));
        // A scheme with no dedicated message falls back to the generic "no app found to open URL"
        // text.
        assertEquals(app.getString(R.string.no_app_found_to_open_url), toastAfter(activity, "vnd.youtube:abc"));
        // An app-scheme link that names no known screen produces a toast built from the literal
        // link text.
        assertEquals("Could not open mivorio://Nowhere", toastAfter(activity, "mivorio://Nowhere"));

        // An app-scheme link that names a screen class starts that activity.
        assertTrue(click(activity, "mivorio://Gallery133610"));
        assertEquals(Gallery133610.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // An https link returns false so the WebView loads it itself, while an empty URL is still
        // consumed.
        assertFalse(click(activity, "https://example.com/"));
        assertTrue(click(activity, ""));
        // The WebResourceRequest overload is checked too, with a hand-built main-frame GET request
        // for an https page, and it must also decline.
        assertFalse(web(activity).getWebViewClient().shouldOverrideUrlLoading(activity.webView, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://example.com/b"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        }));
    }

    @Test
    public void aboutBlankReplaysTheLastSpecialLinkAndOtherwiseReloadsTheLastPage() {
        Html77774 activity = open(null).get();
        // Reading the next started activity here drains the geo intent, so the read below sees
        // only what about:blank starts.
        click(activity, "geo:1,2");
        shadowOf(activity).getNextStartedActivity();
        assertTrue(click(activity, "about:blank"));
        assertEquals("geo:1,2", shadowOf(activity).getNextStartedActivity().getData().toString());

        // After a plain https link, about:blank starts no activity and the WebView's last loaded
        // URL is that https address again.
        click(activity, "https://example.com/c");
        click(activity, "about:blank");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("https://example.com/c", web(activity).getLastLoadedUrl());
    }

    @Test
    public void refreshShowsProgressWhileLoadingAndBackWalksTheHistory() {
        Html77774 activity = open(null).get();
        WebViewClient client = web(activity).getWebViewClient();
        // Page start and finish are called directly. The refresh item's action view is expanded
        // only between the two calls, serving as a progress indicator.
        client.onPageStarted(activity.webView, "https://example.com/", null);
        assertTrue(activity.refreshItem.isActionViewExpanded());
        client.onPageFinished(activity.webView, "https://example.com/");
        assertFalse(activity.refreshItem.isActionViewExpanded());
        shadowOf(activity).clickMenuItem(R.id.refresh);
        // getReloadInvocations counts WebView.reload calls, so a value of 1 shows that one click
        // reloads exactly once.
        assertEquals(1, web(activity).getReloadInvocations());

        // With history available, back goes back one page and keeps the activity. Once history is
        // empty, back finishes the activity.
        web(activity).setCanGoBack(true);
        pressBack(activity);
        assertEquals(1, web(activity).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        web(activity).setCanGoBack(false);
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadsGeolocationQuotaNavigationPageAndSavedState() {
        // A fake browser with an https VIEW filter is registered so that, with checkActivities on,
        // the download's view intent resolves instead of throwing.
        ComponentName browser = new ComponentName("browser", "browser.Main");
        IntentFilter https = new IntentFilter(Intent.ACTION_VIEW);
        https.addCategory(Intent.CATEGORY_DEFAULT);
        https.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, https);
        shadowOf(app).checkActivities(true);
        ActivityController<Html77774> controller = open(new Intent(app, Html77774.class).putExtra(DeviceUtils.NAVIGATION_PAGE, "/x.html"));
        Html77774 activity = controller.get();
        assertEquals("file:///android_asset/Html77774/x.html", web(activity).getLastLoadedUrl());

        // The download is handed off as a VIEW intent on the URL. Even though application/pdf was
        // passed in, the test expects no MIME type on the intent.
        web(activity).getDownloadListener().onDownloadStart("https://example.com/f.pdf", "", "", "application/pdf", 10);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("https://example.com/f.pdf"), viewer.getData());
        assertNull(viewer.getType());

        // The flag starts at true, so the assertion proves the prompt answered with allow set to
        // false.
        boolean[] allowed = {true};
        web(activity).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com",
                (origin, allow, retain) -> allowed[0] = allow);
        assertFalse(allowed[0]);
        // For an estimated database size of 5,000,000 bytes, the screen must grant a quota of
        // 10,000,000.
        long[] quota = {0};
        web(activity).getWebChromeClient().onExceededDatabaseQuota("", "", 0, 5_000_000, 0, q -> quota[0] = q);
        assertEquals(10_000_000, quota[0]);

        // A history entry is pushed and saved through onSaveInstanceState. A fresh activity set up
        // from that bundle must come back on the same URL.
        Bundle saved = new Bundle();
        web(activity).pushEntryToHistory("https://example.com/d");
        activity.onSaveInstanceState(saved);
        Html77774 restored = Robolectric.buildActivity(Html77774.class).setup(saved).get();
        assertEquals("https://example.com/d", restored.webView.getUrl());
    }

    /** Records the y of the last event that reaches WebView's own onTouchEvent. */
    @Implements(WebView.class)
    public static class TouchRecordingWebView extends ShadowWebView {
        /**
         * Static so the test can read the value after a shadow instance has handled the event.
         */
        static float lastY;

        /**
         * Replaces WebView's own onTouchEvent for this test, recording the y of each event it
         * receives and reporting it as consumed.
         */
        @Implementation(methodName = "onTouchEvent")
        public boolean recordTouchEvent(MotionEvent event) {
            lastY = event.getY();
            return true;
        }
    }

    @Test
    @Config(shadows = TouchRecordingWebView.class)
    public void aVerticalDragInTheWebViewScrollsItsNestedScrollingParent() {
        Html77774 activity = open(null).get();
        // The web view is detached from the screen's layout and placed in a scrolling parent built
        // here, so its nested-scroll behaviour can be observed.
        NestedScrollWebView webView = (NestedScrollWebView) activity.webView;
        ((ViewGroup) webView.getParent()).removeView(webView);
        // A one-element array lets the anonymous parent hand back the consumed dy it is given.
        final int[] dyConsumed = new int[1];
        NestedScrollView parent = new NestedScrollView(activity) {
            @Override
            public void onNestedScroll(View target, int dxConsumed, int dy, int dxUnconsumed, int dyUnconsumed, int type) {
                dyConsumed[0] = dy;
                super.onNestedScroll(target, dxConsumed, dy, dxUnconsumed, dyUnconsumed, type);
            }
        };
        // The content is 1000 tall inside a 400-tall parent, which leaves 600 pixels of scroll
        // range. The web view sits at its top, 300 by 300.
        FrameLayout content = new FrameLayout(activity);
        content.addView(webView, new FrameLayout.LayoutParams(300, 300));
        content.setMinimumHeight(1000);
        parent.addView(content);
        activity.setContentView(parent, new ViewGroup.LayoutParams(300, 400));
        parent.measure(300, 400);
        parent.layout(0, 0, 300, 400);
        // Starting 200 down leaves room for the parent to scroll up when the finger drags
        // downward.
        parent.scrollTo(0, 200);

        // straight to onTouchEvent: Robolectric's WebView leaves ACTION_DOWN unconsumed, which would end the nested scroll
        long t = SystemClock.uptimeMillis();
        webView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
        webView.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 160, 0));
        // The 60-pixel drag from y 100 to 160 moves the parent's scroll from 200 to 140. A value
        // of 0 for dyConsumed shows the web view itself consumed none of it.
        assertEquals(140, parent.getScrollY());
        assertEquals(0, dyConsumed[0]);
        // the finger holds still while the web view moved 60 down on screen: the page still gets it at 160
        webView.onTouchEvent(MotionEvent.obtain(t, t + 15, MotionEvent.ACTION_MOVE, 50, 100, 0));
        // A tolerance of 0 demands that the 60-pixel shift be corrected exactly.
        assertEquals(160, TouchRecordingWebView.lastY, 0);
        // The UP event ends the gesture started by the DOWN above.
        webView.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 160, 0));
    }
}
