/*
 * Runnable that starts an animation on a view it holds only weakly, so a pending run does not keep
 * the view alive.
 */
package com.mivorio.dev337735.app761870;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable
{
    private final WeakReference<View> viewRef;
    private final Animation animation;

    public AnimationStarter( View view, Animation animation )
    {
        this.viewRef = new WeakReference<View>( view );
        this.animation = animation;
    }

    @Override
    public void run()
    {
        final View view = viewRef.get();

        // Skips a collected view, a null animation and a GONE view; INVISIBLE views still animate.
        if (view != null && animation != null && view.getVisibility() != View.GONE)
        {
            view.startAnimation( animation );
        }
    }
}
