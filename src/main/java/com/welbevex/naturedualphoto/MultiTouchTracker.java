/*
 * Records, for each pointer id, where a touch started and where it was last seen. Callers use this
 * to read pointer offsets and the vector between two pointers. onTouchEvent must receive every
 * MotionEvent: up events clear the lifted pointer's slots, and other events fill or update the
 * slots of pointers that are still down. The arrays are indexed by pointer id, so ids must stay
 * below maxPointers.
 */
package com.welbevex.naturedualphoto;

import android.view.MotionEvent;

public class MultiTouchTracker {

    private final int maxPointers;
    private final Vector2D[] currentPoints;
    private final Vector2D[] startPoints;

    public MultiTouchTracker(int maxPointers) {
        this.maxPointers = maxPointers;
        this.startPoints = new Vector2D[maxPointers];
        this.currentPoints = new Vector2D[maxPointers];
    }

    /**
     * Returns v2 minus v1, the vector pointing from the first pointer to the second. It throws if
     * either point is null.
     */
    private static Vector2D vectorDifference(Vector2D v1, Vector2D v2) {
        if (v1 == null || v2 == null) {
            throw new RuntimeException("can't do this on nulls");
        }
        return Vector2D.subtract(v2, v1);
    }

    public int getActivePointerCount() {
        int activeCount = 0;
        for (Vector2D startPoint : this.startPoints) {
            if (startPoint != null) {
                activeCount++;
            }
        }
        return activeCount;
    }

    /**
     * Uses the current points only when both are recorded, so a pair of pointers that have only
     * just touched down still yields a delta from their start points.
     */
    public Vector2D getDelta(int index1, int index2) {
        Vector2D v1, v2;
        if (currentPoints[index1] == null || currentPoints[index2] == null) {
            v1 = this.startPoints[index1];
            v2 = this.startPoints[index2];
        }else {
            v1 = this.currentPoints[index1];
            v2 = this.currentPoints[index2];
        }
        return vectorDifference(v1, v2);
    }

    public void onTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;

        if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP) {

            // Shifting right by 8 yields the pointer index packed into the action; the slot is
            // that pointer's id.
            int pointerId = event.getPointerId(event.getAction() >> 8);
            this.startPoints[pointerId] = null;
            this.currentPoints[pointerId] = null;
            return;
        }
        for (int i = 0; i < this.maxPointers; i++) {
            if (i < event.getPointerCount()) {
                int pointerId = event.getPointerId(i);
                Vector2D point = new Vector2D(event.getX(i), event.getY(i));
                // On a pointer's first event only the start is stored. On the next event, current
                // takes a copy of this position. After that, current takes the previous start
                // value before the start may move.
                if (this.startPoints[pointerId] == null) {
                    this.startPoints[pointerId] = point;
                } else {
                    if (this.currentPoints[pointerId] == null) {
                        this.currentPoints[pointerId] = new Vector2D(point);
                    } else {
                        this.currentPoints[pointerId].set(this.startPoints[pointerId]);
                    }
                    // The start follows the finger only while it is within 64 units of this
                    // position. For example, start (0,0) and point (30,40) give a length of 50, so
                    // the start moves to (30,40); a 100-unit jump leaves the start in place.
                    if (Vector2D.subtract(this.startPoints[pointerId], point).length() < 64.0f) {
                        this.startPoints[pointerId].set(point);
                    }
                }
            } else if (event.findPointerIndex(i) == -1) {
                // Slots at or beyond the event's pointer count are cleared, unless that id is
                // still down.
                this.startPoints[i] = null;
                this.currentPoints[i] = null;
            }
        }
    }

    public boolean isPointerDown(int pointer) {
        return this.startPoints[pointer] != null;
    }

    /**
     * Returns start minus current. It returns a zero vector when the pointer is up, and also when
     * no current point is recorded yet, because start is then subtracted from itself.
     */
    public Vector2D getPointerOffset(int pointer) {
        if (!isPointerDown(pointer)) {
            return new Vector2D();
        }
        Vector2D currentPoint = this.currentPoints[pointer];
        if (currentPoint == null) {
            currentPoint = this.startPoints[pointer];
        }
        return Vector2D.subtract(this.startPoints[pointer], currentPoint);
    }

    public Vector2D getStartDelta(int pointer1, int pointer2) {
        return vectorDifference(this.startPoints[pointer1], this.startPoints[pointer2]);
    }
}
