/*
 * An interactive sticker whose placement is one Matrix, which onDraw applies and the touch code
 * updates. On a down event the view picks the gesture. A delete-handle tap goes straight to the
 * listener, and the bottom-right handle starts scale-rotate. A touch on the bitmap starts a move
 * and asks the listener to raise the sticker and select it. Later move events apply the change
 * since the previous event. setBitmap must come before the view is laid out or drawn, and a
 * listener must be set before touches arrive.
 */
package com.welbevex.naturedualphoto.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * One bitmap sticker. The view fills the sticker layer; the bitmap starts centred in it. In edit
 * mode a border and two handles are drawn: delete at the bitmap's top left corner, and at its
 * bottom right one that scales and rotates the sticker about its centre as it is dragged.
 */
public class StickerView extends View {
    /**
     * The gesture is chosen on ACTION_DOWN and kept until up or cancel.
     */
    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int SCALE_ROTATE = 2;
    private final Matrix matrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Used both to draw the handle circles and as their hit radius, so the tappable area matches
     * what is drawn.
     */
    private final float handleRadius;
    private Bitmap bitmap;
    private OperationListener operationListener;
    private boolean inEdit;
    private int mode = NONE;
    /**
     * Position of the previous event; move and scale-rotate work from the change since then, not
     * since the down.
     */
    private float lastX;
    private float lastY;

    public interface OperationListener {
        void onDelete();

        void onSelect(StickerView stickerView);

        void onBringToFront(StickerView stickerView);
    }

    public StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        this.handleRadius = 14 * density;
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(2 * density);
        this.borderPaint.setColor(0xffffffff);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Runs only on the first layout, when the old size is zero, so later size changes keep the
        // user's placement. Example: a 100x60 bitmap in a 300x200 view is translated to (100, 70).
        if (oldw == 0 && oldh == 0) {
            this.matrix.setTranslate((w - this.bitmap.getWidth()) / 2f, (h - this.bitmap.getHeight()) / 2f);
        }
    }

    /**
     * The bitmap's corners on screen: top left, top right, bottom right, bottom left.
     */
    private float[] corners() {
        // The corner order matters: index 0 is the top left, where the delete handle is, and index
        // 4 is the bottom right, where the scale-rotate handle is.
        float[] points = {0, 0, this.bitmap.getWidth(), 0, this.bitmap.getWidth(), this.bitmap.getHeight(), 0, this.bitmap.getHeight()};
        this.matrix.mapPoints(points);
        return points;
    }

    private boolean onHandle(float[] corners, int index, float x, float y) {
        // A circular hit test around the mapped corner in view pixels, so the handle's hit area
        // stays the same size however the sticker is scaled.
        return Math.hypot(corners[index] - x, corners[index + 1] - y) <= this.handleRadius;
    }

    /**
     * Maps the touch back into bitmap coordinates through the inverse matrix, so the test follows
     * a rotated or scaled sticker exactly rather than using a bounding box.
     */
    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        this.matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= this.bitmap.getWidth() && point[1] <= this.bitmap.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(this.bitmap, this.matrix, this.bitmapPaint);
        if (this.inEdit) {
            float[] p = corners();
            for (int i = 0; i < 8; i += 2) {
                // The modulo wraps the last corner back to the first, which closes the outline.
                canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], this.borderPaint);
            }
            this.handlePaint.setColor(0xffd32f2f);
            canvas.drawCircle(p[0], p[1], this.handleRadius, this.handlePaint);
            this.handlePaint.setColor(0xff1976d2);
            canvas.drawCircle(p[4], p[5], this.handleRadius, this.handlePaint);
        }
    }

    /**
     * Touches outside the bitmap and its handles are not consumed, so the views beneath get them.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] corners = corners();
                // Delete is checked before scale-rotate, so where the two handle circles overlap
                // on a very small sticker the tap deletes.
                if (this.inEdit && onHandle(corners, 0, x, y)) {
                    this.operationListener.onDelete();
                    return true;
                }
                // The handles react only in edit mode; outside it, a touch on a corner counts only
                // if it lands on the bitmap.
                if (this.inEdit && onHandle(corners, 4, x, y)) {
                    this.mode = SCALE_ROTATE;
                } else if (onBitmap(x, y)) {
                    this.mode = MOVE;
                    this.operationListener.onBringToFront(this);
                    if (!this.inEdit) {
                        // onSelect fires only when the sticker is not yet in edit mode; an already
                        // selected sticker is simply moved.
                        this.operationListener.onSelect(this);
                    }
                } else {
                    // Returning false on the down means this view receives none of that gesture's
                    // later events.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.mode == MOVE) {
                    // The change since the previous event, applied after the existing transform so
                    // the sticker moves in screen pixels.
                    this.matrix.postTranslate(x - this.lastX, y - this.lastY);
                } else if (this.mode == SCALE_ROTATE) {
                    // The centre is recomputed on each event as the bitmap's centre mapped through
                    // the current matrix, so it follows earlier moves.
                    float[] centre = {this.bitmap.getWidth() / 2f, this.bitmap.getHeight() / 2f};
                    this.matrix.mapPoints(centre);
                    // The ratio of the finger's distance from the centre now to its distance
                    // before; for example, going from 50 px to 75 px away scales by 1.5.
                    float scale = (float) (Math.hypot(x - centre[0], y - centre[1]) / Math.hypot(this.lastX - centre[0], this.lastY - centre[1]));
                    // The angle swept around the centre between the previous and current points,
                    // taken as a difference of atan2 values in radians.
                    double radians = Math.atan2(y - centre[1], x - centre[0]) - Math.atan2(this.lastY - centre[1], this.lastX - centre[0]);
                    // Scale and rotation are both applied about the same point, so the sticker's
                    // centre stays fixed on screen.
                    this.matrix.postScale(scale, scale, centre[0], centre[1]);
                    this.matrix.postRotate((float) Math.toDegrees(radians), centre[0], centre[1]);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.mode = NONE;
                break;
        }
        // Stored after every event that reaches here, including the down, so the first move
        // measures from the touch-down point.
        this.lastX = x;
        this.lastY = y;
        return true;
    }
}
