package com.mivorio.dev337735.app761870;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

/**
 * Fills a screen's ad layout through the configured network's controller and hides the layout
 * when no banner is shown.
 */
final class AdBanner
{
    // the only network this app can be configured with is "none"
    private static final AdController controller = new NullAdController();

    /**
     * Weak, so a remembered screen can still be collected once destroyed; resume() then does
     * nothing.
     */
    private static WeakReference<Activity> lastActivity = new WeakReference<Activity>( null );
    private static WeakReference<LinearLayout> lastLayout = new WeakReference<LinearLayout>( null );
    private static AdConfig.AdPosition lastPosition;

    static void show( Activity activity, LinearLayout layout, AdConfig.AdPosition position )
    {
        // A screen without an ad layout returns here and leaves the remembered screen, layout and
        // position as they were.
        if ( layout == null )
        {
            return;
        }
        lastActivity = new WeakReference<Activity>( activity );
        lastLayout = new WeakReference<LinearLayout>( layout );
        lastPosition = position;

        // The position reaches the controller as its ordinal, so it must not be null.
        boolean shown = controller.showIn( activity, layout, position.ordinal() );
        // GONE rather than INVISIBLE, so an empty ad layout takes no space.
        layout.setVisibility( shown ? View.VISIBLE : View.GONE );
    }

    /**
     * Shows the last banner again, after an interstitial has covered it.
     */
    static void resume()
    {
        Activity activity = lastActivity.get();
        LinearLayout layout = lastLayout.get();
        if ( activity != null && layout != null )
        {
            show( activity, layout, lastPosition );
        }
    }

    /**
     * Starts the configured network for a new screen; the network "none" has nothing to start.
     */
    static void onActivityCreated()
    {
    }
}
