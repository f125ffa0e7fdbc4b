/*
 * Shows HTML content in a WebView and decides, link by link, whether a navigation stays in the
 * view or goes to another app. onCreate sets up the view and installs ChromeWebViewClient and
 * UrlWebViewClient. It then loads one page: an asset named by the intent extra, else the saved
 * WebView state, else the URL in a string resource. UrlWebViewClient sends tel, mailto, geo,
 * market and vnd.youtube links to intents, and keeps lastUrl so that an about:blank navigation can
 * replay the previous target. Geolocation prompts park their callback in pendingGeoCallback and
 * pendingGeoOrigin until a dialog or onRequestPermissionsResult answers them. The loading flag and
 * refreshItem keep the refresh animation right whichever of page load and menu creation happens
 * first.
 */
package com.mivorio.dev337735.app761870;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;

public class Html77774 extends MivorioActivity {
    /**
     * Static, so one helper serves every instance of this screen; here it only answers
     * shouldShowAds, with the "none" argument.
     */
    private static MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();

    /**
     * -1 means not yet resolved. onCreate sets it to this class's position in
     * activity_000_classes, and it stays -1 when no entry matches.
     */
    int activityIndex = -1;
    private int unusedIndex = -1;

    /**
     * When true, handleUrl sends links that UriChecks says not to load internally to an outside
     * app. With the initial false, that branch is skipped and such links load in the WebView.
     */
    private boolean openExternally = false;

    /**
     * True from onPageStarted until onPageFinished. onCreateOptionsMenu reads it to restart the
     * animation when the menu is built while a page is still loading.
     */
    private boolean loading = false;

    /**
     * While false, onCreate leaves WebView geolocation off and onGeolocationPermissionsShowPrompt
     * denies every origin without asking the user.
     */
    private boolean geolocationEnabled = false;

    /**
     * Drives the built-in zoom, zoom support, overview mode and wide viewport settings together in
     * onCreate.
     */
    private boolean zoomEnabled = true;

    WebView webView;
    MenuItem refreshItem;
    
