/*
 * A ViewPager for pages that hold PhotoView images. It keeps a weak reference to the current
 * page's PhotoView. It also treats an IllegalArgumentException raised while deciding to intercept
 * a touch as not intercepting, so the touch stays with the page.
 */
package com.mivorio.dev337735.app761870;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.chrisbanes.photoview.PhotoView;

import java.lang.ref.WeakReference;

public class PhotoViewPager extends ViewPager {

    WeakReference<PhotoView> imageViewRef = null;

    /**
     * The current page's PhotoView is cached after the first lookup, until the activity's
     * onPageSelected clears it for the newly selected page.
     */
    public PhotoView getCurrentImageView() {
        if (imageViewRef == null) {
            // The adapter must return PhotoViewerFragment items. If the fragment's photoView is
            // still null, nothing is cached and the next call looks again.
            PhotoView pv = ((PhotoViewerFragment) getAdapter().instantiateItem(this, getCurrentItem())).photoView;
            if (pv != null) {
                imageViewRef = new WeakReference<>(pv);
            }
        }
        // Because the reference is weak, this can return null once the view has been collected,
        // even after a successful lookup.
        return imageViewRef != null ? imageViewRef.get() : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        try {
            result = super.onInterceptTouchEvent(ev);
        }
        catch (IllegalArgumentException ex) {
            // The exception ends only this intercept check. The pager does not take the gesture,
            // and the child keeps receiving it.
            result = false;
        }
        return result;
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoViewPager(Context context) {
        super(context);
    }
}
