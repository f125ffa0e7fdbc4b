/*
 * AdController that never shows anything: it reports not ready, refuses every activity and view,
 * returns false from showIn without touching the layout, and reports a height of 0.
 */
package com.mivorio.dev337735.app761870;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NullAdController extends AdController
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
        return false;
    }

    @Override
    protected int getHeight()
    {
        return 0;
    }
}
