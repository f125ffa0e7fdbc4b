/*
 * Records the canvas's maximum bitmap width and height into TextureLimits on its first draw, then
 * removes itself from its parent. The constructors turn drawing on so onDraw runs at least once.
 * The removal is posted to the parent, so it happens after the current draw pass. On an API level
 * below 14 or a software canvas, the limits are left unchanged but the view still removes itself.
 */
package com.mivorio.dev337735.app761870;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class MaxTextureSizeView extends View {
    public MaxTextureSizeView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public MaxTextureSizeView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && canvas.isHardwareAccelerated()) {
            TextureLimits.maxWidth = canvas.getMaximumBitmapWidth();
            TextureLimits.maxHeight = canvas.getMaximumBitmapHeight();
        }
        // Removed after the parent's draw pass, which would meet a shifted child slot otherwise.
        final ViewGroup parent = (ViewGroup)this.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                parent.removeView(MaxTextureSizeView.this);
            }
        });
        // Keeps further draws from running this code again before the posted removal happens.
        setWillNotDraw(true);
    }
}
