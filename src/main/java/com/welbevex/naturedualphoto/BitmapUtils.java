/*
 * Holds the frame drawables and the index of the chosen frame, which StartActivity sets before the
 * editor opens. Also offers a helper that scales a bitmap so that its longer side fits a size.
 */
package com.welbevex.naturedualphoto;

import android.graphics.Bitmap;

public class BitmapUtils {
    /**
     * The frames drawn behind the photos. The editor's frame strip and the start grid index this
     * array by position.
     */
    public static int[] frameDrawables = {R.drawable.frame1, R.drawable.frame2, R.drawable.frame3, R.drawable.frame4};
    public static int selectedFrame = 0;

    /**
     * Returns a copy whose longer side is maxSize, with the aspect ratio kept.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxSize, boolean filter) {
        // Example: a 1000x500 bitmap with maxSize 200 gives a ratio of 0.2 and a 200x100 result,
        // while a smaller bitmap is scaled up.
        float ratio = (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio), Math.round(bitmap.getHeight() * ratio), filter);
    }
}
