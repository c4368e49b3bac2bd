/*
 * Clips its children's drawing to a drawable mask. Each draw renders the children into an
 * offscreen layer, then paints the mask over it with DST_IN, which keeps child pixels only as far
 * as the mask's alpha allows. The mask is rasterised lazily into a bitmap the size of the layout
 * and reused until the size or the drawable changes. setmDrawableMask must be called before the
 * first draw.
 */
package com.welbevex.naturedualphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose children show only where its mask is opaque. The mask is stretched over the
 * layout's bounds.
 */
public class MaskFrameLayout extends FrameLayout {
    private Drawable mDrawableMask;
    private Bitmap maskBitmap;
    private final Paint maskPaint = new Paint();

    public MaskFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // DST_IN multiplies the layer's existing pixels by the mask's alpha and ignores the mask's
        // colour.
        this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setmDrawableMask(Drawable drawableMask) {
        this.mDrawableMask = drawableMask;
        // Dropping the cached bitmap makes getMaskBitmap redraw the new drawable on its next call.
        this.maskBitmap = null;
        invalidate();
    }

    /**
     * The mask drawn at this layout's size, so a pixel at view coordinates tells whether that point
     * shows.
     */
    public Bitmap getMaskBitmap() {
        // Kept at least 1 because createBitmap rejects a zero size, which getWidth returns before
        // layout.
        int width = Math.max(getWidth(), 1);
        int height = Math.max(getHeight(), 1);
        if (this.maskBitmap == null || this.maskBitmap.getWidth() != width || this.maskBitmap.getHeight() != height) {
            this.maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            this.mDrawableMask.setBounds(0, 0, width, height);
            this.mDrawableMask.draw(new Canvas(this.maskBitmap));
        }
        return this.maskBitmap;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The layer isolates the children, so DST_IN cuts only their pixels and not what the
        // parent drew beneath.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.dispatchDraw(canvas);
        canvas.drawBitmap(getMaskBitmap(), 0, 0, this.maskPaint);
        canvas.restoreToCount(layer);
    }
}
