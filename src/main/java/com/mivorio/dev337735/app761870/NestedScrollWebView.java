/*
 * A WebView that acts as a nested-scrolling child, so that an enclosing scrolling parent can react
 * to vertical drags. Every NestedScrollingChild method passes through to a
 * NestedScrollingChildHelper, using the touch input type. onTouchEvent turns each move into a
 * delta and offers it to the parent before and after the page's own share. It then hands WebView
 * an event shifted by how far the parent has moved this view.
 */
package com.mivorio.dev337735.app761870;

import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class NestedScrollWebView extends WebView implements NestedScrollingChild
{

    public static final String TAG = NestedScrollWebView.class.getSimpleName();

    /**
     * Created in every constructor before nested scrolling is enabled, since all the overrides
     * below depend on it.
     */
    private NestedScrollingChildHelper nestedHelper;

    /**
     * Reused on each move. Index 1 holds the vertical value the parent consumed, or how far the
     * view moved in the window.
     */
    private final int[] scrollOffset = new int[2];
    private final int[] scrollConsumed = new int[2];

    /**
     * How far the parent has moved this view during the current gesture. It is reset on each
     * ACTION_DOWN and added to events so WebView sees steady coordinates.
     */
    private int nestedOffsetY;
    /**
     * The finger's y from the previous event, corrected for movement of the view itself, so the
     * next delta counts only finger travel.
     */
    private int lastMotionY;

    public NestedScrollWebView(Context context)
    {
        super(context);
        initNestedHelper();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initNestedHelper();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initNestedHelper();
    }

    private void initNestedHelper()
    {
        this.nestedHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed)
    {
        return nestedHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY)
    {
        return nestedHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow)
    {
        return nestedHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow)
    {
        return nestedHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent()
    {
        // Reports a parent only for touch-type nested scrolling, the type this view starts.
        return nestedHelper.hasNestedScrollingParent(ViewCompat.TYPE_TOUCH);
    }

    @Override
    public boolean isNestedScrollingEnabled()
    {
        return nestedHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean ret = false;
        // A copy of the event is shifted by how far the parent has scrolled, and recycled after
        // every branch.
        final MotionEvent vtev = MotionEvent.obtain(event);

        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0;
        }
        // Read before the offset is applied, so y is the raw position within the view.
        int y = (int) event.getY();
        event.offsetLocation(0, nestedOffsetY);
        vtev.offsetLocation(0, nestedOffsetY);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = y;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                ret = super.onTouchEvent(event);
                break;

            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up. For example, lastMotionY 500 and y 470 give
                // deltaY 30.
                int deltaY = lastMotionY - y;

                // The parent may take part of the drag first. If it consumes 20 of 30, deltaY
                // drops to 10. The view's own shift from scrollOffset is added to the event copy
                // and to nestedOffsetY.
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    deltaY -= scrollConsumed[1];
                    vtev.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }

                int oldY = getScrollY();
                // The view's own movement is removed, so the next delta is not counted twice.
                lastMotionY = y - scrollOffset[1];
                // The page cannot scroll above 0, and the leftover is offered to the parent. For
                // example, oldY 0 and deltaY -15 give newScrollY 0, so 0 is reported as consumed
                // and -15 as unconsumed.
                int newScrollY = Math.max(0, oldY + deltaY);
                int dyUnconsumed = deltaY - (newScrollY - oldY);

                if (dispatchNestedScroll(0, newScrollY - oldY, 0, dyUnconsumed, scrollOffset)) {
                    lastMotionY -= scrollOffset[1];
                    vtev.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }

                // WebView receives the shifted copy, not the original event, on moves.
                ret = super.onTouchEvent(vtev);
                break;
            // A second finger, a lift or a cancel ends the nested scroll for this gesture.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopNestedScroll();
                ret = super.onTouchEvent(event);
                break;
        }
        // The copy is recycled once every branch has finished with it.
        vtev.recycle();
        return ret;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled)
    {
        nestedHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes)
    {
        return nestedHelper.startNestedScroll(axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void stopNestedScroll()
    {
        nestedHelper.stopNestedScroll(ViewCompat.TYPE_TOUCH);
    }
}
