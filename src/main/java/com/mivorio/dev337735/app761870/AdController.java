package com.mivorio.dev337735.app761870;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A banner ad network's controller; AdBanner asks it to fill a screen's ad layout.
 */
public abstract class AdController
{
    /**
     * AdBanner uses only showIn; these protected hooks are left to each controller.
     */
    protected abstract boolean isReady();

    protected abstract boolean canShow( Activity activity, View view );

    /**
     * Puts a banner into the layout; false when nothing was shown.
     */
    public abstract boolean showIn( Activity activity, ViewGroup layout, int position );

    protected abstract int getHeight();
}
