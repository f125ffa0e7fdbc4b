package com.mivorio.dev337735.app761870;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of every screen: theme, content view, title and Up, the licence gate, analytics and the
 * navigation items that lead to the other top-level screens.
 */
public abstract class MivorioActivity extends AppCompatActivity
{
    protected abstract String getScreenName();

    protected abstract String getScreenTitle();

    protected abstract void initContentView();

    public abstract String[] getActivityClassNames();

    protected boolean showBackButton()
    {
        return false;
    }

    protected boolean isNavigationAllowed()
    {
        return true;
    }

    /**
     * A screen that needs no licence passes; screens override this with their licence type.
     */
    protected boolean checkLicense()
    {
        return true;
    }

    protected boolean shouldShowAds()
    {
        return new ActivityHelper().shouldShowAds(this, AdConfig.AD_NETWORK);
    }

    protected int getDetailStyle()
    {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected void setScreenTitle(int titleId)
    {
        setTitle(titleId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Set before super.onCreate, or the window is built with the manifest's theme.
        setTheme(getDetailStyle());
        super.onCreate(savedInstanceState);
        initContentView();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && showBackButton()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The title is set even when the licence check then finishes the screen.
        setTitle(getScreenTitle());

        // A failed check finishes the screen at once. Android then skips onStart, so no analytics
        // start is logged for it.
        if (!checkLicense()) {
            finish();
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Paired with the stop call in onStop; every started screen logs both.
        AnalyticsLogger.trackActivityStart(this, getScreenName());
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        AnalyticsLogger.trackActivityStop(this);
    }

    /**
     * Adds one item for each other listed screen, titled with its manifest label; the item's
     * intent opens it through ItemClickHandler.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        if (isNavigationAllowed()) {
            PackageManager packageManager = getPackageManager();
            // Names are relative to the package, e.g. "Gallery133610" becomes this package's
            // Gallery133610.
            for (String activityName : getActivityClassNames()) {
                ComponentName component = new ComponentName(this, getPackageName() + "." + activityName);
                // The current screen is left out of its own menu.
                if (component.getClassName().equals(getClass().getName())) {
                    continue;
                }
                try {
                    CharSequence label = packageManager.getActivityInfo(component, 0).loadLabel(packageManager);
                    // Menu.NONE ids: ItemClickHandler finds these items by their intent, not by
                    // id.
                    menu.add(Menu.NONE, Menu.NONE, Menu.NONE, label).setIntent(new Intent().setComponent(component));
                } catch (PackageManager.NameNotFoundException e) {
                    // not a screen of this app: nothing to offer
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Up finishes the screen rather than starting a parent, so it returns to whatever opened
        // it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return ItemClickHandler.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
    }

    /**
     * Static nested, so it holds no screen; each caller makes a new one.
     */
    static class ActivityHelper
    {
        /**
         * Only "none" passes: no licence server exists for any other licence type.
         */
        boolean verifyLicense(Activity activity, String licenceType)
        {
            return "none".equals(licenceType);
        }

        boolean shouldShowAds(Activity activity, String adNetwork)
        {
            // Every network name except "none" shows ads; the name is not checked further.
            return !"none".equals(adNetwork);
        }
    }
}
