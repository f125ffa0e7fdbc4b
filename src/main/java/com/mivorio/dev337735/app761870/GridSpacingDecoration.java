/*
 * Each thumbnail gets the same margin on all four sides, so two neighbours sit two margins apart
 * and the grid's outer edge keeps one.
 */
package com.mivorio.dev337735.app761870;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * An even 2dp gap between the thumbnails of the grid.
 */
final class GridSpacingDecoration extends RecyclerView.ItemDecoration
{
    private final int halfGap;

    GridSpacingDecoration( Context context )
    {
        // 1dp in pixels, cut to a whole number: at density 1.5 it becomes 1px.
        halfGap = (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics() );
    }

    @Override
    public void getItemOffsets( Rect outRect, View view, RecyclerView parent, RecyclerView.State state )
    {
        outRect.set( halfGap, halfGap, halfGap, halfGap );
    }
}
