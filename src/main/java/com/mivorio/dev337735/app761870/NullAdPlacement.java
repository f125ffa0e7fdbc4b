/*
 * Second AdController with the same no-op behaviour: isReady, canShow and showIn all return false,
 * and getHeight returns 0.
 */
package com.mivorio.dev337735.app761870;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NullAdPlacement extends AdController
{
    @Override
    protected boolean isReady()
    {
        return false;
    }

    @Override
    protected boolean canShow( Activity activity, View view )
    {
        return false;
    }

    @Override
    public boolean showIn( Activity activity, ViewGroup layout, int position )
    {
        // The layout is left untouched whatever position is given.
        return false;
    }

    @Override
    protected int getHeight()
    {
        return 0;
    }

}
