package com.mivorio.dev337735.app761870;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * A GridLayoutManager implementation that uses column size as its basis for spanCount changes.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {

    protected int requestedSpanCount;

    /**
     * Weak reference to the recycler view tied to this layout manager.  Used to retrieve the
     * width of the recycler view as well as register a layout listener when it has not been laid out yet.
     */
    protected WeakReference<RecyclerView> recyclerRef = new WeakReference<RecyclerView>(null);

    /**
     * Constructor that sets up LayoutManager with the Context and the requested spanCount
     * @param context Context for the layout manager
     * @param spanCount The requested span count, which may change if column sizes show this base
     * spanCount is not appropriate.
     */
    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    protected final class SpanUpdateListener implements ViewTreeObserver.OnGlobalLayoutListener {
        //recycler view whose layout is awaited before the span count is recomputed
        private RecyclerView recyclerView;

        public SpanUpdateListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            // The listener removes itself before changing the span count, so each registration
            // fires only once even though the change triggers another layout.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(requestedSpanCount));
        }
    }

    protected final int computeSpanCount(int requestedSpanCount) {
        int newValue = requestedSpanCount;
        RecyclerView recyclerView = recyclerRef.get();
        if (recyclerView != null) {
            // Width zero means no layout yet, so the requested count is returned unchanged for now
            // and the listener applies the real value afterwards.
            if (recyclerView.getWidth() == 0) {
                //the view layout hasn't been done, so register a layout listener and wait for it to finish
                SpanUpdateListener listener = new SpanUpdateListener(recyclerView);
                recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
            } else {
                Context context = recyclerView.getContext();
                //only use this alternate method for tablets
                if (DeviceUtils.isTablet(context)) {
                    int iTotalWidth = recyclerView.getWidth();
                    // A zero requested count would divide by zero here.
                    int idealWidth = DeviceUtils.getReferenceWidth(context) / requestedSpanCount;

                    int lowestDifference = Integer.MAX_VALUE;
                    int minDifferenceCount = requestedSpanCount;

                    int lastDifference = Integer.MAX_VALUE;

                    // Tries up to nine counts from the requested one upward, keeping the count
                    // whose column width is closest to the reference width divided by the
                    // requested count. For example, width 1600, reference 800 and request 2 give
                    // ideal 400: counts 2, 3, 4 give widths 800, 533, 400, so 4 wins.
                    for (int iCount = 0; iCount < 9; iCount++) {
                        // The requested count is never less than it here, so a column count only
                        // grows on tablets, never shrinks.
                        int actualColumnWidth = (iTotalWidth / (requestedSpanCount + iCount));
                        int difference = Math.abs(actualColumnWidth - idealWidth);
                        // Ties keep the smaller count because only a strictly lower difference
                        // replaces it.
                        if (difference < lowestDifference) {
                            minDifferenceCount = requestedSpanCount + iCount;
                            lowestDifference = difference;
                        } else if (difference > lastDifference) {
                            //if the difference is increasing, that is as good as its going to get, so
                            //break out of the for loop
                            break;
                        }
                        lastDifference = difference;
                    }

                    newValue = minDifferenceCount;
                }
            }
        }
        return newValue;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // The reference must be set before computing, otherwise computeSpanCount sees no view and
        // returns the request unchanged.
        recyclerRef = new WeakReference<>(view);
        super.setSpanCount(computeSpanCount(requestedSpanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Clearing the reference keeps a detached view from being measured by later computations.
        recyclerRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // Stores each count that a caller sets as the base for computations; computed counts go
        // straight to super, so recomputing never moves the base.
        requestedSpanCount = spanCount;
    }
}