    /**
     * Looks up a public no-argument WebView method by name and calls it. If the method is missing
     * or the call throws, the exception is swallowed and nothing happens. It also does nothing
     * before onCreate has assigned webView.
     */
    private void invokeWebViewMethod(String method) {
        if (webView != null) {
            try {
                java.lang.reflect.Method m = WebView.class.getMethod(method);
                m.invoke(webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }

    @Override
    protected final boolean isNavigationAllowed() {
        return false;
    }

    @Override
    public final String[] getActivityClassNames() {
        // Entries are class names without the package. onCreate matches the package name plus "."
        // plus each entry against this class's full name.
        return getResources().getStringArray(R.array.activity_000_classes); }

    @Override
    protected final String getScreenName() { return "HTML Archive"; }

    @Override
    protected final String getScreenTitle() { return getString(R.string.Html77774_activity_title); }

    @Override
    protected final boolean shouldShowAds() { return activityHelper.shouldShowAds(this, "none"); }

    @Override
    protected final void initContentView() {
        setContentView(R.layout.webview_main);
    }

    /**
     * Shows the loading state by expanding the refresh item's action view. It does nothing until
     * onCreateOptionsMenu has stored the item.
     */
    protected final void startRefreshAnimation() {
        if (refreshItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
        }
    }

    private final class ChromeWebViewClient extends WebChromeClient {
        @Override
        public final void onExceededDatabaseQuota(String url,
                                                  String databaseIdentifier,
                                                  long quota,
                                                  long estimatedDatabaseSize,
                                                  long totalQuota,
                                                  WebStorage.QuotaUpdater quotaUpdater)
        {
            // Grants twice the size the page estimates it needs and ignores the other quota
            // arguments; for example, an estimate of 5,000,000 bytes gives a new quota of
            // 10,000,000.
            long newQuota = 2 * estimatedDatabaseSize;
            quotaUpdater.updateQuota(newQuota);
        }

        @Override
        public final void onGeolocationPermissionsShowPrompt(String origin,
                                                             GeolocationPermissions.Callback callback)
        {
            // Both fine and coarse location must already be granted before the origin is allowed.
            // The retain argument is false, so WebView does not remember the decision and will
            // prompt again later.
            if (geolocationEnabled) {
                // grant location permissions if the user allows it
                int locationFinePermissionState = android.support.v4.content.ContextCompat.checkSelfPermission(Html77774.this, Manifest.permission.ACCESS_FINE_LOCATION);
                int locationCoarsePermissionState = android.support.v4.content.ContextCompat.checkSelfPermission(Html77774.this, Manifest.permission.ACCESS_COARSE_LOCATION);

                if (locationFinePermissionState == PackageManager.PERMISSION_GRANTED && locationCoarsePermissionState == PackageManager.PERMISSION_GRANTED) {
                    callback.invoke(origin, true, false);
                }
                else {
                    // Stored because the answer arrives later, from the dialog listeners or
                    // onRequestPermissionsResult. A second prompt before that answer replaces the
                    // first pair.
                    pendingGeoCallback = callback;
                    pendingGeoOrigin = origin;
                    // request permission from the user
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Html77774.this, Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(Html77774.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        // Reached when the system reports that the user should be shown a reason
                        // first. OK goes on to the real permission request; Cancel or dismissing
                        // the dialog denies the origin.
                        final String rationaleMessage = getString(R.string.location_permission_request);
                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which)
                            {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE: {
                                        // Request code 1 is the case that
                                        // onRequestPermissionsResult completes with the pending
                                        // callback.
                                        ActivityCompat.requestPermissions(Html77774.this, locationPermissions, 1);
                                        break;
                                    }
                                    case DialogInterface.BUTTON_NEGATIVE: {
                                        pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                        break;
                                    }
                                }
                            }
                        };

                        // Dismissing the dialog without pressing a button also denies, so the page
                        // gets an answer.
                        DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public final void onCancel(DialogInterface dialog) {
                                pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                            }
                        };
                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html77774.this)
                                .setMessage(rationaleMessage)
                                .setPositiveButton(android.R.string.ok, dialogClickListener)
                                .setNegativeButton(android.R.string.cancel, dialogClickListener);
                        builder.setOnCancelListener(onCancelListener);
                        builder.create().show();
                    } else {
                        // No explanation needed, we can request the permission.
                        ActivityCompat.requestPermissions(Html77774.this,
                                locationPermissions,
                                1);
                    }
                }
            }
            else {
                // With geolocation disabled, every prompt is denied at once.
                callback.invoke(origin, false, false);
            }
        }
    }

    private final class UrlWebViewClient extends WebViewClient {
        /**
         * The most recent navigation target, whether handed to an intent or loaded in the view.
         * The about:blank branch uses it to repeat that target.
         */
        String lastUrl = "";

        /**
         * Returns true when the WebView must not load the URI itself, because it was handed off,
         * dropped or replaced by another load. Returns false to let the WebView load it. Branches
         * are tried in order, so a custom or dial scheme wins over openExternally.
         */
        private boolean handleUrl(WebView view, Uri uri) {
            Uri openAsUri = null;
            String openAsUrl = null;
            boolean result = true;
            String scheme = uri.getScheme();
            String newUrl = uri.toString();
            // URIs that UriChecks flags go to DeviceUtils. A toast appears only when that call
            // reports failure, and lastUrl is set either way.
            if (UriChecks.isMivorioUri(uri)) {
                if (!DeviceUtils.openMivorioUri(Html77774.this, uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.describe(uri)), Toast.LENGTH_SHORT).show();
                }
                lastUrl = uri.toString();
            }
            else if ("tel".equals(scheme)) {
                // For example, a tel: link opens the dialer through ACTION_DIAL with a URI rebuilt
                // by UriBuilder. launchIntent records lastUrl itself, so these scheme branches
                // don't set it.
                launchIntent(Intent.ACTION_DIAL, UriBuilder.rebuild(uri, UriBuilder.FLAGS_DEFAULT | UriBuilder.QUERY | UriBuilder.FRAGMENT | UriBuilder.DECODE), R.string.dialer_not_available);
            }
            else if ("mailto".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, UriBuilder.rebuild(uri, UriBuilder.FLAGS_DEFAULT | UriBuilder.QUERY | UriBuilder.DECODE), R.string.no_email_clients_configured);
            }
            else if ("geo".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, UriBuilder.rebuild(uri, UriBuilder.FLAGS_DEFAULT | UriBuilder.QUERY | UriBuilder.DECODE), R.string.no_app_found_to_open_map_location);
            }
            else if ("market".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, UriBuilder.rebuild(uri, UriBuilder.FLAGS_MARKET | UriBuilder.QUERY | UriBuilder.FRAGMENT | UriBuilder.DECODE), R.string.no_app_found_to_open_market_link);
            }
            else if ("vnd.youtube".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, UriBuilder.normalize(uri), R.string.no_app_found_to_open_url);
            }
            else if (openExternally) {
                try {
                    // Links that should load internally return false here and load in the WebView.
                    // Other links are normalised and given to an outside app, with a toast if no
                    // app can take them.
                    if (!UriChecks.shouldLoadInternally(uri)) {
                        openAsUri = UriBuilder.normalize(uri);
                        openAsUrl = openAsUri.toString();
                        try {
                            DeviceUtils.openUrl(view.getContext(), openAsUrl);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                        }
                        lastUrl = openAsUrl;
                    }
                    else {
                        result = false;
                        lastUrl = newUrl;
                    }
                }
                catch (Exception e) {
                    // A failure anywhere above is reported in a toast. The message describes the
                    // shortened original for internal links, the normalised URI if normalising had
                    // already succeeded, and the original otherwise.
                    if (UriChecks.shouldLoadInternally(uri)) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.shorten(UriChecks.describe(uri))), Toast.LENGTH_SHORT).show();
                        lastUrl = newUrl;
                    }
                    else if (openAsUri != null) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.describe(openAsUri)), Toast.LENGTH_SHORT).show();
                        lastUrl = openAsUrl;
                    }
                    else {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.describe(uri)), Toast.LENGTH_SHORT).show();
                        lastUrl = newUrl;
                    }
                }
            }
            else if ("file:///android_asset/webkit/".equals(newUrl)) {
                result = false;
            }
            else if ("about:blank".equalsIgnoreCase(newUrl)) {
                // Replays the previous target instead of loading about:blank, and result stays
                // true. For example, after lastUrl became "tel:123", handleUrl runs on it again
                // and reopens the dialer. For any other scheme, the WebView reloads lastUrl.
                boolean reapply = false;
                Uri lastUri = Uri.parse(lastUrl);
                if (lastUri != null) {
                    String lastScheme = lastUri.getScheme();
                    reapply = "mivorio".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme) || "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme);
                }
                if (reapply) {
                    handleUrl(view, lastUri);
                }
                else {
                    view.loadUrl(lastUrl);
                }
            }
            else {
                // Ordinary URLs load in the WebView and become the target an about:blank replay
                // returns to.
                result = false;
                lastUrl = newUrl;
            }
            return result;
        }

        /**
         * Used on API 24 and later, where WebView passes a WebResourceRequest; the String overload
         * below serves older versions.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUrl(view, request.getUrl());
        }

        @SuppressWarnings("deprecation")
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, final String url) {
            boolean result;
            // A null or empty URL is swallowed: the load is cancelled and the value is stored as
            // lastUrl.
            if (url == null || url.equals("")) {
                result = true;
                lastUrl = url;
            }
            else {
                Uri uri = Uri.parse(url);
                result = handleUrl(view, uri);
            }
            return result;
        }

        /**
         * Records the URI before starting, so an about:blank replay repeats it even if no app
         * could open it. Any exception becomes a toast unless errorMessageId is 0. The returned
         * success flag is not read by the callers here.
         */
        private boolean launchIntent(String actionName, Uri uri, int errorMessageId) {
            boolean success = false;
            lastUrl = uri.toString();
            try {
                Intent intent = new Intent(actionName, uri);
                startActivity(intent);
                success = true;
            }
            catch (Exception e) {
                if (errorMessageId != 0) {
                    Toast.makeText(getApplicationContext(), errorMessageId, Toast.LENGTH_SHORT).show();
                }
            }
            return success;
        }

        @Override
        public final void onReceivedError(WebView webView, int errorCode, String description, String url) {
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public final void onLoadResource(WebView view, String url) {
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            // Ends the loading state set in onPageStarted and flushes cookies through
            // CookieSyncManager right away.
            loading = false;
            if (refreshItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
            }
            // sync the cookies to disk now, in case we don't restart the app soon
            CookieSyncManager.getInstance().sync();
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Also reached for redirects and reloads, so the animation restarts for each page
            // start.
            loading = true;
            startRefreshAnimation();
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Finds this activity's position in the configured class list. For example, if the entry
        // at index 2 plus the package prefix equals getClass().getName(), activityIndex becomes 2.
        if (activityIndex == -1) {
            String fullActivityName = this.getClass().getName();
            String[] activityNames = getResources().getStringArray(R.array.activity_000_classes);
            String packagePrefix = getPackageName() + ".";
            int idx = -1;
            for (int i = 0; i < activityNames.length; i++) {
                if (fullActivityName.equals(packagePrefix + activityNames[i])) {
                    idx = i;
                    break;
                }
            }
            activityIndex = idx;
        }

        setScreenTitle(R.string.Html77774_activity_title);

        // Enable cookies and local storage
        CookieSyncManager.createInstance(this); // needed for cookie manager
        webView = findViewById(R.id.webView1);
        // The clients are installed before any loadUrl below, so the first page already goes
        // through the custom handling.
        webView.setWebChromeClient(new ChromeWebViewClient());

        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }

        // create a WebViewClient that does app-specific URL handling
        webView.setWebViewClient(new UrlWebViewClient());

        // Enable webView settings
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Database storage goes under the app's own data directory, built as "/data/data/" +
        // package name + "/databases/".
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // API 21 and later block mixed content and third-party cookies by default; this allows
            // some mixed content and accepts third-party cookies for this view.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        // Older Android phones often require the plugin state to be enabled for video
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        // With built-in zoom on but display controls off, zooming is by pinch only, without
        // on-screen buttons.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Downloads are offered to an app that views the MIME type. If none exists, the URL is
        // passed to DeviceUtils.openUrl instead.
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public final void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(i);
                }
                catch (ActivityNotFoundException e) {
                    DeviceUtils.openUrl(webView.getContext(), url);
                }
            }
        });

        String navigationPage = "";
        Intent intent = getIntent();
        if (intent != null) {
            // The extra is read by this full key. When it is absent, getStringExtra returns null
            // and the check below falls through to the other sources.
            navigationPage = intent.getStringExtra("com.mivorio.dev337735.app761870.NAVIGATION_PAGE");
        }
        if (navigationPage != null && !navigationPage.equals("")) {
            String assetPath = "file:///android_asset/Html77774" + navigationPage;
            webView.loadUrl(assetPath);
        }
        else {
            // Enable Force Page Reload (uses onSaveInstanceState so this must be within onCreate)
            if (savedInstanceState != null) {
                // Restores the history that onSaveInstanceState stored with saveState, rather than
                // reloading the start page.
                webView.restoreState(savedInstanceState);
            } else {
                webView.loadUrl(getString(R.string.Html77774_webview_content));
            }
        }

        LinearLayout layout = findViewById(R.id.contentAdLayout);
        AdBanner.show(this, layout, AdConfig.AdPosition.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
        // The menu can be created after a page has started loading, so the loading flag is checked
        // here to start the animation on the new item.
        refreshItem = menu.findItem(R.id.refresh);
        if (loading) {
            startRefreshAnimation();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is pressed... Should go back one page until
        // it reaches the first page visited and then close the app
        // if Back is pressed again... just like the Browser
        boolean result = true;
        // Back steps through the WebView history first and leaves the screen only when there is no
        // earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()){
            webView.goBack();
        }
        else {
            // If it wasn't the Back key or there's no web page history, bubble up to the default
            // system behavior... what happens when the back key is pressed
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.refresh:
                if (webView != null) {
                    // The animation restarts through onPageStarted for the reload.
                    webView.reload();
                }
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the WebView through reflection and stops the periodic cookie sync until onResume
        // restarts both.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
    }

    /**
     * Hold one geolocation prompt between the permission request and its answer. They are set in
     * onGeolocationPermissionsShowPrompt and cleared once onRequestPermissionsResult has answered.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;
    /**
     * Fine and coarse location are requested together, and both must be granted.
     */
    private static String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults)
    {
        switch (requestCode) {
            case 1:
                // The origin is allowed only if every result is granted. An empty result array, as
                // from an interrupted request, counts as denied. Without a pending prompt, code 1
                // goes to the superclass like any other code.
                if (pendingGeoCallback != null && pendingGeoOrigin != null) {
                    boolean allGranted = false;
                    if (grantResults.length > 0) {
                        allGranted = true;
                        for (int g : grantResults) {
                            if (g != PackageManager.PERMISSION_GRANTED) {
                                allGranted = false;
                                break;
                            }
                        }
                    }
                    pendingGeoCallback.invoke(pendingGeoOrigin, allGranted, false);
                    // Cleared so a later result with code 1 cannot answer the same prompt twice.
                    pendingGeoCallback = null;
                    pendingGeoOrigin = null;
                    break;
                }
                // no pending geolocation request: fall through to the default handling
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Mirrors onPause: the WebView resumes and cookie sync restarts.
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        webView.saveState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
