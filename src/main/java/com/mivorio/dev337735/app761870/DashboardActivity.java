package com.mivorio.dev337735.app761870;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioActivity {

    private ImageView headerImage;

    //index of this activity in the app's activity list, or -1 if it is not listed
    int selectedIndex = -1;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    protected abstract boolean shouldHideActionBar();

    protected abstract boolean shouldShowAds();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (shouldHideActionBar()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } else {
            // The lookup runs only while no index is known, so an index found once is kept.
            if (selectedIndex == -1) {
                //get the list of activity names -- index will get reset
                //to the appropriate value below
                String[] activityList = getActivityClassNames();

                //get the class name of this current activity and the app package name prefix
                String className = getClass().getName();
                // Entries in the list are names relative to the app package, so the package name
                // and a dot are prefixed before comparing with the full class name.
                String packagePrefix = getPackageName() + ".";

                //loop over the entries and look for this class -- index will be the position of
                //that item in the list
                for (int pos = 0, len=activityList.length; pos < len; pos++) {
                    // A name that matches no entry leaves the index at -1.
                    if (className.equals(packagePrefix + activityList[pos])) {
                        selectedIndex = pos;
                        break;
                    } else {
                        selectedIndex = -1;
                    }
                }
            }
        }

        if (shouldShowAds()) {
            // The ad banner needs a layout with this id in the subclass's content view, which must
            // be set before this point.
            AdBanner.show(this, findViewById(R.id.contentAdLayout), AdConfig.AdPosition.CONTENT);
        }

        // Runs whether or not ads are shown for this activity.
        AdBanner.onActivityCreated();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the header image's drawables so they are not held once the activity is destroyed.
        if (headerImage != null) {
            headerImage.setImageDrawable(null);
            headerImage.setBackgroundDrawable(null);
            headerImage = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // Share is added in code after the inflated menu, so it sits after the items from that
        // menu.
        MenuItem menuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (menuItem != null) {
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menuItem.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Event Handling for Individual menu item selected Identify single menu item by it's id
     * */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share :
                Intent shareIntent = DeviceUtils.createShareIntent(this);
                startActivity(shareIntent);
                return true;
            default:
                // Items the shared handler does not take fall through to the default handling.
                return ItemClickHandler.handleMenuItem(DashboardActivity.this, item) || super.onOptionsItemSelected(item);
        }
    }
}
